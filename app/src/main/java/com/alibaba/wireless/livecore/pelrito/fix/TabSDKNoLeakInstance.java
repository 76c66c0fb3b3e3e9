/*
 * Renders a "tabs" container and reports its load state as CommonAssembleEvent posts on the
 * EventBus taken from the PageContext it is built with. LOADING is posted when a request starts
 * with no layout protocol yet, ON_DATA_LOAD when the base class accepts a response, and NO_NET
 * when a request fails; onNoData posts NO_DATA, and both error states are also sent to the remote
 * log. onDestroy destroys the renderer and clears the context, root fragment and renderer
 * references.
 */
package com.alibaba.wireless.livecore.pelrito.fix;

import android.content.Context;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.cybertron.common.CTErrorCode;
import com.alibaba.wireless.cybertron.log.CTRemoteLog;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.roc.render.IPageRenderListener;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class TabSDKNoLeakInstance extends CTSDKInstance implements IPageRenderListener{
    private EventBus mBus;

    public TabSDKNoLeakInstance(Context context) {
        super(context);
        mContainerType = "tabs";

        // Only a PageContext supplies a bus; with any other context mBus stays null and state
        // events are dropped while logging continues.
        if (context instanceof PageContext) {
            mBus = ((PageContext) context).getEventBus();
        }
        mOptions.put("isRenderData","true");
        mOptions.put("renderDynamicData","true");
    }

    @Override
    public void renderByUrl(String containerName, String url, Map<String, String> renderOptions, Object data) {
        super.renderByUrl(containerName, url, renderOptions, data);
    }


    @Override
    public void requestStartImpl() {
        super.requestStartImpl();
        // Only the first load shows the loading state; a later request with a protocol already
        // present keeps the current content.
        if(getLayoutProtocolDo() == null) {
            onLoading();
        }
    }

    @Override
    public boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDo) {
        boolean res = super.requestSuccessImpl(layoutProtocolDo);
        // ON_DATA_LOAD is posted only when the base class reports success, so a rejected response
        // leaves the current state.
        if(res) {
            onLoaded();
        }
        return res;
    }

    @Override
    public void requestFailImpl() {
        super.requestFailImpl();
        onNoNet();
    }

    @Override
    public void onNoData() {
        if(mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
        CTRemoteLog.remoteLoge(mPageName, CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorMsg());
    }

    @Override
    public void onNoNet() {
        if(mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        }
        CTRemoteLog.remoteLoge(mPageName, CTErrorCode.CT_PROTOCOL_NO_NET.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_NET.getErrorMsg());
    }


    @Override
    public void onLoading() {
        if(mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void onLoaded() {
        if(mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public void onDestroy() {
        // The renderer is destroyed before its reference and the others are cleared; the instance
        // is not expected to render after this.
        if(renderer!=null) {
            renderer.destroy();
        }
        mContext = null;
        mRootFragment = null;
        renderer = null;
    }

    @Override
    public PageConfigDO getOldPageDO() {
        return null;
    }

    @Override
    public void onRenderPage(PageConfigDO pageModel) {

    }

    @Override
    public void onRefreshPage() {

    }

    @Override
    public void onRenderCompleted() {

    }

}
