/*
 * Container component whose view is a bordered relative layout. initView creates that layout, and
 * bindingCSS runs the base styling first. Only if that succeeds does it apply border color, border
 * width and padding from the style manager.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppContainer;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.view.WeBasicRelativeLayout;

import java.util.Map;

/**
 * WeAppRelativeLayout组件
 * 
 */
public class WeAppRelativeLayout extends WeAppContainer {

    public WeAppRelativeLayout(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
                    Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

    @Override
	protected void initView(){
    	// bindingCSS later casts this view to WeBasicRelativeLayout, so it must stay this type.
    	view = new WeBasicRelativeLayout(context);
    }
    
    /**
     * 解析父CONTAINER的样式布局表达式
     */
	@Override
	protected boolean bindingCSS() {
		// The base styling must succeed and the view and style manager must be present, or the
		// view is left untouched and false is returned.
		if(super.bindingCSS() && view != null && view instanceof RelativeLayout && configurableViewDO != null && mStyleManager != null){
			WeBasicRelativeLayout ll = (WeBasicRelativeLayout)view;
			
			if(mStyleManager.getBorderWidth() > 0){
				if(!StringUtils.isEmpty(mStyleManager.getBorderColor())){
					int color = ResourceUtils.getColor(mStyleManager.getBorderColor());
	            	// A result of Integer.MIN_VALUE counts as no usable color, so the previous
	            	// border color is kept.
	            	if(color != Integer.MIN_VALUE){
	            		ll.setBorderColor(color);
	            	}
				}
				
				// One unit is added before scaling, so a style border width of 2 is scaled as 3.
				int bw = getSize(mStyleManager.getBorderWidth() + 1);
				// A side with zero padding falls back to the border width so content does not sit
				// on the border; a nonzero padding is scaled with getSize.
				int paddingLeft = (mStyleManager.getPaddingLeft() == 0) ? bw : getSize(mStyleManager.getPaddingLeft());
				int paddingTop = (mStyleManager.getPaddingTop() == 0) ? bw : getSize(mStyleManager.getPaddingTop());
				int paddingRight = (mStyleManager.getPaddingRight() == 0) ? bw : getSize(mStyleManager.getPaddingRight());
				int paddingBottom = (mStyleManager.getPaddingBottom() == 0) ? bw : getSize(mStyleManager.getPaddingBottom());
				
				ll.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
				ll.setBorderWidth(bw);
			}

			return true;
		}
		
		return false;
	}
}
