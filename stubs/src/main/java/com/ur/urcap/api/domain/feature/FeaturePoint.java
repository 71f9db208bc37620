// Stand-in for the controller's plug-in API (not served by any registry): a point feature.
package com.ur.urcap.api.domain.feature;

public class FeaturePoint extends Feature {
    private final Pose pose;
    private final boolean variable;

    /** A null pose is a point not taught yet. A variable point is read from its variable at run time. */
    public FeaturePoint(String name, Pose pose, boolean variable) {
        super(name);
        this.pose = pose;
        this.variable = variable;
    }

    public Pose getPose() {
        return pose;
    }

    public boolean isVariable() {
        return variable;
    }

    @Override
    public boolean isDefined() {
        return pose != null;
    }

    /** Position in meters and rotation vector in radians. */
    public static class Pose {
        private final double[] values;

        public Pose(double x, double y, double z, double rx, double ry, double rz) {
            values = new double[] {x, y, z, rx, ry, rz};
        }

        /** The script's pose literal. */
        @Override
        public String toString() {
            StringBuilder text = new StringBuilder("p[");
            for (int i = 0; i < values.length; i++) {
                text.append(i == 0 ? "" : ", ").append(values[i]);
            }
            return text.append("]").toString();
        }
    }
}
