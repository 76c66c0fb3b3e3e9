/*
 * Weex component whose host view is a FavorContainer; setting the "starRadius" property starts the
 * favor view's fake favor.
 */
package com.alibaba.wireless.shop.weex.component;

import android.content.Context;

import com.alibaba.wireless.shop.weex.ui.favor.FavorContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class AliLiveFavor extends WXComponent<FavorContainer> {
    public AliLiveFavor(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);

    }

    public AliLiveFavor(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, isLazy, basicComponentData);

    }

    public AliLiveFavor(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);

    }

    @Override
    protected FavorContainer initComponentHostView(Context context) {
        // The second constructor argument is passed as null.
        return new FavorContainer(context, null);
    }

    @WXComponentProp(name = "starRadius")
    public void setStarRadius(String value) {
        // The passed value is not read; every set applies a scale factor of 0.8 and then calls
        // startFakeFavor, so each assignment starts it again.
        getHostView().getFavorView().setScaleFactor(0.8);
        getHostView().getFavorView().startFakeFavor();
    }

}
