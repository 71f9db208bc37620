/*
 * Wraps a platform IO and pairs it with a pin number supplied separately. Every IO query is passed
 * straight to the wrapped object, so name, type, direction and value string come from it. Only
 * getPinNumber answers from the stored number, which need not match the wrapped IO's own pin.
 */
package com.ur.urcap.conveyortracking.impl.IO;

import com.ur.urcap.api.domain.io.IO;

public class ConveyorIoImpl implements ConveyorIO {
    private final int pinNumber;
    private final IO io;

    public ConveyorIoImpl(int pinNumber, IO io) {
        this.pinNumber = pinNumber;
        this.io = io;
    }

    @Override
    public String getName() {
        return io.getName();
    }

    @Override
    public String getDefaultName() {
        return io.getDefaultName();
    }

    @Override
    public IOType getType() {
        return io.getType();
    }

    @Override
    public InterfaceType getInterfaceType() {
        return io.getInterfaceType();
    }

    @Override
    public boolean isInput() {
        return io.isInput();
    }

    @Override
    public String getValueStr() {
        return io.getValueStr();
    }

    @Override
    public int getPinNumber() {
        return pinNumber;
    }
}
