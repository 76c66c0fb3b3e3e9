/*
 * Acts as the InvocationHandler behind a dynamic proxy for a config listener. Calls declared by
 * Object run against this handler. An onConfigUpdate call with at least two arguments refetches
 * that group's current values from OrangeConfigHelper and applies them through PrivacyListHolder.
 * Every other call returns null, and exceptions are swallowed so the proxy's caller never sees
 * one.
 */
package com.alibaba.mobsec.privacydoublelist.config;

import android.util.Log;

import com.alibaba.android.split.core.splitinstall.SplitDebug;

import privacy.adapter.PrivacyListAdapter;
import privacy.adapter.PrivacyListHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public final class ConfigUpdateHandler implements InvocationHandler {
    public final OrangeConfigHelper.ConfigListener listener;

    public ConfigUpdateHandler(PrivacyListAdapter adapter) {
        this.listener = adapter;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object args[]) throws Throwable {
        try {
            if (SplitDebug.enabled) {
                method.getName();
            }

            final Class<?> declaringClass = method.getDeclaringClass();
            if (declaringClass == Object.class) {
                // equals, hashCode and toString on the proxy are answered by this handler object,
                // so the proxy behaves normally in collections and logs.
                return method.invoke(this, args);
            }
            if (!method.getName().equals("onConfigUpdate")) {
                return null;
            }
            if (args == null || args.length < 2) {
                return null;
            }

            // The first argument is taken as the group name; a non-String value throws
            // ClassCastException, which the catch below absorbs.
            String group = (String) args[0];
            Map<String, String> config = (Map<String, String>) args[1];
            // the values for the group are read again instead of taking the passed map
            Map<String, String> latest = OrangeConfigHelper.getConfigs(group);
            PrivacyListHolder.applyConfig(latest);
            return null;
        } catch (Throwable e) {
            if (SplitDebug.enabled) {
                Log.e("AOP-OrangeConfigHelper", "", e);
            }
            return null;
        }

    }
}
