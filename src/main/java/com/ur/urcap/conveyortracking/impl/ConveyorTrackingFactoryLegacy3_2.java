/*
 * Offers the same node as its parent factory under a package-qualified id and reports it as
 * deprecated.
 */
package com.ur.urcap.conveyortracking.impl;

@Deprecated
public class ConveyorTrackingFactoryLegacy3_2 extends ConveyorTrackingFactory {
	
	@Override
	public String getId() {
		return "com.ur.urcap.conveyortracking.ConveyorTracking";
	}
	
	@Override
	public boolean isDeprecated() {
		return true;
	}
	
}
