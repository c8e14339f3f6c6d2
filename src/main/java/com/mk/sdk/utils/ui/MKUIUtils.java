/*
 * Android UI helpers: show a short toast on the UI thread, draw a view into an ARGB_8888 bitmap,
 * and store a bitmap as a PNG through MediaStore. A bitmap from snapShotWithStatusBar can be
 * passed straight to saveImageToGallery. Both report failure through null or false instead of
 * throwing.
 */
package com.mk.sdk.utils.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.OutputStream;

public class MKUIUtils {

    /**
     * Callers may be on a network thread, so the toast is posted to the UI thread.
     */
    public static void showToast(final Activity activity, final String message) {
        // A null activity is ignored, and no toast is shown.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Draws the view into a bitmap. A view not laid out yet (a dialog before show) is measured
     * to the screen width first.
     */
    public static Bitmap snapShotWithStatusBar(Activity activity, View view) {
        // The width is capped at the screen width and the height is left open. Example: on a
        // 1080px screen, a view whose content needs 600px wide is laid out at 600px.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // If the view still has no size (for example, it has no content), this returns null,
        // because createBitmap cannot make an empty bitmap.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a PNG into the device's pictures; true when it was written.
     */
    public static boolean saveImageToGallery(Activity activity, Bitmap bitmap) {
        if (activity == null || bitmap == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // The millisecond timestamp keeps the names of repeated saves distinct.
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "mk_account_" + System.currentTimeMillis() + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // RELATIVE_PATH exists only from API 29. On older versions, MediaStore picks its
            // default location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = activity.getContentResolver().openOutputStream(uri);
            if (out == null) {
                return false;
            }
            try {
                // PNG is lossless, so the quality value of 100 has no effect. The finally block
                // closes the stream even when compress throws.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
