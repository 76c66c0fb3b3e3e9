/*
 * Caches, on the first call, the screen height minus 50dp as the lowest on-screen y where a video
 * still shows fully; later calls reuse that value whatever context they pass.
 */
package com.taobao.message.chat.component.messageflow.view.extend.playvideo;

import android.content.Context;

import com.taobao.message.uikit.util.DensityUtil;

public class MsgVideoUtil {

    //屏幕底部能完全展示出来的视频坐标,
    private static int visableBottomLinePos = -1;

    public static int getVisableBottomLinePos(Context context) {
        if (visableBottomLinePos == -1) {
            visableBottomLinePos =
                DensityUtil.getScreenHeight(context) - DensityUtil.dip2px(context, 50);
        }
        return visableBottomLinePos;
    }
}
