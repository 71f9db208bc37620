// The README's start command: stands in for a robot controller that loads the plug-in on a version 5
// robot, sets up conveyor tracking on its installation screen as a user would, and prints the screen
// and the script of a program that tracks the conveyor.
package controller;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeService;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureLine;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.feature.FeaturePoint.Pose;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.conveyortracking.impl.Activator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class Example {
    private Example() {}

    public static void main(String[] args) throws Exception {
        List<IO> ios = new ArrayList<>();
        for (int pin = 0; pin < 8; pin++) {
            ios.add(new RobotIO("digital_in[" + pin + "]", IO.IOType.DIGITAL, IO.InterfaceType.UR_STANDARD));
        }
        ios.add(new RobotIO.Modbus("belt_counter"));
        ios.add(new RobotIO.Modbus("turntable_counter"));
        FeaturePoint beltStart = new FeaturePoint("belt_start", new Pose(0.4, -0.3, 0.1, 0, 3.1416, 0), false);
        FeaturePoint beltEnd = new FeaturePoint("belt_end", new Pose(0.4, 0.3, 0.1, 0, 3.1416, 0), false);
        List<Feature> features = new ArrayList<Feature>(Arrays.asList(
                new FeatureLine("belt", beltStart, beltEnd),
                new FeaturePoint("turntable_center", new Pose(-0.5, 0, 0.05, 0, 0, 0), false)));
        Controller controller = new Controller(new URCapAPI(5, 4, UnitType.METRIC, Locale.ENGLISH, ios, features));

        controller.start(new Activator());
        System.out.println("Node services:");
        System.out.println("  installation: " + controller.getInstallationServices().get(0).getTitle());
        for (ProgramNodeService service : controller.getProgramServices()) {
            System.out.println("  " + service.getId() + ": " + service.getTitle() + (service.isDeprecated() ? " (deprecated)" : ""));
        }

        InstallationNodeContribution installation = controller.createInstallationNode(new DataModel());
        installation.openView();
        controller.click(installation, "enableConveyorTracking");
        controller.select(installation, "encoderTypeDropdown", 1); // Incremental
        controller.select(installation, "incrementalMode", 1); // Quadrature
        controller.select(installation, "conveyorType", 1); // Linear
        controller.select(installation, "linearDirection", 1); // the line "belt"
        controller.type(installation, "tpu", "20000");
        System.out.println();
        System.out.println("Installation screen:");
        System.out.print(controller.show(installation));

        ProgramNodeContribution tracking = controller.createProgramNode("ConveyorTracking", new DataModel());
        controller.addChild(tracking, "movel(p[0.4, 0, 0.1, 0, 3.1416, 0], a=1.2, v=0.25)");
        System.out.println();
        System.out.println("Script of a program with a " + tracking.getTitle() + " node that holds one move:");
        System.out.print(controller.script(tracking));
        controller.stop();
    }
}
