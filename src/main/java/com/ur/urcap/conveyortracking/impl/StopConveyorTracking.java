/*
 * Deprecated program node that writes only the stop_conveyor_tracking() script line. Its view does
 * nothing, and its title comes from the text labels. Like the main node, it counts as defined only
 * when this URCap's installation node does.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

@Deprecated
public class StopConveyorTracking implements ProgramNodeContribution {
	
	/**
	 * One label instance shared by every node of this class.
	 */
	private static final TextLabels LABELS = new TextLabelsImpl();
	
	private final URCapAPI api;
	
	public StopConveyorTracking(URCapAPI api) {
		this.api = api;
	}

	@Override
	public void openView() {}

	@Override
	public void closeView() {}

	@Override
	public String getTitle() {
		return LABELS.stopConveyor();	}

	@Override
	public void generateScript(ScriptWriter writer) {
		// No start line is written here; StartConveyorTracking is the separate node that writes
		// it.
		writer.appendLine("stop_conveyor_tracking()");
	}

	@Override
	public boolean isDefined() {
		ConveyorTrackingInstallationContribution installation = api.getInstallationNode(ConveyorTrackingInstallationContribution.class);
		return installation.isDefined();
	}

}
