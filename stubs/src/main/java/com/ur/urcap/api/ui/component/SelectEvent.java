// Stand-in for the controller's plug-in API (not served by any registry): what the user did to a
// dropdown.
package com.ur.urcap.api.ui.component;

public class SelectEvent {
    public enum EventType {
        ON_SELECT
    }

    private final EventType event;

    public SelectEvent(EventType event) {
        this.event = event;
    }

    public EventType getEvent() {
        return event;
    }
}
