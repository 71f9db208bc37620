// Stand-in for the controller's plug-in API (not served by any registry): a panel around other elements on a node's screen.
package com.ur.urcap.api.ui.component;

public class DivComponent extends UIComponent {
}
