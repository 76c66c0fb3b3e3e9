/*
 * PopupWindow subclass that uses a fixed animation style and closes on outside touches. It
 * remembers the DX runtime context it was shown for, so needRefresh can tell when a later event
 * comes from a different context. Stored x/y offsets are applied whenever showAsDropDown(anchor)
 * is called.
 */
package com.taobao.android.tbabilitykit.dx;

import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.dinamicx.DXRuntimeContext;

public class DXPopupWindow extends PopupWindow {
    private DXRuntimeContext runtimeContext;

    static {
        Dog.watch(516, "com.taobao.android:tb_ability_kit");
    }

    public DXPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setAnimationStyle(R.style.tak_pop_animation);
        setOutsideTouchable(true);
    }

    //运行时上下文变化时更新并返回需要刷新
    public boolean needRefresh(DXRuntimeContext postEventRuntimeContext) {
        // Compares by reference, so a different context object with equal contents still counts as
        // a change; storing the new one makes a repeated call with the same object return false.
        boolean isEquals = runtimeContext == postEventRuntimeContext;
        if(!isEquals) {
            setRuntimeContext(postEventRuntimeContext);
            return true;
        }
        return false;
    }

    public void setRuntimeContext(DXRuntimeContext context) {
        this.runtimeContext = context;
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return runtimeContext;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both offsets stay 0 until setXOffset or setYOffset is called, so without them this
        // matches the plain single-argument drop-down.
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    private int xOffset;
    private int yOffset;

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }


}
