/*
 * Shows a styled button for a configured component. initView creates the button with the style's
 * typeface. bindingCSS copies text color, gravity, boldness, line count and font size from the
 * style manager onto it. bindingData sets its text from the component's data manager. Both binding
 * steps stop early when the superclass step fails or the view is not a Button.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.view.WeBasicButton;

import java.util.Map;

public class WeAppButton extends WeAppComponent{

    public WeAppButton(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine,initData);
    }

	@Override
	protected boolean bindingCSS() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if (super.bindingCSS() == false) {
			return false;
		}
		if (view == null || !(view instanceof Button) || configurableViewDO == null || mStyleManager == null) {
			return false;
		}
		
		Button temp = (Button) view;
		
		// A result of Integer.MIN_VALUE is treated as no usable color, so the button keeps its
		// current text color.
		int textColor = ResourceUtils.getColor(mStyleManager.getTextColor());
		if(textColor != Integer.MIN_VALUE) {
			temp.setTextColor(textColor);
		}
		
		// Gravity is applied only when the style gives a positive value, and getRealGravity
		// supplies the value actually passed to the view.
		if (mStyleManager.getGravity() > 0) {
			temp.setGravity(mStyleManager.getRealGravity());
        }
		
		temp.setEllipsize(TextUtils.TruncateAt.END);
		if (mStyleManager.isFontBold()) {
			temp.getPaint().setFakeBoldText(true);
		}
		
		//////元素换行相关的属性
		temp.setLines(mStyleManager.getLines());
		// A line count of exactly 1 also turns on single-line mode, so long text is cut with the
		// ellipsis set above instead of wrapping.
		if(mStyleManager.getLines() == 1 ){
			temp.setSingleLine(true);
		}
		
		if (mStyleManager.getFontSize() > 0) {
			temp.setTextSize(getTextSize());
		}
		
		return true;
	}

	@Override
	protected void initView() {
		view = new WeBasicButton(context, mStyleManager.getTypeface());
	}

	@Override
	protected void bindingData() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		super.bindingData();
		if(view == null || !(view instanceof Button)){
			return ;
		}
		
		String valueExpressionResult = null;
		valueExpressionResult = mDataManager.getExpressionValue();
		String value = "";
		// An evaluated expression wins; the text comes from the plain data binding only when that
		// expression is empty or null.
		if(!StringUtils.isEmpty(valueExpressionResult)){
			value = valueExpressionResult;
		}else{
			value = mDataManager.getValueFromDataBinding();
		}
		Button temp = (Button) view;
		temp.setText(value);
	}


}
