// Stand-in for the controller's plug-in API (not served by any registry): what a node can ask of the
// robot it runs on. Here it is the robot's set-up itself: software version, units, language, IOs and
// features.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

public class URCapAPI {
    private final int majorVersion;
    private final int minorVersion;
    private final UnitType unitType;
    private final Locale locale;
    private final List<IO> ios;
    private final FeatureModel features;
    private InstallationNodeContribution installationNode;

    /** The lists stay live: a change to them is what the nodes see next. */
    public URCapAPI(int majorVersion, int minorVersion, UnitType unitType, Locale locale, List<IO> ios, List<Feature> features) {
        this.majorVersion = majorVersion;
        this.minorVersion = minorVersion;
        this.unitType = unitType;
        this.locale = locale;
        this.ios = ios;
        this.features = new FeatureModel(features);
    }

    public SystemSettings getSystemSettings() {
        return new SystemSettings();
    }

    public SoftwareVersion getSoftwareVersion() {
        return new SoftwareVersion();
    }

    public IOModel getIOs() {
        return new IOModel();
    }

    public FeatureModel getFeatures() {
        return features;
    }

    public ValueFactoryProvider getValueFactoryProvider() {
        return new ValueFactoryProvider();
    }

    /** The installation node the controller created for this robot, or null before that. */
    public <T extends InstallationNodeContribution> T getInstallationNode(Class<T> type) {
        return type.cast(installationNode);
    }

    public void setInstallationNode(InstallationNodeContribution installationNode) {
        this.installationNode = installationNode;
    }

    public class SystemSettings {
        public Localization getLocalization() {
            return new Localization();
        }
    }

    public class Localization {
        public Locale getLocaleForProgrammingLanguage() {
            return locale;
        }

        public UnitType getUnitType() {
            return unitType;
        }
    }

    public class SoftwareVersion {
        public int getMajorVersion() {
            return majorVersion;
        }

        public int getMinorVersion() {
            return minorVersion;
        }
    }

    public class IOModel {
        public Collection<IO> getIOs() {
            return ios;
        }
    }

    public class ValueFactoryProvider {
        public SimpleValueFactory getSimpleValueFactory() {
            return new SimpleValueFactory();
        }
    }

    public class SimpleValueFactory {
        public Length createLength(double value, Length.Unit unit) {
            return new Length(value, unit);
        }
    }
}
