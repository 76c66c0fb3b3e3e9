/*
 * Shared PorterDuff transfer modes for painting: CLEAR wipes pixels, SRC draws the paint as it is,
 * and DST_OUT erases the existing image wherever the paint covers it.
 */
package com.alibaba.mobileim.kit.photodeal.util;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DrawMode {
    static {
        ReportUtil.addClassCallTime(505394434);
    }

    /** 清除 */
    public static final PorterDuffXfermode CLEAR = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /** 正常画笔 */
    public static final PorterDuffXfermode SRC   = new PorterDuffXfermode(PorterDuff.Mode.SRC);
    /** 橡皮擦 */
    public static final PorterDuffXfermode DST_OUT = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
}
