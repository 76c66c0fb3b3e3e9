/*
 * Lifecycle states of an init job, each with a string label.
 */
package com.alibaba.wireless.init;

public enum InitStatus {
    /**
     * 空状态，表示不存在此InitJob
     */
    NONE("NONE"),
    /**
     * InitJob还未开始
     */
    UNSTART("UNSTART"),
    /**
     * InitJob正在进行中
     */
    INITING("INITING"),
    /**
     * InitJob己完成初始化
     */
    INITED("INITED");

    private String status;

    InitStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // The label equals each constant's name.
        return status;
    }
}
