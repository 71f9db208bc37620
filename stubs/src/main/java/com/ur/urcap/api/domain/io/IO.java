// Stand-in for the controller's plug-in API (not served by any registry): one of the robot's signals.
package com.ur.urcap.api.domain.io;

public interface IO {
    enum IOType {
        DIGITAL, INTEGER
    }

    enum InterfaceType {
        UR_STANDARD, UR_MODBUS
    }

    String getName();

    String getDefaultName();

    IOType getType();

    InterfaceType getInterfaceType();

    boolean isInput();

    /** The signal's live value. */
    String getValueStr();
}
