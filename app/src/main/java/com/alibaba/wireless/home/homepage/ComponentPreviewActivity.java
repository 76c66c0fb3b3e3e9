/*
 * Previews one registered UI component, chosen by the "componentType" intent extra, with live
 * server data. onCreate looks the component up in ComponentRegister, binds a fixed test style to
 * it and shows its type name. Each onResume sends an async request whose componentIds is that
 * type, and the listener passes the returned string to bindData. bindData then runs the
 * component's bind, attach and flush steps on the handler thread and swaps its view into the
 * container. The refresh button opens a separate activity instead of reloading here.
 */
package com.alibaba.wireless.home.homepage;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.home.R;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.roc.request.RocFetcher;
import com.alibaba.wireless.roc.request.mtop.ComponentDataRequest;
import com.alibaba.wireless.roc.request.mtop.ComponentDataResponse;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.util.GlobalParam;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;

import java.util.HashMap;
import java.util.Map;

public class ComponentPreviewActivity extends AlibabaBaseLibActivity {
    /**
     * Null when the extra names no registered type, and every later step then does nothing.
     */
    RocUIComponent component;
    /**
     * Assigned only when a component was found; bindData returns early on a null component, so it
     * never reaches this field unset.
     */
    ViewGroup container;
    String componentType = "";
    String componentId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_component_preview);
        View refreshDataBtn = findViewById(R.id.refresh_data);
        refreshDataBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        componentType = getIntent().getStringExtra("componentType");
        component = ComponentRegister.get(componentType);
        // Runs before the null check because mockStyle does its own check and needs the looked-up
        // component.
        mockStyle();
        if (component == null) {
            ToastUtil.showToast("没有对应的组件，组件名称:" + componentType);
        } else {
            TextView textView = (TextView) findViewById(R.id.component_type);
            textView.setText(componentType);
            container = (ViewGroup) findViewById(R.id.component_container);
        }
    }

    /**
     * Gives the component a RocComponent wrapper built from a ComponentDO that holds only an
     * aspectRatio style, then binds that style. There is no server style for a preview.
     */
    private void mockStyle() {
        if (component == null) {
            return;
        }
        ComponentDO componentDO = new ComponentDO();
        Map<String, Object> style = new HashMap<>();
        style.put("aspectRatio", "4.67");
        componentDO.setStyleBinding(style);
        component.mRocComponent = new RocComponent(this, componentDO);
        component.bindStyle();
    }

    /**
     * Starts an activity in another package by explicit class name and passes this app's key. Data
     * is reloaded when this screen resumes, which runs getComponentData again.
     */
    private void refreshData() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, "com.tmall.wireless.disguiser.main.MockActivity"));
            intent.putExtra("app_key", AliConfig.getAppKey());
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the preview each time the user returns
        // from the refresh screen.
        getComponentData();
    }

    private void getComponentData() {
        AliWeexMtopApi mtopApi = buildMtopRequest();
        NetDataListener listener = new NetDataListener() {
            @Override
            public void onProgress(String s, int i, int i1) {

            }

            @Override
            public void onDataArrive(NetResult netResult) {
                // Stays empty if the result, its payload, the casts or the map fail, which leads
                // to the failure branch below.
                String componentData = "";
                if(netResult != null && netResult.getData() != null){
                    try {
                        ComponentDataResponse response = (ComponentDataResponse)netResult.getData();
                        Map<Object,Object> mapData = (Map<Object,Object>)response.getData();
                        // Keeps each entry's value in turn, so with several entries the last one
                        // iterated wins.
                        for(Map.Entry<Object,Object> entry:mapData.entrySet()){
                            componentData = (String)entry.getValue();
                        }
                    }catch (Exception e){

                    }
                }
                if(!TextUtils.isEmpty(componentData)){
                    bindData(componentData);
                }else{
                    ToastUtil.showToast("数据获取失败");
                    // Still rebinds with an empty string so the container is rebuilt even when the
                    // fetch fails.
                    bindData("");
                }
            }
        };
        getComponentData(mtopApi, listener, false);
    }

    /**
     * Posted through Handler_ because the network callback may arrive off the thread that owns the
     * views. The order matters: set data, bind, attach, flush, then replace the container's
     * children.
     */
    private void bindData(final String componentData) {
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (component == null) {
                    return;
                }
                try {
                    // If setData throws, binding continues with whatever data the component
                    // already held.
                    component.setData(componentData);
                } catch (Exception e) {
                }
                component.bindData(component.getData());
                component.onBindView(component);
                component.attachComponent(component);
                component.flushView();
                container.removeAllViews();
                container.addView(component.getView());
                container.requestLayout();
            }
        });
    }

    protected AliWeexMtopApi buildMtopRequest() {
        Map<String, String> map = new HashMap<>();
        String API_NAME = "mtop.ali.smartui.getComponentData";
        String VERSION = "1.0";
        boolean NEED_ECODE = false;
        AliWeexMtopApi request = new AliWeexMtopApi();
        request.API_NAME = API_NAME;
        request.VERSION = VERSION;
        request.NEED_ECODE = NEED_ECODE;
        // Sends a JSON string of a clone of the global parameters instead of the live map.
        map.put("param", JSON.toJSONString((Map) GlobalParam.getParams().clone()));
        map.put("isGray", Boolean.toString(Global.isGray()));
        buildRequest(request, map);
        return request;
    }

    private void buildRequest(AliWeexMtopApi aliWeexMtopApi, Map<String, String> param) {
        // Copies nothing when the map is null or the API name is empty. Here the name is always
        // set, so both entries are copied.
        if (param == null || TextUtils.isEmpty(aliWeexMtopApi.API_NAME)) {
            return;
        }
        for (String key : param.keySet()) {
            aliWeexMtopApi.put(key, param.get(key));
        }
    }

    /**
     * Moves the values from the AliWeexMtopApi into a ComponentDataRequest. isGray is parsed back
     * from its string form, so "true" becomes true.
     */
    private void getComponentData(AliWeexMtopApi mtopRequest, NetDataListener netDataListener, boolean isUseCache) {
        ComponentDataRequest request = new ComponentDataRequest();
        request.VERSION = mtopRequest.VERSION;
        request.param = (String) mtopRequest.get("param");
        request.isGray = Boolean.valueOf((String) mtopRequest.get("isGray"));
        request.componentParams = (String) mtopRequest.get("componentParams");
        request.componentIds = componentType;
        RocFetcher.asyncInvokeRemote(request, ComponentDataResponse.class, netDataListener, isUseCache);
    }
}
