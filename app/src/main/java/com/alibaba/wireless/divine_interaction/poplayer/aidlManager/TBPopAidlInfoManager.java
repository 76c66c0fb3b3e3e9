/*
 * Gives code in this process values served by TBPopAidlService through the ITBPopAidlInterface
 * binder, using one shared instance. bind passes a connection attempt to Utils.runNewRunnable, and
 * isConnecting keeps only one attempt in flight. The ServiceConnection callbacks store or clear
 * popAidlInterface and release the runnable waiting on countDownLatch. Each public query calls
 * retryBind first; while no interface is connected it returns a fixed fallback instead of waiting.
 * It returns the same fallback when the remote call throws. bindTimes, shared between callers and
 * callbacks, caps how many attempts are made before a connection succeeds.
 */
package com.alibaba.wireless.divine_interaction.poplayer.aidlManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_interaction.ITBPopAidlInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TBPopAidlInfoManager {
    private static transient ISurgeon $surgeonFlag;

    /**
     * A new latch is made on each attempt. Both connection callbacks count it down, so the waiting
     * runnable wakes early instead of sleeping the full 20 seconds.
     */
    private CountDownLatch countDownLatch;

    /**
     * This is null until onServiceConnected and null again after onServiceDisconnected. Every
     * proxy method treats null as unavailable and returns its fallback.
     */
    private ITBPopAidlInterface popAidlInterface;

    /**
     * Counts bind attempts. It is incremented when a bind starts and again after each wait, so one
     * waited attempt can use up two of the allowed counts. A connection resets it.
     */
    private AtomicInteger bindTimes = new AtomicInteger(0);

    /**
     * This is true from bind's compareAndSet until the runnable finishes or a callback fires,
     * which keeps concurrent bind calls from starting a second bindService.
     */
    private AtomicBoolean isConnecting = new AtomicBoolean(false);

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, name, service});
                return;
            }
            PopLayerLog.Logi("ITBPopAidlInterface.onServiceConnected.");
            popAidlInterface = ITBPopAidlInterface.Stub.asInterface(service);
            // Resetting the count here gives a later disconnect a full set of bind attempts again.
            bindTimes.set(0);
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            isConnecting.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, name});
                return;
            }
            PopLayerLog.Logi("ITBPopAidlInterface.onServiceDisconnected.");
            // With the interface cleared, the next proxy call goes through bind again; bindTimes
            // keeps whatever value it had.
            popAidlInterface = null;
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            isConnecting.set(false);
        }
    };

    public static TBPopAidlInfoManager instance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (TBPopAidlInfoManager) surgeon.surgeon$dispatch("1", new Object[0]);
        } else {
            // The JVM creates the instance on first use of SingletonHolder.
            return TBPopAidlInfoManager.SingletonHolder.instance;
        }
    }

    private static class SingletonHolder {
        private static TBPopAidlInfoManager instance = new TBPopAidlInfoManager();
    }

    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // When already connected there is nothing to do, so the bind call inside retryBind costs
        // little.
        if (popAidlInterface != null) {
            return;
        }
        // When PopLayer says not to bind, no attempt starts and every proxy keeps returning its
        // fallback.
        if (!PopLayer.getReference().isShouldBind()) {
            return;
        }
        // Only started binds count; after about three tries, or fewer waited ones, with no
        // connection, binding stops until a connection resets the count.
        if (bindTimes.get() <= 2) {
            // Only the caller that flips false to true starts an attempt; concurrent callers
            // return at once.
            if (isConnecting.compareAndSet(false, true)) {
                // Trace with no connection: the first call counts 0→1 and then 2 after its wait.
                // The second sees 2 ≤ 2 and counts 3, then 4. A third sees 4 and does nothing.
                bindTimes.incrementAndGet();
                Utils.runNewRunnable(new Runnable() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void run() {
                        ISurgeon $surgeon = $surgeonFlag;
                        if (InstrumentAPI.support($surgeon, "1")) {
                            $surgeon.surgeon$dispatch("1", new Object[]{this});
                            return;
                        }
                        PopLayerLog.Logi("TBPopAidlInfoManager.bind.");
                        // The latch is set before bindService, so a callback that arrives quickly
                        // already finds it to count down.
                        countDownLatch = new CountDownLatch(1);
                        Intent intent = new Intent(PopLayer.getReference().getApp(), TBPopAidlService.class);
                        PopLayer.getReference().getApp().bindService(intent, mServiceConnection,
                                Context.BIND_AUTO_CREATE);
                        try {
                            // A timeout returns normally, so the count goes up whether or not a
                            // connection arrived.
                            countDownLatch.await(20, TimeUnit.SECONDS);
                            bindTimes.incrementAndGet();
                        } catch (Throwable c) {
                            // An interrupt lands here and skips the second increment, so that
                            // attempt uses only one count.
                            PopLayerLog.dealException("PopAidlInfoManager.bind.error.", c);
                        }
                        // This runs on every path, so a later bind can start another attempt.
                        isConnecting.set(false);
                    }
                });
            }
        }
    }

    /**
     * Returns true when the caller must use its fallback, meaning the interface is still null
     * after bind. The result is true unless onServiceConnected has set the interface by the time
     * bind returns. False means an interface was present.
     */
    private boolean retryBind() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        if (popAidlInterface == null) {
            bind();
            if (popAidlInterface == null) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    public boolean isSubProcessShouldPop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (boolean) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        try {
            // Falls back to false when unbound.
            if (retryBind()) {
                return false;
            }
            // Any Throwable from here ends in the catch and the false fallback. That includes a
            // NullPointerException if a disconnect cleared the field after retryBind.
            return popAidlInterface.isSubProcessShouldPop();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public boolean isAbEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        try {
            // Falls back to false when unbound or on error.
            if (retryBind()) {
                return false;
            }
            return popAidlInterface.isAbEnable();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public List<String> getEnableABConfigKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List<String>) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        try {
            if (retryBind()) {
                // The list getters fall back to a new empty ArrayList, both when unbound and on
                // error.
                return new ArrayList<>();
            }
            return popAidlInterface.getEnableABConfigKey();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getInValidActivities() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (List<String>) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        try {
            if (retryBind()) {
                // Same empty-list fallback as the other list getters.
                return new ArrayList<>();
            }
            return popAidlInterface.getInValidActivities();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getInValidZenlarexMehods() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (List<String>) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        try {
            if (retryBind()) {
                // Same empty-list fallback as the other list getters.
                return new ArrayList<>();
            }
            return popAidlInterface.getInValidZenlarexMehods();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return new ArrayList<>();
    }

    public String getCrowdToken() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        try {
            if (retryBind()) {
                // Falls back to this fixed token string, the same on the unbound path and the
                // error path.
                return "dT1wb3BsYXllcg";
            }
            return popAidlInterface.getCrowdToken();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "dT1wb3BsYXllcg";
    }

    public long getCrowdTimeout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (long) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        try {
            if (retryBind()) {
                // Falls back to 5000 on both the unbound path and the error path.
                return 5000L;
            }
            return popAidlInterface.getCrowdTimeout();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return 5000L;
    }

    public boolean getTLogCategoryEnable(String logCategory, final int codeLine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (boolean) surgeon.surgeon$dispatch("11", new Object[]{this, logCategory, codeLine});
        }
        try {
            if (retryBind()) {
                // The log, UT and monitor switches return true when unbound or on error, unlike
                // the false of the earlier checks.
                return true;
            }
            return popAidlInterface.getTLogCategoryEnable(logCategory, codeLine);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    public boolean getUTEnable(String configKey, final BaseConfigItem configItemList) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (boolean) surgeon.surgeon$dispatch("12", new Object[]{this, configKey, configItemList});
        }
        try {
            if (retryBind()) {
                // Defaults to true when unbound, like the other UT and monitor switches.
                return true;
            }
            return popAidlInterface.getUTEnable(configKey, configItemList);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    public boolean getUTCategoryEnable(String configKey, final BaseConfigItem configItemList, boolean keyFilter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (boolean) surgeon.surgeon$dispatch("13", new Object[]{this, configKey, configItemList, keyFilter});
        }
        try {
            if (retryBind()) {
                // Defaults to true when unbound; keyFilter is passed straight to the service.
                return true;
            }
            return popAidlInterface.getUTCategoryEnable(configKey, configItemList, keyFilter);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    public boolean getAppMonitorEnable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (boolean) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        try {
            if (retryBind()) {
                // Defaults to true when unbound or on error.
                return true;
            }
            return popAidlInterface.getAppMonitorEnable();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    public boolean getAppMonitorPointEnable(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (boolean) surgeon.surgeon$dispatch("15", new Object[]{this, name});
        }
        try {
            if (retryBind()) {
                // Defaults to true when unbound or on error.
                return true;
            }
            return popAidlInterface.getAppMonitorPointEnable(name);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    public boolean putGlobalBindInfo(String what, String key, String info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (boolean) surgeon.surgeon$dispatch("16", new Object[]{this, what, key, info});
        }
        try {
            if (retryBind()) {
                // Returns false when the write could not reach the service.
                return false;
            }
            return popAidlInterface.putGlobalBindInfo(what, key, info);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public String getGlobalBindInfo(String what, String key, String ext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (String) surgeon.surgeon$dispatch("17", new Object[]{this, what, key, ext});
        }
        try {
            if (retryBind()) {
                // The reads fall back to an empty string.
                return "";
            }
            return popAidlInterface.getGlobalBindInfo(what, key, ext);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public String readValueFromNative(String type, String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (String) surgeon.surgeon$dispatch("18", new Object[]{this, type, key});
        }
        try {
            if (retryBind()) {
                // Same empty-string fallback as getGlobalBindInfo.
                return "";
            }
            return popAidlInterface.readValueFromNative(type, key);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public boolean bindValueToNative(String type, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (boolean) surgeon.surgeon$dispatch("19", new Object[]{this, type, value});
        }
        try {
            if (retryBind()) {
                // Returns false when the value could not reach the service.
                return false;
            }
            return popAidlInterface.bindValueToNative(type, value);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public void cleanGlobalBindInfo(String what) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, what});
            return;
        }
        try {
            if (retryBind()) {
                // Without a connection, the clean request is dropped with no signal to the caller.
                return;
            }
            popAidlInterface.cleanGlobalBindInfo(what);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
