/*
 * Incremental modes offered for selection: Quadrature, RiseFall, Rise and Fall carry indexes 1 to
 * 4, and Undefined at 0 shows a prompt to choose a mode. Each constant maps to one display text
 * from a shared label set.
 */
package com.ur.urcap.conveyortracking.impl.utils;

import com.ur.urcap.api.ui.component.Translatable;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

import java.util.Locale;

public enum IncrementalModeType implements Indexable, Translatable {
    Undefined(0),
    Quadrature(1),
    RiseFall(2),
    Rise(3),
    Fall(4);
    
    /**
     * The text comes from this set alone, whatever locale is passed to getTranslatedText.
     */
    final static TextLabels LABELS = new TextLabelsImpl();

    private final int index;

    IncrementalModeType(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public String getTranslatedText(Locale locale) {
        switch (this) {
            case Quadrature:
                return LABELS.quadrature();
            case RiseFall:
                return LABELS.riseAndFall();
            case Rise:
                return LABELS.rise();
            case Fall:
                return LABELS.fall();
            case Undefined:
                return LABELS.chooseMode();
            // Reached only if a constant is added without its own case above, so each new mode
            // needs a label here.
            default:
                throw new IllegalStateException("Unexpected enum value");
        }
    }
}
