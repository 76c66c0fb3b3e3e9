/*
 * Configures the page SDK instance used for the v10 home page. Both constructors run init, which
 * sets the default container type, and setContainerType may later replace it with any non-empty
 * value. A successful protocol response records its page id before the base class handles it, so
 * getRealPageId returns null until the first success. With no network it posts a data-load event
 * on the bus, and getComponents exposes the components held by a list renderer. As in the
 * renderer, every method first lets a supporting surgeon handler take the call.
 */
package com.alibaba.wireless.home.v10.container;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.cybertron.render.ListPageRenderer;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.util.List;

public class V10HomePageSDKInstance extends PageSDKInstance {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Page id from the latest response passed to requestSuccessImpl; null before any response has
     * arrived.
     */
    private String realPageId;

    public V10HomePageSDKInstance(Context context) {
        super(context);
        init();
    }

    public V10HomePageSDKInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Runs after the super constructor, so it overrides whatever value the base class left in
        // mContainerType.
        mContainerType = "HomePageRender";
    }

    @Override
    public void onNoNet() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // mBus may be null, and in that case the no-network case posts nothing.
        if (null != mBus) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public boolean requestSuccessImpl(LayoutProtocolDO pageResponse) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this, pageResponse});
        }
        // Stored before calling super, so the id is kept even when the base handling returns
        // false; pageResponse must be non-null here.
        realPageId = pageResponse.getPageId();
        return super.requestSuccessImpl(pageResponse);
    }

    public void setContainerType(@NonNull String containerType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, containerType});
            return;
        }
        // Null or empty names are ignored, and the previous container type stays in place.
        if (!TextUtils.isEmpty(containerType)) {
            this.mContainerType = containerType;
        }
    }

    public List<RocUIComponent> getComponents() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Returns null when no renderer is set or the renderer is not a ListPageRenderer, because
        // instanceof is false for null.
        if (renderer instanceof ListPageRenderer) {
            return ((ListPageRenderer) renderer).getAllComponents();
        }
        return null;
    }

    public String getRealPageId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return realPageId;
    }

}
