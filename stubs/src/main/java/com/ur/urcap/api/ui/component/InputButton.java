// Stand-in for the controller's plug-in API (not served by any registry): a button on a node's screen.
package com.ur.urcap.api.ui.component;

public class InputButton extends UIComponent {
}
