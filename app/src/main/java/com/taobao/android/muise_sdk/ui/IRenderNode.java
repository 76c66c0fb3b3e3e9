/*
 * Drawing contract for a node. It attaches and detaches, receives its bounds, border radius and
 * accessibility changes, and paints itself onto a Canvas supplied with a host, an offset and an
 * opacity.
 */
package com.taobao.android.muise_sdk.ui;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Nullable;

public interface IRenderNode {
    void attach();

    void detach();

    boolean isEnabled();

    void setNodeHost(@Nullable View view);

    // view需要quieque一次draw调用
    void invalidate();

    // 根据传入的数据进行实际的绘制，是直接依赖于canvas的
    void draw(Canvas canvas, MUSNodeHost lastHost, int offsetX, int offsetY, float transitionOpacity);

    // 提升可访问性
    void setContentDescription(CharSequence text);

    void onParentAccessibleChange(boolean accessible);

    void applyBounds(int left, int top, int right, int bottom);

    void updateBorderRadius();
}
