// Stand-in for the class com.taobao.taobaoavsdk.widget.extra.danmu.DWDanmakuStyle of the AV SDK
// (com.taobao.taobaoavsdk): how a danmaku item is drawn. Sizes are in pixels; a value of 0 or below takes
// DanmakuItem's default.
package com.taobao.taobaoavsdk.widget.extra.danmu;

import android.graphics.Color;

public class DWDanmakuStyle {

    public int textColor = Color.WHITE;
    public int nickColor = Color.YELLOW;
    public int selfColor = Color.CYAN;
    public float textSize;
    /** Pixels an item moves per drawn frame. */
    public float speed;
}
