/*
 * Shows a newly registered account and password in a non-cancelable dialog, colouring the value
 * part of each line with a resource colour. Each time show() makes the dialog visible, it first
 * snapshots the content view, saves the image to the gallery and sets the title to the save
 * result. Tapping the start area dismisses the dialog and calls onStartGame, but only when a
 * callback was given; with a null callback the tap does nothing.
 */
package com.mk.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.ui.MKUIUtils;

public class RegisterInfoHotDialog
{
    public interface IInfoHotCallback
    {
        void onStartGame();
    }

    private IInfoHotCallback callback;
    private Dialog hotDialog;
    private Activity mActivity;
    private View contentView;
    /**
     * Kept as a field so saveAccountImg can rewrite the title after each save attempt.
     */
    private MkCusFntTextView titleTextView;

    public RegisterInfoHotDialog(Activity mActivity, String account, String pwd, IInfoHotCallback callback)
    {
        this.mActivity = mActivity;
        hotDialog = new Dialog(mActivity);
        this.callback = callback;

        int layoutId = MKResourceHelper.getResourcesByIdentifier(mActivity, MKResourceHelper.ResourceType.LAYOUT,
                "mk_p_user_screen_hot_view_layout2");
        contentView = mActivity.getLayoutInflater().inflate(layoutId, null);

        MkCusFntTextView nameTextView = contentView.findViewById(findViewID(mActivity,
                "mk_user_hot_name_tv"));
        MkCusFntTextView pwdTextView = contentView.findViewById(findViewID(mActivity,
                "mk_user_hot_pwd_tv"));
        LinearLayout startLayout = contentView.findViewById(findViewID(mActivity,
                "mk_user_hot_start_ly"));
        titleTextView = contentView.findViewById(findViewID(mActivity, "mk_p_title_tv"));

        hotDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hotDialog.setCanceledOnTouchOutside(false);
        hotDialog.setCancelable(false);
        hotDialog.setContentView(contentView);
        hotDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        nameTextView.setText(getHighlightBuilder(mActivity, "账号：", account));
        pwdTextView.setText(getHighlightBuilder(mActivity, "密码：", pwd));
        startLayout.setOnClickListener(startOnClickListener);

        // Initial title; because the snapshot in show() is taken before the title is updated, the
        // first saved image shows this text.
        setTitle("图片保存成功！");
    }

    private int findViewID(Activity activity, String idName)
    {
        return MKResourceHelper.getResourcesByIdentifier4View(activity, idName);
    }

    /**
     * Colours only the part after the label. Example: "账号：" has length 3 and "abc" gives "账号：abc"
     * of length 6, so the span covers indexes 3 to 6, which is "abc". EXCLUSIVE_EXCLUSIVE keeps
     * text later inserted at either edge uncoloured.
     */
    private SpannableStringBuilder getHighlightBuilder(Activity mActivity, String startStr, String endStr)
    {
        char[] defCharArray = startStr.toCharArray();
        String msg = new StringBuffer().append(startStr).append(endStr).toString();
        char[] wholeCharArray = msg.toCharArray();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(msg);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(MKResourceHelper.getResApkColor(mActivity,
                "mk_account_h_a_msg")), defCharArray.length, wholeCharArray.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public void dismiss()
    {
        try
        {
            if (hotDialog != null && hotDialog.isShowing())
            {
                hotDialog.dismiss();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void show()
    {
        if (hotDialog != null && !hotDialog.isShowing())
        {
            // Saving comes before showing, and the title is set only after the bitmap is taken, so
            // the image holds the previous title text.
            saveAccountImg(mActivity);
            hotDialog.show();
        }
    }

    private void saveAccountImg(Activity mActivity)
    {

        Bitmap bitmap = MKUIUtils.snapShotWithStatusBar(mActivity, contentView);

        if (MKUIUtils.saveImageToGallery(mActivity, bitmap))
        {
            setTitle("图片保存成功！");
        } else
        {
            setTitle("图片保存失败！");
        }
    }

    private void setTitle(String msg)
    {
        if (titleTextView != null)
            titleTextView.setText(msg);
    }

    /**
     * Dismisses before onStartGame, so the callback runs with this dialog already closed.
     */
    private View.OnClickListener startOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (callback != null)
            {
                dismiss();
                callback.onStartGame();
            }

        }
    };

}
