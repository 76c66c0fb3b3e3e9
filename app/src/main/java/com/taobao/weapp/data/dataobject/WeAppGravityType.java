/*
 * Names the alignment options and maps each one to its android.view.Gravity flag, which getGravity
 * returns as an int.
 */
package com.taobao.weapp.data.dataobject;

import android.view.Gravity;

/**
 * 元素间的对齐方式设置
 */
public enum WeAppGravityType {
    CENTER(Gravity.CENTER), CENTER_HORIZONTAL(Gravity.CENTER_HORIZONTAL), CENTER_VERTICAL(Gravity.CENTER_VERTICAL), LEFT(
            Gravity.LEFT), RIGHT(Gravity.RIGHT), TOP(Gravity.TOP), BOTTOM(Gravity.BOTTOM);

    private final int gravity;

    WeAppGravityType(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
