/*
 * Deprecated program node service for the start-only node. It allows no children and has no HTML
 * view, since getHTML returns null, and its title comes from the text labels. Each createNode call
 * makes a new StartConveyorTracking and ignores the DataModel.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

import java.io.InputStream;

@Deprecated
public class StartConveyorTrackingFactory implements ProgramNodeService {

	private static final TextLabels LABELS = new TextLabelsImpl();
	
	@Override
	public String getId() {
		// A subclass registers the same node under a package-qualified id.
		return "StartConveyorTracking";
	}

	@Override
	public boolean isDeprecated() {
		return true;
	}

	@Override
	public boolean isChildrenAllowed() {
		return false;
	}

	@Override
	public String getTitle() {
		return LABELS.startConveyor();
	}
	
	@Override
	public InputStream getHTML() {
		return null;
	}
	
	@Override
	public ProgramNodeContribution createNode(URCapAPI api, DataModel dataModel) {
		return new StartConveyorTracking(api);
	}
	
}
