/*
 * Creates a dashed-line view for a configured component, taking dash gap, dash width and dash
 * color from the style. The color falls back to gray when it cannot be read, and the view's
 * default constructor is used when there is no config or style.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.view.WeDashedLineView;

import java.util.Map;

public class WeAppDashedLineView extends WeAppComponent {

    public WeAppDashedLineView(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine,initData);
    }

	@Override
	protected void initView() {
	    // On screens narrower than the base width, a style height of exactly 1 is raised to 2 in
	    // the component's style binding before the view is made.
	    if(ViewUtils.SCREEN_WIDTH < WeAppConfig.BASE_WIDTH && mStyleManager.getHeight() == 1){
	        configurableViewDO.styleBinding.setHeight(2);
	    }
	    
	    if(configurableViewDO == null || mStyleManager == null){
	        view = new WeDashedLineView(context);  
	    }else{
	        view = new WeDashedLineView(context, mStyleManager.getDashGap(), mStyleManager.getDashWidth(), ResourceUtils.getColor(mStyleManager.getDashColor(),Color.GRAY));
	    }
	}
}
