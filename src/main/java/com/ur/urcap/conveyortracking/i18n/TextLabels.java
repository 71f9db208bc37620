/*
 * Declares one no-argument getter for each piece of visible wording, so screens, dropdowns and
 * node titles ask an implementation for their words instead of holding literals. The test builds
 * its expected screen lines from these same getters.
 */
package com.ur.urcap.conveyortracking.i18n;

/**
 * The texts the plug-in shows on its screens, in its dropdowns and as node titles.
 */
public interface TextLabels {
    String aInput();
    String absolute();
    String bInput();
    String centerPoint();
    String chooseConveyor();
    String chooseEncoder();
    String chooseModbus();
    String chooseMode();
    String circular();
    String conveyorBeltTrackingSetup();
    String conveyorParameters();
    String conveyorTrackingTitle();
    /**
     * Kept apart from conveyorTrackingTitle. The English implementation returns the same text from
     * both.
     */
    String conveyorTrackingTitle_en();
    String conveyorType();
    String direction();
    String enableConveyorTracking();
    String encoderCountVariable();
    String encoderType();
    String fall();
    String incremental();
    String lineFeatureHint();
    String linear();
    String mode();
    String pointFeatureHint();
    /**
     * Four separate sentences of the program node's description. The test checks only that the
     * shown description contains the first.
     */
    String programNodeDescription1();
    String programNodeDescription2();
    String programNodeDescription3();
    String programNodeDescription4();
    String quadrature();
    String reverseDirection();
    String rise();
    String riseAndFall();
    String rotateToolWithConveyor();
    String selectLineFeature();
    String selectPointFeature();
    String startConveyor();
    String stopConveyor();
    String ticksPerInch();
    String ticksPerMeter();
    String ticksPerRevolution();
    String trackingParameters();
}
