/*
 * Renders one ROC component's template through an AliWXSDKInstance and places the resulting view
 * inside the component's host. onTemplateLoaded compares the incoming ComponentTemplateDO text
 * with the last one seen and either posts refreshWeexData or records it and calls renderComponent.
 * render replaces the engine, sets its bundle URL and parameters and starts rendering, and
 * onViewCreated then swaps the new view into mHost. Activity lifecycle calls and expose events go
 * to whichever engine currently exists. Apart from the constructor, each method checks
 * InstrumentAPI with its own id first and hands the call to $surgeonFlag when supported.
 */
package com.alibaba.wireless.roc.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.init.InitScheduler;
import com.alibaba.wireless.roc.model.ComponentTemplateDO;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.weex.adpter.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.util.HashMap;
import java.util.Map;

public class BaseWeexRocUIComponent extends RocUIComponent implements IWXRenderListener {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until render gets a non-empty template; each lifecycle forwarder and exposeComponent
     * skips the engine while it is null.
     */
    protected AliWXSDKInstance mWaEngine;
    /**
     * Template text last handed to renderComponent. A later load with equal text, while the host
     * is already laid out, only triggers a data refresh.
     */
    protected String mWXTemplate;
    /**
     * Passed to the engine only at the next render and only when non-empty, so setting params
     * after rendering does not change the current instance.
     */
    protected Map<String, String> mParams;

    public BaseWeexRocUIComponent(Context context) {
        super(context);

        getView();
    }

    @Override
    public void onCreate() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        super.onCreate();
        if (mWaEngine != null) {
            mWaEngine.onActivityCreate();
        }
    }

    @Override
    public void onPause() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        super.onPause();
        if (mWaEngine != null) {
            mWaEngine.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        super.onStop();
        if (mWaEngine != null) {
            mWaEngine.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        super.onDestroy();
        if (mWaEngine != null) {
            mWaEngine.onActivityDestroy();
        }
    }

    @Override
    public void onResume() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }

        super.onResume();
        if (mWaEngine != null) {
            mWaEngine.onActivityResume();
        }
    }

    protected void refreshWeexData() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
            return;
        }

    }

    protected void renderComponent() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
            return;
        }

    }

    protected void render(String template, String data) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, template, data});
            return;
        }

        // A null or empty template leaves the existing engine and view untouched.
        if (!TextUtils.isEmpty(template)) {
            if (mWaEngine != null) {
                // The previous instance is destroyed before it is replaced, so it does not keep
                // running alongside the new one.
                mWaEngine.onActivityDestroy();
            }
            Context context;
            // The activity is preferred as the engine's context; the plain component context is
            // the fallback.
            if (mActivity != null) {
                context = mActivity;
            } else {
                context = mContext;
            }
            mWaEngine = new AliWXSDKInstance(context);
            mWaEngine.setEtagEnable(true);
            // Registering before render means onViewCreated and onException here receive this
            // instance's callbacks.
            mWaEngine.registerRenderListener(this);
            Map<String, Object> options = new HashMap<>();
            // Example: component id "abc" gives a bundleUrl ending in /weex/native/abc.html; a
            // missing ComponentDO or an empty id falls back to .../default.html.
            String componentId = "default";
            if (mRocComponent != null && mRocComponent.getComponentDO() != null && !TextUtils.isEmpty(mRocComponent.getComponentDO().getComponentId())) {
                componentId = mRocComponent.getComponentDO().getComponentId();
            }
            options.put("bundleUrl", "https://weex.mall.example/weex/native/"+componentId+".html");
            if (mParams != null && mParams.size() > 0) {
                mWaEngine.setParamMap(mParams);
            }
            mWaEngine.render(template, options, data);
        }
    }

    @Override
    public void onDataLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
            return;
        }

        super.onDataLoaded();
    }

    @Override
    public void onStyleLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        super.onStyleLoaded();
    }

    @Override
    public void onTemplateLoaded() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        super.onTemplateLoaded();
        // Asks InitScheduler for the "weex" job, if needed, before any render-or-refresh decision
        // is taken.
        InitScheduler.getInstance().initJobIfNeeded("weex");
        // Templates of any other type are ignored, so neither a refresh nor a render happens.
        if (mRocComponent.getTemplate() instanceof ComponentTemplateDO) {
            String template = ((ComponentTemplateDO) mRocComponent.getTemplate()).getTemplate();
            // Example: on the first load mWXTemplate is null, so the template is stored and
            // rendered. A second load with the same text and a host 300px tall posts a refresh,
            // but the same text with a host of height 0 renders again.
            if (!TextUtils.isEmpty(mWXTemplate) && mWXTemplate.equals(template) && mHost.getHeight() > 0) {
                // same template already shown: only refresh the data
                Handler_.getInstance().post(new Runnable() {
                    // Separate dispatch slot for the posted Runnable, checked under its own id
                    // "1".
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        if (InstrumentAPI.support($surgeonFlag, "1")) {
                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }

                        // Runs later from the Handler_ queue, not inside the load callback.
                        refreshWeexData();
                    }
                });
            } else {
                // Stored before renderComponent so the next onTemplateLoaded can compare against
                // it.
                mWXTemplate = template;
                renderComponent();
            }
        }

    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, instance, view});
            return;
        }

        // mHost must be a ViewGroup for this cast; all its children are removed first, so only the
        // newest Weex view is shown.
        ViewGroup viewGroup = (ViewGroup) mHost;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            viewGroup.addView(view);
            viewGroup.requestLayout();
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, instance, width, height});
            return;
        }

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, instance, width, height});
            return;
        }

    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this, instance, errCode, msg});
            return;
        }

        // Errors are only logged and added to the debug info; the component keeps whatever view it
        // already has.
        Log.e("roc component", "error code:" + errCode + " error msg:" + msg);
        addDebugInfo("error code:" + errCode + " error msg:" + msg);
    }

    @Override
    public void exposeComponent() {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this});
            return;
        }

        super.exposeComponent();

        // Without an engine the expose event has nowhere to go, so only the base exposure runs.
        if (mWaEngine == null) {
            return;
        }

        if (mWaEngine != null) {
            Map<String, Object> data = new HashMap<>();
            // The component's spmc is sent to the rendered page with the global "expose" event.
            data.put("spmc", mRocComponent.getSpmc());
            mWaEngine.fireGlobalEventCallback("expose", data);
        }
    }

    public void setParams(Map<String, String> params) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this, params});
            return;
        }

        mParams = params;
    }
}
