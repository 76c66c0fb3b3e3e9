/*
 * Holds string identifiers for activity actions and broadcasts used by the messaging screens,
 * login state and a background service. It contains only constants and has no behaviour.
 */
package com.alibaba.wireless.wangwang.constant;

public class WXActions {
    /**
     * The values mix two prefixes, com.alibaba.wireless.action and android.alibaba.action.
     * Matching is by exact string, so the prefix must be copied exactly as written.
     */
    public static final String ACTION_ADD_FRIEND = "com.alibaba.wireless.action.addfriend_activity";
    /**
     * The add, delete and refresh friend broadcasts are separate strings. A receiver registered
     * for one of them does not see the others.
     */
    public static final String ACTION_ADD_FRIEND_BROADCAST = "android.alibaba.action.add_friend_broadcast";
    public static final String ACTION_DEL_FRIEND_BROADCAST = "android.alibaba.action.del_friend_broadcast";
    public static final String ACTION_EDIT_FAST_REPLY = "android.alibaba.action.EditFastReplyActivity";
    public static final String ACTION_FAST_REPLY = "android.alibaba.action.FastReplyActivity";
    public static final String ACTION_FRIEND_REFRESH_BROADCAST = "android.alibaba.action.friend_refresh_broadcast";
    public static final String ACTION_GROUP = "com.alibaba.wireless.action.group_activity";
    public static final String ACTION_GROUP_CONTACT = "android.alibaba.action.TribeMemberActivity";
    public static final String ACTION_LOGIN = "android.alibaba.action.login";
    public static final String ACTION_NAV = "android.alibaba.action.nav";
    public static final String ACTION_PICTURE_SLIDE = "android.alibaba.action.WXTalkingPictureSlideActivity";
    public static final String ACTION_REMARK = "com.alibaba.wireless.action.remark_activity";
    public static final String ACTION_START_WW_SERVICE = "com.alibaba.wireless.service.wx_service";
    public static final String ACTION_STRANGER = "android.alibaba.action.StrangerActivity";
    public static final String ACTION_SYSTEM_MESSAGE_DETAIL = "android.alibaba.action.SystemMessageActivity";
    public static final String ACTION_TALKING = "android.alibaba.action.TalkingActivity";
    public static final String ACTION_TALK_HISTORY = "android.alibaba.action.WXTalkHistoryActivity";
    public static final String ACTION_TRIBE_DETAIL = "android.alibaba.action.TribeDetailActivity";
    public static final String ACTION_USER_INFO = "android.alibaba.action.FriendDetailActivity";
    public static final String ACTION_WX_MAIN = "android.alibaba.action.WXMainActivity";
    public static final String ACTION_WX_SETTING = "android.alibaba.action.WXSettingActivity";
    /**
     * This is the same string as ACTION_WX_MAIN, so anything matching on one also matches the
     * other, and the two cannot be told apart at runtime.
     */
    public static final String ACTION_WX_SHORT_CUT = "android.alibaba.action.WXMainActivity";
    public static final String FORCE_LOGINOUT = "com.alibaba.wireless.action.forceLogout";
    public static final String KEEP_ONLINE_STATUS = "com.alibaba.wireless.action.Keep_online_status";
    /**
     * LOGIN differs from ACTION_LOGIN only in its prefix. The two are separate strings and will
     * not match each other.
     */
    public static final String LOGIN = "com.alibaba.wireless.action.login";
    public static final String LOGOUT = "com.alibaba.wireless.action.logout";
    public static final String MESSAGE_COMING = "com.alibaba.wireless.action.WWAlibabaReceiver";
    public static final String NET_STATE_CHANGE = "com.alibaba.wireless.action.netChange";
}
