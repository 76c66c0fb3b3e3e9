package com.alibaba.wireless;

// The class R, a holder of resource identifiers, with its nested resource classes
// for string, raw, mipmap, menu and layout.
public final class R {
    public static final class raw {
        public static int alipay_hw_buildmodle=0x7f080000;

        public static int alipay_push_prop=0x7f080001;

        public static int aliwx_itemmatch=0x7f080002;

        public static int aliwx_play_completed=0x7f080003;

        public static int aliwx_sent=0x7f080004;

        public static int beep=0x7f080005;

        public static int face_blink=0x7f080006;

        public static int face_ding=0x7f080007;

        public static int face_open_mouth=0x7f080008;

        public static int face_pitch_up=0x7f080009;

        public static int face_yaw_left_right=0x7f08000a;

        public static int h5_bridge=0x7f08000b;

        public static int kakalib_scan=0x7f08000c;

        public static int msp=0x7f08000d;

        public static int push=0x7f08000e;

        public static int search_company_city_name=0x7f08000f;

        public static int search_company_city_name_pinyin=0x7f080010;

        public static int search_offer_city=0x7f080011;

        public static int sent=0x7f080012;

        public static int v6_search_offer_city=0x7f080013;

        public static int ww_sent=0x7f080014;

    }

    public static final class mipmap {
        public static int circle=0x7f030000;

        public static int control_pause=0x7f030001;

        public static int control_play=0x7f030002;

        public static int handle_left=0x7f030003;

        public static int ic_launcher=0x7f030004;

        public static int icon_arrow_down=0x7f030005;

        public static int icon_arrow_up=0x7f030006;

        public static int jz_add_volume=0x7f030007;

        public static int jz_back_normal=0x7f030008;

        public static int jz_back_pressed=0x7f030009;

        public static int jz_back_tiny_normal=0x7f03000a;

        public static int jz_back_tiny_pressed=0x7f03000b;

        public static int jz_backward_icon=0x7f03000c;

        public static int jz_brightness_video=0x7f03000d;

        public static int jz_close_volume=0x7f03000e;

        public static int jz_enlarge=0x7f03000f;

        public static int jz_forward_icon=0x7f030010;

        public static int jz_loading_bg=0x7f030011;

        public static int jz_pause_normal=0x7f030012;

        public static int jz_pause_pressed=0x7f030013;

        public static int jz_play_normal=0x7f030014;

        public static int jz_play_pressed=0x7f030015;

        public static int jz_restart_normal=0x7f030016;

        public static int jz_restart_pressed=0x7f030017;

        public static int jz_shrink=0x7f030018;

        public static int mini_video_close=0x7f030019;

        public static int recordvideo_start=0x7f03001a;

        public static int recordvideo_stop=0x7f03001b;

        public static int rush_indicator=0x7f03001c;

        public static int seek_bkg=0x7f03001d;

        public static int seekbar_thumb_normal=0x7f03001e;

        public static int seekbar_thumb_pressed=0x7f03001f;

        public static int share_normal=0x7f030020;

        public static int share_pressed=0x7f030021;

        public static int tr_cp_icon_clear_all=0x7f030022;

        public static int tr_cp_icon_empty=0x7f030023;

        public static int v5_category_11shuma=0x7f030024;

        public static int v5_category_15shipin=0x7f030025;

        public static int v5_category_8zhaoming=0x7f030026;

        public static int v5_category_9fuzhuang=0x7f030027;

        public static int wave_dot_notext=0x7f030028;

        public static int wave_dot_text1=0x7f030029;

        public static int wave_dot_text2=0x7f03002a;

    }

    public static final class menu {
        public static int aliuser_login_menu=0x7f110000;

        public static int aliuser_multi_account_menu=0x7f110001;

        public static int main=0x7f110002;

        public static int menu_wn_index_more=0x7f110003;

        public static int menu_wn_offer_more=0x7f110004;

    }

    public static final class layout {
        public static int a_developer_setting_item=0x7f040000;

        public static int a_developer_setting_layout=0x7f040001;

        public static int abc_action_bar_title_item=0x7f040002;

        public static int abc_action_bar_up_container=0x7f040003;

        public static int abc_action_bar_view_list_nav_layout=0x7f040004;

        public static int abc_action_menu_item_layout=0x7f040005;

        public static int abc_action_menu_layout=0x7f040006;

        public static int abc_action_mode_bar=0x7f040007;

        public static int abc_action_mode_close_item_material=0x7f040008;

        public static int abc_activity_chooser_view=0x7f040009;

    }

    public static final class string {
        public static int uik_icon_tao=0x7f0909bf;

        public static int uik_icon_taoqianggou=0x7f0909c0;

        public static int uik_icon_taoxiaopu=0x7f0909c1;

        public static int uik_icon_taxi=0x7f0909c2;

        public static int uik_icon_text=0x7f0909c3;

        public static int uik_icon_tian=0x7f0909c4;

        public static int uik_icon_tianmao=0x7f0909c5;

        public static int uik_icon_ticket=0x7f0909c6;

        public static int uik_icon_ticket_fill=0x7f0909c7;

        public static int uik_icon_ticket_money_fill=0x7f0909c8;

        public static int uik_icon_time=0x7f0909c9;

        public static int uik_icon_time_fill=0x7f0909ca;

        public static int uik_icon_tmall=0x7f0909cb;

        public static int uik_icon_top=0x7f0909cc;

        public static int uik_icon_triangle_down_fill=0x7f0909cd;

        public static int uik_icon_triangle_up_fill=0x7f0909ce;

        public static int uik_icon_unfold=0x7f0909cf;

        public static int uik_icon_unlock=0x7f0909d0;

        public static int uik_icon_up_block=0x7f0909d1;

        public static int uik_icon_upload=0x7f0909d2;

        public static int uik_icon_upstage=0x7f0909d3;

        public static int uik_icon_upstage_fill=0x7f0909d4;

        public static int uik_icon_usefull=0x7f0909d5;

        public static int uik_icon_usefull_fill=0x7f0909d6;

        public static int uik_icon_video=0x7f0909d7;

        public static int uik_icon_video_fill=0x7f0909d8;

        public static int uik_icon_video_fill_light=0x7f0909d9;

        public static int uik_icon_video_light=0x7f0909da;

        public static int uik_icon_vip=0x7f0909db;

        public static int uik_icon_vip_card=0x7f0909dc;

        public static int uik_icon_vip_code_light=0x7f0909dd;

        public static int uik_icon_voice=0x7f0909de;

        public static int uik_icon_voice_fill=0x7f0909df;

        public static int uik_icon_voice_light=0x7f0909e0;

        public static int uik_icon_wang=0x7f0909e1;

        public static int uik_icon_wang_fill=0x7f0909e2;

        public static int uik_icon_wang_light=0x7f0909e3;

        public static int uik_icon_warn=0x7f0909e4;

        public static int uik_icon_warn_fill=0x7f0909e5;

        public static int uik_icon_warn_light=0x7f0909e6;

        public static int uik_icon_we=0x7f0909e7;

        public static int uik_icon_we_block=0x7f0909e8;

        public static int uik_icon_we_fill=0x7f0909e9;

        public static int uik_icon_we_fill_light=0x7f0909ea;

        public static int uik_icon_we_light=0x7f0909eb;

        public static int uik_icon_we_unblock=0x7f0909ec;

        public static int uik_icon_weibo=0x7f0909ed;

        public static int uik_icon_wifi=0x7f0909ee;

        public static int uik_icon_write=0x7f0909ef;

        public static int uik_icon_write_fill=0x7f0909f0;

        public static int uik_icon_xiami=0x7f0909f1;

        public static int uik_icon_xiami_forbid=0x7f0909f2;

        public static int uik_icon_xiaoheiqun=0x7f0909f3;

        public static int uik_icon_ye=0x7f0909f4;

        public static int uik_pull_to_refresh=0x7f0909f5;

        public static int uik_refresh_arrow=0x7f0909f6;

        public static int uik_refresh_finished=0x7f0909f7;

        public static int uik_refreshing=0x7f0909f8;

        public static int uik_release_to_refresh=0x7f0909f9;

        public static int unpaid=0x7f0909fa;

        public static int unsupport_msg_type_tips=0x7f0909fb;

        public static int unsupport_profile=0x7f0909fc;

        public static int update=0x7f0909fd;

        public static int update_available_hint=0x7f0909fe;

        public static int update_back=0x7f0909ff;

        public static int update_backinfo=0x7f090a00;

        public static int update_checking=0x7f090a01;

        public static int update_dialog_downloadProgress_message=0x7f090a02;

        public static int update_dialog_downloadProgress_title=0x7f090a03;

        public static int update_error_no_network=0x7f090a04;

        public static int update_force=0x7f090a05;

        public static int update_not_available_hint=0x7f090a06;

        public static int update_not_net_hint=0x7f090a07;

        public static int upgrade_version_tips=0x7f090a08;

        public static int upload_log=0x7f090a09;

        public static int upper_body_tips_hint=0x7f090a0a;

        public static int upper_body_tips_title=0x7f090a0b;

        public static int user_in_black_list=0x7f090a0c;

        public static int v5_home_floating_text1=0x7f090a0d;

        public static int v5_home_floating_text2=0x7f090a0e;

        public static int v5_myali_alipay_account=0x7f090a0f;

        public static int v5_myali_aliyf_mo=0x7f090a10;

        public static int v5_myali_bindpay=0x7f090a11;

        public static int v5_myali_bindpay_nologin=0x7f090a12;

        public static int v5_myali_clearcacheinfo=0x7f090a13;

        public static int v5_myali_clearchachebutton=0x7f090a14;

        public static int v5_myali_exitinfo=0x7f090a15;

        public static int v5_myali_exitvertify=0x7f090a16;

        public static int v5_myali_help=0x7f090a17;

        public static int v5_myali_moreapp=0x7f090a18;

        public static int v5_myali_setting_about=0x7f090a19;

        public static int v5_myali_setting_alipay=0x7f090a1a;

        public static int v5_myali_setting_appclose=0x7f090a1b;

        public static int v5_myali_setting_cachecapacity=0x7f090a1c;

        public static int v5_myali_setting_cachecapacityinfo=0x7f090a1d;

        public static int v5_myali_setting_clearcache=0x7f090a1e;

        public static int v5_myali_setting_exit=0x7f090a1f;

        public static int v5_myali_setting_feedback=0x7f090a20;

        public static int v5_myali_setting_feedback_cbyw=0x7f090a21;

        public static int v5_myali_setting_feedback_desc=0x7f090a22;

        public static int v5_myali_setting_feedback_join_group=0x7f090a23;

        public static int v5_myali_setting_firstscreen=0x7f090a24;

        public static int v5_myali_setting_image=0x7f090a25;

        public static int v5_myali_setting_image_auto=0x7f090a26;

        public static int v5_myali_setting_image_high=0x7f090a27;

        public static int v5_myali_setting_image_high_info=0x7f090a28;

        public static int v5_myali_setting_image_low=0x7f090a29;

        public static int v5_myali_setting_image_low_info=0x7f090a2a;

        public static int v5_myali_setting_image_medium=0x7f090a2b;

        public static int v5_myali_setting_image_medium_info=0x7f090a2c;

        public static int v5_myali_setting_multiaccount=0x7f090a2d;

        public static int v5_myali_setting_preference=0x7f090a2e;

        public static int v5_myali_setting_privacy=0x7f090a2f;

        public static int v5_myali_setting_secruity=0x7f090a30;

        public static int v5_myali_setting_selfstart=0x7f090a31;

        public static int v5_myali_setting_service_phone=0x7f090a32;

        public static int v5_myali_setting_wangwang=0x7f090a33;

        public static int v5_myali_update=0x7f090a34;

        public static int v5_no_data=0x7f090a35;

        public static int v5_try_again=0x7f090a36;

        public static int verify_choose_others=0x7f09011b;

        public static int verify_failed=0x7f090a37;

        public static int verify_id_authentication=0x7f09011c;

        public static int verify_menu_choose=0x7f090a38;

        public static int verify_nextstep=0x7f09011d;

        public static int verifyidentity_confirm=0x7f09011e;

        public static int verifyidentity_wrong_data=0x7f09011f;

        public static int vi_confirm=0x7f090120;

        public static int vi_imagetimeout_failure=0x7f090121;

        public static int vi_imagetimeout_retry=0x7f090122;

        public static int vi_network_error=0x7f090a39;

        public static int vi_network_unavailable=0x7f090123;

        public static int vi_server_wrong_data=0x7f090124;

        public static int vi_system_error=0x7f090a3a;

        public static int video_already_expires=0x7f090a3b;

        public static int video_chat_canceled_by_peer=0x7f090a3c;

        public static int video_chat_refused=0x7f090a3d;

        public static int video_chat_refused_by_peer=0x7f090a3e;

        public static int video_chat_version_need_update=0x7f090a3f;

        public static int video_loading_faild=0x7f090a40;

        public static int video_msg=0x7f090a41;

        public static int video_not_exist=0x7f090a42;

        public static int video_size_limit=0x7f090a43;

        public static int vr_agree=0x7f090125;

        public static int vr_auth_confirm=0x7f090a44;

        public static int vr_auth_loading=0x7f090126;

        public static int vr_back=0x7f090127;

        public static int vr_cancel=0x7f090128;

        public static int vr_confirm=0x7f090129;

        public static int vr_delete=0x7f09012a;

        public static int vr_done=0x7f09012b;

        public static int vr_known=0x7f09012c;

        public static int vr_loading=0x7f09012d;

        public static int vr_pay_confirm=0x7f09012e;

        public static int vr_pay_failure=0x7f09012f;

        public static int vr_pay_failure_reason=0x7f090130;

        public static int vr_pay_loading=0x7f090131;

        public static int vr_pay_not_support=0x7f090132;

        public static int vr_pwd_label=0x7f090133;

        public static int vr_retry=0x7f090134;

        public static int vr_unknown_error=0x7f090135;

        public static int wave_logining_loading=0x7f090a45;

        public static int weex_common_error_data=0x7f090a46;

        public static int weex_perf_log_switch=0x7f090a47;

        public static int weex_performance_log_switch=0x7f090a48;

        public static int weitao=0x7f090a49;

        public static int window_icon=0x7f090a4a;

        public static int withdraw_function_tip=0x7f090a4b;

        public static int wn_already_attention_tip=0x7f090a4c;

        public static int wn_attention_success=0x7f090a4d;

        public static int wn_cancel_attention_success=0x7f090a4e;

        public static int wn_cant_profile_self=0x7f090a4f;

        public static int wn_category_url=0x7f090a50;

        public static int wn_common_info_url=0x7f090a51;

        public static int wn_doing_create_short_cut=0x7f090a52;

        public static int wn_fans_tip=0x7f090a53;

        public static int wn_home_again_add_tip=0x7f090a54;

        public static int wn_home_default_grade_name_tip=0x7f090a55;

        public static int wn_home_grade_center_tip=0x7f090a56;

        public static int wn_home_grade_upgrade_discount_tip=0x7f090a57;

        public static int wn_home_invite_tip=0x7f090a58;

        public static int wn_home_menu_add_2_desktop_title=0x7f090a59;

        public static int wn_home_menu_card_title=0x7f090a5a;

        public static int wn_home_menu_feedback_title=0x7f090a5b;

        public static int wn_home_menu_help_title=0x7f090a5c;

        public static int wn_home_menu_index_title=0x7f090a5d;

        public static int wn_home_menu_order_title=0x7f090a5e;

        public static int wn_home_menu_share_title=0x7f090a5f;

        public static int wn_home_menu_wang_title=0x7f090a60;

        public static int wn_home_next_grade_tip=0x7f090a61;

        public static int wn_home_top_grade_tip=0x7f090a62;

        public static int wn_home_upgrade_please_tip=0x7f090a63;

        public static int wn_home_upgrade_private_tip=0x7f090a64;

        public static int wn_home_vip_dialog_ok=0x7f090a65;

        public static int wn_index_start_video_message=0x7f090a66;

        public static int wn_index_url=0x7f090a67;

        public static int wn_index_video_continue_play=0x7f090a68;

        public static int wn_index_video_later_play=0x7f090a69;

        public static int wn_index_video_message=0x7f090a6a;

        public static int wn_load_state_loading_tip=0x7f090a6b;

        public static int wn_load_state_no_more_tip=0x7f090a6c;

        public static int wn_menu_card_url=0x7f090a6d;

        public static int wn_menu_feed_url=0x7f090a6e;

        public static int wn_menu_help_url=0x7f090a6f;

        public static int wn_menu_index_url=0x7f090a70;

        public static int wn_menu_order_url=0x7f090a71;

        public static int wn_menu_search_url=0x7f090a72;

        public static int wn_menu_wang_url=0x7f090a73;

        public static int wn_offer_category_all_tip=0x7f090a74;

        public static int wn_offer_search_category_tip=0x7f090a75;

        public static int wn_offer_search_no_input_tip=0x7f090a76;

        public static int wn_offer_search_no_result_hint_tip=0x7f090a77;

        public static int wn_offer_search_no_result_tip=0x7f090a78;

        public static int wn_offer_tab_new_tip=0x7f090a79;

        public static int wn_offer_tab_price_tip=0x7f090a7a;

        public static int wn_offer_tab_sale_tip=0x7f090a7b;

        public static int wn_offer_tab_scope_tip=0x7f090a7c;

        public static int wn_offer_url=0x7f090a7d;

        public static int wn_please_input_key=0x7f090a7e;

        public static int wn_plus_attention_tip=0x7f090a7f;

        public static int wn_search_clear_history_tip=0x7f090a80;

        public static int wn_search_forward_tip=0x7f090a81;

        public static int wn_search_history_tip=0x7f090a82;

        public static int wn_search_menu_index_title=0x7f090a83;

        public static int wn_search_url=0x7f090a84;

        public static int wn_share_url=0x7f090a85;

        public static int wn_shortcut_error=0x7f090a86;

        public static int wn_wang_chat_url=0x7f090a87;

        public static int wn_year_tip=0x7f090a88;

        public static int work_tribe_inner_hint=0x7f090a89;

        public static int ww_logining=0x7f090a8a;

        public static int ww_title_butten1=0x7f090a8b;

        public static int ww_title_butten2=0x7f090a8c;

        public static int ww_user_sign=0x7f090a8d;

        public static int wx_backgroud_on_line=0x7f090a8e;

        public static int wx_cancel=0x7f090a8f;

        public static int wx_clear_local_dialog_message=0x7f090a90;

        public static int wx_clear_local_dialog_message_cancel=0x7f090a91;

        public static int wx_clear_local_dialog_message_sure=0x7f090a92;

        public static int wx_clear_local_dialog_message_title=0x7f090a93;

        public static int wx_clear_local_message=0x7f090a94;

        public static int wx_clear_local_recent_list_message=0x7f090a95;

        public static int wx_clear_local_recent_list_message_body=0x7f090a96;

        public static int wx_clear_local_recent_list_message_cancel=0x7f090a97;

        public static int wx_clear_local_recent_list_message_sure=0x7f090a98;

        public static int wx_del_friend_tip=0x7f090a99;

        public static int wx_delete_fast_reply_phrase_prompt=0x7f090a9a;

        public static int wx_delete_fast_reply_phrase_prompt_message=0x7f090a9b;

        public static int wx_delete_fast_reply_phrase_prompt_message_cancel=0x7f090a9c;

        public static int wx_delete_fast_reply_phrase_prompt_message_sure=0x7f090a9d;

        public static int wx_goods_item_load_failed=0x7f090a9e;

        public static int wx_goods_item_loading=0x7f090a9f;

        public static int wx_join_black=0x7f090aa0;

        public static int wx_join_black_fail=0x7f090aa1;

        public static int wx_join_black_succ=0x7f090aa2;

        public static int wx_logout=0x7f090aa3;

        public static int wx_logout_tip=0x7f090aa4;

        public static int wx_ok=0x7f090aa5;

        public static int wx_pc_login_setting_btn_name=0x7f090aa6;

        public static int wx_pc_login_setting_pc_state=0x7f090aa7;

        public static int wx_pc_login_setting_tip=0x7f090aa8;

        public static int wx_pc_login_setting_title=0x7f090aa9;

        public static int wx_set_sound=0x7f090aaa;

        public static int wx_talk_history_empty=0x7f090aab;

        public static int wxcallback_net1=0x7f090aac;

        public static int wxcallback_net2=0x7f090aad;

        public static int wxlib_album=0x7f090aae;

        public static int wxlib_token_failed=0x7f090aaf;

        public static int wxlib_upload_failed=0x7f090ab0;

        public static int wxlib_upload_success=0x7f090ab1;

        public static int wxlib_uploading=0x7f090ab2;

        public static int wxsdk_appid_alicar=0x7f090ab3;

        public static int wxsdk_appid_atm=0x7f090ab4;

        public static int wxsdk_appid_ct=0x7f090ab5;

        public static int wxsdk_appid_dgb=0x7f090ab6;

        public static int wxsdk_appid_lx=0x7f090ab7;

        public static int wxsdk_appid_mc=0x7f090ab8;

        public static int wxsdk_appid_myt=0x7f090ab9;

        public static int wxsdk_appid_qianniu=0x7f090aba;

        public static int wxsdk_appid_sc=0x7f090abb;

        public static int wxsdk_appid_smt=0x7f090abc;

        public static int wxsdk_appid_swp=0x7f090abd;

        public static int wxsdk_appid_tb=0x7f090abe;

        public static int wxsdk_appid_tm=0x7f090abf;

        public static int wxsdk_appid_trip_openim=0x7f090ac0;

        public static int wxsdk_appid_wangxin=0x7f090ac1;

        public static int wxsdk_can_subscribe=0x7f090ac2;

        public static int wxsdk_conditionstr_1=0x7f090ac3;

        public static int wxsdk_conditionstr_2=0x7f090ac4;

        public static int wxsdk_conditionstr_3=0x7f090ac5;

        public static int wxsdk_data_error=0x7f090ac6;

        public static int wxsdk_expiry_date=0x7f090ac7;

        public static int wxsdk_extreme_members=0x7f090ac8;

        public static int wxsdk_file_length_illegal=0x7f090ac9;

        public static int wxsdk_filter_message=0x7f090aca;

        public static int wxsdk_fracture=0x7f090acb;

        public static int wxsdk_free_shipping=0x7f090acc;

        public static int wxsdk_getdegradetext=0x7f090acd;

        public static int wxsdk_high_members=0x7f090ace;

        public static int wxsdk_integral=0x7f090acf;

        public static int wxsdk_login_fail_invalidsso=0x7f090ad0;

        public static int wxsdk_login_fail_time_out=0x7f090ad1;

        public static int wxsdk_login_fail_token_invalid=0x7f090ad2;

        public static int wxsdk_login_fail_unbind=0x7f090ad3;

        public static int wxsdk_logon_fail_invalid_wanghao=0x7f090ad4;

        public static int wxsdk_logon_fail_invalidparam=0x7f090ad5;

        public static int wxsdk_logon_fail_invalidpwd=0x7f090ad6;

        public static int wxsdk_logon_fail_invalidserver=0x7f090ad7;

        public static int wxsdk_logon_fail_invaliduser=0x7f090ad8;

        public static int wxsdk_logon_fail_longid_prohibited=0x7f090ad9;

        public static int wxsdk_logon_fail_not_fit_server=0x7f090ada;

        public static int wxsdk_logon_fail_not_support=0x7f090adb;

        public static int wxsdk_logon_fail_old_version=0x7f090adc;

        public static int wxsdk_logon_fail_ssotoken_invalid_parameter=0x7f090add;

        public static int wxsdk_logon_fail_sysblock=0x7f090ade;

        public static int wxsdk_logon_fail_trusttoken_expired=0x7f090adf;

        public static int wxsdk_logon_fail_unknown=0x7f090ae0;

        public static int wxsdk_logon_fail_wanghao_prohibited=0x7f090ae1;

        public static int wxsdk_logout_by_other=0x7f090ae2;

        public static int wxsdk_normal_members=0x7f090ae3;

        public static int wxsdk_not_login=0x7f090ae4;

        public static int wxsdk_not_open_cloud_message=0x7f090ae5;

        public static int wxsdk_offline=0x7f090ae6;

        public static int wxsdk_offline_status=0x7f090ae7;

        public static int wxsdk_root=0x7f090ae8;

        public static int wxsdk_safe_link=0x7f090ae9;

        public static int wxsdk_send_message_degradeMessage=0x7f090aea;

        public static int wxsdk_send_video_msg=0x7f090aeb;

        public static int wxsdk_subscribed=0x7f090aec;

        public static int wxsdk_token_out_data=0x7f090aed;

        public static int wxsdk_tribe_not_open_cloud_message=0x7f090aee;

        public static int wxsdk_tribe_parse_error=0x7f090aef;

        public static int wxsdk_unknow=0x7f090af0;

        public static int wxsdk_upload_file_error=0x7f090af1;

        public static int wxsdk_vip_members=0x7f090af2;

        public static int wxsdk_wantu_not_bind=0x7f090af3;

        public static int year=0x7f090af4;

        public static int yesterday=0x7f090af5;

        public static int your_customer_service=0x7f090af6;

        public static int your_recommend_to_friend=0x7f090af7;

        public static int your_recommend_to_tribe=0x7f090af8;

        public static int zface_failed_pwd_tip=0x7f090136;

        public static int zface_no_permission_pwd_tip=0x7f090137;

        public static int zhang=0x7f090af9;

    }
}
