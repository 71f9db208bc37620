// Stand-in for the controller's plug-in API (not served by any registry): a checkbox on a node's
// screen.
package com.ur.urcap.api.ui.component;

public class InputCheckBox extends UIComponent {
    private boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
