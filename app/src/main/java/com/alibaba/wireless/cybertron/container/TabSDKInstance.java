/*
 * Tab container instance that turns request outcomes into CommonAssembleEvent actions posted on
 * the page's EventBus. A request that starts while no layout protocol is held posts LOADING. A
 * successful request posts ON_DATA_LOAD, and a failed one posts NO_NET. Both NO_NET and NO_DATA
 * are also logged remotely under the page name. The page render listener callbacks do nothing, and
 * getOldPageDO returns null.
 */
package com.alibaba.wireless.cybertron.container;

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

/**
 * Tab容器
 *
 */
public class TabSDKInstance extends CTSDKInstance implements IPageRenderListener {
    private EventBus mBus;
    public TabSDKInstance(Context context) {
        super(context);
        mContainerType = "tabs";
        // With any other context mBus stays null, so the on* methods post nothing, though onNoData
        // and onNoNet still write their remote logs.
        if(context instanceof PageContext) {
            mBus = ((PageContext) context).getEventBus();
        }
        // These are put after super() returns, so they replace any entries with the same keys that
        // the base constructor placed in mOptions.
        mOptions.put("isRenderData","true");
        mOptions.put("renderDynamicData","true");
    }

    @Override
    public void renderByUrl(String pageName, String url, Map<String, String> option, Object initData) {
        super.renderByUrl(pageName, url, option, initData);
    }

    @Override
    public void requestStartImpl() {
        super.requestStartImpl();
        // Only a request made before any layout protocol is held posts LOADING; later requests
        // post nothing here.
        if(getLayoutProtocolDo() == null){
            onLoading();
        }
    }

    @Override
    public boolean requestSuccessImpl(LayoutProtocolDO layoutProtocolDo) {
        boolean isSuccess = super.requestSuccessImpl(layoutProtocolDo);
        // A false result from the base handling posts no event.
        if(isSuccess){
            onLoaded();
        }
        return isSuccess;
    }

    @Override
    public void requestFailImpl() {
        // The base failure handling runs first, and then NO_NET is posted and logged.
        super.requestFailImpl();
        onNoNet();
    }

    /**
     * 页面渲染成功，并且数据为null
     */
    @Override
    public void onNoData(){
        if(mBus != null){
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA));
        }
        CTRemoteLog.remoteLoge(mPageName,CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_DATA.getErrorMsg());
    }

    @Override
    public void onNoNet(){
        if(mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
        }
        CTRemoteLog.remoteLoge(mPageName,CTErrorCode.CT_PROTOCOL_NO_NET.getErrorCode(), CTErrorCode.CT_PROTOCOL_NO_NET.getErrorMsg());
    }


    @Override
    public void onLoading(){
        if (mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
        }
    }

    @Override
    public void onLoaded(){
        if(mBus != null) {
            mBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
        }
    }

    @Override
    public void onDestroy(){
        if (renderer != null) {
            renderer.destroy();
        }
        // Nulling the field makes a second onDestroy call skip renderer.destroy().
        renderer = null;
    }

    @Override
    public PageConfigDO getOldPageDO() {
        return null;
    }

    @Override
    public void onRefreshPage() {

    }

    @Override
    public void onRenderCompleted() {

    }

    @Override
    public void onRenderPage(PageConfigDO pageConfigDO) {

    }
}
