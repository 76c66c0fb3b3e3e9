package com.alibaba.wireless.v5;

import android.app.HookHelper;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.AppInitializer;
import com.alibaba.wireless.launch.AliBridgeApplication;
import com.alibaba.wireless.launch.LaunchOptimizer;
import com.alibaba.wireless.privacy.PrivacyProtocolManager;
import com.alibaba.wireless.watcher.strictmode.StrictModeUtils;
import com.android.alibaba.ip.server.InstantPatcher;

import java.lang.reflect.Method;

import logging.GlobalFlags;
import startup.StartupTasks;

@Keep
public class AliApplication extends AliBridgeApplication {

    private transient static ISurgeon $surgeonFlag;

    /** Whether the home page's promotion balloon was shown in this process; it is shown at most once. */
    public static boolean hasShowBall = false;

    /** When the process's application attached its base context (ms since the epoch): the start of the boot path that the online monitor measures. */
    public long mStartTime;

    /**
     * The app's full start-up (its delegate's onCreate), which the launcher holds back until the
     * permissions it asks for are answered; it runs once, later calls do nothing.
     */
    public static void init() {
        LaunchOptimizer.runOnCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, base});
            return;
        }

        mStartTime = System.currentTimeMillis();
        super.attachBaseContext(base);

        // StrictMode and the activity-manager hook are set up straight after the base context
        // attaches, before any other startup work.
        StrictModeUtils.init();
        HookHelper.hookActivityManager();
        if (GlobalFlags.isDebuggable()) {
            try {
                // The class is loaded by name, so builds without it only log the exception. This
                // runs only when the app is debuggable.
                Class verifyClass = Class.forName("com.alibaba.wireless.verify.VerifyManager");

                //init verify
                Method getInstance = verifyClass.getDeclaredMethod("getInstance");
                getInstance.setAccessible(true);
                getInstance.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        GlobalFlags.disableTracing();
    }

    @Override
    public int checkPermission(String permission, int pid, int uid) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, permission, pid, uid});
        }

        // ACCESS_NETWORK_STATE reports as denied until the privacy protocol check passes. All
        // other permissions go to the default check.
        if (permission.equals("android.permission.ACCESS_NETWORK_STATE")) {
            if(PrivacyProtocolManager.getInstance().checkProtocolStatus(this)){
                return super.checkPermission(permission, pid, uid);
            }else{
                return PackageManager.PERMISSION_DENIED;
            }
        }

        return super.checkPermission(permission, pid, uid);
    }

    @Override
    public void initParams() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        AppInitializer.init(this);
    }

    @Override
    public void onCreate() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        // The patch is applied after super.onCreate and before StartupTasks, so the startup code
        // runs with the patch in place.
        super.onCreate();
        //enable hotfix
        InstantPatcher instantPatcher = InstantPatcher.create(this);
        instantPatcher.applyPatch();

        StartupTasks.run(this);
    }
}
