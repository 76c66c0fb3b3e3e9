/*
 * Maps a detection action to the guide animation and the prompt text shown to the user. Both
 * methods switch on the enum's ordinal rather than its constants, so reordering ABDetectType
 * changes which icon and text appear. Each accepts null and returns a fallback: -1 for the icon
 * and an empty string for the text.
 */
package app.detect.guide;

import android.view.View;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.wireless.R;

/**
 * 检测的引导上后类
 */
public class DetectGuideHelper {

    // 按ABDetectType的序号区分动作
    public static int getActionIcon(ABDetectType detectType) {
        // Stays -1 for a null type or any ordinal with no case below, such as 0, 4 or 7.
        int iconId = -1;
        if (detectType != null) {
            switch (detectType.ordinal()) {
                case 1: //眨眼
                case 13:
                    iconId = R.drawable.rp_face_guide_blink_anim;
                    break;
                case 2://张嘴
                case 14:
                    iconId = R.drawable.rp_face_guide_mouth_anim;
                    break;
                // Ordinals 5 and 6 share the yaw animation here, whereas getActionText gives 5 a
                // left prompt and 6 a right one.
                case 3://转头
                case 5:
                case 6:
                case 15:
                    iconId = R.drawable.rp_face_guide_yaw_anim;
                    break;
                // Ordinal 9 shares the pitch animation here but gets its own pitch-down text in
                // getActionText, where 8 and 16 share the raise-head text.
                case 8://抬头或低头
                case 9:
                case 16:
                    iconId = R.drawable.rp_face_guide_pitch_anim;
                    break;
                default:
                    break;
            }
        }
        return iconId;
    }

    // 按ABDetectType的序号区分动作
    public static String getActionText(View view, ABDetectType detectType) {
        // The view is used only for its resources and is touched just when a case matches, so a
        // null view with an unlisted ordinal still returns the empty string.
        String action = "";
        if (detectType != null) {
            switch (detectType.ordinal()) {
                case 1: //眨眼
                case 13:
                    action = view.getResources().getString(R.string.face_detect_action_blink);
                    break;
                case 2://张嘴
                case 14:
                    action = view.getResources().getString(R.string.face_detect_action_mounth);
                    break;
                case 6:
                    action = view.getResources().getString(R.string.face_detect_action_turn_right);
                    break;
                case 5:
                    action = view.getResources().getString(R.string.face_detect_action_turn_left);
                    break;
                case 3: //转头
                case 15:
                    action = view.getResources().getString(R.string.face_detect_action_turn_right_or_left);
                    break;
                case 8://抬头
                case 16:
                    action = view.getResources().getString(R.string.face_detect_action_raise_head);
                    break;
                case 9://点头
                    action = view.getResources().getString(R.string.face_detect_action_pitch_down_head);
                    break;
                default:
                    break;
            }
        }
        return action;
    }
}
