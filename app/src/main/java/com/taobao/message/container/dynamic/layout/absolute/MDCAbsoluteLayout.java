/*
 * Layout for the "absolute" style. The string overload parses JSON layout parameters with
 * AbsoluteProtocol. The object overload wraps the target in a new ConstraintLayout using the
 * converted parameters, then adds that wrapper to the root, matching its parent in both width and
 * height.
 */
package com.taobao.message.container.dynamic.layout.absolute;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taobao.message.container.common.layout.MDCLayout;

public class MDCAbsoluteLayout implements MDCLayout<AbsoluteProtocol.AbsoluteItemInfo> {
    @Override
    public String getStyleType() {
        return "absolute";
    }

    /**
     * 将目标视图添加到 MDC 绝度位置布局中
     *
     * @param layoutParams json 格式的 Layout 布局参数
     * @param target       目标视图
     * @param rootView     目标视图需要添加到的容器
     */
    @Override
    public void addView(String layoutParams, View target, ViewGroup rootView) {
        AbsoluteProtocol.AbsoluteItemInfo absoluteItemInfo = AbsoluteProtocol.parse(layoutParams);
        this.addView(absoluteItemInfo, target, rootView);
    }

    /**
     * 将目标视图添加到 MDC 绝度位置布局中
     */
    @Override
    public void addView(AbsoluteProtocol.AbsoluteItemInfo layoutParams, View target, ViewGroup rootView) {
        // Any null argument, including a null parse result passed on from the string overload,
        // makes this a no-op.
        if (layoutParams == null || target == null || rootView == null) {
            return;
        }
        ConstraintLayout constraintLayout = new ConstraintLayout(target.getContext());
        ConstraintLayout.LayoutParams lp = AbsoluteProtocol.convertItemInfo(layoutParams);
        constraintLayout.addView(target, lp);
        rootView.addView(constraintLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
