/*
 * Shows the login page with two tabs, one holding the account-login fragment and one the
 * phone-login fragment, both placed in the same content container. onCreate inflates the layout by
 * resource name, wires the two tab rows, and then picks the starting tab from the intent;
 * onNewIntent repeats that choice whenever the activity receives a new intent. A tab switch runs
 * onAccountLayout or onPhoneLayout, which show one fragment, hide the other and recolor the tab
 * titles and underlines through setTabStyle. The back key is consumed, so a back press does not
 * close this page.
 */
package com.mk.sdk.ui.activity.users;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.mk.sdk.ui.fragment.LoginAccountFragment;
import com.mk.sdk.ui.fragment.LoginPhoneFragment;
import com.mk.sdk.ui.views.MkCusFntTextView;
import com.mk.sdk.utils.MKResourceHelper;
import com.mk.sdk.utils.ui.MkActivityCollector;

/**
 * 类的功能描述：用户登录模块--登录选择页面
 */
public class MkLoginSelectActivity extends FragmentActivity {
    private View rootView;
    private View contentView;

    private MkCusFntTextView accountView;
    private MkCusFntTextView phoneView;
    private ImageView accountLineView;
    private ImageView phoneLineView;
    private LinearLayout accountLayout;
    private LinearLayout phoneLayout;

    private LoginAccountFragment accountFragment;
    private LoginPhoneFragment phoneFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MkActivityCollector.addActivity(this);

        //加载布局
        rootView = getResApkLayoutView(getContentLayoutName());
        // The fragment container is looked up by its resource name, and its runtime id is what the
        // add transactions below use, so this lookup must come before them.
        contentView = rootView.findViewById(getResID4View("mk_login_content_ly"));
        setContentView(rootView);

        initView(rootView);
        // Both fragments are added once and stay added; a page rebuilt from saved state takes back
        // the ones the system restored. Tab switches only show or hide them, so input typed in one
        // tab is kept when the user goes to the other.
        accountFragment = (LoginAccountFragment) getSupportFragmentManager().findFragmentByTag("account");
        phoneFragment = (LoginPhoneFragment) getSupportFragmentManager().findFragmentByTag("phone");
        // Only the account fragment is tested: when it was restored, both references come from
        // their tags; otherwise both fragments are created and added together.
        if (accountFragment == null) {
            accountFragment = new LoginAccountFragment();
            phoneFragment = new LoginPhoneFragment();
            getSupportFragmentManager().beginTransaction().add(contentView.getId(), accountFragment, "account").commit();
            getSupportFragmentManager().beginTransaction().add(contentView.getId(), phoneFragment, "phone").commit();
        }

        // Must run after both fragment references are set, because it shows and hides them.
        resumePageType(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resumePageType(intent);
    }

    /**
     * Reads the tab choice from the "login_select" int inside the "page_bundle" extra, and a
     * missing bundle or key gives 1. Example: 1 opens the account tab, while 2 or any other number
     * opens the phone tab.
     */
    private void resumePageType(Intent intent) {
        Bundle bundle = intent.getBundleExtra("page_bundle");
        int pageType = bundle == null ? 1: bundle.getInt("login_select", 1);
        if (pageType == 1) {
            onAccountLayout();
        } else {
            onPhoneLayout();
        }
    }

    private void initView(View rootView) {
        accountView = rootView.findViewById(getResID4View("mk_login_account_tv"));
        phoneView = rootView.findViewById(getResID4View("mk_login_phone_tv"));
        accountLineView = rootView.findViewById(getResID4View("mk_login_line1_iv"));
        phoneLineView = rootView.findViewById(getResID4View("mk_login_line2_iv"));
        accountLayout = rootView.findViewById(getResID4View("mk_login_account_ly"));
        phoneLayout = rootView.findViewById(getResID4View("mk_login_phone_ly"));

        accountLayout.setOnClickListener(accountOnClickListener);
        phoneLayout.setOnClickListener(phoneOnClickListener);
    }


    /**
     * View ids are resolved at runtime by name through MKResourceHelper, so a renamed layout id
     * makes this lookup fail instead of failing the build.
     */
    private int getResID4View(String name) {
        return MKResourceHelper.getResourcesByIdentifier(this, MKResourceHelper.ResourceType.ID, name);
    }

    private View.OnClickListener accountOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onAccountLayout();
        }
    };
    private View.OnClickListener phoneOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onPhoneLayout();
        }
    };

    /**
     * Show and hide are separate commits queued on the same fragment manager, so the account
     * fragment is shown before the phone fragment is hidden.
     */
    private void onAccountLayout() {
        getSupportFragmentManager().beginTransaction().show(accountFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(phoneFragment).commit();
        setTabStyle(true);
    }

    private void onPhoneLayout() {
        getSupportFragmentManager().beginTransaction().show(phoneFragment).commit();
        getSupportFragmentManager().beginTransaction().hide(accountFragment).commit();
        setTabStyle(false);
    }

    /**
     * With the account tab selected, the account title gets color mk_login_s_title1, the phone
     * title gets mk_login_s_title2, and only the account underline is visible; the phone tab swaps
     * both colors and underlines. INVISIBLE keeps the hidden underline's space, so the tab row
     * does not shift.
     */
    private void setTabStyle(boolean isAccount) {
        int onColor = isAccount ? getResApkColor("mk_login_s_title1") : getResApkColor("mk_login_s_title2");
        int noColor = isAccount ? getResApkColor("mk_login_s_title2") : getResApkColor("mk_login_s_title1");

        accountView.setTextColor(onColor);
        phoneView.setTextColor(noColor);
        accountLineView.setVisibility(isAccount ? View.VISIBLE : View.INVISIBLE);
        phoneLineView.setVisibility(isAccount ? View.INVISIBLE : View.VISIBLE);
    }

    public int getResourcesByIdentifier4Layout(String layoutName) {
        return MKResourceHelper.getResourcesByIdentifier(this, MKResourceHelper.ResourceType.LAYOUT, layoutName);
    }

    /**
     * Inflated with no parent, so the width and height of the layout's root come from
     * setContentView(View), which makes it fill the window.
     */
    private View getResApkLayoutView(String layoutName){
        return getLayoutInflater().inflate(getResourcesByIdentifier4Layout(layoutName), null);
    }


    private int getResApkColor(String colorName) {
        return MKResourceHelper.getResApkColor(this, colorName);
    }

    /**
     * Returning true for the back key skips the default handling, so this page stays open on a
     * back press; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown (int keyCode , KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private String getContentLayoutName() {
        return "mk_p_login_select_layout";
    }
}
