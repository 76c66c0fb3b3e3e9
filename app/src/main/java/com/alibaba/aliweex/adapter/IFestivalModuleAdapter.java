package com.alibaba.aliweex.adapter;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

/**
 * Adapter use for change app theme.
 *
 */
public interface IFestivalModuleAdapter {

    /**
     * query supported theme list.
     * for showing it to user.
     *
     * @return theme keys
     */
    Map<String, String> queryFestivalStyle();

    /**
     * set theme style.
     * @param context context
     * @param styleKey style key
     * @param callback if success callback
     * @param errCallback if error callback
     */
	void setFestivalStyle(Context context, String styleKey, JSCallback callback, JSCallback errCallback);
}
