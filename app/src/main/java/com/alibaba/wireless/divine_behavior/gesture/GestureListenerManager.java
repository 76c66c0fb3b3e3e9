/*
 * Keeps one GestureDetector per activity class, all wired to the single shared GestureListener,
 * and caches the latest grip and click records that the listener reports. initGestureListener
 * finds or creates the detector for an activity's class, then wraps that window's existing
 * Window.Callback in a dynamic proxy built from the old callback and the detector. init() must run
 * before the cached data is used. Until then, and after destroy(), each query returns a fixed
 * default and incoming updates are dropped. As in GestureListener, every method first offers the
 * call to the static ISurgeon hook by its key and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.divine_behavior.gesture;

import android.app.Activity;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Window;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_behavior.model.ClickBehaviorInfo;
import com.alibaba.wireless.divine_behavior.model.GestureInfo;
import com.alibaba.wireless.divine_behavior.model.HandGripType;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import app.gesture2.GestureWindowCallbackProxy;

@Keep
public class GestureListenerManager implements GestureListener.GestureInfoListener {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "GestureListenerManager";
    private static GestureListenerManager instance;
    /**
     * The map is keyed by the activity's class name. Two live instances of one activity class
     * therefore share a detector, and a later instance reuses a detector that was built with the
     * earlier activity as its context.
     */
    private final Map<String, GestureDetector> gestureDetectors = new HashMap<>();
    private GestureListener sharedGestureListener;
    /**
     * This flag gates the query getters and both listener callbacks. It is set only by init() and
     * cleared only by destroy().
     */
    private boolean isInitialized = false;
    /**
     * This starts as a blank record. The first accepted fling replaces it with the listener's
     * shared GestureInfo object, and later flings then update that object in place.
     */
    private GestureInfo latestGestureInfo = new GestureInfo();
    /**
     * Each tap produces a new object, so this holds a snapshot that later taps replace rather than
     * modify.
     */
    private ClickBehaviorInfo lastClickBehaviorInfo = new ClickBehaviorInfo();

    /**
     * The listener is registered here, and init() sets it again after destroy() clears it.
     */
    private GestureListenerManager() {
        sharedGestureListener = GestureListener.getInstance();
        sharedGestureListener.setListener(this);
    }

    /**
     * A missing detector, activity, window or existing callback makes this a no-op, because the
     * proxy is built around the existing callback.
     */
    private void attachDetector(Activity activity, GestureDetector detector) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, activity, detector});
            return;
        }
        if (detector == null || activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        Window.Callback oldCallback = window.getCallback();
        if (oldCallback == null) return;
        try {
            // The proxy implements only Window.Callback and is defined in the activity's class
            // loader. Calling this again for the same window wraps the current proxy in another
            // one, because getCallback then returns the earlier proxy.
            Window.Callback proxyCallback = (Window.Callback) Proxy.newProxyInstance(
                    activity.getClass().getClassLoader(),
                    new Class[]{Window.Callback.class},
                    new GestureWindowCallbackProxy(oldCallback, detector)
            );
            window.setCallback(proxyCallback);
        } catch (Exception e) {
            // keep the original callback if the proxy cannot be installed
        }
    }

    private void createAndAttachDetector(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }
        if (activity == null) return;
        GestureDetector detector = getOrCreateGestureDetector(activity);
        if (detector != null) {
            attachDetector(activity, detector);
        }
    }

    @Keep
    public static GestureListenerManager getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (GestureListenerManager) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            synchronized (GestureListenerManager.class) {
                if (instance == null) {
                    instance = new GestureListenerManager();
                }
            }
        }
        return instance;
    }

    private GestureDetector getOrCreateGestureDetector(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (GestureDetector) surgeon.surgeon$dispatch("5", new Object[]{this, activity});
        }
        String activityName = activity.getClass().getName();
        GestureDetector detector = gestureDetectors.get(activityName);
        if (detector == null) {
            // Every detector routes to the same shared listener, so gestures from any activity
            // land in one GestureInfo.
            detector = new GestureDetector(activity, sharedGestureListener);
            gestureDetectors.put(activityName, detector);
        }
        return detector;
    }

    public void clearAllDetectors() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        gestureDetectors.clear();
    }

    /**
     * This acts only when initialized, so a second call does nothing. It empties the detector map
     * and unregisters from the listener, but window callbacks installed by attachDetector stay in
     * place and keep the detectors they were given.
     */
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            surgeon.surgeon$dispatch("23", new Object[]{this});
            return;
        }
        if (isInitialized) {
            clearAllDetectors();
            if (sharedGestureListener != null) {
                sharedGestureListener.clearListener();
            }
            isInitialized = false;
        }
    }

    /**
     * Removing a name only drops the cached detector. The next initGestureListener for that class
     * builds a fresh one.
     */
    public void destroyGestureDetector(String activityName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, activityName});
            return;
        }
        if (activityName != null) {
            gestureDetectors.remove(activityName);
        }
    }

    /**
     * The class name is used as the key, matching getOrCreateGestureDetector, so this removes the
     * detector shared by every instance of that class.
     */
    public void destroyGestureDetector(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, activity});
            return;
        }
        if (activity != null) {
            destroyGestureDetector(activity.getClass().getName());
        }
    }

    public GestureListener getCurrentGestureListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (GestureListener) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return sharedGestureListener;
    }

    public HandGripType getCurrentHandGripType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (HandGripType) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning UNKNOWN");
            return HandGripType.UNKNOWN;
        }
        // The field starts non-null, and onGestureInfoUpdated rejects null, so the UNKNOWN
        // fallback is only a guard.
        return latestGestureInfo != null ? latestGestureInfo.getHandGripType() : HandGripType.UNKNOWN;
    }

    public String getCurrentHandGripTypeValue() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        // The check is repeated here so that an uninitialized call returns the literal "unknown"
        // without calling getValue on a grip.
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning 'unknown'");
            return "unknown";
        }
        return getCurrentHandGripType().getValue();
    }

    public float[] getCurrentTouchPosition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (float[]) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning [-1, -1]");
            return new float[]{-1, -1};
        }
        // Without the hook, the listener yields {0, 0}, so {-1, -1} marks only the uninitialized
        // or missing-listener case.
        return sharedGestureListener != null ? sharedGestureListener.getTouchPosition() : new float[]{-1, -1};
    }

    public GestureListener getGestureListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (GestureListener) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return sharedGestureListener;
    }

    public ClickBehaviorInfo getLastClickBehaviorInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (ClickBehaviorInfo) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // A new blank record is returned on each call, and changes made to it are not kept.
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning default ClickBehaviorInfo");
            return new ClickBehaviorInfo();
        }
        return lastClickBehaviorInfo;
    }

    public GestureInfo getLatestGestureInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (GestureInfo) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning default GestureInfo");
            return new GestureInfo();
        }
        return latestGestureInfo;
    }

    public void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Repeated calls are harmless. init() sets the flag, registers the listener and installs
        // no detectors.
        if (isInitialized) return;
        sharedGestureListener.setListener(this);
        isInitialized = true;
    }

    /**
     * This does not require init(). Detectors can be attached earlier and their events reach the
     * listener, but the manager drops them until init() runs.
     */
    public void initGestureListener(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }
        if (activity == null) {
            return;
        }
        createAndAttachDetector(activity);
    }

    public boolean isBothHandsGrip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        // The uninitialized state reads as an unknown grip: the three hand predicates return
        // false, while isUnknownGrip returns true.
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning false");
            return false;
        }
        return getCurrentHandGripType() == HandGripType.BOTH_HANDS;
    }

    public boolean isInitialized() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            return (Boolean) surgeon.surgeon$dispatch("22", new Object[]{this});
        }
        return isInitialized;
    }

    public boolean isLeftHandGrip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            return (Boolean) surgeon.surgeon$dispatch("18", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning false");
            return false;
        }
        return getCurrentHandGripType() == HandGripType.LEFT_HAND;
    }

    public boolean isRightHandGrip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning false");
            return false;
        }
        return getCurrentHandGripType() == HandGripType.RIGHT_HAND;
    }

    public boolean isTouchingScreen() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            return (Boolean) surgeon.surgeon$dispatch("17", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning false");
            return false;
        }
        // isTouching reads the listener's shared GestureInfo flag, which onFling sets to false.
        return sharedGestureListener != null ? sharedGestureListener.isTouching() : false;
    }

    public boolean isUnknownGrip() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (Boolean) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        if (!isInitialized) {
            Log.w(TAG, "GestureListenerManager not initialized, returning true");
            return true;
        }
        return getCurrentHandGripType() == HandGripType.UNKNOWN;
    }

    @Override
    public void onClickBehaviorInfoUpdated(ClickBehaviorInfo info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "25")) {
            surgeon.surgeon$dispatch("25", new Object[]{this, info});
            return;
        }
        // Updates arriving before init() or after destroy() are dropped rather than queued, so the
        // first tap after init() is the earliest one recorded.
        if (info == null || !isInitialized) return;
        lastClickBehaviorInfo = info;
        info.toString();
    }

    @Override
    public void onGestureInfoUpdated(GestureInfo gestureInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "24")) {
            surgeon.surgeon$dispatch("24", new Object[]{this, gestureInfo});
            return;
        }
        if (gestureInfo == null || !isInitialized) return;
        // This stores a reference to the listener's own GestureInfo, not a copy.
        latestGestureInfo = gestureInfo;
        gestureInfo.getHandGripType().getValue();
    }
}
