// Stand-in for the controller's plug-in API (not served by any registry): the installation's
// features.
package com.ur.urcap.api.domain.feature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeatureModel {
    private final List<Feature> features;

    public FeatureModel(List<Feature> features) {
        this.features = features;
    }

    /** The features of the given kind, in the installation's order. */
    public <T extends Feature> Collection<T> getGeomFeatures(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Feature feature : features) {
            if (type.isInstance(feature)) {
                result.add(type.cast(feature));
            }
        }
        return result;
    }
}
