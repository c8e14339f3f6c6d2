/*
 * Serves as a base for SDK activities whose layout and views are found by resource name rather
 * than by generated R ids. onCreate registers the activity with MkActivityCollector, inflates the
 * layout named by getLayoutName, sets it as content, and then calls initView, setViewStyle and
 * loadData in that order. Subclasses locate views by name within that root view, pass a Bundle
 * between activities under the "page_bundle" extra, and show or hide a loading dialog. The Back
 * key is swallowed, so Back never closes these screens.
 */
package com.mk.sdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.mk.sdk.inf.IMkActFragComm;
import com.mk.sdk.ui.views.LoadingProgressDialog;
import com.mk.sdk.utils.MKResourceHelper;
import com.mk.sdk.utils.ui.MkActivityCollector;

public abstract class MkBaseActivity2 extends Activity implements IMkActFragComm {

    private View baseRootView;
    private LoadingProgressDialog dialog;
    public Activity mActivity;

    public MkBaseActivity2() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout is inflated, so the activity is recorded even if
        // a later step throws.
        MkActivityCollector.addActivity(this);
        this.mActivity = this;
        // Inflated with no parent so the view can be passed straight to setContentView;
        // getLayoutName must name a layout that exists in the package.
        this.baseRootView = LayoutInflater.from(this).inflate(getResourcesByIdentifier4Layout(this.getLayoutName()), null);

        setContentView(baseRootView);
        // initView runs after setContentView so views are attached, and loadData runs last, after
        // the views are styled.
        initView(baseRootView);
        setViewStyle();
        loadData();
    }

    /**
     * @param type type 资源类型 例如图片：drawable     布局：layout
     * @param name 资源名称
     */
    public int getResourcesByIdentifier(final String type, final String name) {
        return MKResourceHelper.getResourcesByIdentifier(this, type, name);
    }

    /**
     * 通过ID识别符获取view资源
     *
     * @param name eq:mymainRoll
     */
    public int getResourcesByIdentifier4View(final String name) {
        return MKResourceHelper.getResourcesByIdentifier(this, MKResourceHelper.ResourceType.ID, name);
    }

    /**
     * 通过ID识别符获取View的Layout资源
     */
    public int getResourcesByIdentifier4Layout(final String name) {
        return MKResourceHelper.getResourcesByIdentifier(this, MKResourceHelper.ResourceType.LAYOUT, name);
    }

    /**
     * 结束当前Activity
     */
    public void finishActivity() {
        this.finish();
    }

    /**
     * 通过View的名称获取View的资源ID
     */
    public int getResID4View(final String name) {
        // Same lookup as getResourcesByIdentifier4View; both resolve the name as an id resource.
        return MKResourceHelper.getResourcesByIdentifier(this, MKResourceHelper.ResourceType.ID, name);
    }

    /**
     * 获取Layout资源Id
     */
    public int getResID4Layout(final String name) {
        return MKResourceHelper.getResourcesByIdentifier(this, MKResourceHelper.ResourceType.LAYOUT, name);
    }

    /**
     * 从自己Activity的根视图中根据View的名称找View，使用者注意
     * 只能使用自己Activity布局视图中配置的ID名称
     */
    public <T extends View> T findView4RootView2(final String name) {
        // Searches only baseRootView, so it works only after onCreate has inflated it; the result
        // is cast to T without checking.
        return this.baseRootView.findViewById(this.getResID4View(name));
    }

    public int getResApkColor(final String resName) {
        return MKResourceHelper.getResApkColor(this, resName);
    }

    public Drawable getResApkDrawable(final String resName) {
        return MKResourceHelper.getResApkDrawable(this, resName);
    }

    public int getResApkDrawableID(final String resName) {
        return MKResourceHelper.getDrawableId(this, resName);
    }

    /**
     * 路由方法
     *
     * @param clazz Activity 带参数跳转
     */
    public void activityRoute(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // The bundle goes under "page_bundle", the key getRouteBundle reads; if no bundle is
        // passed, getRouteBundle returns null.
        intent.putExtra("page_bundle", bundle);
        this.startActivity(intent);
    }

    public void activityRoute(Class<?> clazz) {
        this.activityRoute(clazz, null);
    }

    public Bundle getRouteBundle() {
        return this.getIntent().getBundleExtra("page_bundle");
    }

    public void showLoading() {
        // Each call makes a new dialog and replaces the stored reference, so dismissLoading closes
        // only the most recent one.
        dialog = new LoadingProgressDialog();
        dialog.showProgressDialog(this);
    }

    public void showLoading(String title) {
        dialog = new LoadingProgressDialog();
        dialog.showProgressDialog(this, title);
    }
    public void dismissLoading(){
        // dialog is null until showLoading first runs, so dismissing earlier does nothing.
        if(dialog !=null){
            dialog.disProgressDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            // Returning true consumes Back, so the activity is not finished by it; other keys go
            // to the default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
