package com.taobao.avplayer.adapter;

public final class R {

    public static final class layout {
        public static final int comprehension_error = 2130968671;
        public static final int comprehension_progress = 2130968672;
        public static final int dw_comprehension_guide = 2130968761;
        public static final int dw_toast = 2130968762;
        public static final int tbavsdk_video_controller = 2130969030;
        public static final int tbavsdk_video_notice = 2130969031;
        public static final int tbavsdk_video_silence = 2130969032;
    }

    public static final class drawable {
        public static final int comprehension_progress_shape = 2130837870;
        public static final int dw_guide = 2130837934;
        public static final int dw_guide_circle = 2130837935;
        public static final int dw_guide_move = 2130837936;
        public static final int dw_icon_close = 2130837937;
        public static final int tbavsdk_close_img = 2130838702;
        public static final int tbavsdk_custom_progressbar = 2130838703;
        public static final int tbavsdk_custom_seekbar = 2130838704;
        public static final int tbavsdk_loading = 2130838705;
        public static final int tbavsdk_selector_video_btn_fullscreen = 2130838706;
        public static final int tbavsdk_selector_video_btn_pause = 2130838707;
        public static final int tbavsdk_selector_video_btn_refresh = 2130838708;
        public static final int tbavsdk_selector_video_btn_start = 2130838709;
        public static final int tbavsdk_selector_video_btn_unfullscreen = 2130838710;
        public static final int tbavsdk_video_btn_pause = 2130838711;
        public static final int tbavsdk_video_btn_pause_active = 2130838712;
        public static final int tbavsdk_video_btn_start = 2130838713;
        public static final int tbavsdk_video_btn_start_active = 2130838714;
        public static final int tbavsdk_video_close = 2130838715;
        public static final int tbavsdk_video_fullscreen = 2130838716;
        public static final int tbavsdk_video_fullscreen_active = 2130838717;
        public static final int tbavsdk_video_loading = 2130838718;
        public static final int tbavsdk_video_progress_thumb = 2130838719;
        public static final int tbavsdk_video_refresh = 2130838720;
        public static final int tbavsdk_video_refresh_active = 2130838721;
        public static final int tbavsdk_video_silence_play = 2130838722;
        public static final int tbavsdk_video_unfullscreen = 2130838723;
        public static final int tbavsdk_video_unfullscreen_active = 2130838724;
    }

    public static final class id {
        public static final int dw_guide_circle_img = 2131690122;
        public static final int dw_guide_move_img = 2131690123;
        public static final int dw_toast_tv = 2131690124;
        public static final int tbavsdk_video_loading = 2131690890;
        public static final int tbavsdk_video_notice_tv = 2131690892;
        public static final int tbavsdk_video_refresh_img = 2131690891;
        public static final int tbavsdk_video_silence_progress = 2131690893;
        public static final int video_controller_current_time = 2131690886;
        public static final int video_controller_fullscreen = 2131690889;
        public static final int video_controller_layout = 2131690884;
        public static final int video_controller_play_btn = 2131690885;
        public static final int video_controller_seekBar = 2131690887;
        public static final int video_controller_total_time = 2131690888;
    }

    public static final class color {
        public static final int tbavsdk_black_a = 2131624459;
        public static final int tbavsdk_progress = 2131624460;
        public static final int tbavsdk_transparent = 2131624461;
        public static final int tbavsdk_white = 2131624462;
        public static final int tbavsdk_white_a = 2131624463;
    }

    public static final class string {
        public static final int app_name = 2131231094;
        public static final int tbavsdk_defaulttime = 2131231465;
        public static final int tbavsdk_error_io = 2131231466;
        public static final int tbavsdk_networktips = 2131231467;
        public static final int tbavsdk_nonetwork_state = 2131231468;
        public static final int tbavsdk_refresh = 2131231469;
        public static final int tbavsdk_videoerror = 2131231470;
        public static final int tbavsdk_videoloading = 2131231471;
    }
}
