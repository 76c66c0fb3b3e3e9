package com.alibaba.wireless.dynamic;

import android.view.View;

/**
 * Told by an NDSDKInstance how its rendering goes: the root view once it is made, the size after a
 * render or a data refresh, and an error code with its message when rendering fails.
 */
public interface INDRenderListener {

    void onViewCreated(NDSDKInstance instance, View view);

    void onRenderSuccess(NDSDKInstance instance, int width, int height);

    void onRefreshSuccess(NDSDKInstance instance, int width, int height);

    void onException(NDSDKInstance instance, String errCode, String msg);
}
