package com.alibaba.security.rp;

public final class R {
    public static final class color {
        public static final int common_province_background=2131624290;
        public static final int common_selection_item_bar=2131624291;
        public static final int common_text_light_dark_color=2131624292;
        public static final int common_white_button_pressed=2131624293;
        public static final int common_white_color=2131624294;
        public static final int detile_parent_normalbg;
        public static final int detile_parent_rp_upperbodybg=2131624360;
        public static final int gray_a30=2131624409;
        public static final int transparency_65;
        public static final int transparent=2131624815;
        public static final int white=2131624852;

        static {
            detile_parent_normalbg=2131624359;
            transparency_65=2131624814;
        }

    }
    public static final class dimen {
        public static final int common_margin_10=2131361955;
        public static final int common_margin_12=2131361956;
        public static final int common_margin_14=2131361957;
        public static final int common_margin_15=2131361958;
        public static final int common_margin_16=2131361959;
        public static final int common_margin_18=2131361960;
        public static final int common_margin_2=2131361961;
        public static final int common_margin_20=2131361962;
        public static final int common_margin_24=2131361963;
        public static final int common_margin_26=2131361964;
        public static final int common_margin_3=2131361965;
        public static final int common_margin_4=2131361966;
        public static final int common_margin_5=2131361967;
        public static final int common_margin_6=2131361968;
        public static final int common_margin_8=2131361969;

    }
    public static final class drawable {

        public static final int bg_btn_click = 2130837814;
        public static final int bg_rect_gray = 2130837836;
        public static final int bg_rect_trans = 2130837844;
        public static final int btn_background = 2130837877;

        public static final int rp_backcardpic;


        public static final int rp_backward= 2130839091;
        public static final int rp_frontcardpic;


        public static final int rp_hkpassport_bg;

        public static final int rp_ic_switch_camera= 2130839094;

        public static final int rp_paizhao= 2130839095;
        public static final int rp_passport_bg;

        public static final int rp_upperbodypic;

        static {
            rp_backcardpic= 2130839090;
            rp_frontcardpic = 2130839092;
            rp_hkpassport_bg = 2130839093;
            rp_passport_bg = 2130839096;
            rp_upperbodypic = 2130839097;
        }
    }
    public static final class id {
        public static final int bottom_layout=2131755329;

        public static final int browser_fragment_layout;

        public static final int cancel_text;
        public static final int card_box=2131755502;

        public static final int detile_parent;

        public static final int iv_left=2131756997;
        public static final int iv_left_parent;
        public static final int iv_right_parent=2131757583;
        public static final int iv_right_rss=2131757581;
        public static final int iv_right_rss_parent=2131757579;
        public static final int iv_switch_camera;

        public static final int left;
        public static final int my_surfaceView;
        public static final int next_button;
        public static final int picture;
        public static final int reget_button;
        public static final int right;

        public static final int rl_switch_camera_layout;
        public static final int rp_preview_layout;

        public static final int rp_take_photo_layout;

        public static final int status_bar;
        public static final int take_modle_parent;

        public static final int take_photo;

        public static final int take_photo_background_img;

        public static final int topBar;
        public static final int topbar_line;
        public static final int touch_auto_view=2131755495;
        public static final int tv_card_tips;

        public static final int tv_close_examples;
        public static final int tv_left_back=2131757578;
        public static final int tv_right=2131757564;
        public static final int tv_right_parent=2131757582;
        public static final int tv_right_search_parent=2131757580;
        public static final int tv_switch_gesture;
        public static final int tv_take_photo_hint;
        public static final int tv_title;

        static {

            browser_fragment_layout= 2131755510;

            cancel_text= 2131755497;

            detile_parent= 2131755503;

            iv_left_parent= 2131757577;
            iv_switch_camera= 2131755501;
            left= 2131755148;
            my_surfaceView= 2131755496;
            next_button= 2131755492;
            picture= 2131755493;
            reget_button= 2131755491;
            right= 2131755149;
            rl_switch_camera_layout= 2131755500;
            rp_preview_layout= 2131755490;
            rp_take_photo_layout= 2131755494;


            status_bar= 2131757576;
            take_modle_parent= 2131755506;


            take_photo= 2131755498;

            take_photo_background_img= 2131755507;

            topBar= 2131755509;
            topbar_line= 2131757584;
            tv_card_tips= 2131755504;


            tv_close_examples= 2131755499;
            tv_switch_gesture= 2131755508;
            tv_take_photo_hint= 2131755505;
            tv_title= 2131755748;

        }

    }
    public static final class layout {
        public static final int activity_rp_preview_photo=2130968655;

        public static final int activity_rp_take_photo;
        public static final int activity_rph5;


        public static final int top_bar;


        static {
            activity_rp_take_photo= 2130968656;
            activity_rph5 = 2130968657;
            top_bar = 2130969569;

        }

    }
    public static final class string {
        public static final int app_name=2131296635;

        public static final int cancel=2131296650;

        public static final int close_gesture;

        public static final int gesture_tips_hint;
        public static final int gesture_tips_title;
        public static final int hk_id_tips_hint;
        public static final int hk_id_tips_title;

        public static final int identity_back_title;
        public static final int identity_front_title;
        public static final int identity_hint;
        public static final int load_gesture_img_faild;

        public static final int open_gesture;
        public static final int passport_tips_hint;
        public static final int passport_tips_title;

        public static final int rp_sdk_version=2131296972;

        public static final int switch_gesture=2131297022;

        public static final int switch_gesture_hint=2131297023;
        public static final int taiwan_id_tips_hint;
        public static final int taiwan_id_tips_title;

        public static final int title_rp_h5;
        public static final int title_rp_preview_photo=2131297151;
        public static final int upper_body_tips_hint;
        public static final int upper_body_tips_title;

        static {
            close_gesture= 2131296667;
            open_gesture= 2131296892;
            gesture_tips_hint= 2131296787;
            gesture_tips_title= 2131296788;
            hk_id_tips_hint= 2131296791;
            hk_id_tips_title= 2131296792;
            identity_back_title= 2131296800;
            identity_front_title= 2131296801;
            identity_hint= 2131296802;
            passport_tips_hint= 2131296907;
            passport_tips_title= 2131296908;
            taiwan_id_tips_hint= 2131297024;
            taiwan_id_tips_title= 2131297025;
            title_rp_h5= 2131297150;
            upper_body_tips_hint= 2131297182;
            upper_body_tips_title= 2131297183;
            load_gesture_img_faild= 2131296812;
        }

    }
}
