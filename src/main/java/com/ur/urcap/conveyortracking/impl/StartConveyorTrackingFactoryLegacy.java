/*
 * Offers the same start node under a package-qualified id.
 */
package com.ur.urcap.conveyortracking.impl;

@Deprecated
public class StartConveyorTrackingFactoryLegacy extends StartConveyorTrackingFactory {
	
	@Override
	public String getId() {
		return "com.ur.urcap.conveyortracking.StartConveyorTracking";
	}
	
}
