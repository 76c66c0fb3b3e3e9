/*
 * Launcher task that sets up the privacy double-list AOP chain and keeps its config current. It
 * attaches the privacy chain delegate and wraps the shared PrivacyListHolder in an adapter that a
 * reflectively registered config listener feeds. A broadcast receiver for the config update action
 * feeds the holder as well. After applying the current pdl_orange_namespace config, it starts the
 * PrivacyManager and registers lifecycle callbacks bound to it.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.split.core.splitinstall.DebugFlags;
import com.alibaba.mobsec.privacydoublelist.PrivacyDoubleList;
import com.alibaba.mobsec.privacydoublelist.config.ConfigReceiver;
import com.alibaba.mobsec.privacydoublelist.config.ConfigUpdateHandler;
import com.alibaba.mobsec.privacydoublelist.config.OrangeConfigHelper;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.security.aopsdk.AopEntry;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.taobao.android.launcher.biz.task.LauncherTask;

import java.lang.reflect.Proxy;
import java.util.HashMap;

import app.notification.util.NotificationReceiverHelper;

import privacyaop.ChainDelegates;
import privacyaop.PrivacyManager;
import privacy.adapter.PrivacyListAdapter;
import privacy.adapter.PrivacyListHolder;

public class InitPrivacyDoubleTask extends LauncherTask {
    private static transient ISurgeon $surgeonFlag;

    public InitPrivacyDoubleTask(String str) {
        super(str);
    }

    @Override
    public void run(Application application, HashMap<String, Object> map) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, application, map});
            return;
        }
        AopEntry.init(application);
        PrivacyManager privacyManager = PrivacyManager.getInstance();
        AopManager.getInstance().addChainDelegate(ChainDelegates.getDelegate());
        PrivacyListHolder holder;
        // Lazily creates the static PrivacyListHolder under the class lock, so concurrent runs end
        // up sharing one instance.
        synchronized (PrivacyListHolder.class) {
            if (PrivacyListHolder.instance == null) {
                PrivacyListHolder.instance = new PrivacyListHolder();
            }
            holder = PrivacyListHolder.instance;
        }
        PrivacyListAdapter adapter = new PrivacyListAdapter(holder);
        // init runs only while its initialized flag is still false, and before the reflective
        // fields below are read.
        if (!OrangeConfigHelper.initialized) {
            OrangeConfigHelper.init();
        }
        // Registers an orange config listener through reflection, using a dynamic proxy of the listener interface
        Class listenerClass;
        // All three reflective pieces must be non-null. If any is missing, nothing is registered
        // and only an error is logged.
        if (OrangeConfigHelper.orangeInstance != null && OrangeConfigHelper.registerMethod != null
                && (listenerClass = OrangeConfigHelper.listenerClass) != null) {
            ConfigUpdateHandler handler = new ConfigUpdateHandler(adapter);
            // The proxy implements the listener interface and forwards every call on it to
            // ConfigUpdateHandler, which holds the adapter.
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{OrangeConfigHelper.listenerClass}, handler);
            try {
                // Invokes the register method on the config instance with the namespaces, the
                // proxy and TRUE. Any failure is logged and the task carries on.
                OrangeConfigHelper.registerMethod.invoke(OrangeConfigHelper.orangeInstance, OrangeConfigHelper.namespaces, listener, Boolean.TRUE);
            } catch (Throwable e) {
                Log.e("AOP-OrangeConfigHelper", "Register Method failed", e);
            }
        } else {
            Log.e("AOP-OrangeConfigHelper", "Orange reflect failed");
        }
        if (DebugFlags.logEnabled) {
            Log.e("AOP-OrangeConfigHelper", "Finish registerOrangeListener!");
        }
        if (application != null) {
            IntentFilter filter = new IntentFilter("com.alibaba.mobsec.privacydoublelist.config.update");
            ConfigReceiver receiver = new ConfigReceiver(holder);
            // API level 33 and above use NotificationReceiverHelper, and older levels use
            // ReceiverAdapter, for the same receiver and filter.
            if (Build.VERSION.SDK_INT >= 33) {
                NotificationReceiverHelper.registerReceiver(application, receiver, filter);
            } else {
                ReceiverAdapter.registerReceiver(application, receiver, filter);
            }
        }
        // Applies the config currently held for pdl_orange_namespace once, so the holder is given
        // it before the manager starts rather than only when an update arrives.
        PrivacyListHolder.applyConfig(OrangeConfigHelper.getConfig("pdl_orange_namespace"));
        privacyManager.start();
        if (!(application instanceof Application)) {
            application = (Application) application.getApplicationContext();
        }
        if (application != null) {
            // The callbacks are registered last, after the manager has been started.
            application.registerActivityLifecycleCallbacks(new PrivacyDoubleList.LifecycleCallbacks(privacyManager));
        }
    }
}
