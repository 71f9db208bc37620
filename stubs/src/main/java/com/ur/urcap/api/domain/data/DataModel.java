// Stand-in for the controller's plug-in API (not served by any registry): the values a node saves
// with the installation or program, kept here in a map.
package com.ur.urcap.api.domain.data;

import java.util.HashMap;
import java.util.Map;

public class DataModel {
    private final Map<String, Object> values = new HashMap<>();

    public void set(String key, boolean value) {
        values.put(key, value);
    }

    public void set(String key, int value) {
        values.put(key, value);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public boolean get(String key, boolean defaultValue) {
        return read(key, Boolean.class, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return read(key, Integer.class, defaultValue);
    }

    public String get(String key, String defaultValue) {
        return read(key, String.class, defaultValue);
    }

    public void remove(String key) {
        values.remove(key);
    }

    /** A key that is missing, or holds a value of another type, gives the default. */
    private <T> T read(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }
}
