/*
 * Adds a pin number to the platform IO contract; each digital IO provider sets it when building
 * its list.
 */
package com.ur.urcap.conveyortracking.impl.IO;

import com.ur.urcap.api.domain.io.IO;

public interface ConveyorIO extends IO {
    int getPinNumber();
}
