/*
 * Registers this bundle's services with the OSGi registry when the bundle starts: one installation
 * node service and six program node services, each with null properties. The program services are
 * the main tracking node plus start and stop node factories, some of which expose the same node
 * under a second id and report themselves as deprecated.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.contribution.ProgramNodeService;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {

	
	@Override
	public void start(BundleContext context) throws Exception {
		
		context.registerService(InstallationNodeService.class, new ConveyorTrackingInstallationService(), null);
		context.registerService(ProgramNodeService.class, new ConveyorTrackingFactory(), null);
		
		//For backward compatibility with 3.2
		context.registerService(ProgramNodeService.class, new ConveyorTrackingFactoryLegacy3_2(), null);
		context.registerService(ProgramNodeService.class, new StartConveyorTrackingFactory(), null);
		context.registerService(ProgramNodeService.class, new StopConveyorTrackingFactory(), null);
		context.registerService(ProgramNodeService.class, new StartConveyorTrackingFactoryLegacy(), null);
		context.registerService(ProgramNodeService.class, new StopConveyorTrackingFactoryLegacy(), null);
		
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {}


}
