/*
 * String key constants that, per the class comment, are used in a ViewMap; lookups must use the
 * string values, which do not always match the constant names.
 */
package com.taobao.message.datasdk.facade.message;

/**
 * ViewMap 常量
 */
public class ViewMapConstant {
    public static final String LAST_MSG_PLAY_STATE = "lastMsgPlayState";
    public static final String TAG_TYPE = "tag_type";
    public static final String DISPLAY_NAME = "displayName";
    public static final String QUOTE_DISPLAY_NAME = "quoteDisplayName";
    public static final String QUOTE_LOGIN_ID = "quoteLoginId";
    public static final String QUOTE_HEAD_URL = "quoteHeadUrl";
    /**
     * 设置标签
     */
    public static final String DEFAULT_TAG_TYPE = "default_tag";
    public static final String AVATAR_URL = "avatarURL";
    /**
     * The key value is snake case, while AVATAR_URL's value is camel case, so the two naming
     * styles coexist.
     */
    public static final String AVATAR_URL_DECORATION = "avatar_decoration";
    public static final String RELATION_TYPE = "relationType";
    public static final String RELATION_BIZ_TYPE = "relationBizType";
    public static final String RELATION_IS_BLACK = "isBlack";
    public static final String NEED_COMPOSE = "need_compose";
    public static final String CHAT_SHOW_NAME = "chat_showName";
    public static final String GROUPROLE = "groupRole";
    public static final String LAST_MSG_SENDER_NAME = "lastMsgSenderName";
    public static final String LAST_MSG_SENDER_AVATAR_URL = "lastMsgSenderAvatarURL";
    public static final String LAST_VIEWMAP_MESSAGE_ID = "lastViewMapMessageId";
    public static final String LAST_VIEWMAP_MESSAGE_TIME = "lastViewMapMessageTime";
    public static final String NICK = "nick";
    public static final String SHOW_NAME = "showName";
    public static final String TAG = "tag";
    public static final String BIZ_TYPE = "bizType";
    public static final String REMARK_NAME = "remark_name";
    /**
     * The value is plural ("group_members_count") although the constant name is singular.
     */
    public static final String GROUP_MEMBER_COUNT = "group_members_count";
    public static final String GROUP_NICK = "group_nick";
    public static final String LAST_MSG_ICON = "lastMessageIcon";
    public static final String LINKVGROUPID = "linkVGroupId";

    /**
     * These three constants are named *_DATA, but their values end in "_load_flag".
     */
    public static final String PROFILE_DATA = "profile_data_load_flag";
    public static final String RELATION_DATA = "relation_data_load_flag";
    public static final String GROUP_DATA = "group_data_load_flag";
    /**
     * The ext keys use camel case values, unlike the snake-case load flag keys above.
     */
    public static final String RELATION_EXT = "relationExt";
    public static final String GROUP_EXT = "groupExt";
    public static final String PROFILE_EXT = "profileExt";

    /**
     * 上传进度
     */
    public static final String UPLOAD_PROGRESS = "upload_progress";

}
