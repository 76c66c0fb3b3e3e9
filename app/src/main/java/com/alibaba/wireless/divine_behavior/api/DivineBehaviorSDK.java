/*
 * Static facade over the gesture listener manager: init() sets up the configuration manager, which
 * starts activity lifecycle monitoring, and then the gesture listener manager, while shutdown()
 * destroys both in the same order. One static flag gates every query. Before init() succeeds, or
 * after shutdown(), each getter logs a warning and returns a fixed fallback (UNKNOWN, "unknown",
 * false, [0, 0] or a new default object) without touching the manager. Once initialized, each
 * getter forwards to the GestureListenerManager singleton.
 */
package com.alibaba.wireless.divine_behavior.api;

import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.wireless.divine_behavior.config.BehaviorConfig;
import com.alibaba.wireless.divine_behavior.gesture.GestureListenerManager;
import com.alibaba.wireless.divine_behavior.model.ClickBehaviorInfo;
import com.alibaba.wireless.divine_behavior.model.GestureInfo;
import com.alibaba.wireless.divine_behavior.model.HandGripType;

/**
 * DivineBehaviorSDK - 行为识别SDK主类
 * 用于初始化和管理行为识别功能
 */
@Keep
public class DivineBehaviorSDK {

    private static final String TAG = "DivineBehaviorSDK";
    
    /**
     * Set only after both managers initialize without throwing, and cleared by shutdown(); every
     * public query checks it first.
     */
    private static boolean isInitialized = false;


    /**
     * 获取当前手势类型
     *
     * @return 当前手势类型
     */
    public static HandGripType getCurrentHandGripType() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning UNKNOWN");
            return HandGripType.UNKNOWN;
        }
        return GestureListenerManager.getInstance().getCurrentHandGripType();
    }

    /**
     * 获取当前手势类型值
     *
     * @return 当前手势类型的字符串值
     */
    public static String getCurrentHandGripTypeValue() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning 'unknown'");
            return "unknown";
        }
        return GestureListenerManager.getInstance().getCurrentHandGripTypeValue();
    }


    /**
     * When not initialized this builds a new default ClickBehaviorInfo on each call, so callers
     * get a fresh object rather than null.
     */
    public static ClickBehaviorInfo getCurrentClickBehaviorInfo() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning UNKNOWN");
            return new ClickBehaviorInfo();
        }
        return GestureListenerManager.getInstance().getLastClickBehaviorInfo();
    }

    /**
     * 判断当前是否为左手握持
     * @return true 表示左手握持，false 表示非左手握持
     */
    public static boolean isLeftHandGrip() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning false");
            return false;
        }
        return GestureListenerManager.getInstance().isLeftHandGrip();
    }

    /**
     * 判断当前是否为右手握持
     * @return true 表示右手握持，false 表示非右手握持
     */
    public static boolean isRightHandGrip() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning false");
            return false;
        }
        return GestureListenerManager.getInstance().isRightHandGrip();
    }

    /**
     * 判断当前是否为双手握持
     * @return true 表示双手握持，false 表示非双手握持
     */
    public static boolean isBothHandsGrip() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning false");
            return false;
        }
        return GestureListenerManager.getInstance().isBothHandsGrip();
    }

    /**
     * 判断当前是否有触摸事件
     * @return true 表示当前有触摸屏幕，false 表示当前没有触摸
     */
    public static boolean isTouchingScreen() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning false");
            return false;
        }
        return GestureListenerManager.getInstance().isTouchingScreen();
    }

    /**
     * 获取当前触摸位置
     * @return 当前触摸位置坐标数组 [x, y]，未初始化时返回 [0, 0]
     */
    public static float[] getCurrentTouchPosition() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning [0, 0]");
            // A new array is built on each call, so a caller that changes it does not affect later
            // fallback results.
            return new float[]{0.0f, 0.0f};
        }
        return GestureListenerManager.getInstance().getCurrentTouchPosition();
    }

    /**
     * 获取最新的手势信息数据类
     * @return GestureInfo对象，未初始化时返回默认对象
     */
    public static GestureInfo getLatestGestureInfo() {
        if (!isInitialized) {
            Log.w(TAG, "DivineBehaviorSDK not initialized, returning default GestureInfo");
            return new GestureInfo();
        }
        return GestureListenerManager.getInstance().getLatestGestureInfo();
    }

    /**
     * 初始化行为收集SDK
     * 建议在Application的onCreate()中调用
     */
    public static void init() {
        // Calls after a successful init do nothing; after a failed init the flag is still false,
        // so a later call runs both setup steps again.
        if (isInitialized) {
            return;
        }
        
        try {
            // 初始化配置管理器
            BehaviorConfig.getInstance().init();
            
            // 初始化手势监听器管理器
            GestureListenerManager.getInstance().init();

            
            // Reached only if both init calls return normally.
            isInitialized = true;
            
            // Logged on every successful init, because this method receives no Application to pass
            // on.
            Log.w(TAG, "Warning: GestureListener may not be properly initialized without Application context. Consider using init(Application) method.");
            
        } catch (Exception e) {
           Log.e(TAG, "Failed to initialize DivineBehaviorSDK", e);
        }
    }

    /**
     * 关闭SDK，释放资源
     * 建议在Application终止时调用
     */
    public static void shutdown() {
        // Acts only when initialized; exceptions from the destroy calls are not caught here, so if
        // one throws the flag stays true.
        if (isInitialized) {
            // 销毁配置管理器
            BehaviorConfig.getInstance().destroy();
            
            // 销毁手势监听器管理器
            GestureListenerManager.getInstance().destroy();

            
            isInitialized = false;
        }
    }

    /**
     * 检查SDK是否已初始化
     * @return true 表示已初始化，false 表示未初始化
     */
    public static boolean isInitialized() {
        return isInitialized;
    }
}
