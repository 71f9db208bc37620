// Stand-in for the robot's signals, as the controller lists them to a plug-in: a name, a type and
// an interface. No device is behind them, so they have no live value.
package controller;

import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.ModbusIO;

public class RobotIO implements IO {
    private final String name;
    private final IOType type;
    private final InterfaceType interfaceType;

    public RobotIO(String name, IOType type, InterfaceType interfaceType) {
        this.name = name;
        this.type = type;
        this.interfaceType = interfaceType;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDefaultName() {
        return name;
    }

    @Override
    public IOType getType() {
        return type;
    }

    @Override
    public InterfaceType getInterfaceType() {
        return interfaceType;
    }

    @Override
    public boolean isInput() {
        // Every signal here is an input; a robot's outputs would report false.
        return true;
    }

    @Override
    public String getValueStr() {
        throw new UnsupportedOperationException("no device is behind " + name);
    }

    /** An integer signal read over Modbus. */
    public static class Modbus extends RobotIO implements ModbusIO {
        public Modbus(String name) {
            super(name, IOType.INTEGER, InterfaceType.UR_MODBUS);
        }
    }
}
