/*
 * Base for binders that fill a view of type V from a JSON object.
 */
package com.taobao.taopai.dsl;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * view加载数据
 */
public abstract class ITPBindData<V extends View> {
    public abstract void bindData(V view, JSONObject jsonObject);

}
