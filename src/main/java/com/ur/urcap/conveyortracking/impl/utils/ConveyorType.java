/*
 * Conveyor kinds offered for selection, each with a fixed integer index and a display text.
 * Undefined, at index 0, shows a prompt to choose a conveyor instead of a kind name.
 */
package com.ur.urcap.conveyortracking.impl.utils;

import com.ur.urcap.api.ui.component.Translatable;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

import java.util.Locale;

public enum ConveyorType implements Indexable, Translatable {
    Undefined(0),
    Linear(1),
    Circular(2);

    /**
     * One label set shared by all constants; the text comes from this set alone, whatever locale
     * is passed.
     */
    final static TextLabels LABELS = new TextLabelsImpl();
    
    private final int index;

    ConveyorType(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public String getTranslatedText(Locale locale) {
        switch (this) {
            case Linear:
                return LABELS.linear();
            case Circular:
                return LABELS.circular();
            case Undefined:
                return LABELS.chooseConveyor();
            // Reached only if a constant is added without its own case above.
            default:
                throw new IllegalStateException("Unexpected enum value");
        }
    }
}
