// Stand-in for the controller's plug-in API (not served by any registry): an item that a dropdown
// shows in the robot's language.
package com.ur.urcap.api.ui.component;

import java.util.Locale;

public interface Translatable {
    String getTranslatedText(Locale locale);
}
