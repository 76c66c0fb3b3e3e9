/*
 * Provides a frame-layout container whose style can draw a border. After the container's own CSS
 * binding succeeds, a positive border width sets the border color and width. It also pads each
 * side so that children sit inside the border unless the style gives its own padding.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.view.WeBasicFrameLayout;

import java.util.Map;

public class WeAppFrameLayout extends WeAppContainer {

    public WeAppFrameLayout(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine,initData);
    }

    @Override
    protected void initView() {
    	view = new WeBasicFrameLayout(context);
    }

	@Override
	protected boolean bindingCSS() {
		dex2jar5.b(dex2jar5.a() ? 1 : 0);
		if(super.bindingCSS() == false) {
			return false;
		}

		if (view == null || !(view instanceof FrameLayout) || configurableViewDO == null || mStyleManager == null) {
			return false;
		}
		
		WeBasicFrameLayout frameLayout = (WeBasicFrameLayout) view;
		// Without a positive border width, no border, padding or color is touched here. A border
		// color that fails to parse (Integer.MIN_VALUE) leaves the color unset, but the width and
		// padding are still applied.
		if (mStyleManager.getBorderWidth() > 0) {
			if(!StringUtils.isEmpty(mStyleManager.getBorderColor())) {
				int color = ResourceUtils.getColor(mStyleManager.getBorderColor());
				if(color != Integer.MIN_VALUE) {
					frameLayout.setBorderColor(color);
				}
			}
			
			int width = getSize(mStyleManager.getBorderWidth());
			
			// Each padding side that the style leaves at 0 falls back to the border width. For
			// example, border 2 with paddingLeft 0 pads the left by getSize(2), while paddingLeft
			// 8 uses getSize(8).
			frameLayout.setPadding(mStyleManager.getPaddingLeft() == 0 ? width : getSize(mStyleManager.getPaddingLeft()), //left padding
					mStyleManager.getPaddingTop() == 0 ? width : getSize(mStyleManager.getPaddingTop()), //top padding
					mStyleManager.getPaddingRight() == 0 ? width : getSize(mStyleManager.getPaddingRight()), //right padding
					mStyleManager.getPaddingBottom() == 0 ? width : getSize(mStyleManager.getPaddingBottom()));
			
			frameLayout.setBorderWidth(width);
			
		}
		
		return true ;
	}

}
