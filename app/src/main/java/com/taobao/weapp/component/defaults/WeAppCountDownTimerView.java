/*
 * Wraps a countdown timer view as a configurable component. initView creates the timer once and
 * registers this component as its listener. bindingCSS copies text color, text size, background
 * color and window color from the style. bindingData reads a target time from the data binding and
 * hands it to the timer. When the timer reports its end, the component fires an "onTimerDidEnd"
 * event, and destroy releases the listener and drops the view.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.WeBasicCountDownTimerView;

import java.util.Map;

public class WeAppCountDownTimerView extends WeAppComponent implements WeBasicCountDownTimerView.CountDownTimerListener{


	public WeAppCountDownTimerView(Activity context,
								   WeAppComponentDO configurableViewDO, View parentView,
								   WeAppEngine engine,Map<String, Object> initdata) {
		super(context, configurableViewDO, parentView, engine,initdata);
	}


	@Override
	protected void initView() {
		// The timer is built only when no view exists yet, so a repeated initView keeps the
		// existing timer and its listener.
		if (view == null) {
			view = new WeBasicCountDownTimerView(context,engine);
			((WeBasicCountDownTimerView)view).setListener(this);
		}
	}
	
	@Override
	protected boolean bindingCSS() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if (super.bindingCSS() == false) {
			return false;
		}

		if (view == null || !(view instanceof LinearLayout) || configurableViewDO == null || mStyleManager == null) {
			return false;
		}

		WeBasicCountDownTimerView weBasicCountDownTimerView = (WeBasicCountDownTimerView) view;
		int textColor = ResourceUtils.getColor(mStyleManager.getTextColor());
		if(textColor != Integer.MIN_VALUE) {
			weBasicCountDownTimerView.setTextColor(textColor);
		}
		if (mStyleManager.getFontSize() > 0) {
			weBasicCountDownTimerView.setTextSize(getTextSize());
		}
        // The configured background color is first resolved through the data pool, so it may name
        // a pooled value. Only a result starting with '#' is parsed, and a color that fails to
        // parse (Integer.MIN_VALUE) leaves the timer's background unchanged.
        if(!TextUtils.isEmpty(mStyleManager.getBackgroundColor())){
            String realBgColor = mDataManager.getStringFromDataPool(mStyleManager.getBackgroundColor());
            if(!TextUtils.isEmpty(realBgColor) && realBgColor.startsWith("#")){
                int color = ResourceUtils.getColor(realBgColor);
                if(color != Integer.MIN_VALUE) {
                	weBasicCountDownTimerView.setmBackGroundColor(color);
                }
            }
        }
        
        // The window color goes through the same data-pool lookup, '#' check and MIN_VALUE check
        // before being passed to setWindowColor.
        if(!TextUtils.isEmpty(mStyleManager.getWindowColor())){
            String realBgColor = mDataManager.getStringFromDataPool(mStyleManager.getWindowColor());
            if(!TextUtils.isEmpty(realBgColor) && realBgColor.startsWith("#")){
                int color = ResourceUtils.getColor(realBgColor);
                if(color != Integer.MIN_VALUE) {
                	weBasicCountDownTimerView.setWindowColor(color);
                }
            }
        }

	
		return true;
	}

	@Override
	protected void bindingData() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		super.bindingData();
		if(view == null){
			return ;
		}
		
		String value = mDataManager.getValueFromDataBinding();
		if(!StringUtils.isEmpty(value)){
			// Double.valueOf throws NumberFormatException on text that is not a number; the value
			// is truncated to a long.
			Double time = Double.valueOf(value);
			// A NaN time is ignored. A value such as "1.5E12" becomes 1500000000000 and is passed
			// on as the future time.
			if(!time.isNaN()){
				((WeBasicCountDownTimerView)view).setFurtureTime(time.longValue());
			}
			
		}
		
		
	}

	/**
	 * Returns 0 without a config or style. On screens narrower than WeAppConfig.BASE_WIDTH pixels,
	 * the font size is reduced by 2 before getTextSize(int) scales it. For example, font size 14
	 * on a narrow screen is looked up as 12. The pixel result is converted to sp for setTextSize.
	 */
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
	public void onTimerDidEnd() {
		triggerEvent("onTimerDidEnd");
	}
	
	@Override
	public void destroy() {
		// After the superclass cleanup, the listener is released and the view reference cleared,
		// so a later bindingData returns at its null check.
		super.destroy();
		if(null != view){
			((WeBasicCountDownTimerView)view).releaseListener();
			view = null;
		}
	}
}
