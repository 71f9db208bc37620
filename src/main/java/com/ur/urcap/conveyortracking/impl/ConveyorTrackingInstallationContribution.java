/*
 * Backs a conveyor-tracking installation node: its settings are kept in the DataModel, shown in an
 * annotated UI panel, and turned into URScript. Each setter writes its model key only while
 * updatingUI is false, so initialize can fill the widgets from the model without those selections
 * writing back. Widget handlers react only to ON_SELECT or ON_CHANGE events, store the new value
 * and adjust which panels are visible or enabled. isDefined and generateScript both go through
 * areElementsAvailableAndConfigured, which re-resolves the stored feature and Modbus names against
 * the current installation and caches the results. generateScript then emits encoder setup and a
 * start_conveyor_tracking function, running initialize first if the view was never opened, because
 * pin numbers are read from dropdown items.
 */
package com.ur.urcap.conveyortracking.impl;

import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.domain.URCapAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureLine;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.io.IO;
import com.ur.urcap.api.domain.io.ModbusIO;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.value.simple.Length;
import com.ur.urcap.api.ui.annotation.Div;
import com.ur.urcap.api.ui.annotation.Input;
import com.ur.urcap.api.ui.annotation.Label;
import com.ur.urcap.api.ui.annotation.Select;
import com.ur.urcap.api.ui.component.DivComponent;
import com.ur.urcap.api.ui.component.InputButton;
import com.ur.urcap.api.ui.component.InputCheckBox;
import com.ur.urcap.api.ui.component.InputEvent;
import com.ur.urcap.api.ui.component.InputTextField;
import com.ur.urcap.api.ui.component.LabelComponent;
import com.ur.urcap.api.ui.component.SelectDropDownList;
import com.ur.urcap.api.ui.component.SelectEvent;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;
import com.ur.urcap.conveyortracking.impl.IO.ConveyorIO;
import com.ur.urcap.conveyortracking.impl.IO.DigitalIoProvider;
import com.ur.urcap.conveyortracking.impl.utils.ConveyorType;
import com.ur.urcap.conveyortracking.impl.utils.EncoderType;
import com.ur.urcap.conveyortracking.impl.utils.IncrementalModeType;
import com.ur.urcap.conveyortracking.impl.utils.Indexable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ConveyorTrackingInstallationContribution implements InstallationNodeContribution {

    /**
     * DataModel keys for each stored setting; renaming one means values saved under the old key
     * are no longer read.
     */
    static final String ENABLED = "enabled";
    static final String APIN = "apin";
    static final String BPIN = "bpin";
    static final String TPM = "tpm";
    static final String TPR = "tpr";
    static final String ROTATE_TOOL = "rotateTool";
    static final String CONVEYOR_TYPE = "conveyorType";
    static final String INCREMENTAL_MODE = "incrementalMode";
    static final String ENCODER_TYPE = "encoderType";
    static final String DIRECTION = "direction";
    static final String CENTER_POINT = "centerPoint";
    static final String SELECTED_MODBUS = "selectedModbus";
    static final String SWITCH_DIRECTION = "switchDirection";

    @SuppressWarnings("unused")
    private final URCapAPI api;

    /**
     * Created on first use by getTextLabels.
     */
    private TextLabels textLabels;

    private final DataModel model;
    /**
     * Supplies the digital inputs listed in the A and B dropdowns; the model stores a position in
     * that list, not a pin number.
     */
    private final DigitalIoProvider digitalIoProvider;

    @SuppressWarnings("unused")
    @Input(id = "enableConveyorTracking")
    private InputCheckBox enableConveyorTracking;

    @SuppressWarnings("unused")
    @Select(id = "encoderTypeDropdown")
    private SelectDropDownList encoderType;

    @SuppressWarnings("unused")
    @Select(id = "incrementalMode")
    private SelectDropDownList incrementalMode;

    @SuppressWarnings("unused")
    @Select(id = "aInput")
    private SelectDropDownList aInput;

    @SuppressWarnings("unused")
    @Select(id = "bInput")
    private SelectDropDownList bInput;

    @SuppressWarnings("unused")
    @Select(id = "absoluteCount")
    private SelectDropDownList availableAbsoluteCounters;

    @SuppressWarnings("unused")
    @Select(id = "linearDirection")
    private SelectDropDownList availableDirections;

    @SuppressWarnings("unused")
    @Select(id = "centerPoint")
    private SelectDropDownList availableCenterPoints;

    @SuppressWarnings("unused")
    @Select(id = "conveyorType")
    private SelectDropDownList conveyorType;

    @SuppressWarnings("unused")
    @Input(id = "switchDirection")
    private InputButton switchDirection;

    @SuppressWarnings("unused")
    @Input(id = "tpu")
    private InputTextField tickPerUnit;

    @SuppressWarnings("unused")
    @Input(id = "tpr")
    private InputTextField ticksPerRevolution;

    @SuppressWarnings("unused")
    @Input(id = "rotateTool")
    private InputCheckBox rotateTool;

    @SuppressWarnings("unused")
    @Div(id = "conveyorSettingsPanel")
    private DivComponent conveyorSettingsPanel;

    @SuppressWarnings("unused")
    @Div(id = "absolutePanel")
    private DivComponent absolutePanel;

    @SuppressWarnings("unused")
    @Div(id = "incrementalPanel")
    private DivComponent incrementalPanel;

    @SuppressWarnings("unused")
    @Div(id = "linearConveyor")
    private DivComponent linearConveyor;

    @SuppressWarnings("unused")
    @Div(id = "circularConveyor")
    private DivComponent circularConveyor;

    @SuppressWarnings("unused")
    @Label(id = "enableConveyorTrackingLabel")
    private LabelComponent enableConveyorTrackingLabel;

    @SuppressWarnings("unused")
    @Label(id = "conveyorBeltTrackingTitle")
    private LabelComponent title;

    @SuppressWarnings("unused")
    @Label(id = "conveyorParameters")
    private LabelComponent conveyorParametersTitle;

    @SuppressWarnings("unused")
    @Label(id = "encoderTypeLabel")
    private LabelComponent encoderTypeLabel;

    @SuppressWarnings("unused")
    @Label(id = "incrementalModeLabel")
    private LabelComponent incrementalModeLabel;

    @SuppressWarnings("unused")
    @Label(id = "aInputLabel")
    private LabelComponent aInputLabel;

    @SuppressWarnings("unused")
    @Label(id = "bInputLabel")
    private LabelComponent bInputLabel;

    @SuppressWarnings("unused")
    @Label(id = "absoluteCountLabel")
    private LabelComponent absoluteCountLabel;

    @SuppressWarnings("unused")
    @Label(id = "trackingParameters")
    private LabelComponent trackingParametersTitle;

    @SuppressWarnings("unused")
    @Label(id = "conveyorTypeLabel")
    private LabelComponent conveyorTypeLabel;

    @SuppressWarnings("unused")
    @Label(id = "tpuLabel")
    private LabelComponent tpuLabel;

    @SuppressWarnings("unused")
    @Label(id = "linearDirectionLabel")
    private LabelComponent linearDirectionLabel;

    @SuppressWarnings("unused")
    @Label(id = "tprLabel")
    private LabelComponent tprLabel;

    @SuppressWarnings("unused")
    @Label(id = "centerLabel")
    private LabelComponent centerLabel;

    @SuppressWarnings("unused")
    @Label(id = "rotateToolLabel")
    private LabelComponent rotateToolLabel;

    @SuppressWarnings("unused")
    @Label(id = "parametersHintCircular")
    private LabelComponent parametersHintCircular;

    @SuppressWarnings("unused")
    @Label(id = "parametersHintLinear")
    private LabelComponent parametersHintLinear;

    /**
     * While updatingUI is true every model setter does nothing. isInitialized is set at the end of
     * initialize even if it threw, and generateScript checks it.
     */
    private boolean updatingUI = false;
    private boolean isInitialized = false;

    public ConveyorTrackingInstallationContribution(URCapAPI api, DataModel model, DigitalIoProvider digitalIoProvider) {
        this.api = api;
        this.model = model;
        this.digitalIoProvider = digitalIoProvider;
    }

    private TextLabels getTextLabels() {
        if (textLabels == null) {
            textLabels = new TextLabelsImpl();
        }
        return textLabels;
    }

    private boolean isEnabled() {
        return model.get(ENABLED, false);
    }

    private void setEnabled(boolean enabled) {
        if (!updatingUI) {
            model.set(ENABLED, enabled);
        }
    }

    private int getAPin() {
        return model.get(APIN, 0);
    }

    private void setAPin(int pin) {
        if (!updatingUI) {
            model.set(APIN, pin);
        }
    }

    private int getBPin() {
        // Defaults to list position 1, so A and B start on different entries (0 and 1).
        return model.get(BPIN, 1);
    }

    private void setBPin(int pin) {
        if (!updatingUI) {
            model.set(BPIN, pin);
        }
    }

    /**
     * The model holds only ticks per meter; imperial input is converted through setTPIN before it
     * is stored.
     */
    private int getTPM() {
        return model.get(TPM, 0);
    }

    private void setTPM(int tpm) {
        if (!updatingUI) {
            model.set(TPM, tpm);
        }
    }

    private int getTPIN() {
        int tpm = getTPM();
        // A tick density converts inversely to a length: ticks per inch = ticks per meter * (meters per inch)
        Length ticksPerLength = api.getValueFactoryProvider().getSimpleValueFactory().createLength(tpm, Length.Unit.IN);
        Double ticksPerInch = ticksPerLength.getAs(Length.Unit.M);
        // intValue truncates: with 1000 ticks per meter, createLength(1000, IN).getAs(M) is 25.4,
        // shown as 25 ticks per inch.
        return ticksPerInch.intValue();
    }

    /**
     * Inverse of getTPIN: 25 ticks per inch becomes createLength(25, M).getAs(IN), about 984.25,
     * stored as 984, so a round trip from 1000 does not return 1000.
     */
    private void setTPIN(int tpi) {
        if (!updatingUI) {
            Length ticksPerLength = api.getValueFactoryProvider().getSimpleValueFactory().createLength(tpi, Length.Unit.M);
            Double ticksPerMeter = ticksPerLength.getAs(Length.Unit.IN);
            setTPM(ticksPerMeter.intValue());
        }
    }

    /**
     * The unit follows the robot's localization setting at each call, and the tpu label in
     * initialize must make the same choice.
     */
    private int getTPU() {
        if (api.getSystemSettings().getLocalization().getUnitType() == UnitType.IMPERIAL) {
            return getTPIN();
        }
        return getTPM();
    }

    private void setTPU() {
        if (api.getSystemSettings().getLocalization().getUnitType() == UnitType.IMPERIAL) {
            // The inch value shown is truncated, so only a changed value is written back.
            int tpi = parseNumber(tickPerUnit, getTPIN());
            if (tpi != getTPIN()) {
                setTPIN(tpi);
            }
        } else {
            // Text that does not parse keeps the current stored value, because parseNumber falls
            // back to getTPM().
            setTPM(parseNumber(tickPerUnit, getTPM()));
        }
    }

    private int getTPR() {
        return model.get(TPR, 0);
    }

    private void setTPR(int tpr) {
        if (!updatingUI) {
            model.set(TPR, tpr);
        }
    }

    private boolean isRotateTool() {
        return model.get(ROTATE_TOOL, false);
    }

    private void setRotateTool(boolean rotateTool) {
        if (!updatingUI) {
            model.set(ROTATE_TOOL, rotateTool);
        }
    }

    private EncoderType getEncoderType() {
        // The stored index is used directly as a position in values(), so each constant's getIndex
        // must match its position; a stored number outside the array throws
        // ArrayIndexOutOfBoundsException. With no stored value, the first constant is used.
        return EncoderType.values()[model.get(ENCODER_TYPE, 0)];
    }

    private void setEncoderType(EncoderType encoderType) {
        if (!updatingUI) {
            model.set(ENCODER_TYPE, encoderType.getIndex());
        }
    }

    private IncrementalModeType getIncrementalMode() {
        return IncrementalModeType.values()[model.get(INCREMENTAL_MODE, 0)];
    }

    private void setIncrementalMode(IncrementalModeType type) {
        if (!updatingUI) {
            model.set(INCREMENTAL_MODE, type.getIndex());
        }
    }

    private ConveyorType getConveyorType() {
        return ConveyorType.values()[model.get(CONVEYOR_TYPE, 0)];
    }

    private void setConveyorType(ConveyorType conveyorType) {
        if (!updatingUI) {
            model.set(CONVEYOR_TYPE, conveyorType.getIndex());
        }
        // Runs even when the write is suppressed; updateHintText reads the type back from the
        // model, so it must come after the write.
        updateHintText();
    }

    private String getDirectionName() {
        // Features and Modbus signals are stored by name, with the empty string for none;
        // initialize and areElementsAvailableAndConfigured turn names back into objects.
        return model.get(DIRECTION, "");
    }

    private void setDirectionName(String directionName) {
        if (!updatingUI) {
            model.set(DIRECTION, directionName);
        }
    }

    private String getCenterPointName() {
        return model.get(CENTER_POINT, "");
    }

    private void setCenterPointName(String centerPointName) {
        if (!updatingUI) {
            model.set(CENTER_POINT, centerPointName);
        }
    }

    private String getSelectedModbusName() {
        return model.get(SELECTED_MODBUS, "");
    }

    private void setSelectedModbusName(String modbusName) {
        if (!updatingUI) {
            model.set(SELECTED_MODBUS, modbusName);
        }
    }

    private boolean isSwitchDirection() {
        return model.get(SWITCH_DIRECTION, false);
    }

    private void setSwitchDirection(boolean switchDirection) {
        if (!updatingUI) {
            model.set(SWITCH_DIRECTION, switchDirection);
        }
    }

    /**
     * Objects resolved from the stored names, refreshed by initialize, the selection handlers and
     * areElementsAvailableAndConfigured; generateScript dereferences them right after that check
     * has set them.
     */
    private FeatureLine selectedDirection = null;
    private FeaturePoint selectedCenterPoint = null;
    private IO selectedAbsoluteCounter = null;

    /**
     * True only when tracking is enabled and every setting the chosen encoder and conveyor types
     * need resolves to an existing, defined element.
     */
    public boolean isDefined() {
        return areElementsAvailableAndConfigured();
    }

    private void initialize() {
        try {
            // Set before any widget is filled so that selections made here cannot write to the
            // model.
            updatingUI = true;
            updateHintText();

            enableConveyorTracking.setSelected(isEnabled());
            initializeEnumDropDownList(EncoderType.values(), encoderType, getEncoderType());
            initializeEnumDropDownList(IncrementalModeType.values(), incrementalMode, getIncrementalMode());
            initializeEnumDropDownList(ConveyorType.values(), conveyorType, getConveyorType());
            // Runs after the checkbox and the three enum dropdowns are filled, because it reads
            // their current values to decide visibility; its setEnabled call is suppressed here,
            // so the stored flag is kept.
            setEnablementOfTracking();
            FeatureModel featureModel = api.getFeatures();

            // The stored list positions select the A and B entries; a position past the end of the
            // list falls back to the first entry.
            initializeDropDownList(digitalIoProvider.getAvailableIOs(api), aInput, getAPin());
            initializeDropDownList(digitalIoProvider.getAvailableIOs(api), bInput, getBPin());

            selectedDirection = loadFeatureByName(getDirectionName(), featureModel.getGeomFeatures(FeatureLine.class));
            selectedCenterPoint = loadFeatureByName(getCenterPointName(), featureModel.getGeomFeatures(FeaturePoint.class));
            selectedAbsoluteCounter = loadIOByName(getSelectedModbusName(), getAvailableAbsoluteCounters());
            // Each counter or feature dropdown gets a placeholder at position 0; the handlers
            // treat any item that is not a signal or feature as clearing the selection.
            initializeDropDownList(withDefault(getAvailableAbsoluteCounters(), getTextLabels().chooseModbus()), availableAbsoluteCounters, selectedAbsoluteCounter);
            initializeDropDownList(withDefault(featureModel.getGeomFeatures(FeatureLine.class), "<" + getTextLabels().selectLineFeature() + ">"), availableDirections, selectedDirection);
            initializeDropDownList(withDefault(featureModel.getGeomFeatures(FeaturePoint.class), "<" + getTextLabels().selectPointFeature() + ">"), availableCenterPoints, selectedCenterPoint);

            // Shows the value in the unit chosen by getTPU, which may be truncated from the stored
            // meter value.
            tickPerUnit.setText("" + getTPU());
            ticksPerRevolution.setText("" + getTPR());
            rotateTool.setSelected(isRotateTool());

            title.setText(getTextLabels().conveyorBeltTrackingSetup());
            enableConveyorTrackingLabel.setText(getTextLabels().enableConveyorTracking());
            conveyorParametersTitle.setText(getTextLabels().conveyorParameters());
            trackingParametersTitle.setText(getTextLabels().trackingParameters());
            encoderTypeLabel.setText(getTextLabels().encoderType());
            incrementalModeLabel.setText(getTextLabels().mode());
            aInputLabel.setText(getTextLabels().aInput());
            bInputLabel.setText(getTextLabels().bInput());
            absoluteCountLabel.setText(getTextLabels().encoderCountVariable());
            conveyorTypeLabel.setText(getTextLabels().conveyorType());
            linearDirectionLabel.setText(getTextLabels().direction());
            // HTML markup lets the button show a symbol before the localized text.
            switchDirection.setText("<html>&#8644;&nbsp;" + getTextLabels().reverseDirection() + "</html>");
            if (api.getSystemSettings().getLocalization().getUnitType() == UnitType.IMPERIAL) {
                tpuLabel.setText(getTextLabels().ticksPerInch());
            } else {
                tpuLabel.setText(getTextLabels().ticksPerMeter());
            }
            tprLabel.setText(getTextLabels().ticksPerRevolution());
            centerLabel.setText(getTextLabels().centerPoint());
            rotateToolLabel.setText(getTextLabels().rotateToolWithConveyor());
        } catch (Exception e) {
            // An exception stops the rest of the widget setup; finally still clears updatingUI and
            // marks the node initialized.
            e.printStackTrace();
        } finally {
            updatingUI = false;
            isInitialized = true;
        }
    }

    @Override
    public void openView() {
        initialize();
    }

    /**
     * Only integer signals on the UR Modbus interface qualify; the list is rebuilt from the
     * installation on each call, so it reflects signals added since the last call.
     */
    private List<IO> getAvailableAbsoluteCounters() {
        List<IO> result = new ArrayList<>();
        for (IO io : api.getIOs().getIOs()) {
            if (io.getType() == IO.IOType.INTEGER && io.getInterfaceType() == IO.InterfaceType.UR_MODBUS) {
                result.add(io);
            }
        }
        return result;
    }

    @Override
    public void closeView() {
        // Do nothing
    }

    /**
     * Shows at most one hint: the linear hint when the stored type is Linear and no line features
     * exist, the circular hint when it is Circular and no point features exist; otherwise both are
     * hidden and cleared.
     */
    private void updateHintText() {
        Collection<FeatureLine> lines = api.getFeatures().getGeomFeatures(FeatureLine.class);
        Collection<FeaturePoint> points = api.getFeatures().getGeomFeatures(FeaturePoint.class);
        if (getConveyorType() == ConveyorType.Linear && lines.isEmpty()) {
            parametersHintLinear.setVisible(true);
            parametersHintLinear.setText(getTextLabels().lineFeatureHint());
            parametersHintCircular.setVisible(false);
        } else if (getConveyorType() == ConveyorType.Circular && points.isEmpty()) {
            parametersHintCircular.setVisible(true);
            parametersHintCircular.setText(getTextLabels().pointFeatureHint());
            parametersHintLinear.setVisible(false);
        } else {
            parametersHintLinear.setVisible(false);
            parametersHintLinear.setText("");
            parametersHintCircular.setVisible(false);
            parametersHintCircular.setText("");
        }
    }

    private List<Object> withDefault(Collection<?> originalList, Object newItem) {
        // Copies the source first so it is not modified; inserting at index 0 shifts every
        // original item down by one position.
        List<Object> result = new ArrayList<>(originalList);
        result.add(0, newItem);
        return result;
    }

    private List<?> fetchFirst(int newLength, List<?> ios) {
        return Arrays.asList(Arrays.copyOf(ios.toArray(), newLength));
    }

    /**
     * Returns defaultValue for empty text, decimals such as "12.5", or numbers outside the int
     * range, since parseInt throws NumberFormatException for each.
     */
    private int parseNumber(InputTextField textField, int defaultValue) {
        try {
            return Integer.parseInt(textField.getText());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private void initializeEnumDropDownList(Indexable[] values, SelectDropDownList dropDownList, Indexable selectedItem) {
        initializeDropDownList(Arrays.asList(values), dropDownList, selectedItem);
    }

    private void initializeDropDownList(List<?> values, SelectDropDownList dropDownList, int selectedIndex) {
        // A position of at least the list size picks the first item; a negative position or an
        // empty list throws from values.get.
        Object selectedItem = selectedIndex >= values.size() ? values.get(0) : values.get(selectedIndex);
        initializeDropDownList(values, dropDownList, selectedItem);
    }

    private void initializeDropDownList(List<?> values, SelectDropDownList dropDownList, Object selectedItem) {
        dropDownList.setItems(values);
        dropDownList.selectItem(selectedItem);
    }

    /**
     * Returns the first IO whose name matches exactly; an empty name returns null without
     * searching.
     */
    private <T extends IO> T loadIOByName(String name, List<T> ios) {
        if (!name.isEmpty()) {
            for (T each : ios) {
                if (each.getName().equals(name)) {
                    return each;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    @Select(id = "encoderTypeDropdown")
    public void encoderTypeSelected(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            // Stores the new type, then shows the matching panel; the cast relies on the dropdown
            // holding EncoderType items, as set in initialize.
            setEncoderType((EncoderType) encoderType.getSelectedItem());
            setVisibilityBasedOnEncoderTypes();
        }
    }

    /**
     * Reads the widget rather than the model: Undefined hides both panels, Incremental shows only
     * the incremental panel, and any other type shows only the absolute panel.
     */
    private void setVisibilityBasedOnEncoderTypes() {
        if (encoderType.getSelectedItem() == EncoderType.Undefined) {
            absolutePanel.setVisible(false);
            incrementalPanel.setVisible(false);
        } else {
            boolean isIncremental = encoderType.getSelectedItem() == EncoderType.Incremental;
            absolutePanel.setVisible(!isIncremental);
            incrementalPanel.setVisible(isIncremental);
        }
    }

    private void setVisibilityBasedOnIncrementalModeTypes() {
        // When tracking is disabled the input widgets are left as they are;
        // setEnablementOfTracking disables the whole settings panel instead.
        if (isEnabled()) { // do not set values if disabled
            if (incrementalMode.getSelectedItem() == IncrementalModeType.Undefined) {
                aInput.setEnabled(false);
                bInput.setEnabled(false);
            } else {
                aInput.setEnabled(true);
                // Only Quadrature mode uses the B input; any other defined mode enables A alone.
                bInput.setEnabled(incrementalMode.getSelectedItem() == IncrementalModeType.Quadrature);
            }
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "conveyorType")
    public void conveyorTypeSelected(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            setConveyorType((ConveyorType) conveyorType.getSelectedItem());
            setVisibilityBasedOnConveyorType();
        }
    }

    private void setVisibilityBasedOnConveyorType() {
        // Undefined hides both conveyor panels; Linear shows the linear one, and any other type
        // shows the circular one.
        if (conveyorType.getSelectedItem() == ConveyorType.Undefined) {
            linearConveyor.setVisible(false);
            circularConveyor.setVisible(false);
        } else {
            boolean isLinear = conveyorType.getSelectedItem() == ConveyorType.Linear;
            linearConveyor.setVisible(isLinear);
            circularConveyor.setVisible(!isLinear);
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "incrementalMode")
    public void incrementalModeSelected(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            setIncrementalMode((IncrementalModeType) incrementalMode.getSelectedItem());
            setVisibilityBasedOnIncrementalModeTypes();
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "aInput")
    public void aInputChanged(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            // Stores the list position; getSelectedPinNumber later reads the actual pin from the
            // item at that position.
            setAPin(aInput.getSelectedIndex());
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "bInput")
    public void bInputChanged(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            setBPin(bInput.getSelectedIndex());
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "absoluteCount")
    public void setAbsoluteCount(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            Object selectedItem = availableAbsoluteCounters.getSelectedItem();
            if (selectedItem instanceof ModbusIO) {
                selectedAbsoluteCounter = (ModbusIO) selectedItem;
                setSelectedModbusName(selectedAbsoluteCounter.getName());
            } else if (!updatingUI) {
                model.remove(SELECTED_MODBUS);
            }
        }
    }

    @SuppressWarnings("unused")
    @Input(id = "tpu")
    public void setTicksPerUnit(InputEvent event) {
        if (event.getEventType() == InputEvent.EventType.ON_CHANGE) {
            setTPU();
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "linearDirection")
    public void linearDirectionSelected(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            if (availableDirections.getSelectedItem() instanceof FeatureLine) {
                selectedDirection = (FeatureLine) availableDirections.getSelectedItem();
                setDirectionName(selectedDirection.getName());
            } else {
                selectedDirection = null;
                setDirectionName("");
            }
        }
    }

    @SuppressWarnings("unused")
    @Select(id = "centerPoint")
    public void setCircularCenterPoint(SelectEvent event) {
        if (event.getEvent() == SelectEvent.EventType.ON_SELECT) {
            if (availableCenterPoints.getSelectedItem() instanceof FeaturePoint) {
                selectedCenterPoint = (FeaturePoint) availableCenterPoints.getSelectedItem();
                setCenterPointName(selectedCenterPoint.getName());
            } else {
                selectedCenterPoint = null;
                setCenterPointName("");
            }
        }
    }

    @SuppressWarnings("unused")
    @Input(id = "switchDirection")
    public void switchDirectionClicked(InputEvent event) {
        if (event.getEventType() == InputEvent.EventType.ON_CHANGE) {
            // Each change event flips the stored flag; generateScript uses it to swap which line
            // point is the start.
            setSwitchDirection(!isSwitchDirection());
        }
    }

    @SuppressWarnings("unused")
    @Input(id = "tpr")
    public void setTicksPerRevolution(InputEvent event) {
        if (event.getEventType() == InputEvent.EventType.ON_CHANGE) {
            // Unparsable text keeps the current ticks per revolution.
            setTPR(parseNumber(ticksPerRevolution, getTPR()));
        }
    }

    @SuppressWarnings("unused")
    @Input(id = "rotateTool")
    public void setRotateTool(InputEvent event) {
        if (event.getEventType() == InputEvent.EventType.ON_CHANGE) {
            setRotateTool(rotateTool.isSelected());
        }
    }

    @SuppressWarnings("unused")
    @Input(id = "enableConveyorTracking")
    public void setTrackingEnablement(InputEvent event) {
        if (event.getEventType() == InputEvent.EventType.ON_CHANGE) {
            setEnablementOfTracking();
        }
    }

    /**
     * Stores the checkbox state, then enables the settings panel from the stored flag, then
     * refreshes visibility for encoder, mode and conveyor type, since the mode step depends on the
     * flag.
     */
    private void setEnablementOfTracking() {
        setEnabled(enableConveyorTracking.isSelected());
        conveyorSettingsPanel.setEnabled(isEnabled());
        setVisibilityBasedOnEncoderTypes();
        setVisibilityBasedOnIncrementalModeTypes();
        setVisibilityBasedOnConveyorType();
    }

    private void set_conveyor_tick_count(ScriptWriter writer, String varName, int absoluteEncoderResolution) {
        writer.appendLine("set_conveyor_tick_count(" + varName + ", " + absoluteEncoderResolution + ")");
    }

    private void conveyor_pulse_decode(ScriptWriter writer, int mode, int inputA, int inputB) {
        // Mode 1 emits both inputs; any other mode emits only input A.
        if (mode == 1) {
            writer.appendLine("conveyor_pulse_decode(" + mode + ", " + inputA + ", " + inputB + ")");
        } else {
            writer.appendLine("conveyor_pulse_decode(" + mode + ", " + inputA + ")");
        }
    }

    private void track_conveyor_linear(ScriptWriter writer, FeaturePoint start, FeaturePoint end, int ticksPerMeter) {
        // The belt direction is written as a URScript pose_sub of the end pose minus the start
        // pose.
        track_conveyor_linear(writer, "pose_sub(" + end.getPose().toString() + ", " + start.getPose().toString() + ")", ticksPerMeter);
    }

    private void track_conveyor_linear(ScriptWriter writer, String pose, int ticksPerMeter) {
        writer.appendLine("track_conveyor_linear(" + pose + ", " + ticksPerMeter + ")");
    }

    private void track_conveyor_circular(ScriptWriter writer, FeaturePoint point, int tpr, boolean rotateTool) {
        // URScript booleans are written as True and False.
        String rotateToolAsString = rotateTool ? "True" : "False";
        // Variable points are written through toString and fixed points as their pose literal.
        String centerPoint = point.isVariable() ? point.toString() : point.getPose().toString();
        writer.appendLine("track_conveyor_circular(" + centerPoint + ", " + tpr + ", " + rotateToolAsString + ")");
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // Writes nothing unless the node is fully configured; this check also refreshes
        // selectedAbsoluteCounter, selectedDirection and selectedCenterPoint, which the code below
        // dereferences.
        if (!areElementsAvailableAndConfigured()) {
            return;
        }
        // initialize fills aInput and bInput, whose selected items getSelectedPinNumber casts to
        // read the pin numbers.
        if (!isInitialized) {
            // Call 'initialize' if we have not opened the InstallationNodeView since editing this installation node
            initialize();
        }

        if (getEncoderType() == EncoderType.Incremental) {
            // conveyor_pulse_decode(ctr_type, DI_A, DI_B)
            conveyor_pulse_decode(writer, getIncrementalMode().getIndex(), getSelectedPinNumber(aInput),
                    getSelectedPinNumber(bInput));
        } else {
            // For the absolute encoder, a thread loops forever passing the selected Modbus
            // signal's value to set_conveyor_tick_count and syncing each pass; the two end() calls
            // close the loop and the thread before it is started as encoder_thread.
            writer.defineThread("absoluteEncoder");
            writer.whileTrue();
            set_conveyor_tick_count(writer, "modbus_get_signal_status(\"" + selectedAbsoluteCounter.getName() + "\")",
                    /*absoluteEncoderResolution*/ 2);
            writer.sync();
            writer.end();
            writer.end();
            writer.runThread("encoder_thread", "absoluteEncoder()");
        }
        // The tracking command is placed inside a function named start_conveyor_tracking, closed
        // by the final end().
        writer.defineFunction("start_conveyor_tracking");
        if (getConveyorType() == ConveyorType.Linear) {
            FeaturePoint point1 = selectedDirection.getPoint1();
            FeaturePoint point2 = selectedDirection.getPoint2();
            // Swapping the points reverses the pose_sub direction and so the tracked belt
            // direction.
            if (isSwitchDirection()) {
                track_conveyor_linear(writer, point2, point1, getTPM());
            } else {
                track_conveyor_linear(writer, point1, point2, getTPM());
            }
        } else {
            track_conveyor_circular(writer, selectedCenterPoint, getTPR(), isRotateTool());
        }
        writer.end();
    }

    private int getSelectedPinNumber(SelectDropDownList list) {
        // The cast relies on the dropdown items being the ConveyorIO objects supplied by
        // digitalIoProvider.
        return ((ConveyorIO) list.getSelectedItem()).getPinNumber();
    }

    /**
     * Checks in order: enabled, encoder type, the encoder's own setting, conveyor type, then its
     * feature, returning false at the first gap. As a side effect it overwrites the cached
     * counter, direction or center point with freshly resolved objects. In incremental mode only
     * the mode is checked, not the A or B inputs.
     */
    private boolean areElementsAvailableAndConfigured() {
        if (!isEnabled()) {
            return false;
        }

        EncoderType type = getEncoderType();
        if (type == EncoderType.Undefined) {
            return false;
        } else if (type == EncoderType.Absolute) {
            // A signal name that no longer matches an integer UR Modbus signal resolves to null,
            // which counts as not configured.
            selectedAbsoluteCounter = loadModbusByName(getSelectedModbusName(), getAvailableAbsoluteCounters());
            if (selectedAbsoluteCounter == null) {
                return false;
            }
        } else if (type == EncoderType.Incremental) {
            if (getIncrementalMode() == IncrementalModeType.Undefined) {
                return false;
            }
        }

        if (getConveyorType() == ConveyorType.Undefined) {
            return false;
        }

        if (getConveyorType() == ConveyorType.Linear) {
            selectedDirection = loadFeatureByName(getDirectionName(), api.getFeatures().getGeomFeatures(FeatureLine.class));
            if (isNullOrUndefined(selectedDirection)) {
                return false;
            }
        } else {
            selectedCenterPoint = loadFeatureByName(getCenterPointName(), api.getFeatures().getGeomFeatures(FeaturePoint.class));
            if (isNullOrUndefined(selectedCenterPoint)) {
                return false;
            }
        }
        return true;
    }

    private boolean isNullOrUndefined(Feature feature) {
        // A feature that is present but not defined counts the same as a missing one.
        return feature == null || !feature.isDefined();
    }

    /**
     * Returns the first feature whose name matches exactly, or null when none does.
     */
    private <T extends Feature> T loadFeatureByName(String name, Collection<T> features) {
        for (T each : features) {
            if (each.getName().equals(name)) {
                return each;
            }
        }
        return null;
    }

    /**
     * Same lookup as loadIOByName but without the empty-name shortcut, returning the first exact
     * match or null.
     */
    private IO loadModbusByName(String name, List<IO> modbusIos) {
        for (IO each : modbusIos) {
            if (each.getName().equals(name)) {
                return each;
            }
        }
        return null;
    }
}
