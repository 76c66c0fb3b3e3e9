/*
 * Supplies the offer detail page component with its own data binding manager, which changes how
 * single components get their data. createDataBindingManager builds a DXOfferDataBinding and keeps
 * it in a public field. The offer SKU component is filled from detail data held by the hosting
 * context instead of a request. Local component data is tagged for menu mode and reported when
 * empty. Other components are fetched asynchronously through NetService; the response is bound,
 * hidden or reported, and the first request's latency per component type goes to the performance
 * monitor.
 */
package com.alibaba.wireless.detail_dx.component.page;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.protocol.CTPageComponent;
import com.alibaba.wireless.cybertron.protocol.CTPageProtocol;
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor;
import com.alibaba.wireless.detail_dx.component.sku.SkuPOJO;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.detail_nested.page.ODPageContext;
import com.alibaba.wireless.jarvan4.ExceptionReportUtil;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.opentracing.report.OTReporter;
import com.alibaba.wireless.roc.binding.DataBindingManager;
import com.alibaba.wireless.roc.component.RocComponent;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.model.ComponentDO;
import com.alibaba.wireless.util.AliSettings;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.module.stream.AliWeexMtopApi;
import com.taobao.application.common.ApmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DXOfferPageComponent extends CTPageComponent {

    /**
     * Set each time createDataBindingManager runs, so it refers to the latest manager built for
     * this page; null before the first call.
     */
    public DXOfferDataBinding dataBinding;

    public DXOfferPageComponent(Context context, CTPageProtocol pageProtocol, Map<String, String> params) {
        super(context, pageProtocol, params);
    }

    @Override
    public DataBindingManager createDataBindingManager() {
        dataBinding = new DXOfferDataBinding(this);
        return dataBinding;
    }

    /**
     * Overrides three framework hooks: protocol binding, local-data binding and extra async
     * requests. The consumeMap timing state is shared between sendOtherRequest, which records
     * start times, and the response callback, which reports them.
     */
    public static class DXOfferDataBinding extends DataBindingManager {
        /**
         * Component types whose empty or near-empty local data is reported as an exception in
         * bindDataFromLocal; filled once in the constructor and not changed afterwards.
         */
        private Set<String> whiteList = new HashSet<>();
        /**
         * Maps a component type to the epoch-millisecond time its first async request was sent, or
         * to -1 once that latency has been reported. Entries are never removed, so each type is
         * timed at most once per binding manager.
         */
        public Map<String, Long> consumeMap = new HashMap<String, Long>();

        DXOfferDataBinding(PageComponent context) {
            super(context);
            whiteList.add("detail_od_big_image_banner");
            whiteList.add("detail_od_title_new");
            whiteList.add("detail_od_delivery_price_card");
            whiteList.add("detail_od_price_detail_info_card");
            whiteList.add("detail_od_price_detail_private_card");
            whiteList.add("detail_od_bottom_bar");
            whiteList.add("detail_od_video_image_banner");
            whiteList.add("detail_od_price_privacy");
            whiteList.add("detail_od_price_default_two");
            whiteList.add("detail_od_price_default_three");
            whiteList.add("detail_od_price_count_down_one");
            whiteList.add("detail_od_price_count_down_two");
            whiteList.add("detail_od_price_count_down_three");
            whiteList.add("detail_od_price_count_down_four");

        }

        @Override
        public void bindComponentByProtocol(String key, AliWeexMtopApi api, RocComponent componentDO) {
            // The SKU component type skips the protocol request and is bound from detail data
            // exposed by the page's base context; every other type falls through to the default
            // binding.
            if(componentDO.getComponentDO() != null && "chtOfferSku".equals(componentDO.getComponentDO().getComponentType())){
                Context context = componentDO.getComponentContext() != null && componentDO.getComponentContext().getPageContext() != null ? componentDO.getComponentContext().getPageContext().getBaseContext():null;

                // Without a provider nothing is bound, the visibility is left as it was, and the
                // default binding is not tried either.
                if(!(context instanceof IOfferDetailInfoProvider)){
                    return;
                }

                DXOfferDetailData detailData = ((IOfferDetailInfoProvider)context).getOfferDetailData();
                // All four models are needed to build the SKU data; if any one is missing, the
                // component is hidden and its data cleared.
                if(detailData == null || detailData.getSkuModel() == null || detailData.getOrderParamModel() == null || detailData.getTempModel() == null){
                    componentDO.bindVisible(false);
                    componentDO.bindData(null);
                    return;
                }
                SkuPOJO skuPOJO = new SkuPOJO();
                skuPOJO.offerDetailData = detailData;

                // The component's own JSON data, when present, is passed along as tracking info.
                if(componentDO.getComponentDO() != null && !TextUtils.isEmpty(componentDO.getComponentDO().getComponentData())){
                    JSONObject jsonObject = JSONObject.parseObject(componentDO.getComponentDO().getComponentData());
                    skuPOJO.trackInfo = jsonObject;
                }

                componentDO.bindVisible(true);
                componentDO.bindData(skuPOJO);
                return;
            }

            super.bindComponentByProtocol(key, api, componentDO);
        }

        @Override
        public void bindDataFromLocal(final RocComponent componentDO) {
            //to handle "{}" case
            ComponentDO rocComponent = componentDO.getComponentDO();
            String localData = rocComponent.getComponentData();
            JSONObject dataObj = JSONObject.parseObject(localData);
            // In menu mode, non-empty local data gets isMenuModel and isAndroid flags and is
            // written back before the default binding reads it. This mutates dataObj, so the size
            // check below sees the extra keys: local data {"a":1} becomes three keys and is no
            // longer treated as near-empty.
            if(isMenuMode(componentDO)) {
                if(dataObj != null && !dataObj.isEmpty()) {
                    dataObj.put("isMenuModel", true);
                    dataObj.put("isAndroid", true);
                    rocComponent.setComponentData(dataObj.toJSONString());
                }
            }

            // Null, empty or single-key data counts as missing content. Only whitelisted types are
            // reported, with the component name, the top activity's class name and, from an offer
            // flow activity, its offer and ipv ids.
            if(dataObj == null || dataObj.isEmpty() || dataObj.size() == 1){
                String componentType = rocComponent.getComponentType();
                if (whiteList.contains(componentType)) {
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("componentName", componentType);

                    // These stay empty when the top activity is not an offer flow activity; the
                    // null checks below cover the getters returning null.
                    String ipvId = "";
                    String offerId = "";

                    Activity currentActivity = ApmManager.getTopActivity();
                    if (currentActivity instanceof OfferDetailFlowActivity) {
                        OfferDetailFlowActivity activity = (OfferDetailFlowActivity) currentActivity;
                        offerId = activity.getOfferId();
                        ipvId = activity.getIpvId();
                    }

                    if (currentActivity != null) {
                        extras.put("className", currentActivity.getLocalClassName());
                    }

                    if (ipvId != null) {
                        extras.put("ipvId", ipvId);
                    }

                    if (offerId != null) {
                        extras.put("offerId", offerId);
                    }

                    // The exception key carries the component type, for example
                    // OD.COMPONENT.EMPTY.detail_od_title_new.
                    ExceptionReportUtil.reportException("OD.COMPONENT.EMPTY." + componentType, extras, componentType);

                    // Only the bottom bar gets replacement data here.
                    if("detail_od_bottom_bar".equals(componentType)) {
                        ensureBottomBarValid(componentDO);
                    }
                }
            }

            // Runs in every case, after any flags or replacement data have been written into the
            // component.
            super.bindDataFromLocal(componentDO);
        }

        /**
         * Replaces bottom bar data only when it is empty, the literal string null, or {}.
         * Single-key data such as {"x":1} reaches this method but is left untouched. The
         * replacement needs an ODPageContext to supply the offer id; other page contexts leave the
         * data as it is.
         */
        private void ensureBottomBarValid(final RocComponent componentDO) {
            ComponentDO rocComponent = componentDO.getComponentDO();
            String data = rocComponent.getComponentData();
            if(TextUtils.isEmpty(data) || "null".equals(data) || "{}".equals(data)){
                //empty bottom bar data: fall back to a minimal protocol carrying the offer id
                PageContext pageContext = componentDO.getComponentContext().getPageContext();
                if(pageContext instanceof ODPageContext){
                    String offerId = ((ODPageContext) pageContext).offerId;
                    String fixedBottomBarJson = "{\"componentType\":\"detail_od_bottom_bar\",\"data\":{\"offerId\":\"" + offerId + "\"}}";
                    rocComponent.setComponentData(fixedBottomBarJson);
                }
            }
        }

        /**
         * Sends the time elapsed since the first async request for this type, then stores -1 so
         * later responses of the same type send nothing. Example: a start time of 1000 and a
         * response at 1350 send 350 ms under the point async_component followed directly by the
         * type.
         */
        private void reportComponentConsume(String componentType){
            if (this.consumeMap.get(componentType) == null || this.consumeMap.get(componentType) <= 0) {
                return;
            }
            long consume = System.currentTimeMillis() - this.consumeMap.get(componentType);
            String monitorPoint = "async_component" + componentType;
            ODPerformanceMonitor.getInstance().sendPerformance(monitorPoint, consume);
            this.consumeMap.put(componentType, -1L);
        }

        /**
         * True only when the component's page context is an ODPageContext with isMenuOD set; a
         * missing component context gives false.
         */
        private boolean isMenuMode(RocComponent componentDO){
            return componentDO.getComponentContext() != null && componentDO.getComponentContext().getPageContext() instanceof ODPageContext && (((ODPageContext)componentDO.getComponentContext().getPageContext()).isMenuOD);
        }

        /**
         * Builds the request for a component's extra data and sends it asynchronously; the
         * callback then binds, hides or reports the component.
         */
        @Override
        public void sendOtherRequest(AliWeexMtopApi api, final RocComponent rocComponentDO) {
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            // Passes the SDK debug setting as the isGray request parameter.
            api.put("isGray", AliSettings.TAO_SDK_DEBUG);
            NetRequest request = new NetRequest(api, POJOResponse.class);
            final String componentType = rocComponentDO.getComponentDO().getComponentType();
            // Only the first request per type records a start time. A key holding -1 after
            // reporting still counts as present, so timing is not restarted.
            if (!consumeMap.containsKey(componentType)) {
                consumeMap.put(componentType, System.currentTimeMillis());
            }
            // When the page data did not come from the network, the request is rebuilt with
            // prefetch parameters: an expiry of 5000 and an empty whitelist parameter list.
            if (mRocPageComponent.getPageContext() instanceof ODPageContext) {
                if (!"network".equals(((ODPageContext)mRocPageComponent.getPageContext()).dataFrom)) {
                    NetRequest.PrefetchParams params = new NetRequest.PrefetchParams();
                    params.expireTime = 5000;
                    params.whiteListParams = new ArrayList<>();
                    request = new NetRequest(api, POJOResponse.class, params);
                }
            }
            request.setRequestTrackKey(getNetworkTrackKey(rocComponentDO));
            netService.asynConnect(request, new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // A successful result is parsed as JSON and its data field bound; a failed or
                    // null result hides the component and reports it.
                    if(netResult != null && netResult.isApiSuccess()) {
                        try {
                            // Latency is reported before parsing, so a response that later fails
                            // to parse is still timed.
                            reportComponentConsume(componentType);
                            JSONObject jsonObject = JSONObject.parseObject(new String(netResult.getBytedata()));
                            // A body that parses to null leaves the component's visibility and
                            // data untouched.
                            if(jsonObject != null) {
                                String data = jsonObject.getString("data");
                                // A missing, empty or {} data field hides the component instead of
                                // binding it.
                                if(!TextUtils.isEmpty(data) && !"{}".equals(data)) {
                                    rocComponentDO.bindVisible(true);
                                    // Adds the same menu flags as bindDataFromLocal to the
                                    // response data before binding.
                                    if(isMenuMode(rocComponentDO)) {
                                        JSONObject dataObj = JSONObject.parseObject(data);
                                        if(dataObj != null && !dataObj.isEmpty()) {
                                            dataObj.put("isMenuModel", true);
                                            dataObj.put("isAndroid", true);
                                            data = dataObj.toJSONString();
                                        }
                                    }
                                    rocComponentDO.bindData(data);
                                    // In menu mode the bound data is also pushed to the UI
                                    // component through a forced refresh posted to Handler_. Any
                                    // exception from that refresh is caught and printed.
                                    if (isMenuMode(rocComponentDO) && rocComponentDO.getComponentListener() instanceof RocUIComponent) {
                                        Handler_.getInstance().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                RocUIComponent rocUIComponent = (RocUIComponent)rocComponentDO.getComponentListener();
                                                try {
                                                    //force refresh the component with the new data
                                                    rocUIComponent.setDataAndForceFresh(rocComponentDO.getData(), true);
                                                } catch(Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                } else{
                                    rocComponentDO.bindVisible(false);
                                }
                            }
                        } catch(Exception e) {
                            // Any exception while parsing or binding hides the component and
                            // reports it under the request's cid, or under the component type when
                            // there is no cid.
                            e.printStackTrace();
                            rocComponentDO.bindVisible(false);
                            OTReporter.getInstance().sopReport(null, "97", "OD组件异步接口异常：" + (api.containsKey("cid") ? api.get("cid") : componentType));
                        }
                    } else{
                        rocComponentDO.bindVisible(false);
                        // The report message is the fixed prefix followed by the cid, else
                        // fcName:serviceName when both are present, else nothing more.
                        String reportMsg = "OD组件异步接口异常：";
                        if(api.containsKey("cid")){
                            reportMsg += api.get("cid");
                        } else if (api.containsKey("fcName") && api.containsKey("serviceName")) {
                            reportMsg += api.get("fcName")+ ":"+api.get("serviceName");
                        }
                        //兜底报错
                        OTReporter.getInstance().sopReport(null, "97", reportMsg);
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
    }
}
