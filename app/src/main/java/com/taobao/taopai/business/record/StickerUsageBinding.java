/*
 * Maps action type codes 0 to 3 to their tip strings from resources. Any other code, negative ones
 * included, yields an empty string rather than null, so the result can always be set as text.
 */
package com.taobao.taopai.business.record;

import android.content.res.Resources;

import com.alibaba.wireless.R;

public class StickerUsageBinding {

    public static String getActionTips(Resources resources, int actionType) {
        switch (actionType) {
            case 0:
                // 张嘴
                return resources.getString(R.string.tp_action_tip_open_mouse);

            case 1:
                // 皱眉
                return resources.getString(R.string.tp_action_tip_eye_brow);

            case 2:
                // 眨眼
                return resources.getString(R.string.tp_action_tip_blink);

            case 3:
                // 点头
                return resources.getString(R.string.tp_action_tip_nod_head);

            default:
                return "";
        }
    }
}
