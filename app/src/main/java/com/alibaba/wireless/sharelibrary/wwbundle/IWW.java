/*
 * Service contract for the WW messaging module, extending IBundleBase. Its constants hold
 * notification and push keys, business keys, short string codes, channel ids and the targetType
 * codes that startWWPage takes. Its methods expose the home fragment, unread and red-point counts,
 * login, page launching, message sending, notification and logging control, and read marking.
 */
package com.alibaba.wireless.sharelibrary.wwbundle;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.sharelibrary.CommonCallBack;
import com.alibaba.wireless.sharelibrary.IBundleBase;

import java.util.Map;

import callback.ValueCallback;

/**
 * WW模块服务接口
 */
public interface IWW extends IBundleBase {

    /**
     * As interface fields these are implicitly public static final, and the string values are
     * inlined into callers at compile time, so changing one means recompiling every user.
     */
    String PUSH_MESSAGE_NOTIFY_KEY = "PUSH_MESSAGE_NOTIFY_KEY";
    String MESSAGE_ARRIVE_NOTIFY_KEY = "MESSAGE_ARRIVE_NOTIFY_KEY";
    String HOMEBAR_MENU_NOTIFY_KEY = "HOMEBAR_MENU_NOTIFY_KEY";
    String HOMEBAR_MENU_MYALI_NOTIFY_KEY = "HOMEBAR_MENU_MYALI_NOTIFY_KEY";
    String KEY_MI_PUSH_APPID = "key_mi_push_app_id";
    String KEY_MI_PUSH_APPKEY = "key_mi_push_app_key";
    String KEY_COUPON = "key_business_coupon";
    String KEY_BUYERINFO = "key_business_buyerinfo";
    String KEY_BUSINESS_ACCURATE = "key_business_accurate";

    String ACTION_CLICK_NOTIFY_MESSAGE = "action_click_notify_message"; // 点击了新消息广播
    String ACTION_WX_SHORT_CUT = "android.alibaba.action.WXMainActivity";
    String CN_ALI_INT = "enaliint";
    String CN_ALI_CHN = "cnalichn";
    String CN_TAOBAO = "cntaobao";
    String CN_HHUPAN = "cnhhupan";
    String CHANNEL_ID_XIAOERTONGZHI = "xiaoertongzhi";
    String CHANNEL_ID_YUNYING = "yunying";

    // targetType
    int TO_WX_MAIN_ACTIVITY = 1; // 去WXMainActivity
    int TO_WX_TALKING_ACTIVITY = 2; // 去WXTalkingActivity
    int TO_WX_SETTINGS_ACTIVITY = 3; // 去WXSettingsActivity
    int TO_WX_TRIBE_DETAIL_ACTIVITY = 4; // 去TribeDetailActivity
    int TO_WX_FRIEND_DETAIL_ACTIVITY = 5; // 去WXFriendsDetailActivity

    int IS_MASTER = 1;
    int NOT_MASTER = 2;

    /**
     * UNKNOWN, IM_TEXT and IM_IMAGE are -1, 0 and 1. IM_IMAGE shares the value 1 with IS_MASTER
     * and TO_WX_MAIN_ACTIVITY, so these codes can only be told apart by the parameter they are
     * passed to.
     */
    int UNKNOWN = -1;
    int IM_TEXT = 0;
    int IM_IMAGE = 1;

    /**
     * 保存消息新逻辑过滤之后的广播
     */
    String MESSAGE_COMING = "com.alibaba.wireless.action.WWAlibabaReceiver";
    /**
     * A single comma, used as the separator for this value list.
     */
    String MESSAGE_APP_VERSION_REGION_SPLIT = ",";

    /**
     * 获取WWHomeFragment
     *
     * @return 消息模块主界面Fragment
     */
    Fragment getWWHomeFragment();

    /**
     * 获取通知类
     *
     * @return Object
     */
    Object getListener();

    int getRedPointNum();

    int getNoRedPointNum();

    /**
     * 获取运营消息未读数
     */
    int getYunYingUnreadCount();

    /**
     * 触发WW Fragment Scroll To Next Unread
     */
    void WWFragmentscrollToNextUnread();

    void login();

    void requestInfo(NetDataListener netDataListener);

    @Override
    void preInit(JSONObject jsonObject);

    /**
     * 启动Fragment
     *
     * @param context
     * @param userId
     * @param targetType
     */
    void startWWPage(Context context, String userId, int targetType);

    /**
     * 启动Fragment
     *
     * @param context
     * @param userId
     * @param targetType
     */
    void startWWPage(Context context, String userId, int targetType, Intent intent);

    /**
     * 更新固定通知栏
     */
    void updateFixedNotification();

    /**
     * 上传日志
     */
    void uploadLog();

    int getMessageUnreadCount(String channelId);

    void setBusinessParams(Map<String, Boolean> bs);

    void registerTable();

    /**
     * 设置用户账号对应的头像。
     */
    void setAccountHeadUrl(String accountId, String headUrl);

    /**
     * 发送消息
     */
    void sendMessage(final Context context, final String userId, final int messageType, final String mediaCode, final boolean needDefaultMessage, final ValueCallback<String> callback);

    /**
     * 是否接收匿名会话消息
     */
    void setReceiveAnonym(boolean receiveAnonym);

    boolean getIfTipWhenNewMsg();

    String getChannelTypeByChannelId(String channelId);

    void isUserOpenMelleRel(CommonCallBack<Integer> callback);

    void showForceOutDialog(String errorText);

    void destory();

    /**
     * Read marking comes in two forms: by user id for a conversation, or by channel id and channel
     * type for its messages.
     */
    void conversationMarkReaded(final String uid);

    void messageMarkReaded(final String channelId, final String channelType, final boolean contailContent);
}
