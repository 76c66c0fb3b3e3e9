/*
 * Screen-size helpers for sizing a numeric keyboard. One returns width and height in portrait
 * order; the other derives a key row height from that size and the display density.
 */
package com.alipay.android.app.safepaybase.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-safepaybase")
public final class UIUtils {

    /**
     * 智能适配手机宽高有些手机默认，竖屏模式下宽大于高
     *
     * @return Pair<宽,高> 矫正过后的与竖屏模式宽高一致
     */
    public static Pair<Integer, Integer> fairScreenWidthAndHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w, h;
        int ws = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getwidthPixels(dm);
        int hs = com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics.getheightPixels(dm);
        // Only a landscape reading needs correcting. When width is not greater than height, the
        // values pass through unchanged.
        if (ws > hs) {
            h = ws;
            w = hs;
            double ratio = (double) ws / hs;
            // For 1920x1080 the ratio is about 1.78, above 4/3, so the pair becomes (1080, 1920).
            // For 1024x800 the ratio is 1.28, and the values stay as read.
            if (ratio > 4.0 / 3) {
                // 宽高比大于4:3时交换宽高
                ws = w;
                hs = h;
            } else {
                ws = h;
                hs = w;
            }
        }
        return new Pair<>(ws, hs);
    }

    /**
     * 匹配四行数字小键盘高度
     */
    public static int get4RowKeyboardRowHeightPixels(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double displayDensity = dm.density;
        Pair<Integer, Integer> pair = UIUtils.fairScreenWidthAndHeight(context);
        int screenWidthPixels = pair.first;
        int screenHeightPixels = pair.second;

        // 屏幕宽度减去四个间距后三等分为按键宽度
        int buttonWidth = (screenWidthPixels - (int) (4 * displayDensity) * 4) / 3;
        // Example: width 1080 at density 3 gives (1080 - 12*4) / 3 = 344, and a height of
        // (int)(344*0.466) = 160.
        int buttonHeight = (int) (buttonWidth * 0.466);
        // 四行键盘总高度不超过屏幕高度的比例
        double maxRatio = 0.4d;
        double maxKeyboardHeight = (double) screenHeightPixels * maxRatio / 4;
        // With a 1920-pixel height the cap is 1920*0.4/4 = 192, so the 160 above is kept. Shorter
        // screens clamp it to their own cap.
        if (buttonHeight > maxKeyboardHeight) {
            buttonHeight = (int) maxKeyboardHeight;
        }
        return buttonHeight;
    }

}
