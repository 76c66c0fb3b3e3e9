/*
 * Lazily created singleton that owns the activity lifecycle monitor: init() creates a monitor and
 * starts it, and destroy() stops it and drops the reference. A flag makes repeated init() or
 * destroy() calls do nothing, so init and destroy can alternate, with each init building a new
 * monitor.
 */
package com.alibaba.wireless.divine_behavior.config;

import androidx.annotation.Keep;

/**
 * 行为识别配置管理器
 * 统一管理SDK的配置和生命周期监控
 */
@Keep
public class BehaviorConfig {
    
    private static final String TAG = "BehaviorConfig";
    
    private static BehaviorConfig instance;
    private ActivityLifecycleMonitor lifecycleMonitor;
    private boolean isInitialized = false;
    
    private BehaviorConfig() {
        // 私有构造函数
    }
    
    /**
     * 获取单例实例
     * @return BehaviorConfig实例
     */
    @Keep
    public static BehaviorConfig getInstance() {
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (BehaviorConfig.class) {
                if (instance == null) {
                    instance = new BehaviorConfig();
                }
            }
        }
        return instance;
    }
    
    /**
     * 初始化配置管理器
     */
    public void init() {
        if (isInitialized) {
            return;
        }
        
        // 创建Activity生命周期监控器
        lifecycleMonitor = new ActivityLifecycleMonitor();
        
        // 开始监控Activity生命周期
        lifecycleMonitor.startMonitoring();
        
        isInitialized = true;
    }
    
    /**
     * 销毁配置管理器
     */
    public void destroy() {
        if (!isInitialized) {
            return;
        }
        
        // 停止监控Activity生命周期
        if (lifecycleMonitor != null) {
            lifecycleMonitor.stopMonitoring();
            lifecycleMonitor = null;
        }
        
        isInitialized = false;
    }
    
    /**
     * 检查是否已初始化
     * @return true 表示已初始化，false 表示未初始化
     */
    public boolean isInitialized() {
        return isInitialized;
    }
}
