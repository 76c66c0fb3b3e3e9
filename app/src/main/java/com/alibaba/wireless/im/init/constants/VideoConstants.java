/*
 * Holds the string keys, values and texts shared by the video call and chat-room screens. It
 * covers extra keys, call types, event names, reject reasons, role and mode values, user-facing
 * Chinese texts and web page addresses opened during a call. Senders and receivers must use the
 * same string values, so a change to a value breaks every place that reads the old one.
 */
package com.alibaba.wireless.im.init.constants;

public class VideoConstants {
    //聊天室跟本地视频通话的通信
    public static final String  EXTRA_VIDEO_CHAT_TYPE ="extraChatType";
    public static final String TYPE_CHAT = "chat";

    /**
     * The TYPE_ constants below are the values expected under this key.
     */
    public static final String EXTRA_VIDEO_CALL_TYPE = "VideoCallType";
    public static final String TYPE_START_CHAT_ROOM = "start_chat_room";  //开启聊天室收到的通信类型
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_ENTER_CHAT_ROOM="enter_chat_room";   // 主播接到消息 准备发起连线
    public static final String TYPE_RECEIVE="RECEIVE";
    public static final String TYPE_CALL="CALL";
    public static final String TYPE_ZOOM="ZOOM";
    /**
     * Log tag for video call messages.
     */
    public final static String TAG = "IMVideoLogger";

    //底边发送消息的通信
    public static final String COVER_URL = "cover_url";
    public static final String  VIDEO_CALL_CONNECTED ="video_call_connected";  // 视频回调的KEY
    public static final String  CHAT_ROOM_SEND_MESSAGE_ACTION = "chat_room_send_message_action";
    public static final String  CHAT_ROOM_SEND_MESSAGE_DATA = "message_data";
    public static final String CHAT_ROOM_TITLE = "chat_room_title";
    public static final String CLOSE_CHAT_ROOM="close_chat_room";     // 主播离开聊天室
    public static final String NOTICE_DIALOG_SHOW = "notice_dialog_show";
    /**
     * This text and the next one describe the online statistics over the last 30 days between 9:00
     * and 21:00. Reaching 10 qualifying days makes the account appear in a search filter.
     */
    public static final String START_TEXT_ONLINE_DAYS = "近30天内，白天在线时长超过2小时的总天数(早9-晚9)；达到10天可进入搜索—筛选厂长在线";
    public static final String START_TEXT_ONLINE_HOURS = "近30天早9-晚9，平均每天视频在线时长";
    /**
     * A notice list joined by newlines. Each item starts with a middle dot and gives a usage rule
     * for staying visible during video calls.
     */
    public static final String START_TEXT_NOTICE = "· 每日上线后，找一个买家账号搜索您的工厂名片、测试视频能否正常接通；若无法连线请尽快反馈；\n· 请勿在其它移动设备同时登录本账号，将导致前台展示异常；\n" +
            "· 请勿切后台、锁屏，该类行为将导致前台不再展示，切回后可重新上线；\n· 若需要同时开启厂长视频和直播，可用不同账号、不同手机分别登录，切勿使用同一账号；\n" +
            "· 若遇黑屏 (看不到您自己)、声音问题，说明您的状态已异常，请关闭聊天室重进；\n· 若遇闪退，可能为机型不适配、需尽快反馈，我们会加急修复；"  ;
    public static final String USER_ONLINE_HEARTBEAT="user_online_heartbeat";      // 在线心跳
    public static final String USER_OFFLINE_EVENT="user_offline_event";      // 用户被动下线
    public static final String REJECT_CALL_EVENT="REJECT_CALL_EVENT";      // 用户拒绝接听
    public static final String REJECT_CALL_EVENT_MSG="REJECT_CALL_EVENT_MSG";      // 用户拒绝接听
    /**
     * REJECT_BUSY, REJECT_BUSY_LIVE and REJECT_NORMAL are the reject reason values named by their
     * comments.
     */
    public static final String REJECT_BUSY="busy";      // 用户拒绝接听的原因
    public static final String REJECT_BUSY_LIVE="busy_live";      // 用户拒绝接听的原因
    public static final String REJECT_NORMAL="normal";      // 用户拒绝接听的原因

    // 展示业务弹窗外层
    public static final String SHOW_DIALOG="show_dialog";      // 展示业务弹窗



    /**
     * These four constants hold full-screen page addresses. The first three carry
     * scene=inVideoCall in their query.
     */
    public static final String CHAT_MINIOFFER = "https://show.shop.example/zgc/page/z3rohn44.html?__pageId__=146394&" +
            "cms_id=146394&wh_pha=true&__existtitle__=1&scene=inVideoCall&width=fullscreen&height=fullscreen";
    public static final String CHAT_PRODDIALOG = "https://show.shop.example/zgc/channel/v95ykjg1.html?__pageId__=226002&cms_id=226002&" +
            "wh_pha=true&__existtitle__=1&scene=inVideoCall&width=fullscreen&height=fullscreen";
    public static final String CHAT_FACTORYCARDLINK = "https://sale.shop.example/sale/zgc/scene/cardbrief.html?__pageId__=230729&" +
            "cms_id=230729&wh_pha=true&__existtitle__=1&scene=inVideoCall&width=fullscreen&height=fullscreen";
    public static final String CHANGE_CARD_LINK = "https://cybert.m.market.example/findFactory/ifactory/dmxdo0ot7/index.html?__pageId__=1707241&sceneName=pegasus_1707241&pegasus_pageId=1707241&bgColor=00000000";

    //硬编码收敛的extra字段
    public static final String HEAD_SET_EVENT = "HEAD_SET_EVENT";
    public static final String PHONE_CALL_EVENT = "PHONE_CALL_EVENT";
    public static final String HEAD_SET_MSG = "HEAD_SET_MSG";
    public static final String TARGET_CAMERA_EVENT = "TARGET_CAMERA_EVENT";
    /**
     * The string value here is "TARGET_CAMERA_TYPE", not the constant's name, so any receiver must
     * match that value.
     */
    public static final String TARGET_CAMERA_MUTE = "TARGET_CAMERA_TYPE";
    public static final String END_VIDEO_CALL="end_video_call";
    public static final String AVATAR_OPPOSITE="avatar_opposite";
    public static final String AVATAR_SELF="avatar_self";
    /**
     * Role and mode values exchanged between the two sides of a call.
     */
    public static final String ROLE_BUYER="buyer";
    public static final String ROLE_SELLER="seller";
    public static final String MODE_CHAT_ROOM="chat_room";

    /**
     * Extra keys for opening a video call. EXTRA_SENDER_LOGIN_ID is camelCase, unlike the others,
     * so its value must be used exactly as written.
     */
    public static final String EXTRA_OPEN_TYPE = "extra_open_type";
    public static final String EXTRA_ZOOM_ORIGIN_OPEN_TYPE = "extra_original_open_type";
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static final String EXTRA_CHAT_TYPE = "extra_chat_type";
    public static final String EXTRA_TARGET_ID = "extra_target_user_id";
    public static final String EXTRA_MODE = "extra_mode";
    public static final String EXTRA_SENDER_LOGIN_ID = "extraSenderLoginId";
    public static final String EXTRA_TARGET_LOGIN_ID = "extra_target_login_id";
    public static final String EXTRA_MEMBER_ID = "extra_target_member_id";
    public static final String EXTRA_NOT_SHUNT = "extra_not_shunt";
}
