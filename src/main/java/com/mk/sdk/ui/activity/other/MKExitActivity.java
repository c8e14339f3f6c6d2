/*
 * Shows an exit confirmation page whose buttons either close the whole game or dismiss the page.
 * The base activity is expected to call initView to bind the three controls and then setViewStyle
 * to attach listeners, so setViewStyle relies on the fields initView fills. Both ways out report
 * to the SDK exit callback when one is registered: true after everything is torn down, and false
 * when the player stays.
 */
package com.mk.sdk.ui.activity.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.sdk.MkSDK;
import com.mk.sdk.ui.activity.MkBaseActivity2;
import com.mk.sdk.ui.views.GameSDKFloatView;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.mk.sdk.utils.ui.MkActivityCollector;

public class MKExitActivity extends MkBaseActivity2 {

    private ImageView cancelBtn;
    private LinearLayout exit_cancel_btn;
    private LinearLayout exit_btn;


    @Override
    public void initView(View rootView) {
        cancelBtn = findView4RootView2("mk_exit_cancel_img");
        exit_cancel_btn = findView4RootView2("mk_exit_cancel_ly");
        exit_btn = findView4RootView2("mk_exit_ly");
    }

    @Override
    public void setViewStyle() {
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
            }
        });
        // The close icon and the cancel row behave the same way. The page finishes first, then the
        // callback hears exit(false), so the game keeps running.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (MkSDK.getInstance().getSdkExitCallback() != null) {
                    MkSDK.getInstance().getSdkExitCallback().exit(false);
                }
            }
        });
        exit_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                if (MkSDK.getInstance().getSdkExitCallback() != null) {
                    MkSDK.getInstance().getSdkExitCallback().exit(false);
                }
            }
        });
    }

    /**
     * Tears down in order: this page, the game activity held by the local save helper, the
     * floating view, and then every activity in the collector. Only after all of that is the
     * callback told exit(true).
     */
    private void exitGame() {
        this.finish();
        UsLocalSaveHelper.getInstance().getGameActivity().finish();
        GameSDKFloatView.getInstance().destroyFloatView();
        MkActivityCollector.finishAll();
        if (MkSDK.getInstance().getSdkExitCallback() != null){
            MkSDK.getInstance().getSdkExitCallback().exit(true);
        }
    }

    @Override
    public String getLayoutName() {
        return "mk_p_exitdialog_layout";
    }

    @Override
    public void loadData() {

    }
}
