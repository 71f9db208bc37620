/*
 * Installation node service that switches behaviour on the robot software major version: below 5
 * counts as G3, and 5 or more as G5. When a node is created, a model last saved below 5 but opened
 * on a 5 or later robot is first disabled. The current version is then stamped into the model, and
 * the model is passed to the contribution together with a digital IO provider for that generation.
 * The view HTML is chosen by the same version test.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.InstallationNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;
import com.ur.urcap.conveyortracking.impl.IO.DigitalIoProvider;
import com.ur.urcap.conveyortracking.impl.IO.G3DigitalIoProvider;
import com.ur.urcap.conveyortracking.impl.IO.G5DigitalIoProvider;

import java.io.InputStream;

public class ConveyorTrackingInstallationService implements InstallationNodeService{
	
	private TextLabels textLabels;
	
	/**
	 * Package-private, so only code in this package, such as the activator, can create it.
	 */
	ConveyorTrackingInstallationService() {}
	
	private TextLabels getTextLabels(){
		if (textLabels == null) {
			textLabels = new TextLabelsImpl();
		}
		
		return textLabels;
	}
	
	@Override
	public InstallationNodeContribution createInstallationNode(URCapAPI api, DataModel dataModel) {
		// Example: a model saved with major.version 3 and opened on major version 5 is disabled. A
		// model with no major.version key reads as 3 and is disabled the same way.
		if (!isG3Robot(api) && isG3Model(dataModel)) {
			System.out.println("Upgrading Conveyor Tracking as G5 due to IO changes");
			upgradeModel(dataModel);
		}
		
		// This runs after the check. If it ran first, isG3Model would read the current version and
		// never disable an older model.
		dataModel.set("major.version", api.getSoftwareVersion().getMajorVersion());
		dataModel.set("minor.version", api.getSoftwareVersion().getMinorVersion());
		return new ConveyorTrackingInstallationContribution(api, dataModel, getDigitalIoProvider(api));
	}
	
	@Override
	public String getTitle() {
		return getTextLabels().conveyorTrackingTitle();
	}

	@Override
	public InputStream getHTML() {
		if (isG3Robot(URCapAPIFacade.getURCapAPI())) {
			return this.getClass().getResourceAsStream("/com/ur/urcap/conveyortracking/impl/conveyor.html");
		} else {
			return this.getClass().getResourceAsStream("/com/ur/urcap/conveyortracking/impl/conveyor_g5.html");
		}
	}
	
	private DigitalIoProvider getDigitalIoProvider(URCapAPI api) {
		return isG3Robot(api) ? new G3DigitalIoProvider() : new G5DigitalIoProvider();
	}
	
	private void upgradeModel(DataModel dataModel) {		
		// Only the enabled flag changes; every other stored value is kept.
		dataModel.set("enabled", false);
	}
	
	private boolean isG3Robot(URCapAPI api) {
		return api.getSoftwareVersion().getMajorVersion() < 5;
	}
	
	private boolean isG3Model(DataModel dataModel) {
		// When the key is absent, the default of 3 makes the model count as G3.
		return dataModel.get("major.version", 3) < 5;
	}

}
