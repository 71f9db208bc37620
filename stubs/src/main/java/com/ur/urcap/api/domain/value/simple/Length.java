// Stand-in for the controller's plug-in API (not served by any registry): a length in a unit.
package com.ur.urcap.api.domain.value.simple;

public class Length {
    public enum Unit {
        M(1), IN(0.0254);

        private final double meters;

        Unit(double meters) {
            this.meters = meters;
        }
    }

    private final double value;
    private final Unit unit;

    public Length(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    public double getAs(Unit target) {
        return value * unit.meters / target.meters;
    }
}
