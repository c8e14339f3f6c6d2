/*
 * Holds one floating button for the game screen: createGameSDKFloatView builds it for an Activity,
 * showGameSDKFloatView places it and attaches it to that Activity's content view, and
 * destroyFloatView detaches it and drops both references. A tap builds the web center URL from the
 * server address, game id and current user's token, and opens MKWebCenterActivity.
 */
package com.mk.sdk.ui.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mk.sdk.MkSDK;
import com.mk.sdk.common.MkConstant;
import com.mk.sdk.ui.activity.users.MKWebCenterActivity;

/**
 * A small round button laid over the game's content; a tap opens the web center page.
 */
public class GameSDKFloatView {
    private static GameSDKFloatView instance;
    private Activity mActivity;
    private TextView floatButton;

    public static GameSDKFloatView getInstance() {
        if (instance == null) {
            instance = new GameSDKFloatView();
        }
        return instance;
    }

    /**
     * Replaces any button made before, so init and a later show never stack two.
     */
    public void createGameSDKFloatView(final Activity activity) {
        destroyFloatView();
        mActivity = activity;
        // Sizes are dp scaled by density: at density 3 the 44 dp button is 132 px square.
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.parseColor("#CCFF7A00"));
        floatButton = new TextView(activity);
        floatButton.setText("福利");
        floatButton.setTextColor(Color.WHITE);
        floatButton.setTextSize(12);
        floatButton.setGravity(Gravity.CENTER);
        floatButton.setBackground(background);
        floatButton.setLayoutParams(new FrameLayout.LayoutParams((int) (44 * density), (int) (44 * density)));
        floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the captured activity parameter, which stays fixed for this button even if
                // mActivity later changes.
                openWebCenter(activity);
            }
        });
    }

    /**
     * @param side        0 puts the button on the left edge, any other value on the right
     * @param heightRatio the button's top as a share of the content's height
     * @param isShow      false keeps the button placed but hidden
     */
    public void showGameSDKFloatView(int side, double heightRatio, boolean isShow) {
        // Does nothing until createGameSDKFloatView has run, or after destroyFloatView has cleared
        // both fields.
        if (mActivity == null || floatButton == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatButton.getLayoutParams();
        params.gravity = Gravity.TOP | (side == 0 ? Gravity.LEFT : Gravity.RIGHT);
        View content = mActivity.findViewById(android.R.id.content);
        // Before the first layout pass the content view reports 0 height, so the screen height
        // stands in.
        int height = content.getHeight() > 0 ? content.getHeight() : mActivity.getResources().getDisplayMetrics().heightPixels;
        // Centres the button on the ratio's line, clamped at the top: height 1000, ratio 0.5 and a
        // 132 px button give 500 - 66 = 434; ratio 0 gives -66, clamped to 0.
        params.topMargin = Math.max(0, (int) (height * heightRatio) - params.height / 2);
        floatButton.setLayoutParams(params);
        floatButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Only the first show adds the button; later calls just move it or change its visibility.
        if (floatButton.getParent() == null) {
            ((ViewGroup) content).addView(floatButton, params);
        }
    }

    public void destroyFloatView() {
        if (floatButton != null && floatButton.getParent() != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        // Both references are dropped so the singleton keeps no Activity alive after destroy.
        floatButton = null;
        mActivity = null;
    }

    private void openWebCenter(Activity activity) {
        String token = MkSDK.getInstance().getCurrentUser().getToken();
        Intent intent = new Intent(activity, MKWebCenterActivity.class);
        // A null token becomes an empty string so the query never carries the text null; the URL
        // goes under the extra key orderString.
        intent.putExtra("orderString", MkConstant.MKSERVER_URL + "/Web/" + MkConstant.MK_WEB_CENTER
                + "/?gameId=" + MkSDK.getInstance().getGameId() + "&token=" + (token == null ? "" : token));
        activity.startActivity(intent);
    }
}
