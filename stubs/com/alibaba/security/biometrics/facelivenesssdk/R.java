// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) class R: its resource ids, as the files read them.
package com.alibaba.security.biometrics.facelivenesssdk;

public final class R {
    public static final class anim {
        public static final int anim_face_alpha_repeater = 0x7f440001;
        public static final int anim_face_alpha_shotcut = 0x7f440002;
        public static final int anim_face_scan_line_trans = 0x7f440003;
        public static final int anim_face_step_alpha = 0x7f440004;
        public static final int anim_face_step_rotate = 0x7f440005;
        public static final int anim_face_step_scale = 0x7f440006;
        public static final int anim_face_step_trans = 0x7f440007;
        public static final int anim_face_steptext_trans_in = 0x7f440008;
        public static final int anim_face_steptext_trans_out = 0x7f440009;
    }
    public static final class color {
        public static final int faceCaptchaTipSuccess = 0x7f44000a;
    }
    public static final class drawable {
        public static final int face_top_sound_off = 0x7f44000b;
        public static final int face_top_sound_on = 0x7f44000c;
    }
    public static final class id {
        public static final int abface_camera_surfaceview = 0x7f44000d;
        public static final int abface_nav_start = 0x7f44000e;
        public static final int actionActiveImage1 = 0x7f44000f;
        public static final int actionActiveImage2 = 0x7f440010;
        public static final int actionActiveImage3 = 0x7f440011;
        public static final int actionFinishImage1 = 0x7f440012;
        public static final int actionFinishImage2 = 0x7f440013;
        public static final int actionFinishImage3 = 0x7f440014;
        public static final int actionNormalImage1 = 0x7f440015;
        public static final int actionNormalImage2 = 0x7f440016;
        public static final int actionNormalImage3 = 0x7f440017;
        public static final int face_action_close = 0x7f440018;
        public static final int face_action_finish_prompt = 0x7f440019;
        public static final int face_action_mask = 0x7f44001a;
        public static final int face_action_mask_top = 0x7f44001b;
        public static final int face_action_people_shape = 0x7f44001c;
        public static final int face_action_people_shape_view = 0x7f44001d;
        public static final int face_action_sound_switch = 0x7f44001e;
        public static final int face_action_steps_layout = 0x7f44001f;
        public static final int face_action_tips_imageview = 0x7f440020;
        public static final int face_action_tips_layout = 0x7f440021;
        public static final int face_action_tips_textview = 0x7f440022;
        public static final int face_auth_preview_layout = 0x7f440023;
        public static final int face_auth_scan_line = 0x7f440024;
        public static final int face_auth_scan_rect_blue = 0x7f440025;
        public static final int face_auth_scan_rect_green = 0x7f440026;
        public static final int face_captcha_title_textview = 0x7f440027;
        public static final int face_circle_mask_framelayout = 0x7f440028;
        public static final int face_circle_surfaceview = 0x7f440029;
        public static final int face_detect_action = 0x7f44002a;
        public static final int face_detect_upload = 0x7f44002b;
        public static final int face_frameinfo_textview = 0x7f44002c;
        public static final int face_logo = 0x7f44002d;
        public static final int face_nav_title_bar_back_button = 0x7f44002e;
        public static final int face_nav_title_bar_back_layout = 0x7f44002f;
        public static final int face_nav_title_bar_sound_button = 0x7f440030;
        public static final int line1to2 = 0x7f440031;
        public static final int line2to3 = 0x7f440032;
        public static final int liveness_action_prompt = 0x7f440033;
        public static final int simple_action_capturerect = 0x7f440034;
        public static final int simple_close_area = 0x7f440035;
        public static final int simple_mine = 0x7f440036;
        public static final int simple_shotcut = 0x7f440037;
        public static final int simple_sound_switch_area = 0x7f440038;
        public static final int simple_time = 0x7f440039;
    }
    public static final class layout {
        public static final int face_auth_activity = 0x7f44003a;
        public static final int face_nav_activity = 0x7f44003b;
    }
    public static final class raw {
        public static final int face_ding = 0x7f44003c;
    }
    public static final class string {
        public static final int face_detect_action_blink = 0x7f44003d;
        public static final int face_detect_action_mirror = 0x7f44003e;
        public static final int face_detect_action_mounth = 0x7f44003f;
        public static final int face_detect_action_movein_circle = 0x7f440040;
        public static final int face_detect_action_pitch_down_head = 0x7f440041;
        public static final int face_detect_action_raise_head = 0x7f440042;
        public static final int face_detect_action_turn_left = 0x7f440043;
        public static final int face_detect_action_turn_right = 0x7f440044;
        public static final int face_detect_action_turn_right_or_left = 0x7f440045;
        public static final int face_detect_auth_begin_cancel = 0x7f440046;
        public static final int face_detect_auth_begin_ok = 0x7f440047;
        public static final int face_detect_auth_begin_text = 0x7f440048;
        public static final int face_detect_auth_begin_title = 0x7f440049;
        public static final int face_detect_auth_pass = 0x7f44004a;
        public static final int face_detect_toast_too_close = 0x7f44004b;
        public static final int face_detect_toast_too_far = 0x7f44004c;
    }
    public static final class styleable {
        public static final int[] circle = {};
        public static final int[] circleFrameLayout = {};
        public static final int circleFrameLayout_facelivnesssdk_enabled = 15;
        public static final int circle_facelivnesssdk_color = 16;
        public static final int circle_facelivnesssdk_interval = 17;
        public static final int circle_facelivnesssdk_process_color = 18;
        public static final int circle_facelivnesssdk_process_width = 19;
    }
}
