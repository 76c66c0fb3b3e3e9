/*
 * Host hook that returns the title bar back-button view for a given activity.
 */
package com.alipay.mobile.columbus.adapter;

import android.app.Activity;
import android.view.View;

public interface WidgetAdapter {

    /**
     * 获取标题栏返回按钮
     */
    public View getTitlebarBackButton(Activity activity);

}
