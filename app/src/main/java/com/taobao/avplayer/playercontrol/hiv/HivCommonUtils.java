/*
 * Decides whether a business overlay should show for a video context by gating the caller's flags
 * on a string feature switch, a non-null context and, in the four-argument form, the screen type.
 */
package com.taobao.avplayer.playercontrol.hiv;

import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;

/**
 * 统一业务判断
 */

public class HivCommonUtils {

    /**
     * @param hasBiz 有非全屏业务
     * @param hasFSBiz 有全屏业务
     * @param featrueFlag 业务特性
     */
    public static boolean shouldShowBiz(DWContext mContext, boolean hasBiz, boolean hasFSBiz, String featrueFlag) {
        // Only the exact string "true" turns the feature on, so null or "TRUE" means off.
        boolean featureOn = "true".equals(featrueFlag);
        if (mContext == null) {
            hasBiz = false;
        } else if (!featureOn) {
            hasBiz = false;
        } else {
            // In NORMAL screen mode the caller's hasBiz is returned unchanged.
            if (mContext.screenType() != DWVideoScreenType.NORMAL) {
                if (mContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN
                        || mContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN) {
                    // Full screen uses hasFSBiz instead, e.g. landscape full screen with hasBiz
                    // true and hasFSBiz false returns false.
                    hasBiz = hasFSBiz;
                } else {
                    // Any other non-normal screen type hides the overlay.
                    hasBiz = false;
                }
            }
        }
        return hasBiz;
    }

    /**
     * Applies the same null and flag checks but ignores screen type.
     */
    public static boolean shouldShowBiz(DWContext mContext, boolean hasBiz, String featrueFlag) {
        boolean featureOn = "true".equals(featrueFlag);
        if (mContext == null) {
            hasBiz = false;
        } else if (!featureOn) {
            hasBiz = false;
        }
        return hasBiz;
    }
}
