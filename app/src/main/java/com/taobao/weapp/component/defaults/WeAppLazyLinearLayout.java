/*
 * Linear container that can add children later from a JSON string. lazyLoad parses the string into
 * a list of component descriptions and appends them through the inherited addSubViews, using this
 * component's config, its parent view and the given init data.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;

import com.pnf.dex2jar5;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.WeAppJsonUtils;

import java.util.List;
import java.util.Map;

public class WeAppLazyLinearLayout extends WeAppLinearLayout {

    public WeAppLazyLinearLayout(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine, Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }


    private void lazyLoad(String jsonString, Map<String, Object> initData) {
        dex2jar5.b(dex2jar5.a() ? 1 : 0);
        List<WeAppComponentDO> subViews = WeAppJsonUtils.getList(jsonString, WeAppComponentDO.class);
        addSubViews(context, configurableViewDO, parentView, subViews, engine, false, initData);
    }
}
