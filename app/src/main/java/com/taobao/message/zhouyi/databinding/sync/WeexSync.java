/*
 * Renders Weex pages inside bound views and reports their progress to the view model. When a view
 * with a non-zero id is created under a ViewModel, onCreateView stores a WeexModel under that id.
 * This keeps the attribute event and bind context that the later syncs need. The "weexBundleUrl"
 * sync looks up that model, replaces any live WXSDKInstance with a new one, renders the bundle
 * into the view, and posts each render callback as a LifecycleEvent on the view model's event bus.
 * The "weexUpdata" sync sends a map into the running instance. Both syncs do nothing for a view
 * whose id yields no model, so onCreateView must run first.
 */
package com.taobao.message.zhouyi.databinding.sync;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.zhouyi.databinding.IViewModel;
import com.taobao.message.zhouyi.databinding.binding.ISyncToView;
import com.taobao.message.zhouyi.databinding.event.AttributeEvent;
import com.taobao.message.zhouyi.databinding.event.LifecycleEvent;
import com.taobao.message.zhouyi.databinding.support.BindContext;
import com.taobao.message.zhouyi.databinding.support.ViewModel;
import com.taobao.message.zhouyi.databinding.view.layout.WeexModel;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

public class WeexSync extends ViewSync {
    private static final String TAG;

    static {
        Dog.watch(111, "com.taobao.android:tb_msg_zhouyi");
        TAG = WeexSync.class.getSimpleName();
    }

    /**
     * The view id is the key both syncs use to find the model again. A view with id 0, or a view
     * model that is not a ViewModel, gets no model, so later syncs skip it.
     */
    @Override
    public void onCreateView(final AttributeEvent attributeEvent, final BindContext bindContext) {
        int weexID = attributeEvent.getView().getId();
        if(weexID != 0) {
            if(bindContext.iViewModel != null) {
                if(bindContext.iViewModel instanceof ViewModel) {
                    WeexModel weex = new WeexModel();
                    weex.attributeEvent = attributeEvent;
                    weex.bindContext = bindContext;

                    ((ViewModel) bindContext.iViewModel).setLifecycleModel(weexID, weex);
                }
            }
        }
    }

    @Override
    public void buildSyncs() {
        // The base syncs are registered first; the two Weex attributes are chained onto them.
        super.buildSyncs();
        bind("weexBundleUrl", new ISyncToView() {
            @Override
            public void syncToView(final View view, String attrName, IViewModel iViewModel, Object extra) {
                // The value is read from the view model under the attribute name. Null means no
                // URL is bound yet, so nothing is rendered.
                Object value = AttributeUtil.getAttrValue(attrName, iViewModel);
                if(value == null){
                    return;
                }
                final int weexID = view.getId();
                if(weexID != 0) {
                    // Non-String values and empty strings are ignored and leave any current page
                    // in place.
                    if(value instanceof String) {
                        final String wxBundleUrl = String.valueOf(value);
                        if(!TextUtils.isEmpty(wxBundleUrl)) {
                            if(iViewModel instanceof ViewModel){
                                final WeexModel weex = (WeexModel) ((ViewModel) iViewModel).getLifecycleModel(weexID);
                                if(weex != null) {
                                    // Syncing the URL that is already rendered returns early, so
                                    // an unchanged value does not re-render. For example, if the
                                    // model holds "a.js", syncing "a.js" stops here, while "b.js"
                                    // goes on to rebuild.
                                    if(!TextUtils.isEmpty(weex.wxBundleUrl) && weex.wxBundleUrl.equals(wxBundleUrl)){
                                        return;
                                    }
                                    AttributeEvent attributeEvent = weex.attributeEvent;
                                    final BindContext bindContext = weex.bindContext;
                                    // The previous instance is destroyed before a new one is
                                    // created for the new URL; an instance that is already
                                    // destroyed is left as is.
                                    if (weex.wxSDKInstance != null && !weex.wxSDKInstance.isDestroy()) {
                                        weex.wxSDKInstance.destroy();
                                        weex.wxSDKInstance = null;
                                    }

                                    weex.wxSDKInstance = new WXSDKInstance(bindContext.context);
                                    // The URL is stored before rendering starts, so a repeat sync
                                    // with the same URL short-circuits even while the render is
                                    // still pending.
                                    weex.wxBundleUrl = wxBundleUrl;
                                    // The bound view must be a ViewGroup; any other view type
                                    // fails this cast.
                                    final ViewGroup viewGroup = (ViewGroup) view;
                                    // The page name is read once here and captured by every
                                    // callback below.
                                    final String wxPage = (String) AttributeUtil.getAttrValue("weexPage", attributeEvent, iViewModel);
                                    weex.wxSDKInstance.registerRenderListener(new IWXRenderListener() {
                                        // One event object is reused by all four callbacks. Fields
                                        // are overwritten but never cleared, so a WEEX_EXCEPTION
                                        // posted after a render success still carries that
                                        // render's width and height.
                                        LifecycleEvent event = new LifecycleEvent();

                                        @Override
                                        public void onViewCreated(WXSDKInstance instance, View view) {
                                            // The rendered view is attached only while the
                                            // instance is alive, but the created event is posted
                                            // either way.
                                            if (instance != null && !instance.isDestroy()) {
                                                // The Weex view fills the host container in both
                                                // directions.
                                                viewGroup.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                                weex.wxViewCreated = true;
                                            }
                                            event.weexID = weexID;
                                            event.weexPage = wxPage;
                                            event.lifecycleModel = weex;
                                            event.setAction(LifecycleEvent.Action.WEEX_VIEW_CREATED);
                                            iViewModel.getEventBus().post(event);

                                        }

                                        @Override
                                        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                                            event.weexID = weexID;
                                            event.weexPage = wxPage;
                                            event.weexWidth = width;
                                            event.weexHeight = height;
                                            event.lifecycleModel = weex;
                                            event.setAction(LifecycleEvent.Action.WEEX_RENDER_SUCCESS);
                                            iViewModel.getEventBus().post(event);
                                        }

                                        @Override
                                        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                                            event.weexID = weexID;
                                            event.weexPage = wxPage;
                                            event.weexWidth = width;
                                            event.weexHeight = height;
                                            event.lifecycleModel = weex;
                                            event.setAction(LifecycleEvent.Action.WEEX_REFRESH_SUCCESS);
                                            iViewModel.getEventBus().post(event);
                                        }

                                        @Override
                                        public void onException(WXSDKInstance instance, String errCode, String msg) {
                                            event.weexID = weexID;
                                            event.weexPage = wxPage;
                                            event.weexErrCode = errCode;
                                            event.weexMsg = msg;
                                            event.lifecycleModel = weex;
                                            event.setAction(LifecycleEvent.Action.WEEX_EXCEPTION);
                                            iViewModel.getEventBus().post(event);
                                        }
                                    });

                                    // The bundle URL is passed in the options, and also used as
                                    // both the page name and the URL in the render call.
                                    Map<String, Object> option = new HashMap<>();
                                    option.put("bundleUrl", wxBundleUrl);
                                    // The page's initial data comes from "weexData". Null is sent
                                    // as an empty string and a String is sent unchanged. Any other
                                    // object is serialized with fastjson; for example, a map {a=1}
                                    // becomes {"a":1}.
                                    weex.wxData = AttributeUtil.getAttrValue("weexData", attributeEvent, iViewModel);
                                    if (weex.wxData == null) {
                                        weex.wxSDKInstance.renderByUrl(wxBundleUrl, wxBundleUrl, option, "", WXRenderStrategy.APPEND_ASYNC);
                                    } else {
                                        if (weex.wxData instanceof String) {
                                            weex.wxSDKInstance.renderByUrl(wxBundleUrl, wxBundleUrl, option, (String) weex.wxData, WXRenderStrategy.APPEND_ASYNC);
                                        } else {
                                            weex.wxSDKInstance.renderByUrl(wxBundleUrl, wxBundleUrl, option, JSON.toJSONString(weex.wxData), WXRenderStrategy.APPEND_ASYNC);
                                        }
                                    }
                                }



                            }
                        }
                    }
                }
            }
        }).bind("weexUpdata", new ISyncToView() {
            @Override
            public void syncToView(View view, String attrName, IViewModel iViewModel, Object extra) {
                Object value = AttributeUtil.getAttrValue(attrName, iViewModel);
                if(value == null){
                    return;
                }
                int weexID = view.getId();
                if(weexID != 0) {
                    if(iViewModel instanceof ViewModel) {
                        WeexModel weex = (WeexModel) ((ViewModel) iViewModel).getLifecycleModel(weexID);
                        // An instance exists only after a successful "weexBundleUrl" sync, so
                        // updates that arrive earlier are dropped.
                        if(weex != null && weex.wxSDKInstance != null){
                            // The event name is re-read on every sync using the stored attribute
                            // event, so it can change between updates.
                            weex.wxGlobalEventName = (String) AttributeUtil.getAttrValue("weexGlobalEventName", weex.attributeEvent, iViewModel);
                            if(!TextUtils.isEmpty(weex.wxGlobalEventName)){
                                if(value instanceof Map) {
                                    // The name "weex_refresh_data" refreshes the instance with the
                                    // map; any other name fires a global event carrying the map.
                                    if ("weex_refresh_data".equals(weex.wxGlobalEventName)){
                                        //刷新数据事件
                                        weex.wxSDKInstance.refreshInstance((Map<String, Object>)value);
                                    } else {
                                        weex.wxSDKInstance.fireGlobalEventCallback(weex.wxGlobalEventName, (Map<String, Object>) value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
