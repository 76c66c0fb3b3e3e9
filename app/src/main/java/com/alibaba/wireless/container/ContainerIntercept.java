/*
 * Chains navigation interceptors. Each navigation first raises the nav-start schedule trigger and
 * is then offered to the registered sub-interceptors in registration order until one accepts it.
 * The constructor fills the chain with a fixed set and adds the mini-app and PHA interceptors last
 * when asked to. registerInterceptor can extend the chain, and it shares one lock with the
 * dispatch loop.
 */
package com.alibaba.wireless.container;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.container.miniapp.MiniAppIntercept;
import com.alibaba.wireless.cybertron.protocol.CybertronInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.support.RocInterceptor;
import com.alibaba.wireless.nav.support.WingInterceptor;
import com.alibaba.wireless.roc.util.WeexInterceptor;
import com.alibaba.wireless.schedule.trigger.ScheduleTriggerManager;
import com.alibaba.wireless.weex2.interceptor.Weex2Interceptor;
import com.alibaba.wireless.windvane.pha.PhaContainerInterceptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 容器跳转拦截器，按注册顺序交给各子拦截器处理
 */
public class ContainerIntercept implements Interceptor {
    /**
     * 按key注册的子拦截器
     */
    private Map<String, Interceptor> mInterceptors = new LinkedHashMap<>();
    /**
     * 用于管理拦截器的添加顺序
     */
    private List<String> mInterceptorKeys = new ArrayList<>();

    /**
     * Defaults to including the mini-app and PHA interceptors.
     */
    public ContainerIntercept() {
        this(true);
    }

    /**
     * Registration order sets dispatch priority: if Weex2Interceptor and WeexInterceptor would
     * both accept a URI, Weex2Interceptor handles it because it is registered earlier, and
     * RocInterceptor only sees URIs that the five before it declined.
     */
    public ContainerIntercept(boolean initMiniApp) {
        Interceptor wingInterceptor = new WingInterceptor();
        registerInterceptor(wingInterceptor.getKey(), wingInterceptor);
        Interceptor cybertronInterceptor = new CybertronInterceptor();
        registerInterceptor(cybertronInterceptor.getKey(), cybertronInterceptor);
        Interceptor weexInterceptor = new Weex2Interceptor();
        registerInterceptor(weexInterceptor.getKey(), weexInterceptor);
        Interceptor weexInterceptor1 = new WeexInterceptor();
        registerInterceptor(weexInterceptor1.getKey(), weexInterceptor1);
        Interceptor cuiInterceptor = new CuiInterceptor();
        registerInterceptor(cuiInterceptor.getKey(), cuiInterceptor);
        Interceptor rocInterceptor = new RocInterceptor();
        registerInterceptor(rocInterceptor.getKey(), rocInterceptor);

        if(initMiniApp){
            Interceptor miniAppInterceptor = new MiniAppIntercept();
            registerInterceptor(miniAppInterceptor.getKey(), miniAppInterceptor);
            Interceptor phaInterceptor = new PhaContainerInterceptor();
            registerInterceptor(phaInterceptor.getKey(), phaInterceptor);
        }
    }

    @Override
    public void setConfig(String config) {

    }

    /**
     * A null or empty key is rejected with IllegalArgumentException before the lock is taken.
     */
    public void registerInterceptor(String key, Interceptor interceptor){
        if (TextUtils.isEmpty(key)){
            throw new IllegalArgumentException("Interceptor key can not be empty");
        }

        synchronized (mInterceptors){
            // put returns the previous value, so a key that is already present swaps in the new
            // interceptor but keeps its original place in the key list instead of being appended
            // again.
            if (mInterceptors.put(key, interceptor) == null){
                mInterceptorKeys.add(key);
            }
        }
    }

    private boolean interceptSub(Context context, Uri uri, Intent intent){
        // Because this holds the same lock as registerInterceptor, a registration made while a
        // navigation is being dispatched waits until the loop finishes; the sub-interceptors run
        // while the lock is held.
        synchronized (mInterceptors){
            for (String key : mInterceptorKeys){
                Interceptor interceptor = mInterceptors.get(key);
                if (interceptor.intercept(context, uri, intent)){
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // This fires for every navigation, including ones that no sub-interceptor accepts.
        ScheduleTriggerManager.navStartTrigger(uri, intent);

        return interceptSub(context, uri, intent);
    }

    @Override
    public String getKey() {
        return "container";
    }
}
