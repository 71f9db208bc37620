// Stand-in for the controller's plug-in API (not served by any registry): a signal read over Modbus.
package com.ur.urcap.api.domain.io;

public interface ModbusIO extends IO {
}
