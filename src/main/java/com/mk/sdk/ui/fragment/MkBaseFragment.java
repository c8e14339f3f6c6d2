/*
 * Base for the SDK's fragments: onCreateView inflates the layout named by getLayoutName, then
 * calls initView, setViewStyle and loadData in that order, so subclasses find views by name
 * through findView4RootView2 and receive the holding Activity when loading data. Each fragment
 * also keeps its own loading dialog and can start an Activity with its extras wrapped in one
 * bundle.
 */
package com.mk.sdk.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mk.sdk.inf.IMkActFragComm;
import com.mk.sdk.ui.views.LoadingProgressDialog;
import com.mk.sdk.utils.MKResourceHelper;

/**
 * Fragment counterpart of MkBaseActivity2: the layout, views, colours and drawables are found by
 * resource name, and the data is loaded with the holding Activity.
 */
public abstract class MkBaseFragment extends Fragment implements IMkActFragComm {

    private View baseRootView;
    private LoadingProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager attaches the returned view.
        baseRootView = inflater.inflate(MKResourceHelper.getResourcesByIdentifier(getHoldingActivity(),
                MKResourceHelper.ResourceType.LAYOUT, getLayoutName()), container, false);
        // baseRootView is assigned before initView, so findView4RootView2 already works inside
        // initView; before onCreateView it has no root to search.
        initView(baseRootView);
        setViewStyle();
        loadData();
        return baseRootView;
    }

    @Override
    public void loadData() {
        loadData(getHoldingActivity());
    }

    public abstract void loadData(Activity activity);

    public Activity getHoldingActivity() {
        return getActivity();
    }

    public <T extends View> T findView4RootView2(final String name) {
        return this.baseRootView.findViewById(MKResourceHelper.getResourcesByIdentifier(getHoldingActivity(),
                MKResourceHelper.ResourceType.ID, name));
    }

    public int getResApkColor(final String resName) {
        return MKResourceHelper.getResApkColor(getHoldingActivity(), resName);
    }

    public Drawable getResApkDrawable(final String resName) {
        return MKResourceHelper.getResApkDrawable(getHoldingActivity(), resName);
    }

    public void activityRoute(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getHoldingActivity(), clazz);
        // The bundle travels as one extra under page_bundle; a null bundle still puts the key,
        // with a null value.
        intent.putExtra("page_bundle", bundle);
        this.startActivity(intent);
    }

    public void activityRoute(Class<?> clazz) {
        this.activityRoute(clazz, null);
    }

    public void showLoading() {
        // A fresh dialog per call, held by this fragment rather than the shared
        // LoadingProgressDialog instance; dismissLoading closes only the most recent one.
        dialog = new LoadingProgressDialog();
        dialog.showProgressDialog(getHoldingActivity());
    }

    public void dismissLoading() {
        if (dialog != null) {
            dialog.disProgressDialog();
        }
    }
}
