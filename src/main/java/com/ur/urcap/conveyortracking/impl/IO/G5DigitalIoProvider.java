/*
 * Builds a fixed list of four digital inputs, pins 8 through 11, without reading any IO from the
 * API. Each DigitalInput is wrapped in ConveyorIoImpl under the same pin.
 */
package com.ur.urcap.conveyortracking.impl.IO;

import com.ur.urcap.api.domain.URCapAPI;

import java.util.ArrayList;
import java.util.List;

public class G5DigitalIoProvider implements DigitalIoProvider {

    @Override
    public List<ConveyorIO> getAvailableIOs(URCapAPI api) {
        List<ConveyorIO> availableIOs = new ArrayList<ConveyorIO>();
        for (int i = 8; i < 12; i++) {
            availableIOs.add(new ConveyorIoImpl(i, new DigitalInput(i)));
        }
        return availableIOs;
    }
}
