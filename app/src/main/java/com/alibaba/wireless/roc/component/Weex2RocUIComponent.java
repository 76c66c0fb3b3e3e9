/*
 * Wraps a Weex2 recycle component so it can run as a Roc UI component, and reports its render
 * results to ComponentMonitor. setRocComponent must run first: it sets pageContext, which almost
 * every later callback reads, and registers this object as a lifecycle observer of the page's
 * activity. onTemplateLoaded then sets the render URL and view size. onDataLoaded picks the render
 * data, sends any theme to a linkage listener and renders by URL. The base context's hash code,
 * saved after rendering and cleared in onDestroy, lets both load callbacks return early when
 * Weex2InstanceManagerUtil reports the key as already belonging.
 */
package com.alibaba.wireless.roc.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.component.listener.LinkageEventListener;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.Weex2ComponentData;
import com.alibaba.wireless.roc.monitor.ComponentMonitor;
import com.alibaba.wireless.roc.util.Weex2InstanceManagerUtil;
import com.alibaba.wireless.util.AliConfigHolder;
import com.alibaba.wireless.util.DensityUtil2;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.HashMap;
import java.util.Map;

import weexenv.WeexEnv;

import app.weex2.Weex2RecycleComponent;

public class Weex2RocUIComponent extends RocUIComponent<Weex2ComponentData> implements IMUSRenderListener, LifecycleObserver {


    static {
        // The static block runs once, when the class loads, so the Weex environment is set up
        // before any constructor builds a Weex2RecycleComponent.
        WeexEnv.init();
    }

    /**
     * Set by disPatchEvent from the page's base context, and cleared again once a theme has been
     * sent.
     */
    private LinkageEventListener mListener;
    /**
     * Comes either from the whole dynamic data or from weexInfo.renderData; it is passed to
     * renderByUrl and to the monitor payloads.
     */
    protected JSONObject mRenderData;
    protected String mRenderUrl;
    protected Weex2RecycleComponent component;
    /**
     * Created lazily and cached, so createView and render share one view.
     */
    private View renderContainer;
    /**
     * Stays null until setRocComponent runs.
     */
    private PageContext pageContext;


    public Weex2RocUIComponent(Context context) {
        this(context, null);
    }

    public Weex2RocUIComponent(Context context, Map<String, String> config) {
        super(context);
        // A null config is replaced by a new map, while a map passed in by the caller gets the
        // default key added in place.
        if (config == null) {
            config = new HashMap<>();
        }
        // The render mode falls back to "surface" when the key is missing or its value is empty.
        if (!config.containsKey("wxRenderMode") || TextUtils.isEmpty(config.get("wxRenderMode"))) {
            config.put("wxRenderMode", "surface");
        }
        component = new Weex2RecycleComponent(context, config);
        // The splash is a full-size white FrameLayout, and transitionToFlutter runs the given
        // runnable at once, so there is no transition step.
        component.setSplashView(new ISplashView() {
            @Override
            public View createSplashView(@NonNull Context context, Bundle bundle) {
                FrameLayout frameLayout = new FrameLayout(context);

                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                frameLayout.setBackgroundColor(Color.WHITE);
                return frameLayout;
            }

            @Override
            public void transitionToFlutter(@NonNull Runnable renderToFlutter) {
                renderToFlutter.run();
            }
        });
        // This registration routes the IMUSRenderListener callbacks below to this object.
        component.setRenderListener(this);
    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onPrepareSuccess(MUSInstance instance) {

    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String msg, boolean isPrepareRender) {
        // The failure report carries an empty payload, without the URL or data that the other
        // failure reports include.
        ComponentMonitor.trackComponentRender("weex2", false, new JSONObject(), "Weex2 onRenderFailed callBack");
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {

    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String msg, boolean isPrepareRender) {

    }

    @Override
    public void onJSException(MUSInstance instance, int code, String msg) {
        JSONObject monitorObject = new JSONObject();
        monitorObject.put("url", mRenderUrl);
        monitorObject.put("data", mRenderData);
        monitorObject.put("JSException", msg);
        ComponentMonitor.trackComponentRender("weex2", false, monitorObject, "Weex2 onJSException callBack" + msg);
    }

    @Override
    public void onFatalException(MUSInstance instance, int code, String msg) {
        JSONObject monitorObject = new JSONObject();
        monitorObject.put("url", mRenderUrl);
        monitorObject.put("data", mRenderData);
        monitorObject.put("FatalException", msg);
        ComponentMonitor.trackComponentRender("weex2", false, monitorObject, "Weex2 onFatalException callBack" + msg);
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
        ComponentMonitor.log("weex2", true, new JSONObject(), "onDestroyed");
    }

    @Override
    public View createView() {
        // Only the first call creates the view; every later call returns the same instance.
        if(renderContainer==null) {
            renderContainer = component.createView();
        }
        return renderContainer;
    }

    /**
     * Each call looks the listener up again from the base context; the listener is cleared only
     * when a nativeTheme object is present and has been sent.
     */
    public void disPatchEvent() {
        if(pageContext.getBaseContext() instanceof LinkageEventListener) {
            setEventListener((LinkageEventListener) pageContext.getBaseContext());
        }
        if (mData.getJSONObject("nativeTheme") != null && mListener != null) {
            mListener.changeTheme(mData.getJSONObject("nativeTheme"));
            setEventListener(null);
        }
    }

    @Override
    public Class<Weex2ComponentData> getTransferClass() {
        return Weex2ComponentData.class;
    }

    /**
     * The whole dynamic data becomes the render data.
     */
    public void loadData() {
        //组件成功接到动态数据
        mRenderData = mData;
    }

    public void loadDataFromStaticData() {
        if (!mData.containsKey("weexInfo")) {
            return;
        }
        // The url and renderData under weexInfo are each read only if present.
        if (mData.getJSONObject("weexInfo").containsKey("url")) {
            mRenderUrl = mData.getJSONObject("weexInfo").getString("url");
        }
        // A renderData value that is not a JSONObject is ignored, which leaves the previous
        // mRenderData unchanged.
        if (mData.getJSONObject("weexInfo").containsKey("renderData") && mData.getJSONObject("weexInfo").get("renderData") instanceof JSONObject) {
            mRenderData = mData.getJSONObject("weexInfo").getJSONObject("renderData");
        }
    }

    @Override
    public void onDataLoaded() {
        // The key is the base context's hashCode as a string; when it already belongs, the whole
        // step is skipped, super.onDataLoaded included.
        if (Weex2InstanceManagerUtil.getInstance().isAlreadyBelonged(String.valueOf(pageContext.getBaseContext().hashCode()))) {
            return;
        }
        super.onDataLoaded();
        if (mData == null) {
            ComponentMonitor.trackComponentRender("weex2", false, new JSONObject(), "component data is null");
            loadDataFromStaticData();
            return;
        }
        // Order matters: the render data must be set before render passes it to renderByUrl.
        loadData();

        disPatchEvent();
        render();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the key lets a later component on the same base context pass the
        // isAlreadyBelonged check again.
        Weex2InstanceManagerUtil.getInstance().clear(String.valueOf(pageContext.getBaseContext().hashCode()));
        // This mirrors the addObserver call in setRocComponent, so the destroyed component stops
        // getting pause and resume events.
        if(pageContext.getBaseContext() instanceof ComponentActivity) {
            ((ComponentActivity) pageContext.getBaseContext()).getLifecycle().removeObserver(this);
        }
        component.destroy();

    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // The instance can be null before rendering, so the pause is forwarded only when it
        // exists.
        if (component.getMUSInstance() == null) {
            return;
        }
        component.getMUSInstance().onActivityPause();
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Same null guard as onPause, for the resume event.
        if (component.getMUSInstance() == null) {
            return;
        }
        component.getMUSInstance().onActivityResume();
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        JSONObject render = new JSONObject();
        render.put("url", mRenderUrl);
        render.put("data", mRenderData);
        ComponentMonitor.trackComponentRender("weex2", true, render, "");
    }

    @Override
    public void onTemplateLoaded() {
        // Uses the same ownership check as onDataLoaded, so neither the URL nor the size is
        // changed for a page whose key already belongs.
        if (Weex2InstanceManagerUtil.getInstance().isAlreadyBelonged(String.valueOf(pageContext.getBaseContext().hashCode()))) {
            return;
        }
        super.onTemplateLoaded();
        mRenderUrl = mRocComponent.getComponentDO().getTemplateUrl();
        if(AliConfigHolder.getEnvKey()==1) {
            if(mRenderUrl != null && !mRenderUrl.contains("://pre-")) {
                mRenderUrl = mRenderUrl.replace("://","://pre-");
            }
        }
        // Sizing runs after the URL is final, because w and h are read from its query.
        updateSizeFromUrl();
    }

    public void refresh(JSONObject data, @Nullable Map<String, Object> options) {
        component.refresh(data, options);
    }

    public void render() {
        // With no URL, nothing renders and no hash code is saved, so later load callbacks still
        // run in full.
        if (TextUtils.isEmpty(mRenderUrl)) {
            return;
        }
        if (renderContainer == null) {
            createView();
        }
        component.renderByUrl(mRenderUrl, mRenderData, null);
        // Saved after renderByUrl, so the next template or data callback for this base context
        // returns early.
        Weex2InstanceManagerUtil.getInstance().saveHashCode(String.valueOf(pageContext.getBaseContext().hashCode()));
    }

    public void setEventListener(LinkageEventListener listener) {
        mListener = listener;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setRocComponent(RocComponent component) {
        super.setRocComponent(component);
        // Needs mRocComponent, which super.setRocComponent has just set; the observer registration
        // is what drives onPause and onResume.
        pageContext = mRocComponent.getComponentContext().getPageContext();
        if(pageContext.getBaseContext() instanceof ComponentActivity) {
            ((ComponentActivity) pageContext.getBaseContext()).getLifecycle().addObserver(this);
        }
    }

    public void updateSizeFromUrl() {
        if (TextUtils.isEmpty(mRenderUrl)) {
            ComponentMonitor.trackComponentRender("weex2", false, new JSONObject(), "templateUrl is null");
            return;
        }
        Uri uri = Uri.parse(mRenderUrl);
        String width = uri.getQueryParameter("w");
        String height = uri.getQueryParameter("h");
        int screenWidth = DensityUtil2.getScreenWidth();
        // Both values must be non-empty and digits only, so negative or decimal values are
        // reported and the size is left as it is.
        if (TextUtils.isEmpty(width) || TextUtils.isEmpty(height) || !TextUtils.isDigitsOnly(height) || !TextUtils.isDigitsOnly(width)) {
            ComponentMonitor.trackComponentRender("weex2", false, new JSONObject(), "width and height in templateUrl is invalid");
            return;
        }
        // The size scales from a 375-wide design, and the height also uses the screen width to
        // keep the aspect ratio: on a 1080 screen, w=375 and h=200 give 1080 and 1080*200/375 =
        // 576, with the integer division truncating after the multiply.
        int finalWidth = screenWidth * Integer.parseInt(width) / 375;
        int finalHeight = screenWidth * Integer.parseInt(height) / 375;
        component.updateWXViewSize(finalWidth, finalHeight);
    }
}
