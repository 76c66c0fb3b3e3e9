/*
 * Page instance whose refresh ignores isLocal and re-renders the layout protocol it already holds
 * through its renderer.
 */
package com.alibaba.wireless.cybertron.container;

import android.content.Context;

public class LocalPageSDKInstance extends PageSDKInstance {
    public LocalPageSDKInstance(Context context) {
        super(context);
    }

    /**
     * 通过本地数据源重绘
     */
    @Override
    public void refresh(boolean isLocal) {
        renderer.reRender(mLayoutProtocolDo);
    }
}
