/*
 * String keys naming chat input panel actions, kept as constants so each literal is shared by
 * every user instead of being retyped.
 */
package com.alibaba.wireless.im.ui.chat.input;

public class ChatPanelConstants {

    //面板操作类型
    public static final String ACTION_ALBUM_SELECT = "album";//相册


    public static final String ACTION_VOICE_STATE_CHANGED = "voice_state_changed";

    /**
     * The constant names keep the CHAAT spelling; only the string values are compared at run time,
     * so the values must not change even if the names are renamed.
     */
    public static final String ACTION_NAME_PHONECHAAT = "phonecall";//语音通话

    public static final String ACTION_NAME_VIDEOCHAAT = "shipin";//视频通话

    public static final String ACTION_NAME_VOICECHAAT = "yuyin";//录音输入

    public static final String ACTION_NAME_GOODS = "shangpin";//选择商品

    public static final String ACTION_PLUS = "plus";//加号

    public static final String ACTION_NAME_ORDER_LIST = "order_list";//订单列表

    public static final String ACTION_NAME_BUSINESS_CARD = "caigoumingpian";//采购名片

    public static final String ACTION_NAME_FILE = "file";//文件

    public static final String ACTION_NAME_QUICK = "kuaijieduanyu";//快捷输入框

    public static final String ACTION_NAME_TRANSFORM = "zhuanjie";//转接

    public static final String ACTION_NAME_TOOLS = "yxtools";
}
