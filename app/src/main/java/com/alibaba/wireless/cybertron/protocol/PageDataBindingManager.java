/*
 * Binds data to a page's components. When the page protocol has a data binding string, one request
 * fetches the page data and each wrapped component gets its mapped part; otherwise the parent
 * binding runs. After the data is applied, two events on the page event bus announce the load.
 * bind casts the page to ICTPageComponent, so the page must implement it.
 */
package com.alibaba.wireless.cybertron.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cybertron.event.PageDataEvent;
import com.alibaba.wireless.dynamic.data.NDDataParser;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.uikit.feature.event.CommonAssembleEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import service.ServiceLocator;

public class PageDataBindingManager extends DataBindingManager {

    public PageDataBindingManager(PageComponent pageComponent) {
        super(pageComponent);
    }

    @Override
    public void bind() {
        ICTPageComponent cybertronPageComponent = (ICTPageComponent) mRocPageComponent;
        if (!TextUtils.isEmpty(cybertronPageComponent.getPageProtocol().getDataBinding())) {
            bindPage(cybertronPageComponent);
        } else {
            super.bind();
        }
    }

    public void bindPage(final ICTPageComponent pageComponent) {
        // The request is built from the data binding string, and the response arrives
        // asynchronously in the listener below.
        AliWeexMtopApi request = buildMtopRequest(pageComponent.getPageProtocol().getDataBinding());
        NetService netService = ServiceLocator.get(NetService.class);
        netService.asynConnect(new NetRequest(request, Map.class), new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                if (netResult != null && netResult.getBytedata() != null) {
                    try {
                        // The body is decoded with the platform default charset, and its "data"
                        // field is parsed again as a JSON object; any failure is printed and
                        // dropped, so no loaded event follows.
                        String dataStr = new String(netResult.getBytedata());
                        JSONObject dataObj = JSON.parseObject(dataStr);
                        JSONObject data = JSON.parseObject(dataObj.getString("data"));
                        pageDataLoad(pageComponent, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    private void pageDataLoad(ICTPageComponent pageComponent, JSONObject dataObject) {
        // A null or empty data object ends here without touching components or posting events.
        if (dataObject == null || dataObject.size() == 0){
            return;
        }
        // Only components whose model is a CTWrapComponentDO with a data mapping are changed; the
        // others keep their data.
        ArrayList<RocUIComponent> rocUIComponents = pageComponent.getAllComponents();
        Iterator<RocUIComponent> iterator = rocUIComponents.iterator();
        while (iterator.hasNext()){
            RocUIComponent component = iterator.next();
            ComponentDO componentDO = component.mRocComponent.getComponentDO();
            if (componentDO != null && componentDO instanceof CTWrapComponentDO) {
                try {
                    JSONObject jsonObject = ((CTWrapComponentDO) componentDO).getDataMapping();
                    if (jsonObject != null){
                        // With an xpath the component gets the selected value as a string, or null
                        // when nothing is found; a mapping of {} gives it the whole data object as
                        // a JSON string.
                        String xpath = jsonObject.getString("xpath");
                        if (!TextUtils.isEmpty(xpath)) {
                            Object data = NDDataParser.getData(dataObject, xpath);
                            if(data != null) {
                                component.setData(data.toString());
                            } else {
                                component.setData(null);
                            }
                        } else {
                            component.setData(dataObject.toJSONString());
                        }
                    }

                } catch (Exception e) {
                    // A component that throws while binding is removed from the list being
                    // iterated, which for CTPageComponentV2 is a fresh copy.
                    iterator.remove();
                }
            }

        }
        onDataLoaded(dataObject);
    }

    /**
     * 数据加载完毕
     */
    public void onDataLoaded(JSONObject jsonObject) {

        // Both events are posted only when the page context and its event bus exist, the assemble
        // event before the page data event that carries the data as a JSON string.
        if (mRocPageComponent != null && mRocPageComponent.getPageContext() != null && mRocPageComponent
                .getPageContext().getEventBus() != null) {
            mRocPageComponent.getPageContext().getEventBus()
                    .post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));

            mRocPageComponent.getPageContext().getEventBus().post(new PageDataEvent(PageDataEvent.Action.LOADED,
                    JSON.toJSONString(jsonObject)));
        }
    }
}
