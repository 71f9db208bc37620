/*
 * Drives the plug-in end to end. Each test builds a robot from the ios and features lists, starts
 * a Controller on a new Activator and opens installation or program nodes on DataModel instances.
 * It then acts through click, select and type, and checks the stored keys, the screen text from
 * show and the script from script. The api is handed these same list objects, so a test that edits
 * ios or features after opening a node changes what that node sees next. Screen lines read as the
 * id, optional (hidden) or (disabled) flags, a colon, then the values, with the chosen entry
 * between asterisks.
 */
package com.ur.urcap.conveyortracking.impl;

import static com.ur.urcap.conveyortracking.impl.ConveyorTrackingInstallationContribution.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;
import controller.Controller;
import controller.RobotIO;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Each job through the plug-in as the controller joins it: new Activator(), started by the controller
 * stand-in, on a robot set up here.
 */
public class ConveyorTrackingTest {
    /**
     * One shared English instance. Expected screen text is built from its getters, so a wording
     * change does not break the assertions.
     */
    private static final TextLabels TEXT = new TextLabelsImpl();
    /**
     * Pose.toString of the belt line's start pose (0.4, -0.3, 0.1, 0, 3.14, 0). Each double prints
     * with a decimal, so 0 becomes 0.0. BELT_END is the same for the end pose at y 0.3.
     */
    private static final String BELT_START = "p[0.4, -0.3, 0.1, 0.0, 3.14, 0.0]";
    private static final String BELT_END = "p[0.4, 0.3, 0.1, 0.0, 3.14, 0.0]";

    /**
     * Index 0 is the Modbus signal belt_counter and indexes 1 to 6 are digital_in[0] to
     * digital_in[5]. Tests replace or trim entries by these indexes.
     */
    private final List<IO> ios = new ArrayList<>();
    /**
     * Index 0 is the line feature belt, followed by the fixed point center and the variable point
     * center_var.
     */
    private final List<Feature> features = new ArrayList<>();
    /**
     * Set by start and stopped after each test, so every test must call start.
     */
    private Controller controller;

    @Before
    public void setUpRobot() {
        ios.add(new RobotIO.Modbus("belt_counter"));
        // Six standard digital inputs, pins 0 to 5. The version 3 dropdowns are expected to list
        // only the first four.
        for (int pin = 0; pin < 6; pin++) {
            ios.add(new RobotIO("digital_in[" + pin + "]", IO.IOType.DIGITAL, IO.InterfaceType.UR_STANDARD));
        }
        features.add(line("belt", new Pose(0.4, -0.3, 0.1, 0, 3.14, 0)));
        features.add(new FeaturePoint("center", new Pose(-0.5, 0, 0.05, 0, 0, 0), false));
        // Marked variable, so the script is expected to refer to it by name rather than by a pose
        // literal.
        features.add(new FeaturePoint("center_var", new Pose(-0.5, 0.1, 0.05, 0, 0, 0), true));
    }

    @After
    public void stopController() throws Exception {
        // A test that starts twice stops the first controller itself before starting again; this
        // stops whichever controller is current.
        controller.stop();
    }

    /**
     * The end point is always at y 0.3. A null start pose gives an untaught line, whose isDefined
     * is false.
     */
    private static FeatureLine line(String name, Pose start) {
        return new FeatureLine(name, new FeaturePoint(name + "_start", start, false),
                new FeaturePoint(name + "_end", new Pose(0.4, 0.3, 0.1, 0, 3.14, 0), false));
    }

    private void start(int majorVersion, UnitType units) throws Exception {
        // Minor version is fixed at 2 and the language at English. URCapAPI stores the given list
        // references rather than copies.
        controller = new Controller(new URCapAPI(majorVersion, 2, units, Locale.ENGLISH, ios, features));
        controller.start(new Activator());
    }

    private InstallationNodeContribution open(DataModel model) throws Exception {
        InstallationNodeContribution node = controller.createInstallationNode(model);
        // Every screen assertion in these tests follows an open, so the view is filled before
        // shown reads it.
        node.openView();
        return node;
    }

    /**
     * Incremental encoder in mode 1 with input A on pin 2 and input B on pin 3, a linear conveyor
     * along belt, and 1000 ticks per meter. major.version records the generation the model was
     * saved on.
     */
    private static DataModel linearModel(int majorVersion) {
        DataModel model = new DataModel();
        model.set("major.version", majorVersion);
        model.set(ENABLED, true);
        model.set(ENCODER_TYPE, 1);
        model.set(INCREMENTAL_MODE, 1);
        model.set(APIN, 2);
        model.set(BPIN, 3);
        model.set(CONVEYOR_TYPE, 1);
        model.set(DIRECTION, "belt");
        model.set(TPM, 1000);
        return model;
    }

    /**
     * Absolute encoder read from belt_counter, a circular conveyor around the fixed point center
     * with 500 ticks per revolution, and tool rotation on. The model is saved as version 5.
     */
    private static DataModel circularModel() {
        DataModel model = new DataModel();
        model.set("major.version", 5);
        model.set(ENABLED, true);
        model.set(ENCODER_TYPE, 2);
        model.set(SELECTED_MODBUS, "belt_counter");
        model.set(CONVEYOR_TYPE, 2);
        model.set(CENTER_POINT, "center");
        model.set(TPR, 500);
        model.set(ROTATE_TOOL, true);
        return model;
    }

    /** The line that shows the element with this id. */
    private String shown(Object node, String id) {
        // Matches the id followed by a colon or by a space and parenthesis, so tpu does not match
        // the tpuLabel line. The first matching line wins, and an id that is not on the screen
        // fails the test.
        for (String line : controller.show(node).split("\n")) {
            if (line.startsWith(id + ":") || line.startsWith(id + " (")) {
                return line;
            }
        }
        throw new AssertionError(id + " is not on the screen");
    }

    private static String text(InputStream in) {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static String resource(String name) {
        // Expected HTML comes from the test resources, in the same package folder as the class
        // under test.
        return text(ConveyorTrackingTest.class.getResourceAsStream("/com/ur/urcap/conveyortracking/impl/" + name));
    }

    @Test
    public void activatorRegistersTheNodeServices() throws Exception {
        start(5, UnitType.METRIC);
        assertEquals(1, controller.getInstallationServices().size());
        TreeSet<String> services = new TreeSet<>();
        for (ProgramNodeService service : controller.getProgramServices()) {
            services.add(service.getId() + (service.isDeprecated() ? " deprecated" : "") + (service.isChildrenAllowed() ? " children" : ""));
        }
        assertEquals(new TreeSet<>(Arrays.asList("ConveyorTracking children",
                "com.ur.urcap.conveyortracking.ConveyorTracking deprecated children",
                "StartConveyorTracking deprecated", "com.ur.urcap.conveyortracking.StartConveyorTracking deprecated",
                "StopConveyorTracking deprecated", "com.ur.urcap.conveyortracking.StopConveyorTracking deprecated")), services);
    }

    @Test
    public void installationFollowsTheControllerGeneration() throws Exception {
        start(3, UnitType.METRIC);
        assertEquals(resource("conveyor.html"), text(controller.getInstallationServices().get(0).getHTML()));
        InstallationNodeContribution g3 = open(linearModel(3));
        assertEquals("aInput: digital_in[0] | digital_in[1] | *digital_in[2]* | digital_in[3]", shown(g3, "aInput"));
        assertTrue(controller.script().startsWith("conveyor_pulse_decode(1, 2, 3)\n"));
        controller.stop();

        start(5, UnitType.METRIC);
        assertEquals(resource("conveyor_g5.html"), text(controller.getInstallationServices().get(0).getHTML()));
        InstallationNodeContribution g5 = open(linearModel(5));
        assertEquals("aInput: digital_in[8] | digital_in[9] | *digital_in[10]* | digital_in[11]", shown(g5, "aInput"));
        assertTrue(controller.script().startsWith("conveyor_pulse_decode(1, 10, 11)\n"));

        // A model saved on version 3 but opened on version 5 comes up disabled. Its stored
        // versions are rewritten to this robot's 5 and 2.
        DataModel savedOnG3 = linearModel(3);
        InstallationNodeContribution upgraded = open(savedOnG3);
        assertEquals("enableConveyorTracking: [ ]", shown(upgraded, "enableConveyorTracking"));
        assertFalse(savedOnG3.get(ENABLED, true));
        assertEquals(5, savedOnG3.get("major.version", 0));
        assertEquals(2, savedOnG3.get("minor.version", 0));
    }

    @Test
    public void screenOpensOnASavedSetup() throws Exception {
        start(5, UnitType.METRIC);
        DataModel saved = circularModel();
        InstallationNodeContribution node = open(saved);
        assertEquals("belt_counter", saved.get(SELECTED_MODBUS, ""));
        assertEquals("enableConveyorTracking: [x]", shown(node, "enableConveyorTracking"));
        assertEquals("encoderTypeDropdown: Choose encoder type | Incremental | *Absolute*", shown(node, "encoderTypeDropdown"));
        assertEquals("absolutePanel:", shown(node, "absolutePanel"));
        assertEquals("incrementalPanel (hidden):", shown(node, "incrementalPanel"));
        assertEquals("absoluteCount: Choose Modbus signal | *belt_counter*", shown(node, "absoluteCount"));
        assertEquals("conveyorType: Choose conveyor type | Linear | *Circular*", shown(node, "conveyorType"));
        assertEquals("linearConveyor (hidden):", shown(node, "linearConveyor"));
        assertEquals("centerPoint: <Select point feature> | *center* | center_var", shown(node, "centerPoint"));
        assertEquals("tpr: 500", shown(node, "tpr"));
        assertEquals("rotateTool: [x]", shown(node, "rotateTool"));
        assertEquals("parametersHintCircular (hidden):", shown(node, "parametersHintCircular"));

        // With no point features left, the center point list holds only the placeholder, now
        // chosen, and the point hint becomes visible.
        features.removeIf(feature -> feature instanceof FeaturePoint);
        node = open(circularModel());
        assertEquals("centerPoint: *<Select point feature>*", shown(node, "centerPoint"));
        assertEquals("parametersHintCircular: " + TEXT.pointFeatureHint(), shown(node, "parametersHintCircular"));
    }

    @Test
    public void editingTheInstallationChangesWhatIsStoredAndShown() throws Exception {
        start(5, UnitType.METRIC);
        DataModel model = new DataModel();
        InstallationNodeContribution node = open(model);
        assertEquals("conveyorSettingsPanel (disabled):", shown(node, "conveyorSettingsPanel"));
        assertEquals("absolutePanel (hidden) (disabled):", shown(node, "absolutePanel"));

        controller.click(node, "enableConveyorTracking");
        assertTrue(model.get(ENABLED, false));
        assertEquals("conveyorSettingsPanel:", shown(node, "conveyorSettingsPanel"));

        controller.select(node, "encoderTypeDropdown", 1);
        assertEquals(1, model.get(ENCODER_TYPE, 0));
        assertEquals("incrementalPanel:", shown(node, "incrementalPanel"));
        assertEquals("absolutePanel (hidden):", shown(node, "absolutePanel"));

        // Mode 2 disables input B and mode 1 enables it again. With no pins stored, A and B show
        // as the first two inputs, digital_in[8] and digital_in[9].
        controller.select(node, "incrementalMode", 2);
        assertEquals(2, model.get(INCREMENTAL_MODE, 0));
        assertEquals("aInput: *digital_in[8]* | digital_in[9] | digital_in[10] | digital_in[11]", shown(node, "aInput"));
        assertEquals("bInput (disabled): digital_in[8] | *digital_in[9]* | digital_in[10] | digital_in[11]", shown(node, "bInput"));
        controller.select(node, "incrementalMode", 1);
        assertEquals("bInput: digital_in[8] | *digital_in[9]* | digital_in[10] | digital_in[11]", shown(node, "bInput"));
        controller.select(node, "bInput", 3);
        assertEquals(3, model.get(BPIN, 0));

        controller.select(node, "conveyorType", 2);
        assertEquals(2, model.get(CONVEYOR_TYPE, 0));
        assertEquals("circularConveyor:", shown(node, "circularConveyor"));
        assertEquals("linearConveyor (hidden):", shown(node, "linearConveyor"));
        controller.click(node, "rotateTool");
        assertTrue(model.get(ROTATE_TOOL, false));
        controller.type(node, "tpr", "500");
        assertEquals(500, model.get(TPR, 0));
    }

    @Test
    public void choosingAPlaceholderClearsTheStoredChoice() throws Exception {
        start(5, UnitType.METRIC);
        DataModel model = circularModel();
        InstallationNodeContribution node = open(model);
        controller.select(node, "absoluteCount", 0);
        assertEquals("none", model.get(SELECTED_MODBUS, "none"));
        controller.select(node, "centerPoint", 0);
        assertEquals("", model.get(CENTER_POINT, "none"));
        // Entry 1 is belt, the only line feature.
        controller.select(node, "linearDirection", 1);
        assertEquals("belt", model.get(DIRECTION, ""));
        controller.select(node, "linearDirection", 0);
        assertEquals("", model.get(DIRECTION, "none"));
        controller.select(node, "encoderTypeDropdown", 0);
        assertEquals(0, model.get(ENCODER_TYPE, 2));
        assertEquals("absolutePanel (hidden):", shown(node, "absolutePanel"));
    }

    @Test
    public void ticksAreTypedInTheRobotsUnitAndStoredPerMeter() throws Exception {
        start(5, UnitType.IMPERIAL);
        DataModel model = linearModel(5);
        InstallationNodeContribution node = open(model);
        assertEquals("tpuLabel: " + TEXT.ticksPerInch(), shown(node, "tpuLabel"));
        assertEquals("tpu: 25", shown(node, "tpu"));
        // Text that is not a number leaves the stored 1000 unchanged.
        controller.type(node, "tpu", "many");
        assertEquals(1000, model.get(TPM, 0));
        // 30 ticks per inch is 30 / 0.0254 ≈ 1181.1 per meter, stored as 1181.
        controller.type(node, "tpu", "30");
        assertEquals(1181, model.get(TPM, 0));
    }

    @Test
    public void installationScriptSetsUpTheEncoderAndDefinesTheStart() throws Exception {
        start(5, UnitType.METRIC);
        InstallationNodeContribution linear = open(linearModel(5));
        assertEquals("conveyor_pulse_decode(1, 10, 11)\n"
                + "def start_conveyor_tracking():\n"
                + "  track_conveyor_linear(pose_sub(" + BELT_END + ", " + BELT_START + "), 1000)\n"
                + "end\n", controller.script());
        controller.click(linear, "switchDirection");
        assertTrue(controller.script().contains("track_conveyor_linear(pose_sub(" + BELT_START + ", " + BELT_END + "), 1000)\n"));

        // An absolute encoder gets a thread that copies the Modbus count at every sync. The fixed
        // center point is written as its pose literal.
        DataModel circular = circularModel();
        open(circular);
        assertEquals("thread absoluteEncoder():\n"
                + "  while (True):\n"
                + "    set_conveyor_tick_count(modbus_get_signal_status(\"belt_counter\"), 2)\n"
                + "    sync()\n"
                + "  end\n"
                + "end\n"
                + "encoder_thread = run absoluteEncoder()\n"
                + "def start_conveyor_tracking():\n"
                + "  track_conveyor_circular(p[-0.5, 0.0, 0.05, 0.0, 0.0, 0.0], 500, True)\n"
                + "end\n", controller.script());
        // The model is changed directly, without the screen, and the next script reflects it: the
        // variable point is written by name and rotation off as False.
        circular.set(CENTER_POINT, "center_var");
        circular.set(ROTATE_TOOL, false);
        assertTrue(controller.script().contains("  track_conveyor_circular(center_var, 500, False)\n"));
    }

    @Test
    public void installationWritesNoScriptWhileDisabledOrUnset() throws Exception {
        start(5, UnitType.METRIC);
        for (String key : Arrays.asList(ENABLED, ENCODER_TYPE, INCREMENTAL_MODE, CONVEYOR_TYPE, DIRECTION, SELECTED_MODBUS, CENTER_POINT)) {
            DataModel model = key.equals(SELECTED_MODBUS) || key.equals(CENTER_POINT) ? circularModel() : linearModel(5);
            model.remove(key);
            assertFalse(key, ((ConveyorTrackingInstallationContribution) controller.createInstallationNode(model)).isDefined());
            assertEquals(key, "", controller.script());
        }
    }

    @Test
    public void conveyorTrackingNodeRunsItsChildrenWhileTracking() throws Exception {
        start(5, UnitType.METRIC);
        InstallationNodeContribution installation = open(linearModel(5));
        ProgramNodeContribution tracking = controller.createProgramNode("ConveyorTracking", new DataModel());
        controller.addChild(tracking, "movel(pick)");
        assertTrue(controller.script(tracking).endsWith("end\nstart_conveyor_tracking()\nmovel(pick)\nstop_conveyor_tracking()\n"));
        assertTrue(tracking.isDefined());
        controller.click(installation, "enableConveyorTracking");
        assertFalse(tracking.isDefined());

        tracking.openView();
        assertTrue(shown(tracking, "programNodeDescription").contains(TEXT.programNodeDescription1()));
    }

    @Test
    public void oldStartAndStopNodesWriteOneLineAndHaveNoScreen() throws Exception {
        start(5, UnitType.METRIC);
        open(new DataModel());
        for (ProgramNodeService service : controller.getProgramServices()) {
            if (!service.isChildrenAllowed()) {
                assertNull(service.getHTML());
                ProgramNodeContribution node = controller.createProgramNode(service.getId(), new DataModel());
                String call = service.getId().contains("Start") ? "start_conveyor_tracking()\n" : "stop_conveyor_tracking()\n";
                assertEquals(call, controller.script(node));
            }
        }
    }

    @Test
    public void g3RobotWithFewerThanFourDigitalInputsFallsBackToTheFirst() throws Exception {
        ios.subList(3, ios.size()).clear();
        start(3, UnitType.METRIC);
        InstallationNodeContribution node = open(linearModel(3));
        assertEquals("bInput: *digital_in[0]* | digital_in[1]", shown(node, "bInput"));
        assertTrue(controller.script().startsWith("conveyor_pulse_decode(1, 0, 0)\n"));
    }

    @Test
    public void everyModeButQuadratureDecodesInputAAlone() throws Exception {
        start(5, UnitType.METRIC);
        for (int mode = 2; mode <= 4; mode++) {
            DataModel model = linearModel(5);
            model.set(INCREMENTAL_MODE, mode);
            open(model);
            assertTrue(controller.script().startsWith("conveyor_pulse_decode(" + mode + ", 10)\n"));
        }
    }

    @Test
    public void renamedOrUntaughtFeaturesAndSignalsLeaveTheNodeUndefined() throws Exception {
        start(5, UnitType.METRIC);
        ConveyorTrackingInstallationContribution linear = (ConveyorTrackingInstallationContribution) open(linearModel(5));
        features.set(0, line("belt2", new Pose(0.4, -0.3, 0.1, 0, 3.14, 0)));
        assertFalse(linear.isDefined());
        features.set(0, line("belt", null));
        assertFalse(linear.isDefined());

        ConveyorTrackingInstallationContribution circular = (ConveyorTrackingInstallationContribution) open(circularModel());
        assertTrue(circular.isDefined());
        ios.set(0, new RobotIO.Modbus("belt_counter2"));
        assertFalse(circular.isDefined());
    }
}
