/*
 * Base fragment that loads its layout by name through CustomResourceMgmt and shows that prebuilt
 * view instead of inflating one. A subclass calls onCreate(Bundle, String) from its own onCreate.
 * onCreateView then returns the stored contentRootView, and onActivityCreated runs initView and
 * setViewStyle on it in that order. The remaining methods apply named drawables, colors and text
 * to single widgets, and they need the crMgmt that the first call sets.
 */
package com.welbelix.fusionsdk.resource.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welbelix.fusionsdk.resource.utils.CustomResourceMgmt;
import com.welbelix.fusionsdk.resource.utils.ResourceUtils;

public class BaseFragment extends Fragment {
    protected CustomResourceMgmt crMgmt;
    protected View contentRootView;

    /**
     * An overload, not the lifecycle onCreate. getActivity() is available here because a
     * fragment's onCreate runs after it is attached.
     */
    protected void onCreate(Bundle savedInstanceState, String layoutId) {
        super.onCreate(savedInstanceState);
        if (crMgmt == null)
            crMgmt = CustomResourceMgmt.getInstance(getActivity());
        // A null or empty layoutId leaves contentRootView null, so onCreateView returns null and
        // the fragment shows no view.
        if (!TextUtils.isEmpty(layoutId)) {
            contentRootView = CustomResourceMgmt.getInstance(getActivity()).getLayout(layoutId);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater and container are not used; the view built in onCreate is returned as is.
        return contentRootView;
    }

    public void initView(View v){

    }

    public void setViewStyle(){

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initView receives the same view returned there, or null when
        // no layout was loaded.
        initView(contentRootView);
        setViewStyle();
    }

    public void setCommonButtonStyle(Button button,String textString){
        button.setText(textString);
        // A fixed 15 sp text size, which setCommonButtonStyle2 does not set.
        button.setTextSize(15f);
        button.setTextColor(Color.parseColor("#ffffff"));
        ResourceUtils.setBackground(button,crMgmt.getStatusDrawable("mk_exit_button_bg","mk_exit_bt",true) );
    }
    public void setCommonButtonStyle2(Button button,String textString){
        button.setText(textString);
        button.setTextColor(Color.parseColor("#000000"));
        ResourceUtils.setBackground(button, crMgmt.getStatusDrawable("mk_btn_orange","mk_btn_orange_press",true) );
    }

    /** 普通背景 */
    public void setViewBackground(final View view, String backgroudSrc) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(backgroudSrc, false));
    }

    public void setViewBackground(View view, String text, String backgroundSrc, boolean isNine) {
        ResourceUtils.setBackground(view, crMgmt.getDrawable(backgroundSrc, isNine));
        // Text is set only on a Button or one of its subclasses; any other view gets only the
        // background.
        if (view instanceof Button) {
            ((Button) view).setText(text);
        }
    }

    /** XML背景 */
    public void setViewBackgroundDRXML(final View view, String backgroudSrc) {
        ResourceUtils.setBackground(view, crMgmt.getDrawableXML(backgroudSrc));
    }

    /** 图片加src */
    public void setImageViewSrc(final ImageView view, String backgroudSrc) {
        ResourceUtils.setImageViewSrc(view,
                crMgmt.getDrawable(backgroudSrc, false));
    }

    /** 图片加src */
    public void setImageButtonSrc(ImageButton imageButton, String imageSrc) {
        ResourceUtils.setImageButtonSrc(imageButton, crMgmt.getDrawable(imageSrc, false));
    }

    /** 文本框属性 */
    public void setTextViewStyle(TextView textView, String textString, String color) {
        textView.setText(textString);
        textView.setTextColor(Color.parseColor(color));
        textView.setSingleLine(true);
    }

    public void setTextViewDrawableLeft(TextView textView, String imageSrc) {
        textView.setSingleLine(true);
        Drawable drawableLeft = crMgmt.getDrawable(imageSrc, false);
        // setCompoundDrawables draws nothing without bounds, so the drawable gets its minimum
        // size. For example, a 24x24 image gets bounds 0,0,24,24.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(),
                drawableLeft.getMinimumHeight());
        textView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /** 输入框属性 */
    public void setEditTextStyle(final EditText editText, String hintStr, String backgroudSrc,String hintColor,boolean isNine) {
        editText.setHint(hintStr);
        // The hint and the typed text share the one color passed in.
        editText.setHintTextColor(Color.parseColor(hintColor));
        editText.setTextColor(Color.parseColor(hintColor));
        ResourceUtils.setBackground(editText,
                crMgmt.getDrawable(backgroudSrc, isNine));
    }

    /** 输入框属性 */
    public void setEditTextStyle(final EditText editText, String backgroudSrc, String color) {
        editText.setHintTextColor(Color.parseColor(color));
        editText.setTextColor(Color.parseColor(color));

        // The transparent drawable takes space on both the left and right, giving the text an
        // equal inset on each side.
        Drawable transparent = crMgmt.getDrawable("mk_transparent_bg", false);
        transparent.setBounds(0, 0, transparent.getMinimumWidth(), transparent.getMinimumHeight());
        editText.setCompoundDrawables(transparent, null, transparent, null);

        // This overload always asks for the nine-patch form of the background (isNine true).
        ResourceUtils.setBackground(editText,
                crMgmt.getDrawable(backgroudSrc, true));
    }

    /** 列表分割线 */
    public void setListViewDivider(ListView listView, String backgroudSrc) {
        ResourceUtils.setDivider(listView, crMgmt.getDrawable(backgroudSrc, false));
    }

}
