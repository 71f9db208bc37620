/*
 * Supplies the list of conveyor IOs a robot offers, read through the platform API.
 */
package com.ur.urcap.conveyortracking.impl.IO;

import com.ur.urcap.api.domain.URCapAPI;

import java.util.List;

public interface DigitalIoProvider {
    List<ConveyorIO> getAvailableIOs(URCapAPI api);
}
