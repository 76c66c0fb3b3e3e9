/*
 * Forwards PopLayer state reads and writes to PopAidlService through an AIDL proxy. The shared
 * instance binds lazily: every public wrapper first calls retryBind(), which starts a connection
 * through bind() when no proxy is held, then forwards the call to the proxy. The ServiceConnection
 * callbacks fill or clear the proxy field and release the countdown latch and the isConnecting
 * flag that bind() uses to keep one attempt in flight. Whether the proxy is missing or the remote
 * call throws, each wrapper returns the same per-method default, so callers never see an exception
 * from this layer.
 */
package com.alibaba.poplayer.aidlManager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alibaba.poplayer.IPopAidlInterface;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.layermanager.config.BizConfig;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.FutureEvent;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shared object comes from instance(); another instance made with the implicit constructor
 * would hold its own proxy, counters and connection.
 */
public class PopAidlInfoManager {

    /**
     * The latch is created inside each bind worker just before bindService and counted down by
     * either callback. It stays null until the first worker runs, which is why both callbacks
     * check it for null.
     */
    private volatile CountDownLatch countDownLatch;

    /**
     * Caps how many times bind() gets past its gate. Each call that reaches the check adds one,
     * and a worker that finishes its wait adds another. Trace with calls that each wait for the
     * previous worker: first call reads 0, goes on, the worker leaves 2; second reads 2, goes on,
     * leaves 4; third reads 4, which is over 2, and returns.
     */
    private volatile AtomicInteger bindTimes = new AtomicInteger(0);
    /**
     * True while one bind worker is pending, so concurrent bind() calls don't issue several
     * bindService requests at once.
     */
    private volatile AtomicBoolean isConnecting = new AtomicBoolean(false);


    /**
     * Null means there is no usable connection, and retryBind() takes that as the signal to bind
     * and fall back. It is set only by onServiceConnected and cleared only by
     * onServiceDisconnected; a wrapper whose remote call throws leaves it as it is.
     */
    private IPopAidlInterface popAidlInterface;
    /**
     * Both callbacks release the waiting bind worker and reset isConnecting, so a disconnect as
     * well as a connect ends the pending attempt.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            PopLayerLog.Logi("PopAidlInfoManager.onServiceConnected.");
            // Wraps the binder in the generated proxy that all wrappers below call; from here on
            // retryBind() reports a live connection.
            popAidlInterface = IPopAidlInterface.Stub.asInterface(service);
            // Counting down wakes the bind worker before its 20 second timeout; the null check
            // covers a callback that arrives before any worker has created a latch.
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            isConnecting.set(false);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            PopLayerLog.Logi("PopAidlInfoManager.onServiceDisconnected.");
            // Clearing the proxy makes the next wrapper call go through bind() again, subject to
            // the same bindTimes cap and shouldBind flag.
            popAidlInterface = null;
            // Releases a worker that is still waiting, so a disconnect during binding ends the
            // wait at once instead of after the timeout.
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
            isConnecting.set(false);
        }
    };

    /**
     * Holder idiom: the instance is built when instance() first touches SingletonHolder, and the
     * JVM's class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static PopAidlInfoManager instance = new PopAidlInfoManager();
    }

    public static PopAidlInfoManager instance() {
        return SingletonHolder.instance;
    }

    /**
     * Starts at most one asynchronous bind attempt; it does not wait for the connection itself,
     * since the waiting happens inside the runnable. The early returns run in order: already
     * connected, binding disabled by PopLayer, attempt cap reached, or another attempt in flight.
     */
    public void bind() {
        if (popAidlInterface != null) {
            return;
        }
        // When PopLayer reports that binding should not happen, no connection is made and every
        // wrapper keeps returning its fallback value.
        if (!PopLayer.getReference().isShouldBind()) {
            return;
        }
        // getAndIncrement runs before the comparison, so even calls turned away by the
        // isConnecting check below use up the counter; once it passes 2 no further binding is
        // attempted for the life of this instance.
        if (bindTimes.getAndIncrement() > 2) {
            return;
        }
        // Atomic test-and-set: only the caller that flips false to true goes on, which keeps a
        // second worker from starting while one is waiting.
        if (!isConnecting.compareAndSet(false, true)) {
            return;
        }
        // The bind request and the wait run inside the runnable given to Utils.runNewRunnable, so
        // bind() itself returns without waiting here.
        Utils.runNewRunnable(() -> {
            PopLayerLog.Logi("PopAidlInfoManager.bind.");
            // A fresh latch is made before bindService so that the callback for this request
            // counts down this worker's latch rather than an older one.
            countDownLatch = new CountDownLatch(1);
            Intent intent = new Intent(PopLayer.getReference().getApp(), PopAidlService.class);
            // Binds PopAidlService with the application context from PopLayer; BIND_AUTO_CREATE
            // creates the service if it is not already running.
            PopLayer.getReference().getApp().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            try {
                // Waits up to 20 seconds for either callback; the boolean result of await is
                // ignored, so a timeout is handled the same as a connection.
                countDownLatch.await(20, TimeUnit.SECONDS);
                // This second increment means one completed attempt counts twice toward the cap
                // checked in bind().
                bindTimes.incrementAndGet();
            } catch (Throwable e) {
                PopLayerLog.dealException("PopAidlInfoManager.bind.await.error.", e);
            }
            // Reset on every path, timeout and exception included, so a later bind() can try again
            // if the cap allows.
            isConnecting.set(false);
        });
    }

    /**
     * Returns true when the caller should use its fallback. If a proxy is held it returns false at
     * once; otherwise it calls bind() and reads the proxy right after bind() returns, so unless a
     * connection has already been set by then it still returns true.
     */
    private boolean retryBind() {
        if (popAidlInterface != null) {
            return false;
        }
        bind();
        return popAidlInterface == null;
    }

    /**
     * Same pattern as all wrappers below: retryBind() first, then the remote call; a missing proxy
     * and a thrown exception both give the empty string.
     */
    public String getCurActivityKeyCode() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getCurActivityKeyCode();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCurFragmentName() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getCurFragmentName();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCurActivityInfo() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getCurActivityInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCurUri() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getCurUri();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getCurKeyCode() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getCurKeyCode();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The current fragment name is passed across to the service, which decides which name counts
     * as previous; the caller gets "" when no answer is available.
     */
    public String getPreFragmentName(String currentFragmentName) {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getPreFragmentName(currentFragmentName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * With no proxy the update is dropped, not queued, so the service keeps its older page info
     * until a later call after connecting.
     */
    public void updateCurPageInfo(String curActivityKeyCode, String curFragmentName, String curUri, String curActivityInfo, String curJumpUrl, boolean isCurActivityMainProcess) {
        try {
            if (retryBind()) return;
            popAidlInterface.updateCurPageInfo(curActivityKeyCode, curFragmentName, curUri, curActivityInfo, curJumpUrl, isCurActivityMainProcess);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to false, so without a connection callers treat the previous activity as not
     * finishing.
     */
    public boolean isPreActivityFinishing() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isPreActivityFinishing();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Like the other void wrappers, a write made while unbound is lost.
     */
    public void updateIsPreActivityFinishing(boolean isPreActivityFinishing) {
        try {
            if (retryBind()) return;
            popAidlInterface.updateIsPreActivityFinishing(isPreActivityFinishing);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearKeyCodeMap(String key) {
        try {
            if (retryBind()) return;
            popAidlInterface.clearKeyCodeMap(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike most boolean wrappers, this one falls back to true, so callers assume the main
     * process when the service can't be reached.
     */
    public boolean isCurActivityMainProcess() {
        try {
            if (retryBind()) return true;
            return popAidlInterface.isCurActivityMainProcess();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public void updateIsCurActivityMainProcess(boolean isCurActivityMainProcess) {
        try {
            if (retryBind()) return;
            popAidlInterface.updateIsCurActivityMainProcess(isCurActivityMainProcess);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Each fallback builds a new mutable list, so callers may change it without affecting other
     * calls.
     */
    public List<String> getDirectlyBlackList() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getDirectlyBlackList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The raw Map type is passed through unchanged from the proxy; the fallback is a new empty
     * HashMap.
     */
    public Map getAllCurrentConfigMap() {
        try {
            if (retryBind()) return new HashMap<>();
            return popAidlInterface.getAllCurrentConfigMap();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public Map getAllMockData() {
        try {
            if (retryBind()) return new HashMap<>();
            return popAidlInterface.getAllMockData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Forwards to the proxy's getPersistentMockData, not a method named after this wrapper.
     */
    public String getConfigMockData() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getPersistentMockData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Both fallback paths give 0, once written as 0l and once as 0; the two are the same long
     * value.
     */
    public long getPersistentTimeTravelSec() {
        try {
            if (retryBind()) return 0l;
            return popAidlInterface.getPersistentTimeTravelSec();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getMockParamData() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getMockParamData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public List<String> getMockCheckedIndexIDs() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getMockCheckedIndexIDs();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Dropped silently when no proxy is held, so the mock data is not stored for a later
     * connection.
     */
    public void putConfigMockData(String mockData) {
        try {
            if (retryBind()) return;
            popAidlInterface.putConfigMockData(mockData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void putPersistentTimeTravelSec(long timeTravelSec) {
        try {
            if (retryBind()) return;
            popAidlInterface.putPersistentTimeTravelSec(timeTravelSec);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The mocking flags in this group all fall back to false, so an unreachable service reads as
     * mocking being off.
     */
    public boolean isMocking() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isMocking();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isPersistentMocking() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isPersistentMocking();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConstraintMockingForceCheck() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isConstraintMockingForceCheck();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConstraintMocking() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isConstraintMocking();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isConstraintMockingDone() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isConstraintMockingDone();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getMockConfig() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getMockConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * All six arguments are forwarded in the order they are received.
     */
    public void setMock(boolean applyNowRoundAlways, String mockData, boolean mockForceCheck, boolean isPersistentMock, long mockConfigFixedTime, String mockpageSn) {
        try {
            if (retryBind()) return;
            popAidlInterface.setMock(applyNowRoundAlways, mockData, mockForceCheck, isPersistentMock, mockConfigFixedTime, mockpageSn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Argument order differs from this method's own signature: the proxy receives
     * needCurrentTravel, then mockSec, then needPersistentTravel.
     */
    public void setMockTimeTravelSec(boolean needCurrentTravel, boolean needPersistentTravel, long mockSec) {
        try {
            if (retryBind()) return;
            popAidlInterface.setMockTimeTravelSec(needCurrentTravel, mockSec, needPersistentTravel);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public String getMockConfigJson() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getMockConfigJson();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 0 is the fallback for both an unbound state and a failed call, so callers can't tell those
     * apart from a real zero offset.
     */
    public long getTimeTravelSec() {
        try {
            if (retryBind()) return 0;
            return popAidlInterface.getTimeTravelSec();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setMockParamData(String paramData) {
        try {
            if (retryBind()) return;
            popAidlInterface.setMockParamData(paramData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addMockCheckedIndexID(String indexID) {
        try {
            if (retryBind()) return;
            popAidlInterface.addMockCheckedIndexID(indexID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearMockCheckInfo() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearMockCheckInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 is the fallback here, separate from any value the service returns for a real check.
     */
    public int checkConfigFrequencyInfo(BaseConfigItem configItem) {
        try {
            if (retryBind()) return -1;
            return popAidlInterface.checkConfigFrequencyInfo(configItem);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Falls back to false, so callers see the update as not applied when the service is
     * unreachable.
     */
    public boolean updateConfigFrequencyInfo(BaseConfigItem configItem) {
        try {
            if (retryBind()) return false;
            return popAidlInterface.updateConfigFrequencyInfo(configItem);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null on fallback rather than an empty object, so callers must handle null.
     */
    public FrequencyManager.FrequencyInfo getFrequencyInfo(BaseConfigItem baseConfigItem) {
        try {
            if (retryBind()) return null;
            return popAidlInterface.getFrequencyInfo(baseConfigItem);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The list and flag are sent across as given; with no proxy nothing is stored.
     */
    public void putFrequencyInfos(List<BaseConfigItem> needReadFrequencyConfigList, boolean needRemoveFrequencyInfo) {
        try {
            if (retryBind()) return;
            popAidlInterface.putFrequencyInfos(needReadFrequencyConfigList, needRemoveFrequencyInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the jump start to the service; with no proxy no jump is recorded there.
     */
    public void startJump(BaseConfigItem baseConfigItem, Event triggeredEvent, String fromWhere, int popEnvAttr) {
        try {
            if (retryBind()) return;
            popAidlInterface.startJump(baseConfigItem, triggeredEvent, fromWhere, popEnvAttr);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onJumpPagePause(String jumpPageName) {
        try {
            if (retryBind()) return;
            popAidlInterface.onJumpPagePause(jumpPageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onJumpPageResume(String jumpPageName) {
        try {
            if (retryBind()) return;
            popAidlInterface.onJumpPageResume(jumpPageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void updateJumpInfo(String sn, String url, String jumpPageName) {
        try {
            if (retryBind()) return;
            popAidlInterface.updateJumpInfo(sn, url, jumpPageName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 on fallback, so callers can tell a failed increment apart from any count of zero or more.
     */
    public int increasePopCounts(String configId) {
        try {
            if (retryBind()) return -1;
            return popAidlInterface.increasePopCounts(configId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Skipped without any signal when no proxy is held.
     */
    public void finishPop(String sn) {
        try {
            if (retryBind()) return;
            popAidlInterface.finishPop(sn);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearAllFrequencyInfo() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearAllFrequencyInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback is a new empty HashMap, the same as for an empty result.
     */
    public Map getAllPopCountData() {
        try {
            if (retryBind()) return new HashMap<>();
            return popAidlInterface.getAllPopCountData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    /**
     * Falls back to 0, which reads the same as a config that has never popped.
     */
    public int getPopCountsFor(String sn, int popType) {
        try {
            if (retryBind()) return 0;
            return popAidlInterface.getPopCountsFor(sn, popType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Map getPopCountsInfo(List<BaseConfigItem> needCheckConfigItems) {
        try {
            if (retryBind()) return new HashMap<>();
            return popAidlInterface.getPopCountsInfo(needCheckConfigItems);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public void clearPopCounts() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearPopCounts();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * As with putFrequencyInfos, the flag goes across unchanged and the write is dropped when
     * unbound.
     */
    public void putConfigPercentEnableFor(List<BaseConfigItem> needJudgePercentEnableList, boolean needRemovePercentInfo) {
        try {
            if (retryBind()) return;
            popAidlInterface.putConfigPercentEnableFor(needJudgePercentEnableList, needRemovePercentInfo);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to true, so without the service a config is treated as enabled by percentage.
     */
    public boolean getConfigPercentEnableFor(String configId, int popType) {
        try {
            if (retryBind()) return true;
            return popAidlInterface.getConfigPercentEnableFor(configId, popType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    public Map<String, Boolean> getPercentEnableInfo() {
        try {
            if (retryBind()) return new HashMap<>();
            return popAidlInterface.getPercentEnableInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public void clearConfigPercentInfo() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearConfigPercentInfo();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * The trigger-event wrappers forward to proxy methods with a "Page" infix, for example
     * getPageTriggerCurrentEvents here.
     */
    public List<Event> getTriggerCurrentEvents() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getPageTriggerCurrentEvents();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<FutureEvent> getTriggerFutureEvents() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getPageTriggerFutureEvents();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Adds one event through addPageTriggerCurrentEvents; dropped when unbound.
     */
    public void addTriggerCurrentEvent(Event event) {
        try {
            if (retryBind()) return;
            popAidlInterface.addPageTriggerCurrentEvents(event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearTriggerCurrentEvents() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearPageTriggerCurrentEvents();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void addTriggerFutureEvent(FutureEvent futureEvent) {
        try {
            if (retryBind()) return;
            popAidlInterface.addPageTriggerFutureEvent(futureEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The FutureEvent is sent across as given to removePageTriggerFutureEvent; with no proxy the
     * remove is skipped.
     */
    public void removeTriggerFutureEvent(FutureEvent futureEvent) {
        try {
            if (retryBind()) return;
            popAidlInterface.removePageTriggerFutureEvent(futureEvent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A List comes back from the proxy even though the remote name says Set.
     */
    public List<String> getObserveCurrentConfigSet() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getObserveCurrentConfigSet();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<BaseConfigItem> getPageObserveCurrentConfigItems() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getPageObserveCurrentConfigItems();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public List<String> getObserveCurrentBlackList() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getObserveCurrentBlackList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Falls back to "" when no version can be read.
     */
    public String getObserveCurConfigVersion() {
        try {
            if (retryBind()) return "";
            return popAidlInterface.getObserveCurConfigVersion();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Falls back to false, so an unreachable service reads as not updating.
     */
    public boolean isObserveUpdatingConfig() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isObserveUpdatingConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isObserveDirty() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isObserveDirty();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The whole list is forwarded in one call; nothing is sent while unbound.
     */
    public void putIncrementalConfigs(List<BaseConfigItem> configItems) {
        try {
            if (retryBind()) return;
            popAidlInterface.putIncrementalConfigs(configItems);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Add, remove and clear of the item list below each forward one-to-one to the proxy method of
     * the same name.
     */
    public void addPageIncrementCurrentConfigItem(BaseConfigItem pageConfigItem) {
        try {
            if (retryBind()) return;
            popAidlInterface.addPageIncrementCurrentConfigItem(pageConfigItem);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removePageIncrementCurrentConfigItem(BaseConfigItem pageConfigItem) {
        try {
            if (retryBind()) return;
            popAidlInterface.removePageIncrementCurrentConfigItem(pageConfigItem);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearPageIncrementCurrentConfigItems() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearPageIncrementCurrentConfigItems();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    public List<BaseConfigItem> getPageIncrementCurrentConfigItems() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getPageIncrementCurrentConfigItems();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The id-based add, remove and clear work like the item-based ones above.
     */
    public void addPageIncrementCurrentConfigId(String configID) {
        try {
            if (retryBind()) return;
            popAidlInterface.addPageIncrementCurrentConfigId(configID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removePageIncrementCurrentConfigId(String configID) {
        try {
            if (retryBind()) return;
            popAidlInterface.removePageIncrementCurrentConfigId(configID);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void clearPageIncrementCurrentConfigIds() {
        try {
            if (retryBind()) return;
            popAidlInterface.clearPageIncrementCurrentConfigIds();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * A List comes back from the proxy even though the remote name says Set.
     */
    public List<String> getIncrementCurrentConfigSet() {
        try {
            if (retryBind()) return new ArrayList<>();
            return popAidlInterface.getIncrementCurrentConfigSet();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    public boolean isIncrementUpdatingConfig() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isIncrementUpdatingConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isIncrementDirty() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isIncrementDirty();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards to setIsPageIncrementUpdateTaskUpdating; the shorter wrapper name drops the
     * PageIncrement part.
     */
    public void setIsUpdateTaskUpdating(boolean isUpdateTaskUpdating) {
        try {
            if (retryBind()) return;
            popAidlInterface.setIsPageIncrementUpdateTaskUpdating(isUpdateTaskUpdating);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to setIsPageIncrementInitConfigTaskUpdating.
     */
    public void setIsInitConfigTaskUpdating(boolean isInitConfigTaskUpdating) {
        try {
            if (retryBind()) return;
            popAidlInterface.setIsPageIncrementInitConfigTaskUpdating(isInitConfigTaskUpdating);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to setIsPageIncrementDirty.
     */
    public void setIsDirty(boolean isDirty) {
        try {
            if (retryBind()) return;
            popAidlInterface.setIsPageIncrementDirty(isDirty);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to false, so an unreachable service reads as not updating.
     */
    public boolean isLMConfigUpdating() {
        try {
            if (retryBind()) return false;
            return popAidlInterface.isLMConfigUpdating();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null on fallback, so callers must handle null.
     */
    public BizConfig getLMBizConfig(String bizName) {
        try {
            if (retryBind()) return null;
            return popAidlInterface.getLMBizConfig(bizName);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Dropped when unbound; the service keeps its previous value.
     */
    public void setIncrementMaxEffectTime(long previousTime) {
        try {
            if (retryBind()) return;
            popAidlInterface.setIncrementMaxEffectTime(previousTime);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Fallback is 180 * 24 * 60 * 60 = 15,552,000, which is 180 days counted in seconds; the same
     * value is used for an unbound state and a failed call.
     */
    public long getIncrementMaxEffectTime() {
        try {
            if (retryBind()) return 180 * 24 * 60 * 60;
            return popAidlInterface.getIncrementMaxEffectTime();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 180 * 24 * 60 * 60;
    }


    /**
     * The enable flag is forwarded as given; nothing is sent while unbound.
     */
    public void updateIncrementEnable(boolean isOpen) {
        try {
            if (retryBind()) return;
            popAidlInterface.updateIncrementEnable(isOpen);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to true, so without the service incremental config counts as enabled.
     */
    public boolean isIncrementEnable() {
        try {
            if (retryBind()) return true;
            return popAidlInterface.isIncrementEnable();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Updates page frequency on the service side only; with no proxy the update is lost.
     */
    public void updatePageFreq(BaseConfigItem configItem, Event event) {
        try {
            if (retryBind()) return;
            popAidlInterface.updatePageFreq(configItem, event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to true, so when the service can't be reached the page frequency check lets the
     * config through.
     */
    public boolean checkPageFreq(BaseConfigItem configItem, Event event) {
        try {
            if (retryBind()) return true;
            return popAidlInterface.checkPageFreq(configItem, event);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Falls back to true, so without the service incremental config is taken to be already
     * initialised.
     */
    public boolean isIncrementInitedConfig() {
        try {
            if (retryBind()) return true;
            return popAidlInterface.isIncrementInitedConfig();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }
}
