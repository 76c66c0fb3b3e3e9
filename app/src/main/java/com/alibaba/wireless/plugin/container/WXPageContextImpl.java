/*
 * Acts as the page context for a plugin activity and fragment, turning page events and script
 * calls into requests for an ApiPluginManager and passing navigation to the shared
 * PluginRuntimeManager. fireEvent wraps an event name and optional data as a "fireEvent" request
 * for a named class and sends it only when the fragment has a render instance. call records each
 * incoming request by class name in a bounded cache before dispatching it. Identity values come
 * from the login storage and the activity's plugin info. Each method lets InstrumentAPI take over
 * the call when it reports support for that method's key.
 */
package com.alibaba.wireless.plugin.container;

import android.os.Bundle;

import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.plugin.bridge.ApiPluginManager;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RequestContext;
import com.alibaba.wireless.plugin.bridge.weex.WXCallbackContext;
import com.alibaba.wireless.plugin.bundle.RapActivity;
import com.alibaba.wireless.plugin.bundle.RapFragment;
import com.alibaba.wireless.plugin.container.adapter.INavigatorSetter;
import com.alibaba.wireless.plugin.container.adapter.IRapUISetter;
import com.alibaba.wireless.plugin.container.weex.RapWXSdkInstance;
import com.alibaba.wireless.plugin.pkg.model.PluginInfo;
import com.alibaba.wireless.plugin.runtime.PluginRuntimeManager;
import com.alibaba.wireless.user.LoginStorage;

public class WXPageContextImpl implements IWXPageContext {
    private static transient ISurgeon $surgeonFlag;
    private ApiPluginManager mApiPluginManager;
    private PluginRuntimeManager mRuntimeManager;

    /**
     * Holds at most 100 requests keyed by class name; a new request for the same class replaces
     * the old one, and the least recently used entry is dropped past 100. Only call writes to it
     * here.
     */
    protected LruCache<String,RequestContext> requestContexts = new LruCache<String, RequestContext>(100);

    RapActivity mContext;
    RapFragment mFragment;

    /**
     * Used only by copy, which sets the activity and fragment after init has run.
     */
    private WXPageContextImpl(){
        init();
    }

    public WXPageContextImpl(RapActivity context, RapFragment fragment) {
        this.mContext = context;
        this.mFragment = fragment;
        init();
    }

    /**
     * The copy shares the activity and fragment but gets its own ApiPluginManager from init and an
     * empty request cache.
     */
    public static WXPageContextImpl copy(WXPageContextImpl from){
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (WXPageContextImpl) $surgeonFlag.surgeon$dispatch("1", new Object[]{from});
        }

        WXPageContextImpl _new = new WXPageContextImpl();
        _new.mContext = from.mContext;
        _new.mFragment = from.mFragment;

        return _new;
    }

    public void init(){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // The manager is given this context, so requests it handles can reach the page's activity,
        // fragment and navigation methods.
        mApiPluginManager = new ApiPluginManager(this);
        mRuntimeManager = PluginRuntimeManager.getInstance();


    }

    @Override
    public String getValue() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }

        return null;
    }

    @Override
    public String getSpaceId() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }

        return LoginStorage.getInstance().getUserId();
    }

    @Override
    public String getPluginId() {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }

        // The plugin id is the app key, so it is null whenever getAppKey is.
        return getAppKey();
    }

    @Override
    public String getAppKey() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }

        // Returns null when there is no activity or the activity has no plugin info.
        if (mContext != null) {
            PluginInfo pluginInfo = mContext.getPluginInfo();
            if (pluginInfo != null) {
                return pluginInfo.getAppKey();
            }
        }
        return null;
    }

    @Override
    public String getToken() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }

        return null;
    }

    @Override
    public int getType() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }

        return 0;
    }

    @Override
    public void clearTop() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
            return;
        }

        // Same sub-stack close as closePlugin, but without setting the exit-animation flag first.
        mRuntimeManager.closePageSubStack(mContext);
    }

    @Override
    public void finishPage() {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this});
            return;
        }

        mRuntimeManager.closePluginPage(mContext);
    }

    @Override
    public void closePlugin(boolean animated) {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(animated)});
            return;
        }

        // With no activity nothing is closed; otherwise the animation flag is set before the
        // sub-stack closes so the close can use it.
        if (mContext != null){
            mContext.setExitAnimation(animated);
            mRuntimeManager.closePageSubStack(mContext);
        }
    }

    @Override
    public void finishPage(int pageDeep, boolean animated) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(pageDeep), Boolean.valueOf(animated)});
            return;
        }

        // The animation flag is set before either branch; a depth of 1 closes only the current
        // page, any other depth is handed to gotoPage.
        mContext.setExitAnimation(animated);
        if (pageDeep == 1) {
            finishPage();
        } else {
            mRuntimeManager.gotoPage(mContext, pageDeep);
        }
    }

    @Override
    public void popTo(int pageDeep, boolean animated) {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this, Integer.valueOf(pageDeep), Boolean.valueOf(animated)});
            return;
        }

        // The flag is set before the negative check, so it stays applied even when a negative
        // depth skips the pop.
        mContext.setExitAnimation(animated);
        if (pageDeep < 0) return;
        mRuntimeManager.clearBottomPage(mContext, pageDeep);
    }

    @Override
    public void setResult(int resCode, Bundle resData) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(resCode), resData});
            return;
        }

    }

    @Override
    public INavigatorSetter getNavigatorBarSetter() {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            return (INavigatorSetter) $surgeonFlag.surgeon$dispatch("14", new Object[]{this});
        }

        if (mContext != null){
            return mContext.getNavigatorAdapter();
        }
        return null;
    }

    @Override
    public IRapUISetter getRapUISetter() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (IRapUISetter) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }

        if (mContext != null){
            return mContext.getRapUIAdapter();
        }
        return null;
    }

    @Override
    public void fireEvent(String className, String eventName, Object eventData) {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            $surgeonFlag.surgeon$dispatch("17", new Object[]{this,className, eventName, eventData});
            return;
        }

        // Example: ("GlobalEventCenter", "KeyboardDidShow", 555) becomes a request to
        // GlobalEventCenter.fireEvent with params containing eventName "KeyboardDidShow" and info
        // 555.
        RequestContext context = new RequestContext();
        context.className = className;
        context.methodName = "fireEvent";
        JSONObject params = new JSONObject();
        params.put("eventName",eventName);
        // Null data leaves out the info key instead of sending an explicit null.
        if (eventData != null) {
            params.put("info", eventData);
        }
        context.params = params.toJSONString();

        // Without a render instance or a manager the event is dropped silently; the callback
        // context carries the instance id and plugin id so the result reaches that instance.
        RapWXSdkInstance instance = mFragment.getRapWXSdkInstance();
        if (instance != null) {
            WXCallbackContext callbackContext =
                    new WXCallbackContext(instance.getInstanceId(), instance.getPageContext().getPluginId(), null, null, null);
            if (mApiPluginManager != null) {
                mApiPluginManager.callApiPlugin(mContext, context, callbackContext);
            }
        }
    }

    @Override
    public void fireEvent(String eventName, Object eventData) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this,eventName, eventData});
            return;
        }

        // Plain page events always target "PageEventCenter".
        fireEvent("PageEventCenter", eventName, eventData);
    }

    @Override
    public Object call(RequestContext request, CallbackContext callback) {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return $surgeonFlag.surgeon$dispatch("19",new Object[]{this,request, callback});
        }

        // The request is cached before dispatch, so it is recorded even if callApiPlugin throws;
        // the manager's return value is passed back unchanged.
        requestContexts.put(request.className, request);
        return mApiPluginManager.callApiPlugin(mContext,request, callback);
    }
}
