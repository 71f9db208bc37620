// Stand-in for the controller's plug-in API (not served by any registry): the robot's unit setting.
package com.ur.urcap.api.domain.system.localization;

public enum UnitType {
    METRIC, IMPERIAL
}
