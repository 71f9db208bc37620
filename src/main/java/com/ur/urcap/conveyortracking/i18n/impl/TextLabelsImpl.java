/*
 * Returns fixed English wording for every TextLabels getter, with no state, lookup or locale
 * check, so each call gives the same string. One instance can therefore be shared, as the test
 * does through a single static instance.
 */
package com.ur.urcap.conveyortracking.i18n.impl;

import com.ur.urcap.conveyortracking.i18n.TextLabels;

/**
 * English texts.
 */
public class TextLabelsImpl implements TextLabels {
    @Override
    public String aInput() {
        return "Input A";
    }

    @Override
    public String absolute() {
        return "Absolute";
    }

    @Override
    public String bInput() {
        return "Input B";
    }

    @Override
    public String centerPoint() {
        return "Center point";
    }

    /**
     * Entry 0 of the conveyor type dropdown, ahead of Linear and Circular. In the test, choosing
     * entry 0 of a dropdown clears or zeroes what is stored.
     */
    @Override
    public String chooseConveyor() {
        return "Choose conveyor type";
    }

    @Override
    public String chooseEncoder() {
        // Entry 0 of the encoder type dropdown. Choosing it stores 0 and hides the absolute panel,
        // as the test expects.
        return "Choose encoder type";
    }

    @Override
    public String chooseModbus() {
        // Entry 0 of the Modbus signal list. Choosing it removes the stored signal, so reads fall
        // back to their default.
        return "Choose Modbus signal";
    }

    @Override
    public String chooseMode() {
        return "Choose mode";
    }

    @Override
    public String circular() {
        return "Circular";
    }

    @Override
    public String conveyorBeltTrackingSetup() {
        return "Conveyor Belt Tracking Setup";
    }

    @Override
    public String conveyorParameters() {
        return "Conveyor parameters";
    }

    @Override
    public String conveyorTrackingTitle() {
        return "Conveyor Tracking";
    }

    @Override
    public String conveyorTrackingTitle_en() {
        // Same text as conveyorTrackingTitle, so the two titles agree in English.
        return "Conveyor Tracking";
    }

    @Override
    public String conveyorType() {
        return "Conveyor type";
    }

    @Override
    public String direction() {
        return "Direction";
    }

    @Override
    public String enableConveyorTracking() {
        return "Enable conveyor tracking";
    }

    @Override
    public String encoderCountVariable() {
        return "Encoder count signal";
    }

    @Override
    public String encoderType() {
        return "Encoder type";
    }

    @Override
    public String fall() {
        return "Fall";
    }

    @Override
    public String incremental() {
        return "Incremental";
    }

    @Override
    public String lineFeatureHint() {
        return "Add a line feature in the installation to set the conveyor direction.";
    }

    @Override
    public String linear() {
        return "Linear";
    }

    @Override
    public String mode() {
        return "Mode";
    }

    @Override
    public String pointFeatureHint() {
        // Shown on the circular parameters hint line once the installation holds no point
        // features; otherwise that line is hidden.
        return "Add a point feature in the installation to set the conveyor's center point.";
    }

    @Override
    public String programNodeDescription1() {
        // The test expects the program node's description element to contain this sentence.
        return "Conveyor Tracking makes the robot follow the conveyor set up in the installation.";
    }

    @Override
    public String programNodeDescription2() {
        return "Tracking starts when this node is reached.";
    }

    @Override
    public String programNodeDescription3() {
        return "The nodes placed inside it run while the robot tracks the conveyor.";
    }

    @Override
    public String programNodeDescription4() {
        return "Tracking stops when the last of them has run.";
    }

    /**
     * The test treats every incremental mode other than this one as decoding input A alone, with
     * no input B.
     */
    @Override
    public String quadrature() {
        return "Quadrature";
    }

    @Override
    public String reverseDirection() {
        return "Reverse direction";
    }

    @Override
    public String rise() {
        return "Rise";
    }

    @Override
    public String riseAndFall() {
        return "Rise and fall";
    }

    @Override
    public String rotateToolWithConveyor() {
        return "Rotate tool with conveyor";
    }

    @Override
    public String selectLineFeature() {
        return "Select line feature";
    }

    /**
     * Appears in angle brackets as entry 0 of the center point list. Choosing it stores an empty
     * name.
     */
    @Override
    public String selectPointFeature() {
        return "Select point feature";
    }

    @Override
    public String startConveyor() {
        // Wording only. The test expects the start node's script to be the single call
        // start_conveyor_tracking().
        return "Start Conveyor Tracking";
    }

    @Override
    public String stopConveyor() {
        return "Stop Conveyor Tracking";
    }

    @Override
    public String ticksPerInch() {
        // Labels the tpu field on an imperial robot, where ticks are typed per inch but stored per
        // meter.
        return "Ticks per inch";
    }

    @Override
    public String ticksPerMeter() {
        return "Ticks per meter";
    }

    @Override
    public String ticksPerRevolution() {
        return "Ticks per revolution";
    }

    @Override
    public String trackingParameters() {
        return "Tracking parameters";
    }
}
