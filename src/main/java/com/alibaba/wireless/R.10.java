package com.alibaba.wireless;

public final class R {

	public static final class layout {
	   	  
	   public static int triver_layout_standard_fresco=0x7f0404f0;
	   	  
	   public static int triver_layout_standard_with_share_button=0x7f0404f1;
	   	  
	   public static int triver_map_default_info_window=0x7f0404f2;
	   	  
	   public static int triver_menu_layout=0x7f0404f3;
	   	  
	   public static int triver_navigationbar=0x7f0404f4;
	   	  
	   public static int triver_navigatorbar_bottom=0x7f0404f5;
	   	  
	   public static int triver_now_media_controller=0x7f0404f6;
	   	  
	   public static int triver_page_menu=0x7f0404f7;
	   	  
	   public static int triver_page_menu_item=0x7f0404f8;
	   	  
	   public static int triver_pub_loading_view=0x7f0404f9;
	   	  
	   public static int triver_pub_title=0x7f0404fa;
	   	  
	   public static int triver_sec_loading_view=0x7f0404fb;
	   	  
	   public static int triver_surface_view=0x7f0404fc;
	   	  
	   public static int triver_tb_more_view=0x7f0404fd;
	   	  
	   public static int triver_texture_view=0x7f0404fe;
	   	  
	   public static int triver_view_authorize_item=0x7f0404ff;
	   	  
	   public static int triver_view_authorize_setting=0x7f040500;
	   	  
	   public static int triver_view_progress_dot=0x7f040501;
	   	  
	   public static int triver_view_pub_index_badge=0x7f040502;
	   	  
	   public static int triver_view_tabbar=0x7f040503;
	   	  
	   public static int uik_banner=0x7f040504;
	   	  
	   public static int uik_lite_program_item=0x7f040505;
	   	  
	   public static int uik_public_menu_action_view=0x7f040506;
	   	  
	   public static int uik_public_menu_item=0x7f040507;
	   	  
	   public static int uik_public_menu_item_new=0x7f040508;
	   	  
	   public static int uik_public_menu_new=0x7f040509;
	   	  
	   public static int uik_public_menu_overflow=0x7f04050a;
	   	  
	   public static int uik_swipe_refresh_header=0x7f04050b;
	   	  
	   public static int update_dialog_layout=0x7f04050c;
	   	  
	   public static int update_dialog_progress=0x7f04050d;
	   	  
	   public static int update_download_dialog=0x7f04050e;
	   	  
	   public static int update_notification_progress=0x7f04050f;
	   	  
	   public static int uppop_window=0x7f040510;
	   	  
	   public static int user_comment_textview=0x7f040511;
	   	  
	   public static int user_login_fragment=0x7f040512;
	   	  
	   public static int user_scan_activity=0x7f040513;
	   	  
	   public static int v5_activity_home=0x7f040514;
	   	  
	   public static int v5_ad_home_banner=0x7f040515;
	   	  
	   public static int v5_common_balance_layout=0x7f040516;
	   	  
	   public static int v5_common_dialog_loading_layout=0x7f040517;
	   	  
	   public static int v5_common_no_record_layout=0x7f040518;
	   	  
	   public static int v5_common_z_layout=0x7f040519;
	   	  
	   public static int v5_common_z_layout_item=0x7f04051a;
	   	  
	   public static int v5_home_balloon=0x7f04051b;
	   	  
	   public static int v5_home_bar_layout=0x7f04051c;
	   	  
	   public static int v5_home_check_item=0x7f04051d;
	   	  
	   public static int v5_ma_layout=0x7f04051e;
	   	  
	   public static int v5_myali_about_layout=0x7f04051f;
	   	  
	   public static int v5_myali_setting_appclose_layout=0x7f040520;
	   	  
	   public static int v5_myali_setting_feedback_commit_addimg_layout=0x7f040521;
	   	  
	   public static int v5_myali_setting_feedback_commit_item=0x7f040522;
	   	  
	   public static int v5_myali_setting_feedback_commit_layout=0x7f040523;
	   	  
	   public static int v5_myali_setting_feedback_join_group_layout=0x7f040524;
	   	  
	   public static int v5_myali_setting_feedback_layout=0x7f040525;
	   	  
	   public static int v5_myali_setting_feedback_view_layout=0x7f040526;
	   	  
	   public static int v5_myali_setting_firstscreen_layout=0x7f040527;
	   	  
	   public static int v5_myali_setting_image_activity_layout=0x7f040528;
	   	  
	   public static int v5_myali_setting_image_homeview_layout=0x7f040529;
	   	  
	   public static int v5_myali_setting_image_layout=0x7f04052a;
	   	  
	   public static int v5_myali_setting_layout=0x7f04052b;
	   	  
	   public static int v5_myali_setting_view_layout=0x7f04052c;
	   	  
	   public static int v5_myali_webview_layout=0x7f04052d;
	   	  
	   public static int v5_myaliwebview_nodata=0x7f04052e;
	   	  
	   public static int v5_qq_share_userguide=0x7f04052f;
	   	  
	   public static int v5_search_compan_mvvm_list_item=0x7f040530;
	   	  
	   public static int v5_search_company_list_view=0x7f040531;
	   	  
	   public static int v5_search_filter_busniess_main=0x7f040532;
	   	  
	   public static int v5_search_filter_category_item=0x7f040533;
	   	  
	   public static int v5_search_filter_category_layout=0x7f040534;
	   	  
	   public static int v5_search_filter_city_history_item_view=0x7f040535;
	   	  
	   public static int v5_search_filter_city_history_view=0x7f040536;
	   	  
	   public static int v5_search_filter_city_input_view=0x7f040537;
	   	  
	   public static int v5_search_filter_city_item=0x7f040538;
	   	  
	   public static int v5_search_filter_city_listheaderview=0x7f040539;
	   	  
	   public static int v5_search_filter_city_listheaderview_item=0x7f04053a;
	   	  
	   public static int v5_search_filter_city_listview=0x7f04053b;
	   	  
	   public static int v5_search_filter_city_main=0x7f04053c;
	   	  
	   public static int v5_search_filter_city_main_old=0x7f04053d;
	   	  
	   public static int v5_search_filter_city_old_listheaderview=0x7f04053e;
	   	  
	   public static int v5_search_filter_city_old_listview=0x7f04053f;
	   	  
	   public static int v5_search_filter_city_search_main_view=0x7f040540;
	   	  
	   public static int v5_search_filter_city_search_main_view_old=0x7f040541;
	   	  
	   public static int v5_search_filter_city_seek_item_view=0x7f040542;
	   	  
	   public static int v5_search_filter_city_seek_view=0x7f040543;
	   	  
	   public static int v5_search_filter_feature_layout=0x7f040544;
	   	  
	   public static int v5_search_filter_mult_choice_view=0x7f040545;
	   	  
	   public static int v5_search_filter_preference_main=0x7f040546;
	   	  
	   public static int v5_search_filter_province_city_item_c=0x7f040547;
	   	  
	   public static int v5_search_filter_province_city_item_p=0x7f040548;
	   	  
	   public static int v5_search_filter_single_choice_view=0x7f040549;
	   	  
	   public static int v5_search_history_clear_item=0x7f04054a;
	   	  
	   public static int v5_search_history_item=0x7f04054b;
	   	  
	   public static int v5_search_history_layout=0x7f04054c;
	   	  
	   public static int v5_search_hot_list_layout=0x7f04054d;
	   	  
	   public static int v5_search_input_layout=0x7f04054e;
	   	  
	   public static int v5_search_input_sug_item_layout=0x7f04054f;
	   	  
	   public static int v5_search_mvvm_grid_item=0x7f040550;
	   	  
	   public static int v5_search_mvvm_header=0x7f040551;
	   	  
	   public static int v5_search_mvvm_list_item=0x7f040552;
	   	  
	   public static int v5_search_near_by_offer_list_view=0x7f040553;
	   	  
	   public static int v5_search_nearby_companys_list_item=0x7f040554;
	   	  
	   public static int v5_search_nearby_layout=0x7f040555;
	   	  
	   public static int v5_search_offer_activity_daixiao_header_view=0x7f040556;
	   	  
	   public static int v5_search_offer_header_view=0x7f040557;
	   	  
	   public static int v5_search_offer_list_view=0x7f040558;
	   	  
	   public static int v5_search_offer_no_activity_header_view=0x7f040559;
	   	  
	   public static int v5_search_offers_bigmarket_grid_item=0x7f04055a;
	   	  
	   public static int v5_search_offers_bigmarket_list_item=0x7f04055b;
	   	  
	   public static int v5_search_offers_grid_item=0x7f04055c;
	   	  
	   public static int v5_search_offers_grid_item_tags=0x7f04055d;
	   	  
	   public static int v5_search_offers_list_item=0x7f04055e;
	   	  
	   public static int v5_search_offers_list_item_tags=0x7f04055f;
	   	  
	   public static int v5_search_pull_to_refresh_list_page_view=0x7f040560;
	   	  
	   public static int v5_search_result_bigmarket_layout=0x7f040561;
	   	  
	   public static int v5_search_result_compan_layout=0x7f040562;
	   	  
	   public static int v5_search_result_filter_layout=0x7f040563;
	   	  
	   public static int v5_search_result_layout=0x7f040564;
	   	  
	   public static int v5_search_result_pop_category_item=0x7f040565;
	   	  
	   public static int v5_search_result_pop_category_view=0x7f040566;
	   	  
	   public static int v5_search_result_z_layout=0x7f040567;
	   	  
	   public static int v5_search_worm_hole_double_view=0x7f040568;
	   	  
	   public static int v5_search_worm_hole_error_sx=0x7f040569;
	   	  
	   public static int v5_search_worm_hole_scrollable_view=0x7f04056a;
	   	  
	   public static int v5_search_worm_hole_scrollable_view_item=0x7f04056b;
	   	  
	   public static int v5_search_worm_hole_view=0x7f04056c;
	   	  
	   public static int v5_share_layout=0x7f04056d;
	   	  
	   public static int v5_splash_new=0x7f04056e;
	   	  
	   public static int v5_view_title=0x7f04056f;
	   	  
	   public static int v6_image_tab_item=0x7f040570;
	   	  
	   public static int v6_myali_setting_item_layout=0x7f040571;
	   	  
	   public static int v6_search_adv_layout=0x7f040572;
	   	  
	   public static int v6_search_adv_quick_item_view=0x7f040573;
	   	  
	   public static int v6_search_adv_shop_layout=0x7f040574;
	   	  
	   public static int v6_search_category_pop_view_item=0x7f040575;
	   	  
	   public static int v6_search_category_pop_view_layout=0x7f040576;
	   	  
	   public static int v6_search_filter_attribute_content=0x7f040577;
	   	  
	   public static int v6_search_filter_attribute_header=0x7f040578;
	   	  
	   public static int v6_search_filter_attribute_layout=0x7f040579;
	   	  
	   public static int v6_search_filter_attribute_view=0x7f04057a;
	   	  
	   public static int v6_search_filter_child_city_layout=0x7f04057b;
	   	  
	   public static int v6_search_filter_layout=0x7f04057c;
	   	  
	   public static int v6_search_live_no_result_layout=0x7f04057d;
	   	  
	   public static int v6_search_multi_img_layout=0x7f04057e;
	   	  
	   public static int v6_search_multi_img_view=0x7f04057f;
	   	  
	   public static int v6_search_offer_common_assemble_layout=0x7f040580;
	   	  
	   public static int v6_search_offers_grid_item_b=0x7f040581;
	   	  
	   public static int v6_search_offers_grid_item_inner_filter=0x7f040582;
	   	  
	   public static int v6_search_offers_grid_item_kashop=0x7f040583;
	   	  
	   public static int v6_search_offers_grid_item_topic=0x7f040584;
	   	  
	   public static int v6_search_offers_list_item_b=0x7f040585;
	   	  
	   public static int v6_search_offers_list_item_inner_filter=0x7f040586;
	   	  
	   public static int v6_search_offers_list_item_kashop=0x7f040587;
	   	  
	   public static int v6_search_offers_list_item_merge_supplier=0x7f040588;
	   	  
	   public static int v6_search_offers_list_item_topic=0x7f040589;
	   	  
	   public static int v6_search_pager_layout=0x7f04058a;
	   	  
	   public static int v6_search_quick_filter_attribute_view=0x7f04058b;
	   	  
	   public static int v6_search_quick_filter_layout=0x7f04058c;
	   	  
	   public static int v6_search_result_content_layout=0x7f04058d;
	   	  
	   public static int v6_search_result_layout=0x7f04058e;
	   	  
	   public static int v6_search_tab_layout=0x7f04058f;
	   	  
	   public static int v6_search_tab_pager_layout=0x7f040590;
	   	  
	   public static int v6_search_tab_view_item=0x7f040591;
	   	  
	   public static int v6_search_title_view_item=0x7f040592;
	   	  
	   public static int v6_tab_bar_view=0x7f040593;
	   	  
	   public static int v6_tab_bar_view_pop=0x7f040594;
	   	  
	   public static int v6_title_item=0x7f040595;
	   	  
	   public static int v6_title_more_layout=0x7f040596;
	   	  
	   public static int v6_title_view=0x7f040597;
	   	  
	   public static int v6_top_bar_item=0x7f040598;
	   	  
	   public static int v6_top_bar_more_layout=0x7f040599;
	   	  
	   public static int v6_top_bar_view=0x7f04059a;
	   	  
	   public static int v6_topic_group_item_bg_layout=0x7f04059b;
	   	  
	   public static int v6_zenlarex_main=0x7f04059c;
	   	  
	   public static int v7_home_footer_layout=0x7f04059d;
	   	  
	   public static int v7_home_fragment_layout=0x7f04059e;
	   	  
	   public static int v7_home_navigator_view=0x7f04059f;
	   	  
	   public static int v8_home_nav_component=0x7f0405a0;
	   	  
	   public static int v8_home_nav_icon_closed_component=0x7f0405a1;
	   	  
	   public static int v8_home_nav_marquee_component=0x7f0405a2;
	   	  
	   public static int v8_home_tv_banner=0x7f0405a3;
	   	  
	   public static int v8_home_tv_banner_content=0x7f0405a4;
	   	  
	   public static int v8_home_tv_banner_content_item=0x7f0405a5;
	   	  
	   public static int v8_home_tv_banner_content_item_newpeople=0x7f0405a6;
	   	  
	   public static int v8_navigator_all=0x7f0405a7;
	   	  
	   public static int v8_navigator_all_another=0x7f0405a8;
	   	  
	   public static int v8_navigator_all_no_hots=0x7f0405a9;
	   	  
	   public static int v8_navigator_search=0x7f0405aa;
	   	  
	   public static int v8_navigator_search_another=0x7f0405ab;
	   	  
	   public static int v8_navigator_search_marquee=0x7f0405ac;
	   	  
	   public static int v8_search_activity_filter_component=0x7f0405ad;
	   	  
	   public static int v8_search_adv_component=0x7f0405ae;
	   	  
	   public static int v8_search_brand_offer_pager=0x7f0405af;
	   	  
	   public static int v8_search_filter_component=0x7f0405b0;
	   	  
	   public static int v8_search_filter_grid_layout=0x7f0405b1;
	   	  
	   public static int v8_search_filter_item_layout=0x7f0405b2;
	   	  
	   public static int v8_search_header_component=0x7f0405b3;
	   	  
	   public static int v8_search_merge_supplier_component=0x7f0405b4;
	   	  
	   public static int v8_search_offer_bsr_grid_layout=0x7f0405b5;
	   	  
	   public static int v8_search_offer_bsr_hot_view=0x7f0405b6;
	   	  
	   public static int v8_search_offer_bsr_list_layout=0x7f0405b7;
	   	  
	   public static int v8_search_promotion_button=0x7f0405b8;
	   	  
	   public static int v8_search_result_tab_item_layout=0x7f0405b9;
	   	  
	   public static int v8_search_tab_filter=0x7f0405ba;
	   	  
	   public static int v8_search_zero_offer_component=0x7f0405bb;
	   	  
	   public static int verify_menu_activity=0x7f0405bc;
	   	  
	   public static int verify_menu_item=0x7f0405bd;
	   	  
	   public static int verify_menu_listview=0x7f0405be;
	   	  
	   public static int vi_sms_check_code_input=0x7f0405bf;
	   	  
	   public static int vi_transient_notification=0x7f0405c0;
	   	  
	   public static int video_picker_item_fixed_first=0x7f0405c1;
	   	  
	   public static int video_picker_item_fixed_second=0x7f0405c2;
	   	  
	   public static int video_picker_local_item=0x7f0405c3;
	   	  
	   public static int view_picker_layout=0x7f0405c4;
	   	  
	   public static int view_recycler_layout=0x7f0405c5;
	   	  
	   public static int view_red_dot=0x7f0405c6;
	   	  
	   public static int view_stub_wn_index_invite_layout=0x7f0405c7;
	   	  
	   public static int viewfinder_taobao=0x7f0405c8;
	   	  
	   public static int viewpage_item_layout_test=0x7f0405c9;
	   	  
	   public static int viewpage_item_layout_test_v2=0x7f0405ca;
	   	  
	   public static int wave_activity_add_friend=0x7f0405cb;
	   	  
	   public static int wave_activity_all_search=0x7f0405cc;
	   	  
	   public static int wave_activity_all_search_list=0x7f0405cd;
	   	  
	   public static int wave_activity_group_member=0x7f0405ce;
	   	  
	   public static int wave_activity_group_modify=0x7f0405cf;
	   	  
	   public static int wave_activity_mobile_contact=0x7f0405d0;
	   	  
	   public static int wave_activity_msg_setting=0x7f0405d1;
	   	  
	   public static int wave_activity_remark_modify=0x7f0405d2;
	   	  
	   public static int wave_activity_search=0x7f0405d3;
	   	  
	   public static int wave_activity_search_result_conversation_list=0x7f0405d4;
	   	  
	   public static int wave_activity_tribe_detail=0x7f0405d5;
	   	  
	   public static int wave_activity_tribe_list=0x7f0405d6;
	   	  
	   public static int wave_add_friend_item=0x7f0405d7;
	   	  
	   public static int wave_all_search_contacts_list_item=0x7f0405d8;
	   	  
	   public static int wave_all_search_conversation_list_item=0x7f0405d9;
	   	  
	   public static int wave_all_search_empty_view=0x7f0405da;
	   	  
	   public static int wave_all_search_tribe_list_item=0x7f0405db;
	   	  
	   public static int wave_common_empty_view=0x7f0405dc;
	   	  
	   public static int wave_common_footer_view=0x7f0405dd;
	   	  
	   public static int wave_common_list_activity=0x7f0405de;
	   	  
	   public static int wave_empty_view=0x7f0405df;
	   	  
	   public static int wave_events_layout=0x7f0405e0;
	   	  
	   public static int wave_expand_listview=0x7f0405e1;
	   	  
	   public static int wave_expand_listview_transfer=0x7f0405e2;
	   	  
	   public static int wave_frag_contacts=0x7f0405e3;
	   	  
	   public static int wave_frag_header_list_layout=0x7f0405e4;
	   	  
	   public static int wave_frag_header_message_layout=0x7f0405e5;
	   	  
	   public static int wave_frag_message=0x7f0405e6;
	   	  
	   public static int wave_grid_head=0x7f0405e7;
	   	  
	   public static int wave_group_list_item=0x7f0405e8;
	   	  
	   public static int wave_home_contacts_list_footer=0x7f0405e9;
	   	  
	   public static int wave_home_contacts_list_header=0x7f0405ea;
	   	  
	   public static int wave_home_contacts_list_item=0x7f0405eb;
	   	  
	   public static int wave_home_msg_empty=0x7f0405ec;
	   	  
	   public static int wave_home_msg_list_item=0x7f0405ed;
	   	  
	   public static int wave_list_item_image=0x7f0405ee;
	   	  
	   public static int wave_login_status_layout=0x7f0405ef;
	   	  
	   public static int wave_logining_loading=0x7f0405f0;
	   	  
	   public static int wave_long_click_item=0x7f0405f1;
	   	  
	   public static int wave_long_click_layout=0x7f0405f2;
	   	  
	   public static int wave_member_grid_item=0x7f0405f3;
	   	  
	   public static int wave_mobile_list_item=0x7f0405f4;
	   	  
	   public static int wave_msg_ecxeption=0x7f0405f5;
	   	  
	   public static int wave_newfriend_head_layout=0x7f0405f6;
	   	  
	   public static int wave_newfriend_list_item=0x7f0405f7;
	   	  
	   public static int wave_nologin_tip=0x7f0405f8;
	   	  
	   public static int wave_nonet_tip=0x7f0405f9;
	   	  
	   public static int wave_online_status=0x7f0405fa;
	   	  
	   public static int wave_pc_login=0x7f0405fb;
	   	  
	   public static int wave_pio_recycler_view_item=0x7f0405fc;
	   	  
	   public static int wave_position_layout=0x7f0405fd;
	   	  
	   public static int wave_position_search=0x7f0405fe;
	   	  
	   public static int wave_red_dot_imageview=0x7f0405ff;
	   	  
	   public static int wave_red_dot_imageview_cyb=0x7f040600;
	   	  
	   public static int wave_red_dot_textview=0x7f040601;
	   	  
	   public static int wave_search_contact_card=0x7f040602;
	   	  
	   public static int wave_search_conversation_card=0x7f040603;
	   	  
	   public static int wave_search_net_card=0x7f040604;
	   	  
	   public static int wave_search_result=0x7f040605;
	   	  
	   public static int wave_search_tribe_card=0x7f040606;
	   	  
	   public static int wave_search_view=0x7f040607;
	   	  
	   public static int wave_stranger_list_item=0x7f040608;
	   	  
	   public static int wave_tribe_list_item=0x7f040609;
	   	  
	   public static int wave_tribel_detail=0x7f04060a;
	   	  
	   public static int wave_tribel_memberlist=0x7f04060b;
	   	  
	   public static int wave_ww_contact=0x7f04060c;
	   	  
	   public static int wave_ww_home=0x7f04060d;
	   	  
	   public static int wave_ww_relevance_layout=0x7f04060e;
	   	  
	   public static int wave_wx_qr=0x7f04060f;
	   	  
	   public static int wave_yellow_layout=0x7f040610;
	   	  
	   public static int weapp_plus_layout=0x7f040611;
	   	  
	   public static int weapp_plus_layout_test=0x7f040612;
	   	  
	   public static int weapp_plus_viewpage_layout_test=0x7f040613;
	   	  
	   public static int weex_analyzer=0x7f040614;
	   	  
	   public static int weex_analyzer_item=0x7f040615;
	   	  
	   public static int weex_content_error=0x7f040616;
	   	  
	   public static int weex_degrade_layout=0x7f040617;
	   	  
	   public static int weex_footer_nomore_layout=0x7f040618;
	   	  
	   public static int weex_page_frag=0x7f040619;
	   	  
	   public static int weex_page_layout=0x7f04061a;
	   	  
	   public static int weex_page_layout_new=0x7f04061b;
	   	  
	   public static int weex_root_layout=0x7f04061c;
	   	  
	   public static int weex_top_bar_view=0x7f04061d;
	   	  
	   public static int widget_bottom_remind_dialog=0x7f04061e;
	   	  
	   public static int widget_dialog_layout=0x7f04061f;
	   	  
	   public static int widget_footer_nomore=0x7f040620;
	   	  
	   public static int widget_footer_nomore_msg=0x7f040621;
	   	  
	   public static int widget_friend_detail_caigou=0x7f040622;
	   	  
	   public static int widget_friend_detail_caigou_no_tag_item=0x7f040623;
	   	  
	   public static int widget_friend_detail_caigou_shop_item=0x7f040624;
	   	  
	   public static int widget_friend_detail_caigou_tag_item=0x7f040625;
	   	  
	   public static int widget_friend_detail_friend_type=0x7f040626;
	   	  
	   public static int widget_friend_detail_personal_info=0x7f040627;
	   	  
	   public static int widget_friend_detail_supplier=0x7f040628;
	   	  
	   public static int widget_loading_dialog_layout=0x7f040629;
	   	  
	   public static int widget_offer_pager_layout=0x7f04062a;
	   	  
	   public static int widget_offer_pager_offer_item_layout=0x7f04062b;
	   	  
	   public static int widget_reception_for_buyer=0x7f04062c;
	   	  
	   public static int widget_reception_for_seller=0x7f04062d;
	   	  
	   public static int widget_recommend_action=0x7f04062e;
	   	  
	   public static int widget_recommend_action_item=0x7f04062f;
	   	  
	   public static int widget_wn_bottom_sub_menu_layout=0x7f040630;
	   	  
	   public static int widget_wn_category_all_category_layout=0x7f040631;
	   	  
	   public static int widget_wn_category_pin_layout=0x7f040632;
	   	  
	   public static int widget_wn_category_toolbar_layout=0x7f040633;
	   	  
	   public static int widget_wn_index_bottom_menu_layout=0x7f040634;
	   	  
	   public static int widget_wn_index_concern_layout=0x7f040635;
	   	  
	   public static int widget_wn_index_customer_private_layout=0x7f040636;
	   	  
	   public static int widget_wn_index_header_layout=0x7f040637;
	   	  
	   public static int widget_wn_index_icon_flag_layout=0x7f040638;
	   	  
	   public static int widget_wn_index_logo_layout=0x7f040639;
	   	  
	   public static int widget_wn_index_look_invite_layout=0x7f04063a;
	   	  
	   public static int widget_wn_index_media_layout=0x7f04063b;
	   	  
	   public static int widget_wn_index_progress_bar_layout=0x7f04063c;
	   	  
	   public static int widget_wn_index_sign_layout=0x7f04063d;
	   	  
	   public static int widget_wn_index_tab_view_layout=0x7f04063e;
	   	  
	   public static int widget_wn_index_toolbar_layout=0x7f04063f;
	   	  
	   public static int widget_wn_index_video_tool_bar=0x7f040640;
	   	  
	   public static int widget_wn_indicate_num_layout=0x7f040641;
	   	  
	   public static int widget_wn_load_state_layout=0x7f040642;
	   	  
	   public static int widget_wn_offer_column_layout=0x7f040643;
	   	  
	   public static int widget_wn_offer_header_layout=0x7f040644;
	   	  
	   public static int widget_wn_offer_indicate_top_layout=0x7f040645;
	   	  
	   public static int widget_wn_offer_no_result_layout=0x7f040646;
	   	  
	   public static int widget_wn_offer_operation_layout=0x7f040647;
	   	  
	   public static int widget_wn_offer_row_layout=0x7f040648;
	   	  
	   public static int widget_wn_offer_tab_layout=0x7f040649;
	   	  
	   public static int widget_wn_offer_tab_price_layout=0x7f04064a;
	   	  
	   public static int widget_wn_offer_toolbar_layout=0x7f04064b;
	   	  
	   public static int widget_wn_scroll_top_layout=0x7f04064c;
	   	  
	   public static int widget_wn_search_all_category_layout=0x7f04064d;
	   	  
	   public static int widget_wn_search_clear_history_layout=0x7f04064e;
	   	  
	   public static int widget_wn_search_edit_text_layout=0x7f04064f;
	   	  
	   public static int widget_wn_search_toolbar_layout=0x7f040650;
	   	  
	   public static int zenlarex_loading_1688=0x7f040651;
	   	  
	   public static int wing_title=0x7f040652;
	   	  
	   public static int workbeanch_dearwen_tools_buyer=0x7f040653;
	   	  
	   public static int workbeanch_digitboard_new_item=0x7f040654;
	   	  
	   public static int workbench_activity_card_item=0x7f040655;
	   	  
	   public static int workbench_activity_card_layout=0x7f040656;
	   	  
	   public static int workbench_activity_entrance_layout=0x7f040657;
	   	  
	   public static int workbench_buyer_head_layout=0x7f040658;
	   	  
	   public static int workbench_buyer_head_user_layout=0x7f040659;
	   	  
	   public static int workbench_buyer_invitation=0x7f04065a;
	   	  
	   public static int workbench_card_common_title_layout=0x7f04065b;
	   	  
	   public static int workbench_card_title=0x7f04065c;
	   	  
	   public static int workbench_common_agent_sell_card_layout=0x7f04065d;
	   	  
	   public static int workbench_common_entry_card_item=0x7f04065e;
	   	  
	   public static int workbench_common_entry_card_item_v2=0x7f04065f;
	   	  
	   public static int workbench_common_entry_card_layout=0x7f040660;
	   	  
	   public static int workbench_common_skip_card_item=0x7f040661;
	   	  
	   public static int workbench_common_skip_card_layout=0x7f040662;
	   	  
	   public static int workbench_daerwen_cal_item=0x7f040663;
	   	  
	   public static int workbench_daerwen_cal_item_text=0x7f040664;
	   	  
	   public static int workbench_daerwen_calendar=0x7f040665;
	   	  
	   public static int workbench_daerwen_calendar_item=0x7f040666;
	   	  
	   public static int workbench_daerwen_card_common_title_layout=0x7f040667;
	   	  
	   public static int workbench_daerwen_card_title=0x7f040668;
	   	  
	   public static int workbench_daerwen_digitboard=0x7f040669;
	   	  
	   public static int workbench_daerwen_digitboard_item=0x7f04066a;
	   	  
	   public static int workbench_daerwen_digitboard_oneline=0x7f04066b;
	   	  
	   public static int workbench_daerwen_digitboard_oneline_item=0x7f04066c;
	   	  
	   public static int workbench_daerwen_industry_compare_card_item=0x7f04066d;
	   	  
	   public static int workbench_daerwen_order_buyer=0x7f04066e;
	   	  
	   public static int workbench_daerwen_shop_compare_card_item=0x7f04066f;
	   	  
	   public static int workbench_daerwen_titlebar=0x7f040670;
	   	  
	   public static int workbench_daerwen_tools=0x7f040671;
	   	  
	   public static int workbench_daerwen_tools_item=0x7f040672;
	   	  
	   public static int workbench_daerwen_tools_more=0x7f040673;
	   	  
	   public static int workbench_daerwen_user=0x7f040674;
	   	  
	   public static int workbench_daerwen_user_buyer=0x7f040675;
	   	  
	   public static int workbench_daerwen_user_buyer_v8=0x7f040676;
	   	  
	   public static int workbench_daerwen_workmanifest=0x7f040677;
	   	  
	   public static int workbench_daerwen_workmanifest_item=0x7f040678;
	   	  
	   public static int workbench_deal_month_card=0x7f040679;
	   	  
	   public static int workbench_digit_two_line_layout=0x7f04067a;
	     
	}
	  
}
