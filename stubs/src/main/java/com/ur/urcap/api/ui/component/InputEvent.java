// Stand-in for the controller's plug-in API (not served by any registry): what the user did to an
// input element.
package com.ur.urcap.api.ui.component;

public class InputEvent {
    public enum EventType {
        ON_CHANGE
    }

    private final EventType eventType;

    public InputEvent(EventType eventType) {
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }
}
