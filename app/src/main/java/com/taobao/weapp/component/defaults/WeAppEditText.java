/*
 * Turns a configured component into an editable single-line field, multi-line text area or
 * password field, chosen from the config type during bindingCSS. bindingCSS applies colors,
 * keyboard type, gravity, width, font and line settings, and bindingData fills the hint and,
 * except for passwords, the text. Through the listener interface, input and change write the text
 * into the "_form" entry of the data pool under the component's viewId. Blur runs form validation,
 * and each callback fires a matching event. bindingCSS must run before bindingData, because the
 * field type it sets decides whether text is bound.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.form.validate.WeAppFormValidateManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;
import com.taobao.weapp.view.WeBasicEditText;

import java.util.HashMap;
import java.util.Map;

public class WeAppEditText extends WeAppComponent implements WeBasicEditText.EditTextListener{

	private enum VIEWTYPE{TEXTFILED,TEXTAREA,PASSWORD}
	
	/**
	 * Stays null until bindingCSS sets it. A null value is not PASSWORD, so bindingData would then
	 * bind the text.
	 */
	private VIEWTYPE mViewtype;
	
    public WeAppEditText(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine,initData);
    }

	@Override
	protected boolean bindingCSS() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if (super.bindingCSS() == false) {
			return false;
		}
		if (view == null || !(view instanceof EditText) || configurableViewDO == null || mStyleManager == null) {
			return false;
		}
		
		// Any type other than "password" or "textArea", null included, gives a single-line text
		// field.
		if("password".equals(configurableViewDO.type)){
			mViewtype = VIEWTYPE.PASSWORD;
		}else if("textArea".equals(configurableViewDO.type)){
			mViewtype = VIEWTYPE.TEXTAREA;
		}else {
			mViewtype = VIEWTYPE.TEXTFILED;
		}
		
		EditText temp = (EditText) view;
		temp.setEnabled(true);
		temp.setEllipsize(TextUtils.TruncateAt.END);
		int textColor = ResourceUtils.getColor(mStyleManager.getTextColor());
		if(textColor != Integer.MIN_VALUE) {
			temp.setTextColor(textColor);
		}
		
		int placeHolderTextColor = ResourceUtils.getColor(mStyleManager.getPlaceholderTextColor());
		if(placeHolderTextColor != Integer.MIN_VALUE) {
			temp.setHintTextColor(placeHolderTextColor);
		}
		
		String keybordType = mStyleManager.getKeybordTypeType();
		// Only "number" gives a numeric keyboard. Any other non-null value gives plain text, and
		// null keeps the view's default. For passwords the input type is replaced again further
		// down.
		if(keybordType != null) {
			if("number".equals(keybordType)) {
				temp.setInputType(InputType.TYPE_CLASS_NUMBER);
			} else {
				temp.setInputType(InputType.TYPE_CLASS_TEXT);
			}
		}
		
		// Without a positive gravity, the text is centered vertically.
		if (mStyleManager.getGravity() > 0) {
			temp.setGravity(mStyleManager.getRealGravity());
        } else {
        	temp.setGravity(Gravity.CENTER_VERTICAL);
        }
		
		if (mStyleManager.getMaxWidth() > 0) {
			temp.setMaxWidth(getSize(mStyleManager.getMaxWidth()));
		}
		
		if (mStyleManager.isFontBold()) {
			temp.getPaint().setFakeBoldText(true);
		}
		// font style 2 is italic
		if (mStyleManager.getFontStyle() == 2) {
			temp.setTypeface(temp.getTypeface(), Typeface.ITALIC);
		}

		// Text areas cap their lines at the style's line count. Password and plain fields are
		// single-line, and password input is masked.
		if(mViewtype == VIEWTYPE.TEXTAREA){
			temp.setMaxLines(mStyleManager.getLines());
		}else if(mViewtype == VIEWTYPE.PASSWORD){
			temp.setSingleLine(true);
			temp.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}else{
			temp.setSingleLine(true);
		}
	
		if (mStyleManager.getFontSize() > 0) {
			temp.setTextSize(getTextSize());
		}
		
		// Line type 2 strikes the text through and 3 underlines it, both with anti-aliasing. Any
		// other nonzero value adds no flag.
		if (mStyleManager.getLineType() != 0) {
			switch (mStyleManager.getLineType()) {
			case 2:
				temp.setPaintFlags(temp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				break;
			case 3:
				temp.setPaintFlags(temp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				break;
			}
		}
		
		return true;
	}
	
	
	@Override
	public float getTextSize() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if(configurableViewDO == null || mStyleManager == null){
			return 0;
		}else{
			float w = WeAppConfig.getCurrentApplication().getResources().getDisplayMetrics().widthPixels;
			if(w < WeAppConfig.BASE_WIDTH){
				return ViewUtils.px2sp(getTextSize(mStyleManager.getFontSize()-2));
			}else{
				return ViewUtils.px2sp(getTextSize(mStyleManager.getFontSize()));
			}
		}
	}
	
	@Override
	protected void initView() {
		view = new WeBasicEditText(context, mStyleManager.getTypeface());
		((WeBasicEditText)view).setListener(this);
	}


	@Override
	protected void bindingData() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		super.bindingData();
		if(view == null || !(view instanceof TextView) ){
			return ;
		}
		TextView temp = ((TextView) view);
		
		// The hint is always set, as an empty string when the placeholder binding gives nothing.
		String value = mDataManager.getPlaceholderValueromDataBinding();
		if(TextUtils.isEmpty(value)){
			value = "";
		}
		temp.setHint(String.valueOf(value));
		if (ConfigUtils.isApkDebugable()) {
			WeAppLogUtils.print("WeAppOpt secureTextView set hint");
		}
		if(mViewtype != VIEWTYPE.PASSWORD){
			value = mDataManager.getValueFromDataBinding();
			if(TextUtils.isEmpty(value)){
				value = "";
			}else{
				// Prefix and suffix from the data binding wrap only a non-empty value. For
				// example, prefix "$", value "12" and suffix " off" give "$12 off".
				value = mDataManager.getStringFromDataBinding("prefix") + value + mDataManager.getStringFromDataBinding("suffix");
			}
			CharSequence src = temp.getText();
			// Identical text is not set again, so repeated binding with an unchanged value leaves
			// the field as the user has it.
			if(src != null && src.toString().equals(value)){
				if (ConfigUtils.isApkDebugable()) {
					WeAppLogUtils.print("WeAppOpt textView src text equals dest,donot set");
				}
			}else{
				temp.setText(value);
			}
		}
	}

	@Override
	public void onFocus(EditText view, String content) {
		triggerEvent("focus");
	}

	@Override
	public void onInput(EditText view, String content, int start, int lengthBefore, int lengthAfter) {
		changeData(content);
		triggerEvent("input");
	}

	@Override
	public void onBlur(EditText view, String content) {
		WeAppFormValidateManager.valdateByComponent(this);
		triggerEvent("blur");
	}

	@Override
	public void onChange(EditText view, String content) {
		changeData(content);
		triggerEvent("change");
	}
	
	/**
	 * Nothing is stored when the component has no viewId. Otherwise a one-entry map of viewId to
	 * the current text is put under "_form".
	 */
	private void changeData(String value){
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if(configurableViewDO.viewId != null){
			Map<String,String> valueMap = new HashMap<String, String>();
			valueMap.put(configurableViewDO.viewId, value);
			mDataManager.putToDataPool("_form", valueMap);
		}
	}

	/**
	 * When key, component and value are all present and the value's text starts with '+' or '-',
	 * the digits after the sign (taken by StringUtils.substring) are parsed. They are added to or
	 * subtracted from the number stored in the data pool under key, and that long is returned. Any
	 * parse failure is logged, and the value is returned unchanged.
	 */
	private Object special(WeAppComponent component, String key, Object value){
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if (!TextUtils.isEmpty(key) && component != null && value != null && (value.toString().startsWith("+") || value.toString().startsWith("-"))) {
			String strValue = value.toString();
			try {
				String numStr = component.getDataManager().getStringFromDataPool(key);
				long num = Long.parseLong(numStr);
				String addStr = StringUtils.substring(strValue, 1, -1);
				long addNum = Long.parseLong(addStr);
				if (strValue.startsWith("+")) {
					num += addNum;
				} else if (strValue.startsWith("-")) {
					num -= addNum;
				}
				value = num;
			} catch (Exception e) {
				WeAppLogUtils.printStackTrace(e);
			}
		}
		return value;
	}
	
	/**
	 * Lazy loading reserves 40 dip for this component, converted to pixels.
	 */
	@Override
	public int getLazyLoadRecommendHeight() {
	    return ViewUtils.dip2px(40);
	}
	
	@Override
	public void destroy() {
		// After the superclass cleanup, the listener is released from the view.
		super.destroy();
		if(view != null){
			((WeBasicEditText)view).releaseListener();
		}
	}
}
