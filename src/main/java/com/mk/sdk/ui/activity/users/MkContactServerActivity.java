/*
 * Shows the customer service QQ group number with a highlighted tail and lets the user copy it or
 * join the group. initView binds the views and attaches every listener. loadData then reads the
 * group from UsLocalSaveHelper into qqGroup, which the copy button reads later.
 */
package com.mk.sdk.ui.activity.users;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MkUtil;
import com.mk.sdk.utils.UsLocalSaveHelper;

/**
 * 描述：联系客服
 */
public class MkContactServerActivity extends MkBaseActivity2 {
    private MkCusFntTextView qqTextView;    //  qq群
    private MkCusFntTextView copyTextView;  //  复制
    /**
     * Filled by loadData; the copy listener reads whatever it holds at click time.
     */
    private String qqGroup = "";    //  qq群

    @Override
    public String getLayoutName() {
        return "mk_p_contact_server_layout";
    }

    @Override
    public void initView(View rootView) {
        ImageView closeImageView = findView4RootView2("mk_close_iv");
        LinearLayout serverLayout = findView4RootView2("mk_lost_contact_server");
        qqTextView = findView4RootView2("mk_lost_qq_tv");
        copyTextView = findView4RootView2("mk_lost_copy_tv");

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        serverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MkUtil.joinQQGroup(mActivity);
            }
        });

        copyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tip appears only when MkUtil.copy reports success.
                if (MkUtil.copy(qqGroup, mActivity)) {
                    MkUtil.showTip(mActivity, "QQ号码已复制！");
                }
            }
        });


    }

    @Override
    public void setViewStyle() {

    }

    @Override
    public void loadData() {
        qqGroup = UsLocalSaveHelper.getInstance().getQqGroup();
        setServerInfo(qqGroup);
    }

    /**
     * Joins both strings and colors only the range of the highlight. For 客服QQ： (5 chars) followed
     * by a 9-digit number, the span covers 5 to 14. Exclusive ends mean text inserted at either
     * edge is not colored.
     */
    private SpannableStringBuilder getHighlightBuilder(String defTxt, String highlight) {
        char[] defCharArray = defTxt.toCharArray();
        char[] wholeCharArray = new StringBuffer(defTxt).append(highlight).toString().toCharArray();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(new StringBuffer(defTxt).append(highlight).toString());
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResApkColor("mk_contact_p_qq_num")), defCharArray.length, wholeCharArray.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * 联系客服信息
     *
     * @param qqInfo qq群号
     */
    private void setServerInfo(String qqInfo) {
        // A null or empty group shows a placeholder on screen, but qqGroup itself stays unchanged
        // for copying.
        String tempQQ = TextUtils.isEmpty(qqInfo) ? "暂无信息" : qqInfo;
        qqTextView.setText(getHighlightBuilder("客服QQ：", tempQQ));
    }
}
