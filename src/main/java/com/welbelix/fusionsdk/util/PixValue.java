package com.welbelix.fusionsdk.util;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Converts a size in the given unit to pixels on this device's screen.
 */
public enum PixValue {
    dip(TypedValue.COMPLEX_UNIT_DIP);

    private final int unit;

    PixValue(int unit) {
        this.unit = unit;
    }

    public int valueOf(float value) {
        return Math.round(TypedValue.applyDimension(unit, value, Resources.getSystem().getDisplayMetrics()));
    }
}
