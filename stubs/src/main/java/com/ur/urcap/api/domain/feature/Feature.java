// Stand-in for the controller's plug-in API (not served by any registry): a named geometric feature
// of the installation.
package com.ur.urcap.api.domain.feature;

public abstract class Feature {
    private final String name;

    protected Feature(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** False while the feature is not taught yet. */
    public abstract boolean isDefined();

    /** The feature's name, which is also its variable in the script. */
    @Override
    public String toString() {
        return name;
    }
}
