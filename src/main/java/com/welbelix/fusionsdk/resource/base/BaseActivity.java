/*
 * Base activity that builds its screen from a layout looked up by name and styles widgets with
 * drawables taken from CustomResourceMgmt. A subclass calls onCreate(Bundle, String) from its own
 * onCreate. With a layout id, that call sets the view as content and then runs initView and
 * setViewStyle in that order, so styling works on views already found.
 */
package com.welbelix.fusionsdk.resource.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelix.fusionsdk.resource.utils.CustomResourceMgmt;
import com.welbelix.fusionsdk.resource.utils.ResourceUtils;

public class BaseActivity extends Activity {
	/**
	 * Set in onCreate(Bundle, String) from the application context. The style helpers dereference
	 * it, so they need that call to have run first.
	 */
	protected CustomResourceMgmt crMgmt;
	protected View contentRootView;

	/**
	 * An overload, not the lifecycle onCreate, so it runs only when a subclass calls it.
	 */
	protected void onCreate(Bundle savedInstanceState, String layoutId) {
		super.onCreate(savedInstanceState);
		if (crMgmt == null)
			crMgmt = CustomResourceMgmt.getInstance(getApplicationContext());
		// With a null or empty layoutId, no content is set, contentRootView stays null and neither
		// hook runs.
		if (!TextUtils.isEmpty(layoutId)) {
			// The layout is fetched with the activity itself as context, unlike crMgmt above.
			contentRootView = CustomResourceMgmt.getInstance(this).getLayout(layoutId);
			setContentView(contentRootView);
			initView(contentRootView);
			setViewStyle();
		}
	}

	public void initView(View v) {

	}

	public void setViewStyle() {

	}

	public void setCommonButtonStyle(Button button, String textString) {
		button.setText(textString);
		button.setTextColor(Color.parseColor("#ffffff"));
		ResourceUtils.setBackground(button,crMgmt.getStatusDrawable("mk_exit_bt","mk_exit_button_bg",true) );
	}
	/** 普通背景 **/
	public void setViewBackground(final View view, String backgroudSrc) {
		ResourceUtils.setBackground(view, crMgmt.getDrawable(backgroudSrc, false));
	}

	/** 图片加src **/
	public void setImageViewSrc(final ImageView view, String backgroudSrc) {
		ResourceUtils.setImageViewSrc(view, crMgmt.getDrawable(backgroudSrc, false));
	}

	/** 文本框属性 **/
	public void setTextViewStyle(TextView textView, String textString, float fontSize, String color) {
		textView.setText(textString);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		textView.setTextColor(Color.parseColor(color));
		// The size is in scaled pixels (sp), the unit TextView.setTextSize(float) uses.
		textView.setTextSize(fontSize);
		textView.setSingleLine(true);
	}

	/** 输入框属性 **/
	public void setEditTextStyle(final EditText editText, String hintStr, String backgroudSrc) {
		editText.setHint(hintStr);
		editText.setHintTextColor(Color.parseColor("#ffffff"));
		editText.setTextColor(Color.parseColor("#ffffff"));
		ResourceUtils.setBackground(editText,
				crMgmt.getDrawable(backgroudSrc, false));
	}

}
