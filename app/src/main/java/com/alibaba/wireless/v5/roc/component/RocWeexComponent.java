/*
 * Renders a component's content through a Weex instance placed inside its FrameLayout host, which
 * the constructor creates at once through getView. When the template arrives, a new or empty
 * stored template, or a host not yet laid out, leads to a fresh render posted on Handler_ with
 * componentId and dataComponentId taken from the data binding's "param" object. Otherwise an
 * "update" event is posted to the existing Weex root's first child. Each render destroys the
 * previous instance, and onViewCreated swaps the new Weex view into the host; lifecycle callbacks
 * forward to whichever instance is current.
 */
package com.alibaba.wireless.v5.roc.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class RocWeexComponent extends RocUIComponent implements IWXRenderListener {
    private String mWXTemplate;
    protected AliWXSDKInstance mWaEngine;


    public RocWeexComponent(Context context) {
        super(context);
        getView();
    }

    @Override
    public void onDataLoaded() {
        super.onDataLoaded();
    }

    @Override
    public void onStyleLoaded() {
        super.onStyleLoaded();

    }

    @Override
    public void onTemplateLoaded() {
        super.onTemplateLoaded();
        final String template = (String) mRocComponent.getTemplate();
        //如果模板没有变更，直接刷新内部数据
        if (TextUtils.isEmpty(mWXTemplate) || !mWXTemplate.equals(template) || mHost.getHeight() <= 0) {
            // Stored before the param check, so the template counts as current even if no render
            // is posted.
            mWXTemplate = template;
            HashMap datab = getDataBinding(mRocComponent.getComponentDO().getDataBinding());
            // Only "param" is read from the binding and must be a JSON object; only its
            // componentId and dataComponentId are forwarded, and empty ones are left out.
            JSONObject param = datab != null ? (JSONObject) datab.get("param") : null;
            if (param != null && !TextUtils.isEmpty(mWXTemplate)) {
                String componentId = (String) param.get("componentId");
                final JSONObject jsParam = new JSONObject();
                if (!TextUtils.isEmpty(componentId)) {
                    jsParam.put("componentId", componentId);
                }
                String dataComponentId = (String) param.get("dataComponentId");
                if (!TextUtils.isEmpty(dataComponentId)) {
                    jsParam.put("dataComponentId", dataComponentId);
                }

                // Rendering is deferred through Handler_; the Runnable reads mWXTemplate when it
                // runs, so a newer template stored in between is the one rendered.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        render(mWXTemplate, jsParam.toJSONString());
                    }
                });
            }
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    refreshWeexData();
                }
            });
        }
    }

    /**
     * Sends an "update" event with empty params to the first child of the Weex root, and does
     * nothing if there is no root, no child or no DOM object.
     */
    private void refreshWeexData() {
        WXVContainer rootComponent = mWaEngine.mRootComponent;
        WXComponent component = null;

        if (rootComponent != null) {
            component = rootComponent.getChild(0);
        }
        if (component != null && component.getDomObject() != null) {
            Map<String, Object> params = new HashMap<>();
            WXSDKManager.getInstance().fireEvent(component.mInstanceId, component.getDomObject().ref, "update", params);

        }
    }

    /**
     * An empty template does nothing and keeps the current instance; otherwise the old instance is
     * destroyed before its replacement, so only one stays active.
     */
    private void render(String template, String param) {
        if (!TextUtils.isEmpty(template)) {
            if (mWaEngine != null) {
                mWaEngine.onActivityDestroy();
            }
            mWaEngine = new AliWXSDKInstance(mContext);
            mWaEngine.registerRenderListener(this);
            mWaEngine.render(template, null, param);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        // Clearing the host first ensures only the newest Weex view is shown.
        ViewGroup host = (ViewGroup) mHost;
        if (host != null) {
            host.removeAllViews();
            host.addView(view);
            host.requestLayout();
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {

    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {

    }

    /**
     * If the string contains the key "dataBinding", the JSON value right after it is read as a map
     * and the rest is ignored; otherwise the whole string is parsed. Example:
     * {"dataBinding":{"param":{}}} yields a map with key "param"; null or empty input returns
     * null.
     */
    private HashMap getDataBinding(String original) {
        HashMap datab = null;
        if (!TextUtils.isEmpty(original)) {
            final int index = original.indexOf("\"dataBinding\":");
            if (index != -1) {
                String sub = original.substring(index + "\"dataBinding\":".length());
                datab = new JSONReader(new StringReader(sub)).readObject(HashMap.class);
            } else {
                datab = JSONObject.parseObject(original, HashMap.class);
            }
        }
        return datab;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (mWaEngine != null) {
            mWaEngine.onActivityCreate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWaEngine != null) {
            mWaEngine.onActivityPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWaEngine != null) {
            mWaEngine.onActivityResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWaEngine != null) {
            mWaEngine.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWaEngine != null) {
            mWaEngine.onActivityDestroy();
        }
    }
}
