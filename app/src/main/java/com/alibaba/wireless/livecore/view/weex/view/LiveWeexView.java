/*
 * Concrete BaseWeexView that hands the stored width and height to its LiveWeexInstance. It also
 * gives access to that instance's global event callback and instance ID, which return early or
 * return an empty string before createWeexComponent has built the instance.
 */
package com.alibaba.wireless.livecore.view.weex.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

public class LiveWeexView extends BaseWeexView {

    public LiveWeexView(Context context) {
        super(context);
    }

    public LiveWeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWeexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only called from createWeexComponent right after the instance is created, so
     * mTBLiveDynamicInstance is not null here.
     */
    protected void setWidthAndHeight() {
        mTBLiveDynamicInstance.setWidth(mWidth);
        mTBLiveDynamicInstance.setHeight(mHeight);
    }

    /**
     * 触发事件
     *
     * @param eventName 事件名称
     * @param params    事件数据
     */
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        if (mTBLiveDynamicInstance == null) {
            return;
        }
        mTBLiveDynamicInstance.fireGlobalEventCallback(eventName, params);
    }

    /**
     * 获取主instanceid
     */
    public String getInstanceId() {
        if (mTBLiveDynamicInstance == null) {
            return "";
        }
        return mTBLiveDynamicInstance.getInstanceId();
    }


}
