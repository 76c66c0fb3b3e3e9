/*
 * Keeps one process-wide runtime that, on first use, initialises the WindVane JS bridge, registers
 * the UI, File and Mtop plugins, and follows login state. It caches the logged-in user id, with
 * "Nologin" as the logged-out marker. A login listener compares that cache with the member service
 * through isLoginChange. On a success, failure or weedout that really changes the user, it updates
 * the cache and calls stopAll and then checkAndStart. Each method except the constructor first
 * offers its call to the surgeon hook, which replaces the body when it supports that method's id.
 */
package com.alibaba.wireless.compute.runtime;

import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.user.AliMemberService;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.zenlarex.jsapi.AliMtopWVPlugin;
import com.taobao.mtop.statplugin.MtopStatPlugin;

import service.ServiceLocator;

import logging.AppLog;

public class RunTimeManager {
    private static transient ISurgeon $surgeonFlag;
    private static RunTimeManager INSTANCE;
    /**
     * Cached id of the user the runtime last followed; "Nologin" stands for no logged-in user, and
     * isLoginChange treats it as matching an empty service id.
     */
    private String userID = "Nologin";

    private RunTimeManager() {
        WVJsBridge.getInstance().init();
        WVPluginManager.registerPlugin(UIWvApiPlugin.UIWvApiPlugin, UIWvApiPlugin.class);
        WVPluginManager.registerPlugin(FileWvApiPlugin.FileWvApiPlugin, FileWvApiPlugin.class);

        WVPluginManager.registerPlugin("MtopWVPlugin", AliMtopWVPlugin.class);
        MtopStatPlugin.register();

        final AliMemberService loginservice = ServiceLocator.get(AliMemberService.class);
        // Without a member service the constructor stops here, so no listener is added,
        // checkAndStart is not reached, and userID stays "Nologin".
        if (null == loginservice) {
            return;
        }
        if (loginservice.isLogin()) {
            userID = loginservice.getUserId();
        }
        // Each callback ignores events that leave the user unchanged, so a repeated success for
        // the same account does not stop and restart the runtime.
        loginservice.addLoginListener(new LoginListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void success() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this});
                    return;
                }
                if (!isLoginChange()) {
                    return;
                }
                AppLog.logInfo("ComputeNode", "success ");
                userID = loginservice.getUserId();
                RunTimeManager.getInstance().stopAll();
                checkAndStart();
            }

            @Override
            public void failured() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                if (!isLoginChange()) {
                    return;
                }
                AppLog.logInfo("ComputeNode", "failured ");
                userID = "Nologin";
                RunTimeManager.getInstance().stopAll();
                checkAndStart();
            }

            @Override
            public void cancel() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this});
                    return;
                }
                if (!isLoginChange()) {
                    return;
                }
                // A cancel that follows a change is only logged and leaves the cached id as it
                // was, so the next callback still sees that change.
                AppLog.logInfo("ComputeNode", "cancel ");
            }

            @Override
            public void weedout() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this});
                    return;
                }
                if (!isLoginChange()) {
                    return;
                }
                AppLog.logInfo("ComputeNode", "weedout ");
                RunTimeManager.getInstance().stopAll();
                userID = "Nologin";
                checkAndStart();
            }

            @Override
            public boolean isOnlyCallback() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "5")) {
                    return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
                }
                AppLog.logInfo("ComputeNode", "isOnlyCallback ");
                return false;
            }
        });
        checkAndStart();
    }

    /**
     * Lazily builds the single instance under the class lock; the first call runs the whole
     * constructor, including plugin registration and listener setup.
     */
    public static synchronized RunTimeManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RunTimeManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (INSTANCE == null) {
            INSTANCE = new RunTimeManager();
        }
        return INSTANCE;
    }

    private boolean isLoginChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        AliMemberService service = ServiceLocator.get(AliMemberService.class);
        if (null == service) {
            // With no member service there is nothing to compare, so this counts as no change and
            // the callbacks do nothing.
            return false;
        }
        String userIDTmp = service.getUserId();
        // Reports a change when the service id is empty or differs from the cache, except in the
        // logged-out case. Cache "Nologin" with an empty id gives false; cache "Nologin" with
        // "123" gives true; cache "123" with an empty id gives true; "123" against "123" gives
        // false.
        if (TextUtils.isEmpty(userIDTmp) || !userID.equals(userIDTmp)) {
            if ("Nologin".equals(userID) && TextUtils.isEmpty(userIDTmp)) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public String getUserID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return userID;
    }

    public void checkAndStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
        }
    }

    public void stopAll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

}
