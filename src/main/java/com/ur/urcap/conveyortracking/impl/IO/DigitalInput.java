/*
 * Stand-alone digital input on the standard interface, described only by its pin number. Name and
 * default name are both built from the pin, the type is always digital and the direction is always
 * input.
 */
package com.ur.urcap.conveyortracking.impl.IO;

import com.ur.urcap.api.domain.io.IO;

class DigitalInput implements ConveyorIO {
    private final int pinNumber;

    public DigitalInput(int pinNumber) {
        this.pinNumber = pinNumber;
    }

    @Override
    public String getName() {
        return getDefaultName();
    }

    @Override
    public String getDefaultName() {
        // For pin 8 this gives digital_in[8].
        return "digital_in[" + pinNumber + "]";
    }

    @Override
    public IOType getType() {
        return IOType.DIGITAL;
    }

    @Override
    public InterfaceType getInterfaceType() {
        return InterfaceType.UR_STANDARD;
    }

    @Override
    public boolean isInput() {
        return true;
    }

    @Override
    public String getValueStr() {
        // Holds no live reading, so callers must not ask it for a value string.
        throw new IllegalStateException("ConveyorIOs does not return value strings");
    }

    @Override
    public int getPinNumber() {
        return pinNumber;
    }
}
