/*
 * Program node that wraps its child nodes between a start call and a stop call in the generated
 * script. Its view joins four description texts into one HTML label. Its title is chosen by the
 * programming-language locale. It counts as defined only when this URCap's installation node
 * reports itself defined.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.component.LabelComponent;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

import java.util.Locale;

public class ConveyorTracking implements ProgramNodeContribution {
	
		private final URCapAPI api;
		/**
		 * Shared by every instance and created once, when the class loads.
		 */
		private static TextLabels textLabels = new TextLabelsImpl();

		/**
		 * The URCap framework binds this field to the element with this id in the program node
		 * HTML, so openView relies on that binding having happened.
		 */
		@Label(id = "programNodeDescription")
		private LabelComponent programNodeDescription;

		public ConveyorTracking(URCapAPI api) {
			this.api = api;

		}

		@Override
		public void openView() {
			// The text is wrapped in html tags so the label renders the br tags, which leave a
			// blank line between each pair of the four paragraphs.
			programNodeDescription.setText("<html>" + textLabels.programNodeDescription1() + 
					"<br/><br/>" + textLabels.programNodeDescription2() + 
					"<br/><br/>" + textLabels.programNodeDescription3() +
					"<br/><br/>" + textLabels.programNodeDescription4()
					+ "</html>");
		}

		@Override
		public void closeView() {}

		@Override
		public String getTitle() {
			// Locale.equals compares language, country and variant, so only a bare English locale
			// selects the English title; for example en_US gets the default title.
			return api.getSystemSettings().getLocalization().getLocaleForProgrammingLanguage().equals(Locale.ENGLISH) ? textLabels.conveyorTrackingTitle_en() : textLabels.conveyorTrackingTitle();
		}

		@Override
		public void generateScript(ScriptWriter writer) {
			writer.appendLine("start_conveyor_tracking()");
				// Every child node's script is written here, between the start and stop lines, so
				// the children sit inside the tracked section.
				writer.writeChildren();
			writer.appendLine("stop_conveyor_tracking()");
		}

		@Override
		public boolean isDefined() {
			ConveyorTrackingInstallationContribution installation = api.getInstallationNode(ConveyorTrackingInstallationContribution.class);
			// The node stores nothing of its own, so its defined state follows the installation
			// settings alone.
			return installation.isDefined();
		}
		
}
