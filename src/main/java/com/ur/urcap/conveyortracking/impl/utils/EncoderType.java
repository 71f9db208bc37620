/*
 * Encoder kinds offered for selection, each with a fixed integer index and a display text.
 * Undefined, at index 0, shows a prompt to choose an encoder instead of a kind name.
 */
package com.ur.urcap.conveyortracking.impl.utils;

import com.ur.urcap.api.ui.component.Translatable;
import com.ur.urcap.conveyortracking.i18n.TextLabels;
import com.ur.urcap.conveyortracking.i18n.impl.TextLabelsImpl;

import java.util.Locale;

public enum EncoderType implements Indexable, Translatable {
    Undefined(0),
    Incremental(1),
    Absolute(2);

    /**
     * One label set shared by all constants; the text comes from this set alone, whatever locale
     * is passed.
     */
    final static TextLabels LABELS = new TextLabelsImpl();
    
    private final int index;

    EncoderType(int index) {
        this.index = index;
    }

    @Override
    public int getIndex() {
        return index;
    }

    public String getTranslatedText(Locale locale) {
        switch (this) {
            case Incremental:
                return LABELS.incremental();
            case Absolute:
                return LABELS.absolute();
            case Undefined:
                return LABELS.chooseEncoder();
            // Reached only if a constant is added without its own case above.
            default:
                throw new IllegalStateException("Unexpected enum value");
        }
    }
}
