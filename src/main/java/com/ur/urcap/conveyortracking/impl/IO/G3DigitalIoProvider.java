/*
 * Picks conveyor IOs from the platform's own IO list. It first keeps only the digital entries,
 * then wraps at most the first four in ConveyorIoImpl. The pin number given to each one is its
 * position in the filtered list, counted from 0, not a pin read from the IO.
 */
package com.ur.urcap.conveyortracking.impl.IO;

import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.io.IO;

import java.util.ArrayList;
import java.util.List;

public class G3DigitalIoProvider implements DigitalIoProvider {

    @Override
    public List<ConveyorIO> getAvailableIOs(URCapAPI api) {
        List<IO> availableIOs = getAllDigitalIOs(api);
        return getFirstFourIOs(availableIOs);
    }

    private List<IO> getAllDigitalIOs(URCapAPI api) {
        List<IO> availableIOs = new ArrayList<IO>();

        for (IO io : api.getIOs().getIOs()) {
            if (io.getType() == IO.IOType.DIGITAL) {
                availableIOs.add(io);
            }
        }
        return availableIOs;
    }

    private List<ConveyorIO> getFirstFourIOs(List<IO> allDigitalIOs) {
        List<ConveyorIO> availableConveyorIOs = new ArrayList<ConveyorIO>();
        // With three digital IOs this returns pins 0 to 2, and with none it returns an empty list.
        for (int i = 0; i < 4; i++) {
            if (allDigitalIOs.size() > i) {
                availableConveyorIOs.add(new ConveyorIoImpl(i, allDigitalIOs.get(i)));
            }
        }
        return availableConveyorIOs;
    }
}
