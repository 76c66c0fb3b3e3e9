/*
 * Immutable event pairing a lifecycle stage with the id of the layer it concerns; toString prints
 * both. The LifecycleType values mirror the names of the Android Activity lifecycle callbacks.
 */
package com.alibaba.android.wing.hybrid.eventbus.message;

/**
 * 生命周期事件
 */

public class HybridLifecycleMessage {
    private final LifecycleType type;
    private final String layerId;

    public HybridLifecycleMessage(LifecycleType type, String layerId) {
        this.type = type;
        this.layerId = layerId;
    }

    public LifecycleType getType() {
        return type;
    }

    public String getLayerId() {
        return layerId;
    }

    @Override
    public String toString() {
        return "HybridLifecycleMessage [type=" + type + ", layerId=" + layerId + "]";
    }

    public enum LifecycleType {
        onCreate, // 初始化
        onRestart, // 重新开始
        onStart, // 开始
        onResume, // 恢复
        onPause, // 暂停
        onStop, // 停止
        onDestroy // 销毁
    }
}
