/*
 * Program node service for the main tracking node. It supplies the id, a title chosen by the
 * programming-language locale, and the HTML view resource. Each createNode call builds a new
 * ConveyorTracking; the DataModel is ignored, so these nodes keep no stored state. Children are
 * allowed, which is what lets the node wrap other nodes.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.URCapAPIFacade;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

import java.io.InputStream;
import java.util.Locale;

public class ConveyorTrackingFactory implements ProgramNodeService{
	
	private TextLabels textLabels;
	
	/**
	 * Built on the first call and reused for every later call.
	 */
	private TextLabels getTextLabels(){
		if (textLabels == null) {
			textLabels = new TextLabelsImpl();
		}
		
		return textLabels;
	}

	@Override
	public String getId() {
		// A subclass overrides this to register the same node under a second id.
		return "ConveyorTracking";
	}

	@Override
	public boolean isDeprecated() {
		return false;
	}

	@Override
	public boolean isChildrenAllowed() {
		return true;
	}

	@Override
	public String getTitle() {
		// No api is passed to getTitle, so the static facade supplies it; as in the node, only a
		// bare English locale gives the English title.
		URCapAPI api = URCapAPIFacade.getURCapAPI();
		return api.getSystemSettings().getLocalization().getLocaleForProgrammingLanguage().equals(Locale.ENGLISH) ? getTextLabels().conveyorTrackingTitle_en() : getTextLabels().conveyorTrackingTitle();
	}

	@Override
	public InputStream getHTML() {
		// The path is absolute on the classpath; getResourceAsStream returns null if the file is
		// not found.
		return getClass().getResourceAsStream("/com/ur/urcap/conveyortracking/impl/programnode.html");
	}

	@Override
	public ProgramNodeContribution createNode(URCapAPI api, DataModel dataModel) {
		return new ConveyorTracking(api);
	}
	
}
