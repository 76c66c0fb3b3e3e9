/*
 * Holds the string keys shared by the search screens: source names, intent extra keys, and the
 * fields of a conversation passed between activities.
 */
package com.alibaba.wireless.im.ui.search;

public class IMSearchConstant {
    public final  static String SOURCE_CONVERSATION = "conversation";
    public final  static String SOURCE_TRIBE = "tribe";
    public final  static String SOURCE_CONTACT = "contact";
    public final  static String SOURCE_NET = "net";
    public static final String SOURCE_IM_CONVERSATION = "im_conversation";

    /**
     * Intent extra keys; IMSearchShopMessageActivity reads the search word and the conversation
     * fields under these names.
     */
    public final static String KEY_SEARCH_WORD = "key_word";
    public final static String KEY_SEARCH_RESULT_TYPE = "search_result_type";
    public final static String KEY_CONVERSATION_ID = "key_conversation_id";

    public final static String CONVERSATION_MODEL = "conversation_model";
    public final static String CONVERSATION_HEAD  = "conversation_head";
    public final static String CONVERSATION_NAME  = "conversation_name";
    public final static String CONVERSATION_CODE  = "conversation_code";
    public final static String CONVERSATION_USERID  = "conversation_userid";
}
