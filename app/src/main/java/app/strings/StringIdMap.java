/*
 * Builds a lookup table, once, from string resource names to the integer ids in R.string, so code
 * that holds only a name can reach the matching resource id. The static block fills a fixed-size
 * array of Kotlin Pair objects, one name and id per slot, and then hands the whole array to
 * Kotlin's mapOf. The resulting map is stored in the public static field. No method runs after
 * that, so readers only query the field. The JVM runs the static block exactly once, under its
 * class-init lock, so every thread sees the finished map.
 */
package app.strings;

import com.alibaba.wireless.R;

import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

/**
 * Holds only static state and is final, so it can't be subclassed. It declares no constructor, so
 * Java supplies a public default one, but an instance would add nothing because the map is static.
 */
public final class StringIdMap {
   // Maps string resource names to their resource ids.
   public static final Map<String, Integer> stringIds;

   static {
      // The array length must equal the number of entries written below: 213 slots for indices 0
      // through 212. Adding an entry without raising the size throws
      // ArrayIndexOutOfBoundsException inside the static block, which appears as
      // ExceptionInInitializerError on first use and leaves the class unusable. Raising the size
      // without filling the new slot leaves a null element that mapOf cannot unpack, which fails
      // the same way. The raw Pair type avoids generic array creation, which Java forbids, at the
      // cost of an unchecked conversion when the array reaches mapOf.
      Pair[] pairs = new Pair[213];
      // Each slot pairs a literal resource name with the R.string field of the same name, so
      // looking up the string gives the id the build generated for it. TuplesKt.to is the
      // Java-visible form of Kotlin's infix to: it builds a Pair whose first is the name and whose
      // second is the id, autoboxed from int to Integer. Keeping the literal and the field name
      // identical is a rule that only the writer enforces, because a typo in the literal still
      // compiles and that name then just misses at lookup.
      pairs[0] = TuplesKt.to("app_view_all_order_information", R.string.app_view_all_order_information);
      pairs[1] = TuplesKt.to("app_has_refused", R.string.app_has_refused);
      pairs[2] = TuplesKt.to("app_red_envelope_pending_use", R.string.app_red_envelope_pending_use);
      pairs[3] = TuplesKt.to("app_signature", R.string.app_signature);
      pairs[4] = TuplesKt.to("app_add_phone_number", R.string.app_add_phone_number);
      pairs[5] = TuplesKt.to("app_nickname", R.string.app_nickname);
      pairs[6] = TuplesKt.to("app_username", R.string.app_username);
      pairs[7] = TuplesKt.to("app_add_email", R.string.app_add_email);
      pairs[8] = TuplesKt.to("app_collect_push", R.string.app_collect_push);
      pairs[9] = TuplesKt.to("app_photo_filter", R.string.app_photo_filter);
      pairs[10] = TuplesKt.to("app_camera", R.string.app_camera);
      pairs[11] = TuplesKt.to("app_watch_explanation", R.string.app_watch_explanation);
      pairs[12] = TuplesKt.to("app_coupon_info", R.string.app_coupon_info);
      pairs[13] = TuplesKt.to("app_rules", R.string.app_rules);
      pairs[14] = TuplesKt.to("app_reduce_again", R.string.app_reduce_again);
      pairs[15] = TuplesKt.to("app_all_categories", R.string.app_all_categories);
      pairs[16] = TuplesKt.to("app_actual_payment", R.string.app_actual_payment);
      pairs[17] = TuplesKt.to("app_points", R.string.app_points);
      pairs[18] = TuplesKt.to("app_grab_member", R.string.app_grab_member);
      pairs[19] = TuplesKt.to("app_about", R.string.app_about);
      pairs[20] = TuplesKt.to("app_view_map", R.string.app_view_map);
      pairs[21] = TuplesKt.to("app_continue_to_quit", R.string.app_continue_to_quit);
      pairs[22] = TuplesKt.to("app_forecast", R.string.app_forecast);
      pairs[23] = TuplesKt.to("app_taoyouquan", R.string.app_taoyouquan);
      pairs[24] = TuplesKt.to("app_find_same_version", R.string.app_find_same_version);
      pairs[25] = TuplesKt.to("app_install_now", R.string.app_install_now);
      pairs[26] = TuplesKt.to("app_check_now", R.string.app_check_now);
      pairs[27] = TuplesKt.to("app_buy_now", R.string.app_buy_now);
      pairs[28] = TuplesKt.to("app_claim_now", R.string.app_claim_now);
      pairs[29] = TuplesKt.to("app_seq", R.string.app_seq);
      pairs[30] = TuplesKt.to("app_filter", R.string.app_filter);
      pairs[31] = TuplesKt.to("app_follower", R.string.app_follower);
      // This key ends in an underscore and is a different key from app_loading at index 139, so
      // both stay in the map, each with its own id. A lookup must use the exact spelling,
      // including the trailing underscore, to reach this entry.
      pairs[32] = TuplesKt.to("app_system_maintenance", R.string.app_system_maintenance);
      pairs[33] = TuplesKt.to("app_system_error", R.string.app_system_error);
      pairs[34] = TuplesKt.to("app_continue", R.string.app_continue);
      pairs[35] = TuplesKt.to("app_network_exception", R.string.app_network_exception);
      pairs[36] = TuplesKt.to("app_network_crash", R.string.app_network_crash);
      pairs[37] = TuplesKt.to("app_watch", R.string.app_watch);
      pairs[38] = TuplesKt.to("app_video", R.string.app_video);
      pairs[39] = TuplesKt.to("app_subscribe", R.string.app_subscribe);
      pairs[40] = TuplesKt.to("app_comment", R.string.app_comment);
      pairs[41] = TuplesKt.to("app_review", R.string.app_review);
      pairs[42] = TuplesKt.to("app_detail", R.string.app_detail);
      pairs[43] = TuplesKt.to("app_request_timeout", R.string.app_request_timeout);
      pairs[44] = TuplesKt.to("app_please_input_text", R.string.app_please_input_text);
      pairs[45] = TuplesKt.to("app_purchase", R.string.app_purchase);
      pairs[46] = TuplesKt.to("app_purchase_fail", R.string.app_purchase_fail);
      pairs[47] = TuplesKt.to("app_cart", R.string.app_cart);
      pairs[48] = TuplesKt.to("app_distance_start", R.string.app_distance_start);
      pairs[49] = TuplesKt.to("app_distance_end", R.string.app_distance_end);
      pairs[50] = TuplesKt.to("app_loading_", R.string.app_loading_);
      pairs[51] = TuplesKt.to("app_back", R.string.app_back);
      pairs[52] = TuplesKt.to("app_exit", R.string.app_exit);
      pairs[53] = TuplesKt.to("app_choose", R.string.app_choose);
      pairs[54] = TuplesKt.to("app_reload", R.string.app_reload);
      pairs[55] = TuplesKt.to("app_reset", R.string.app_reset);
      pairs[56] = TuplesKt.to("app_retry", R.string.app_retry);
      pairs[57] = TuplesKt.to("app_reservation", R.string.app_reservation);
      pairs[58] = TuplesKt.to("app_claim_fail", R.string.app_claim_fail);
      pairs[59] = TuplesKt.to("app_homepage", R.string.app_homepage);
      pairs[60] = TuplesKt.to("app_checked", R.string.app_checked);
      pairs[61] = TuplesKt.to("app_buyer", R.string.app_buyer);
      pairs[62] = TuplesKt.to("app_seller", R.string.app_seller);
      pairs[63] = TuplesKt.to("app_payment", R.string.app_payment);
      pairs[64] = TuplesKt.to("app_logistics", R.string.app_logistics);
      pairs[65] = TuplesKt.to("app_delivery", R.string.app_delivery);
      pairs[66] = TuplesKt.to("app_refund", R.string.app_refund);
      pairs[67] = TuplesKt.to("app_local_refund", R.string.app_local_refund);
      pairs[68] = TuplesKt.to("app_local_warehouse", R.string.app_local_warehouse);
      pairs[69] = TuplesKt.to("app_return", R.string.app_return);
      pairs[70] = TuplesKt.to("app_return_noun", R.string.app_return_noun);
      pairs[71] = TuplesKt.to("app_processing", R.string.app_processing);
      pairs[72] = TuplesKt.to("app_free_shipping", R.string.app_free_shipping);
      pairs[73] = TuplesKt.to("app_full_a_reduction_b", R.string.app_full_a_reduction_b);
      pairs[74] = TuplesKt.to("app_full_a_free_shipping", R.string.app_full_a_free_shipping);
      pairs[75] = TuplesKt.to("app_freight_discount", R.string.app_freight_discount);
      pairs[76] = TuplesKt.to("app_discount", R.string.app_discount);
      pairs[77] = TuplesKt.to("app_coupon", R.string.app_coupon);
      pairs[78] = TuplesKt.to("app_promotion", R.string.app_promotion);
      pairs[79] = TuplesKt.to("app_terms", R.string.app_terms);
      pairs[80] = TuplesKt.to("app_store", R.string.app_store);
      pairs[81] = TuplesKt.to("app_order", R.string.app_order);
      pairs[82] = TuplesKt.to("app_album", R.string.app_album);
      pairs[83] = TuplesKt.to("app_customer_service", R.string.app_customer_service);
      pairs[84] = TuplesKt.to("app_advertisement", R.string.app_advertisement);
      pairs[85] = TuplesKt.to("app_live", R.string.app_live);
      pairs[86] = TuplesKt.to("app_find_similar", R.string.app_find_similar);
      pairs[87] = TuplesKt.to("app_claim", R.string.app_claim);
      pairs[88] = TuplesKt.to("app_time_limited_seckill", R.string.app_time_limited_seckill);
      pairs[89] = TuplesKt.to("app_go_in_store", R.string.app_go_in_store);
      pairs[90] = TuplesKt.to("app_grab_now", R.string.app_grab_now);
      pairs[91] = TuplesKt.to("app_expand_all", R.string.app_expand_all);
      pairs[92] = TuplesKt.to("app_select_all", R.string.app_select_all);
      pairs[93] = TuplesKt.to("app_please_wait", R.string.app_please_wait);
      pairs[94] = TuplesKt.to("app_same_city_search", R.string.app_same_city_search);
      // Slot order has no effect on lookups. However, mapOf keeps the pairs' order, so iterating
      // the map's keys or entries visits names in index order, and this one, at index 113, comes
      // 114th.
      pairs[95] = TuplesKt.to("app_end_of_scroll", R.string.app_end_of_scroll);
      pairs[96] = TuplesKt.to("app_login_now", R.string.app_login_now);
      pairs[97] = TuplesKt.to("app_follow_action", R.string.app_follow_action);
      pairs[98] = TuplesKt.to("app_reselect", R.string.app_reselect);
      pairs[99] = TuplesKt.to("app_only_one_step", R.string.app_only_one_step);
      pairs[100] = TuplesKt.to("app_disgusting_image", R.string.app_disgusting_image);
      pairs[101] = TuplesKt.to("app_switch_city", R.string.app_switch_city);
      pairs[102] = TuplesKt.to("app_down_payment", R.string.app_down_payment);
      pairs[103] = TuplesKt.to("app_total_amount", R.string.app_total_amount);
      pairs[104] = TuplesKt.to("app_sold_out", R.string.app_sold_out);
      pairs[105] = TuplesKt.to("app_invite_evaluate", R.string.app_invite_evaluate);
      pairs[106] = TuplesKt.to("app_stopover", R.string.app_stopover);
      pairs[107] = TuplesKt.to("app_transfer", R.string.app_transfer);
      pairs[108] = TuplesKt.to("app_remaining", R.string.app_remaining);
      pairs[109] = TuplesKt.to("app_move_into_collection", R.string.app_move_into_collection);
      pairs[110] = TuplesKt.to("app_more_packages", R.string.app_more_packages);
      pairs[111] = TuplesKt.to("app_follow", R.string.app_follow);
      pairs[112] = TuplesKt.to("app_expand", R.string.app_expand);
      pairs[113] = TuplesKt.to("app_date_format", R.string.app_date_format);
      pairs[114] = TuplesKt.to("app_more", R.string.app_more);
      pairs[115] = TuplesKt.to("app_pull_up_to_load", R.string.app_pull_up_to_load);
      pairs[116] = TuplesKt.to("app_next_step", R.string.app_next_step);
      pairs[117] = TuplesKt.to("app_reload_page", R.string.app_reload_page);
      pairs[118] = TuplesKt.to("app_download_failed", R.string.app_download_failed);
      pairs[119] = TuplesKt.to("app_unfollow", R.string.app_unfollow);
      pairs[120] = TuplesKt.to("app_disagree", R.string.app_disagree);
      // If a name written here were repeated at a later index, mapOf would keep only the later
      // pair's id and the map would hold fewer than 213 entries, with no error raised. So before
      // adding a name, check that it isn't already in the table. Otherwise one of the two ids
      // silently stops being reachable by name.
      pairs[121] = TuplesKt.to("app_network_error", R.string.app_network_error);
      pairs[122] = TuplesKt.to("app_stock_left", R.string.app_stock_left);
      pairs[123] = TuplesKt.to("app_use", R.string.app_use);
      pairs[124] = TuplesKt.to("app_save", R.string.app_save);
      pairs[125] = TuplesKt.to("app_save_to_album", R.string.app_save_to_album);
      pairs[126] = TuplesKt.to("app_yuan", R.string.app_yuan);
      pairs[127] = TuplesKt.to("app_all", R.string.app_all);
      pairs[128] = TuplesKt.to("app_total", R.string.app_total);
      pairs[129] = TuplesKt.to("app_follow_success", R.string.app_follow_success);
      pairs[130] = TuplesKt.to("app_close", R.string.app_close);
      pairs[131] = TuplesKt.to("app_other_notices", R.string.app_other_notices);
      pairs[132] = TuplesKt.to("app_share", R.string.app_share);
      pairs[133] = TuplesKt.to("app_category", R.string.app_category);
      pairs[134] = TuplesKt.to("app_delete", R.string.app_delete);
      pairs[135] = TuplesKt.to("app_relax_and_reload", R.string.app_relax_and_reload);
      pairs[136] = TuplesKt.to("app_end_of_list", R.string.app_end_of_list);
      pairs[137] = TuplesKt.to("app_refresh", R.string.app_refresh);
      pairs[138] = TuplesKt.to("app_add_to_cart", R.string.app_add_to_cart);
      pairs[139] = TuplesKt.to("app_loading", R.string.app_loading);
      pairs[140] = TuplesKt.to("app_loading_progress", R.string.app_loading_progress);
      pairs[141] = TuplesKt.to("app_load_failed", R.string.app_load_failed);
      pairs[142] = TuplesKt.to("app_load_failed_retry", R.string.app_load_failed_retry);
      pairs[143] = TuplesKt.to("app_load_completed", R.string.app_load_completed);
      pairs[144] = TuplesKt.to("app_go_to_use", R.string.app_go_to_use);
      pairs[145] = TuplesKt.to("app_go_to_view", R.string.app_go_to_view);
      pairs[146] = TuplesKt.to("app_go_to_get", R.string.app_go_to_get);
      pairs[147] = TuplesKt.to("app_go_to_claim", R.string.app_go_to_claim);
      pairs[148] = TuplesKt.to("app_send", R.string.app_send);
      pairs[149] = TuplesKt.to("app_cancel", R.string.app_cancel);
      pairs[150] = TuplesKt.to("app_cancel_reminder", R.string.app_cancel_reminder);
      pairs[151] = TuplesKt.to("app_cancel_favorite_fail", R.string.app_cancel_favorite_fail);
      pairs[152] = TuplesKt.to("app_available", R.string.app_available);
      pairs[153] = TuplesKt.to("app_agree", R.string.app_agree);
      pairs[154] = TuplesKt.to("app_expire", R.string.app_expire);
      pairs[155] = TuplesKt.to("app_no", R.string.app_no);
      pairs[156] = TuplesKt.to("app_reply", R.string.app_reply);
      pairs[157] = TuplesKt.to("app_image_saved", R.string.app_image_saved);
      pairs[158] = TuplesKt.to("app_image_saved_success", R.string.app_image_saved_success);
      pairs[159] = TuplesKt.to("app_image_saved_fail", R.string.app_image_saved_fail);
      pairs[160] = TuplesKt.to("app_image_recognition_failed", R.string.app_image_recognition_failed);
      pairs[161] = TuplesKt.to("app_copy", R.string.app_copy);
      // The stored value is whatever R.string holds when this class is compiled. Resource ids come
      // from the resource build and can differ from one build to the next, so an id read from this
      // map and saved outside the process may not match the same name in a later build.
      pairs[162] = TuplesKt.to("app_copy_success", R.string.app_copy_success);
      pairs[163] = TuplesKt.to("app_storage_failure", R.string.app_storage_failure);
      pairs[164] = TuplesKt.to("app_location_failure", R.string.app_location_failure);
      pairs[165] = TuplesKt.to("app_item", R.string.app_item);
      pairs[166] = TuplesKt.to("app_busy_system_tired", R.string.app_busy_system_tired);
      pairs[167] = TuplesKt.to("app_expand_more", R.string.app_expand_more);
      pairs[168] = TuplesKt.to("app_already_followed", R.string.app_already_followed);
      pairs[169] = TuplesKt.to("app_already_collected", R.string.app_already_collected);
      pairs[170] = TuplesKt.to("app_already_ended", R.string.app_already_ended);
      pairs[171] = TuplesKt.to("app_already_subscribed", R.string.app_already_subscribed);
      pairs[172] = TuplesKt.to("app_already_set_reminder", R.string.app_already_set_reminder);
      pairs[173] = TuplesKt.to("app_already_selected", R.string.app_already_selected);
      pairs[174] = TuplesKt.to("app_congratulations_collection_success", R.string.app_congratulations_collection_success);
      pairs[175] = TuplesKt.to("app_success", R.string.app_success);
      pairs[176] = TuplesKt.to("app_i_know", R.string.app_i_know);
      pairs[177] = TuplesKt.to("app_screenshot", R.string.app_screenshot);
      pairs[178] = TuplesKt.to("app_photo_search", R.string.app_photo_search);
      pairs[179] = TuplesKt.to("app_reject", R.string.app_reject);
      pairs[180] = TuplesKt.to("app_server_busy", R.string.app_server_busy);
      pairs[181] = TuplesKt.to("app_recommend", R.string.app_recommend);
      pairs[182] = TuplesKt.to("app_submit", R.string.app_submit);
      pairs[183] = TuplesKt.to("app_prompt", R.string.app_prompt);
      pairs[184] = TuplesKt.to("app_search", R.string.app_search);
      pairs[185] = TuplesKt.to("app_payment_success", R.string.app_payment_success);
      pairs[186] = TuplesKt.to("app_favorite", R.string.app_favorite);
      pairs[187] = TuplesKt.to("app_favorite_fail", R.string.app_favorite_fail);
      pairs[188] = TuplesKt.to("app_fold", R.string.app_fold);
      pairs[189] = TuplesKt.to("app_data_loaded", R.string.app_data_loaded);
      pairs[190] = TuplesKt.to("app_new_arrival", R.string.app_new_arrival);
      pairs[191] = TuplesKt.to("app_yes", R.string.app_yes);
      pairs[192] = TuplesKt.to("app_not_supported_now", R.string.app_not_supported_now);
      pairs[193] = TuplesKt.to("app_more_options", R.string.app_more_options);
      pairs[194] = TuplesKt.to("app_service", R.string.app_service);
      pairs[195] = TuplesKt.to("app_release_to_reload", R.string.app_release_to_reload);
      pairs[196] = TuplesKt.to("app_view", R.string.app_view);
      pairs[197] = TuplesKt.to("app_view_all", R.string.app_view_all);
      pairs[198] = TuplesKt.to("app_view_more", R.string.app_view_more);
      pairs[199] = TuplesKt.to("app_times_cancel", R.string.app_times_cancel);
      pairs[200] = TuplesKt.to("app_activity_too_hot", R.string.app_activity_too_hot);
      pairs[201] = TuplesKt.to("app_message", R.string.app_message);
      pairs[202] = TuplesKt.to("app_taobao", R.string.app_taobao);
      pairs[203] = TuplesKt.to("app_add", R.string.app_add);
      pairs[204] = TuplesKt.to("app_added_successfully", R.string.app_added_successfully);
      pairs[205] = TuplesKt.to("app_full", R.string.app_full);
      pairs[206] = TuplesKt.to("app_like", R.string.app_like);
      pairs[207] = TuplesKt.to("app_phone", R.string.app_phone);
      pairs[208] = TuplesKt.to("app_know", R.string.app_know);
      pairs[209] = TuplesKt.to("app_confirm", R.string.app_confirm);
      pairs[210] = TuplesKt.to("app_sure", R.string.app_sure);
      pairs[211] = TuplesKt.to("app_wait_a_minute", R.string.app_wait_a_minute);
      // The last slot is index 212, the array length minus one. A new entry goes at index 213, and
      // only after the array size above grows to 214; otherwise the initializer throws before the
      // map is built.
      pairs[212] = TuplesKt.to("app_webpage_can_not_open", R.string.app_webpage_can_not_open);
      // mapOf builds a new map from the pairs, keeping their order, and the local array is no
      // longer referenced after this line. Because the field is assigned last, it is set only once
      // every pair exists. If anything above throws, the field stays unassigned and the class
      // fails to initialize, so no partly filled table is ever visible to readers.
      stringIds = MapsKt.mapOf(pairs);
   }
}
