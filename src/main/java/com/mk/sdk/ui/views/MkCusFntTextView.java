package com.mk.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the SDK's layouts.
 */
public class MkCusFntTextView extends TextView {

    public MkCusFntTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
