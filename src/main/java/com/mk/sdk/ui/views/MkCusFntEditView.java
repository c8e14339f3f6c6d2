package com.mk.sdk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field of the SDK's layouts.
 */
public class MkCusFntEditView extends EditText {

    public MkCusFntEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
