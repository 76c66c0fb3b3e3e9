/*
 * Factory contract: createView builds a view for a type string, bindData fills that view from
 * JSON, and bindEvent wires a callback using JSON settings.
 */
package com.taobao.taopai.dsl;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * View工厂，包装view的生成，view的数据绑定，事件的绑定
 */
public interface ITPViewFactory {
    View createView(Context context, String viewType);

    void bindData(View view, JSONObject jsonObject);

    void bindEvent(View view, ITPEventCallback itpEventCallback, JSONObject jsonObject);
}
