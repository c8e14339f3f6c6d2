package com.welbelix.fusionsdk.resource.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.welbelix.fusionsdk.util.MkLog;

/**
 * Finds the SDK's layouts and drawables by name in the host app's resources.
 */
public class CustomResourceMgmt {
    private final Context context;

    private CustomResourceMgmt(Context context) {
        this.context = context;
    }

    /**
     * Bound to the given context, so layouts inflate with the caller's theme; nothing static holds
     * an Activity.
     */
    public static CustomResourceMgmt getInstance(Context context) {
        return new CustomResourceMgmt(context);
    }

    private int getIdentifier(String name, String type) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            MkLog.e("找不到资源 " + type + "/" + name);
        }
        return id;
    }

    public View getLayout(String name) {
        return LayoutInflater.from(context).inflate(getIdentifier(name, "layout"), null);
    }

    /**
     * isNine: the art is a nine-patch; resources decode .9.png files as NinePatchDrawable by
     * themselves, so the lookup is the same.
     */
    public Drawable getDrawable(String name, boolean isNine) {
        int id = getIdentifier(name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public Drawable getDrawableXML(String name) {
        return getDrawable(name, false);
    }

    /**
     * Button background that shows pressedName while pressed and normalName otherwise.
     */
    public StateListDrawable getStatusDrawable(String normalName, String pressedName, boolean isNine) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, getDrawable(pressedName, isNine));
        drawable.addState(new int[]{}, getDrawable(normalName, isNine));
        return drawable;
    }
}
