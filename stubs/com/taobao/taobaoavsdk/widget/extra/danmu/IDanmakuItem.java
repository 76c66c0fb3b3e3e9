// Stand-in for the interface com.taobao.taobaoavsdk.widget.extra.danmu.IDanmakuItem of the AV SDK
// (com.taobao.taobaoavsdk): one item that DanmakuView moves across itself and draws.
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.graphics.Canvas;

public interface IDanmakuItem {

    /** Draws the item at its place on the given row top, then moves it on by one step. */
    void doDraw(Canvas canvas, float top);

    /** True once the item has left the view on its left side. */
    boolean isOut();

    /** The video time, in milliseconds, that the item belongs to. */
    long getVtime();

    float getHeight();

    float getWidth();

    /** The left edge of the item, in the view's pixels. */
    float getCurrX();

    void setCurrX(float x);
}
