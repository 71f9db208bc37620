// Stand-in for the controller's plug-in API (not served by any registry): what every element bound
// on a node's screen holds, for the controller to show.
package com.ur.urcap.api.ui.component;

public class UIComponent {
    private String text = "";
    private boolean visible = true;
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
