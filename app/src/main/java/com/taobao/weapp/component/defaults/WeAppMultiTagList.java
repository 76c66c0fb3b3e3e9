/*
 * Multi-select tag list component that defines nothing of its own: its constructor passes every
 * argument unchanged to WeAppBaseTagList, so all behavior comes from that base class.
 */
package com.taobao.weapp.component.defaults;

import android.app.Activity;
import android.view.View;

import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

import java.util.Map;

/**
 * 多选标签列表
 * 
 */
public class WeAppMultiTagList extends WeAppBaseTagList {

    public WeAppMultiTagList(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine engine,
                    Map<String, Object> initData) {
        super(context, configurableViewDO, parentView, engine, initData);
    }

}
