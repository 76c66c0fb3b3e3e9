/*
 * Action strings for the IM module's broadcasts and intents. The sender and the receiver must use
 * the same constant, because an intent filter compares the action text exactly. Two prefixes are
 * in use, com.alibaba.wireless.action and android.alibaba.action, and no rule decides which one a
 * kind of action gets. A new action should copy its exact text rather than be rebuilt from a
 * prefix.
 */
package com.alibaba.wireless.wangwang.constant;

public class WWActions {
    /**
     * Net state, login, logout, keep-online and forced-logout share one prefix. A receiver must
     * register each of them separately, because none of them implies another.
     */
    public final static String NET_STATE_CHANGE = "com.alibaba.wireless.action.netChange";
    /**  通知登陆 **/
    public final static String LOGIN = "com.alibaba.wireless.action.login";
    /**  通知登出 **/
    public final static String LOGOUT = "com.alibaba.wireless.action.logout";
    public final static String KEEP_ONLINE_STATUS = "com.alibaba.wireless.action.Keep_online_status";
    /**
     * 被踢出广播
     */
    public final static String FORCE_LOGINOUT = "com.alibaba.wireless.action.forceLogout";

    /**
     * Same text as ACTION_WX_MAIN, so intents built with either constant are identical and a
     * receiver cannot tell which one was used.
     */
    public final static String ACTION_WX_SHORT_CUT = "android.alibaba.action.WXMainActivity";
    public final static String ACTION_WX_SETTING = "android.alibaba.action.WXSettingActivity";
    public static final String ACTION_TALK_HISTORY = "android.alibaba.action.WXTalkHistoryActivity";
    /**
     * Friend add, delete, refresh and group-change events travel under separate actions, so a
     * friend list that must stay current has to listen for each of them.
     */
    public static final String ACTION_DEL_FRIEND_BROADCAST = "android.alibaba.action.del_friend_broadcast";
    public final static String ACTION_WX_MAIN = "android.alibaba.action.WXMainActivity";
    public final static String ACTION_NAV = "android.alibaba.action.nav";
    public final static String ACTION_LOGIN = "android.alibaba.action.login";
    public final static String ACTION_ADD_FRIEND_BROADCAST = "android.alibaba.action.add_friend_broadcast";
    /**  通知更新好友 **/
    public final static String ACTION_FRIEND_REFRESH_BROADCAST = "android.alibaba.action.friend_refresh_broadcast";
    /**  修改好友分组通知 **/
    public static final String ACTION_FRIEND_GROUP_MODIFY_BROADCAST = "android.alibaba.action.friend_group_modify_broadcast";
    public final static String ACTION_TALKING = "android.alibaba.action.TalkingActivity";
    public final static String ACTION_SUB_CHANNEL = "android.alibaba.action.ChannelActivity";
    public final static String ACTION_STRANGER = "android.alibaba.action.StrangerActivity";
    public final static String ACTION_START_WW_SERVICE = "com.alibaba.wireless.service.wx_service";
    public final static String ACTION_ADD_FRIEND = "com.alibaba.wireless.action.addfriend_activity";
    public final static String ACTION_USER_INFO = "android.alibaba.action.FriendDetailActivity";
    public final static String ACTION_SYSTEM_MESSAGE_DETAIL = "android.alibaba.action.SystemMessageActivity";
    public static final String ACTION_GROUP_CONTACT = "android.alibaba.action.TribeMemberActivity";
    public static final String ACTION_TRIBE_DETAIL = "android.alibaba.action.TribeDetailActivity";
    public final static String ACTION_REMARK = "com.alibaba.wireless.action.remark_activity";
    /**跳转到业务化联系人界面**/
    public final static String ACTION_BUSINESS_ACCURATE = "android.alibaba.action.BusinessAccurateListActivity";
    /**跳转到业务化联系人的详情界面**/
    public static final String ACTION_BUSINESS_ACCURATE_DETAIL = "android.alibaba.action.BusinessAccurateDetailActivity";
    /**
     * Picture slide and the two fast-reply screens use the android.alibaba.action prefix, while
     * ACTION_GROUP below switches back to com.alibaba.wireless.action.
     */
    public final static String ACTION_PICTURE_SLIDE = "android.alibaba.action.WXTalkingPictureSlideActivity";
    public final static String ACTION_FAST_REPLY = "android.alibaba.action.FastReplyActivity";
    public final static String ACTION_EDIT_FAST_REPLY = "android.alibaba.action.EditFastReplyActivity";
    public final static String ACTION_GROUP = "com.alibaba.wireless.action.group_activity";
}
