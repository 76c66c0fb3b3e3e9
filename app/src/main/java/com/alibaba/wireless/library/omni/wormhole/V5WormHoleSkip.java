/*
 * Navigation helpers: each shortcut passes a fixed tag to goTo. For the search tag, goTo starts
 * the search input action. For every other tag it starts the home action, putting the tag under
 * TAG_SKIP and setting CLEAR_TOP. The activity that handles the home action can then read which
 * destination was asked for.
 */
package com.alibaba.wireless.library.omni.wormhole;

import android.content.Context;
import android.content.Intent;

public class V5WormHoleSkip {

    /**
     * Extra key under which the chosen tag travels in the home intent.
     */
    public static final String TAG_SKIP = "tag_skip";

    public static final String TAG_SKIP_HOME = "tag_skip_home";
    public static final String TAG_SKIP_SEARCH = "tag_skip_search";
    public static final String TAG_SKIP_SERVICE = "tag_skip_service";
    public static final String TAG_SKIP_WW = "tag_skip_ww";
    public static final String TAG_SKIP_PRODUCT_LIST = "tag_skip_product_list";
    public static final String TAG_SKIP_MY_ALI = "tag_skip_my_ali";

    public static void goToHome(Context context) {
        goTo(context, TAG_SKIP_HOME);
    }

    public static void goToSearch(Context context) {
        goTo(context, TAG_SKIP_SEARCH);
    }

    public static void goToService(Context context) {
        goTo(context, TAG_SKIP_SERVICE);
    }

    public static void goToMessage(Context context) {
        goTo(context, TAG_SKIP_WW);
    }

    /**
     * Sends the product-list tag.
     */
    public static void goToTradeIn(Context context) {
        goTo(context, TAG_SKIP_PRODUCT_LIST);
    }

    public static void goToMyALi(Context context) {
        goTo(context, TAG_SKIP_MY_ALI);
    }

    /**
     * Any other string, including null or an unknown tag, also falls through to the home action.
     */
    public static void goTo(Context context, String type) {
        if (TAG_SKIP_SEARCH.equals(type)) {
            context.startActivity(new Intent("android.alibaba.action.search.input"));
        } else {
            Intent intent = new Intent("android.alibaba.action.home");
            intent.putExtra(TAG_SKIP, type);
            // setFlags replaces all existing flags; CLEAR_TOP finishes activities above an
            // existing instance of the target so it returns to the top.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }
}
