/*
 * Page container for the home page that renders through HomePageRender, so every layout it draws
 * gets the banner check. When the network is lost it posts an ON_DATA_LOAD event on its bus. Its
 * loading and no-data hooks are empty overrides.
 */
package com.alibaba.wireless.home.homepage.store;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.IRenderer;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

public class HomePageSDKInstance extends PageSDKInstance {
    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public HomePageSDKInstance(Context context) {
        super(context);
    }

    public HomePageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
    }

    @Override
    public IRenderer createRender(LayoutProtocolDO data) {
        return new HomePageRender(data, this);
    }

    @Override
    public void onNoNet() {
        // If mBus is null, the no-network signal is dropped.
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onNoData() {
    }
}
