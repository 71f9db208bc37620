// Stand-in for the controller's plug-in API (not served by any registry): a line feature from its
// first point to its second.
package com.ur.urcap.api.domain.feature;

public class FeatureLine extends Feature {
    private final FeaturePoint point1;
    private final FeaturePoint point2;

    public FeatureLine(String name, FeaturePoint point1, FeaturePoint point2) {
        super(name);
        this.point1 = point1;
        this.point2 = point2;
    }

    public FeaturePoint getPoint1() {
        return point1;
    }

    public FeaturePoint getPoint2() {
        return point2;
    }

    @Override
    public boolean isDefined() {
        return point1.isDefined() && point2.isDefined();
    }
}
