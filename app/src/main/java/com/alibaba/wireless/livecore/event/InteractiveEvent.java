/*
 * Pairs an int message code with a payload of generic type T. The result is an event whose type
 * and data reference cannot change after construction, since the class has no setters. The class
 * declares 59 codes as int constants, each described by its own comment. The constructor stores
 * both values without checks, and the two getters read them back. Each getter first asks
 * InstrumentAPI.support whether the ISurgeon in $surgeonFlag handles its id. If it does, the
 * getter returns that handler's result in place of the stored field.
 */
package com.alibaba.wireless.livecore.event;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class InteractiveEvent<T> {

    /**
     * The codes run without gaps from 5000 to 5058, one per constant, so no two share a value. For
     * example, MSG_TYPE_UPDATE_DRAWING_CACHE is 5000 + 58 = 5058. A new code must take an unused
     * value, or receivers that switch on getType() could not tell the two apart.
     */
    public static final int MSG_TYPE_FAVOR = 5000;//点赞
    public static final int MSG_TYPE_CHAT = 5001;//聊天
    public static final int MSG_TYPE_OFFER = 5002;//商品信息
    public static final int MSG_TYPE_TRADE = 5003;//交易信息
    public static final int MSG_TYPE_FOLLOW = 5004;//关注直播间
    public static final int MSG_TYPE_NOTICE = 5005;//通知
    public static final int MSG_TYPE_NOTICE_CONTENT = 5006;//本场直播通知
    public static final int MSG_TYPE_HAS_NOTICE = 5007;//已经设置通知
    public static final int MSG_TYPE_CYB = 5008;//查印吧通知
    public static final int MSG_TYPE_KEYBOARD = 5009;//   发送查印吧消息时的键盘
    public static final int MSG_TYPE_VIDEO_SIZE = 5010;// 原视频大小
    public static final int MSG_TYPE_INPUT = 5011;//设置直播间是否在输入状态
    public static final int MSG_TYPE_DISABLE_SMALL_WINDOW = 5012;//是否允许小窗
    public static final int MSG_TYPE_ROOM_TYPE = 5013;
    public static final int MSG_TYPE_SHOW_COUPONS = 5014;//优惠券
    public static final int MSG_TYPE_SHOW_GOODS = 5015;//商品信息
    public static final int MSG_TYPE_WEEX = 5016;// weex 消息
    public static final int MSG_TYPE_SHARE = 5017;// 分享图片
    public static final int MSG_TYPE_TIME_SHIFT = 5018;// 禁播后回看
    public static final int MSG_TYPE_BACK_TO_LIVE = 5019;// 禁播后返回直播
    public static final int MSG_TYPE_HAS_MARKET_SHARE = 5020;// 市场推广了分享（新手引导需要）
    public static final int MSG_TYPE_ROOM_GM_STYLE = 5021;// 工厂直播间背景风格
    public static final int MSG_TYPE_DYNAMIC_POP = 5022;// 弹出动态信息
    public static final int MSG_TYPE_DYNAMIC_DIMISS = 5023;// 动态信息消失
    public static final int MSG_TYPE_DYNAMIC_UPDATE_VIEW = 5024;// 动态UI更新
    public static final int MSG_TYPE_SLICE_DATA = 5025;// 切片数据
    public static final int MSG_TYPE_EXTRA_DATA = 5026;// 扩展数据
    public static final int MSG_TYPE_POP_OFFER_LIST = 5027;// 如果是有弹层的,普通直播弹出商品面板
    public static final int MSG_TYPE_POP_TIMESHIFT_OFFER_LIST = 5028;// 如果是有弹层的,厂播弹出商品面板
    public static final int MSG_TYPE_NOTIFY_H5_OFFER_LIST_OPEN = 5029;// 告知H5商品面板开启了
    public static final int MSG_TYPE_NOTIFY_H5_OFFER_LIST_COLLOPSE = 5030;// 告知H5商品面板关闭了
    public static final int MSG_TYPE_HIDE_ALL_DYNAMIC_POP = 5031;
    public static final int MSG_TYPE_SHOW_ALL_DYNAMIC_POP = 5032;
    public static final int MSG_TYPE_LOTTERY_BEGIN = 5033; //开始抽奖.
    public static final int MSG_TYPE_VIDEO_DATA_ARRIVE = 5034; //收到第一帧视频
    public static final int MSG_TYPE_INPUT_FRAME_VISIBILITY_CHANGE = 5035; //listcontrol打开关闭
    public static final int MSG_TYPE_WEBVIEW_CLOSE = 5036; //webview关闭
    public static final int MSG_TYPE_OPEN_FACTORY_REPORT = 5037; //打开工厂报告
    public static final int MSG_TYPE_MORE_BTN_CLICK = 5038; //打开更多
    public static final int MSG_TYPE_SEND_TEXT_MESSAGE = 5039; //发送消息
    public static final int MSG_TYPE_SEND_FOLLOW_ACTION = 5040; //发送关注行为
    public static final int MSG_TYPE_OPEN_H5_FANS_PAGE = 5041; //打开粉丝页面
    public static final int MSG_TYPE_ADD_FAVOR = 5042; // Mobile:接收新的一轮的点赞,只为新手引导服务,其它点赞数逻辑,请使用发送点赞
    public static final int MSG_TYPE_SHOW_OFFER_HINT = 5043; // 显示弹出提示框
    public static final int MSG_TYPE_PLAY_RATE = 5044;//倍速播放
    public static final int MSG_TYPE_SHOW_GOODS_REFRESH = 5045;//刷新商品面板的商品
    public static final int MSG_TYPE_SEARCH_INPUT = 5046;      //搜索输入并且搜索
    public static final int MSG_TYPE_DINAMIC_FIRE = 5047;      //画中画动画
    public static final int MSG_TYPE_SHORT_VIDEO_SHIFT = 5048;      //切片消息
    public static final int MSG_TYPE_LIVE_OFFER_BOX_SHOW = 5049;      //直播商品盒展示
    public static final int MSG_TYPE_ANCHOR_SELF_SHIFT = 5050;      //主播自己延迟的消息
    public static final int MSG_TYPE_CURRENT_DAY_RECOMMEND = 5051;      //今日推荐的消息
    public static final int MSG_TYPE_CURRENT_BOTTOM_CLICK = 5052;      //底部点击的消息
    public static final int MSG_TYPE_TODAY_RECOMMEND_LEAVE = 5053;      //今日推荐被离开
    public static final int MSG_TYPE_INSERT_CARD_TAB2 = 5054;      //插入卡片到tab2
    public static final int MSG_TYPE_OPEN_GIFT_DIALOG = 5055;      //打开送礼物页面
    public static final int MSG_TYPE_LEFT_GIFT_NOTICE = 5056;      //消息提示
    public static final int MSG_TYPE_GIFT_BOTTOM_WINDOW = 5057;      //下方小浮窗
    public static final int MSG_TYPE_UPDATE_DRAWING_CACHE = 5058;      //其他层更新了画廊的缓存

    /**
     * These fields are written only by the constructor. The data object itself may still be
     * mutable, so receivers that share one event can see each other's changes to it.
     */
    private int type;
    private T data;

    /**
     * Any int is accepted, whether or not it matches a constant above, and data may be null.
     * Receivers must cope with both.
     */
    public InteractiveEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        ISurgeon runtime_ = $surgeonFlag;
        if (InstrumentAPI.support(runtime_, "1")) {
            // The handler's result is cast to Integer and then unboxed to int. A handler must
            // therefore return a non-null Integer, or this line throws.
            return (Integer) runtime_.surgeon$dispatch("1", new Object[]{this});
        }

        return type;
    }

    public T getData() {
        ISurgeon runtime_ = $surgeonFlag;
        if (InstrumentAPI.support(runtime_, "2")) {
            // Because of type erasure this cast to T is unchecked at run time. A handler that
            // returns the wrong type causes a ClassCastException only where the caller uses the
            // value as T.
            return (T) runtime_.surgeon$dispatch("2", new Object[]{this});
        }

        return data;
    }

    /**
     * The same field name appears in the other classes, but each class has its own static copy. No
     * line in this class assigns it.
     */
    private static transient ISurgeon $surgeonFlag;
}
