package com.ur.urcap.conveyortracking.impl.utils;

/**
 * Gives enum values a stable integer index that does not depend on declaration order.
 */
public interface Indexable {
    /**
     * Returns the index of the enum value
     */
    int getIndex();
}
