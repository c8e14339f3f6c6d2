/*
 * Stand-in for com.u2tzjtne.globalgray.GlobalGray (app-wide greyscale; not served by the
 * registries here). It swaps WindowManagerGlobal's list of window root views for one that greys
 * each window added later, and greys the windows already there, with a saturation-0 layer paint.
 */
package com.u2tzjtne.globalgray;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GlobalGray {
    /** Whether greyscale is on. */
    public static boolean enabled;

    private static final Paint GRAY_PAINT = new Paint();

    static {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        GRAY_PAINT.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    private static class GrayViews extends ArrayList<View> {
        @Override
        public boolean add(View view) {
            if (enabled) {
                apply(view);
            }
            return super.add(view);
        }
    }

    @SuppressWarnings("unchecked")
    public static void enable(boolean enable) {
        enabled = enable;
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = global.getMethod("getInstance").invoke(null);
            Field viewsField = global.getDeclaredField("mViews");
            Field lockField = global.getDeclaredField("mLock");
            viewsField.setAccessible(true);
            lockField.setAccessible(true);
            synchronized (lockField.get(instance)) {
                ArrayList<View> views = (ArrayList<View>) viewsField.get(instance);
                if (!(views instanceof GrayViews)) {
                    GrayViews grayViews = new GrayViews();
                    grayViews.addAll(views);
                    viewsField.set(instance, grayViews);
                    views = grayViews;
                }
                for (View view : views) {
                    apply(view);
                }
            }
        } catch (Exception e) {
            Log.e("GlobalGray", "enable " + enable + " failed", e);
        }
    }

    private static void apply(View view) {
        if (enabled) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, GRAY_PAINT);
        } else {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }
}
