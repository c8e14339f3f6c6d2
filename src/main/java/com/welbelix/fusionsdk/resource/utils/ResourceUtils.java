/*
 * Each setter changes the view only when both the view and the drawable are non-null. A resource
 * that was not found therefore leaves the view's existing look unchanged.
 */
package com.welbelix.fusionsdk.resource.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * Puts drawables found by CustomResourceMgmt on views. A null view or drawable is skipped.
 */
public class ResourceUtils {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null && drawable != null) {
            // Replaces the whole background, including any padding the old one supplied.
            view.setBackground(drawable);
        }
    }

    public static void setImageViewSrc(ImageView view, Drawable drawable) {
        if (view != null && drawable != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setImageButtonSrc(ImageButton view, Drawable drawable) {
        // ImageButton is an ImageView, so this delegates and follows the same null rule.
        setImageViewSrc(view, drawable);
    }

    public static void setDivider(ListView listView, Drawable drawable) {
        if (listView != null && drawable != null) {
            listView.setDivider(drawable);
        }
    }
}
