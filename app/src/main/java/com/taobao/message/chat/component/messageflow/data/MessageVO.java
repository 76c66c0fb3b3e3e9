/*
 * Holds the view-layer state of one chat message bubble: sender avatar and name, bubble and tag
 * styling, read, send and upload status, quote info, expand state and the business payload of type
 * Content. Most fields are public and mutable, and their defaults come from field initializers.
 * The ext map carries extra data under string keys. Equality, hash code and string form delegate
 * to originMessage when it is set, so two view objects wrapping equal source messages count as the
 * same entry. Without an originMessage they fall back to identity.
 */
package com.taobao.message.chat.component.messageflow.data;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.extend.MessageViewExtPlace;
import com.taobao.message.kit.util.Env;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 会话页面 视图层对象
 *
 */
public class MessageVO<Content> implements Serializable {

    //服务端一条文本被转为了多条消息的key
    public static final String KEY_SELECTION_START = "selectionStart";
    public static final String KEY_SELECTION_END = "selectionEnd";

    //已读
    public static final int READ_STATUS_READ = 1;
    //未读
    public static final int READ_STATUS_UNREAD = 0;

    //正在发送
    public static final int SEND_STATUS_SENDING = 11;
    //正在发送
    public static final int SEND_STATUS_INIT = 11;
    //发送成功
    public static final int SEND_STATUS_SUCCESS = 0;
    //发送失败
    public static final int SEND_STATUS_FAIL = 13;


    /**
     * 头像地址
     */
    public String headUrl = DEFAULT_AVATAR;

    /**
     * 发送者名字
     */
    public String senderName = "匿名";

    /**
     * 是否跟上一条消息合并头像
     */
    public boolean mergeHead = false;

    /**
     * 头像类型，见 HEAD_TYPE_*
     */
    public int headType = 0;

    /**
     * 是否显示气泡
     */
    public boolean needBubble = false;

    /**
     * 是否显示名字
     */

    public boolean needName = true;

    // 消息已读 or 未读
    public int readStatus;
    /**
     * 是否需求气泡已读未读显示
     */
    public boolean needReadStatus = false;

    /**
     * 是否发送失败显示
     */
    public boolean needSendFailStatus = true;

    /**
     * 是否发送中显示loading
     */
    public boolean needSendingStatus = true;

    /**
     * false -> 不需要聚合时间锚点
     */
    public boolean needMergeTimeInterval = true;

    /**
     * 发送时间
     */
    public long sendTime;

    /**
     * 消息气泡 标签含义
     */
    public String tag;


    /**
     * 消息气泡 图标
     */
    public String tagIconURL;

    /**
     * 图标渐变色
     */
    public int[] tagBgColors;

    /**
     * 消息气泡 标签和图标的颜色
     */
    public int tagColor = 0;


    /**
     * 消息类型
     */
    public int msgType;


    /**
     * 业务数据
     */
    public Content content;

    /**
     * 消息发送成功与否状态
     */
    public int status;

    /**
     * 标签图标类型
     */
    public String tagIconType;

    /**
     * 消息上传状态，发送的消息在发送过程中需要上传到云存储，也算一个状态
     */
    public int uploadStatus;

    /**
     * 消息上传进度，同上
     */
    public int uploadProgress;

    /**
     * 原始消息
     */
    public Object originMessage;

    /**
     * 气泡已读展示文案
     */
    public String readText = "";

    /**
     * 气泡未读展示文案
     */
    public String unReadText = "";

    //已读未读状态下，点击事件是否可用
    public boolean unReadEnableClick;

    /**
     * 未读状态下气泡显示的未读数，依赖于readText、unReadText
     */
    public int unReadCount;

    /**
     * 扩展区域
     */
    public MessageViewExtPlace extPlace;

    //引用消息，被引用人的昵称
    public String quoteMsgDisplayName = "";

    //引用消息，被引用人的id
    public String quoteMsgLoginId = "";

    //引用消息，被引用人的头像
    public String quoteMsgHeadUrl = "";

    /**
     * 外部附加数据, key可以为extInfoKey
     */
    public Map<String, Object> ext = new HashMap<>();


    //是否引用消息气泡需要四角都不圆弧
    public boolean showRadius = true;

    /**
     * Starts at KEY_E_STATUS_INIT (0). The other values are KEY_E_STATUS_EXPAND (1) and
     * KEY_E_STATUS_SHRINK (2). The reference to a constant declared further down compiles because
     * it is a compile-time static final.
     */
    public int expandStatus = KEY_E_STATUS_INIT;

    //收起状态
    public static final int KEY_E_STATUS_SHRINK = 2;

    //展开状态
    public static final int KEY_E_STATUS_EXPAND = 1;

    //默认状态
    public static final int KEY_E_STATUS_INIT = 0;


    /**
     * Values for headType, alongside HEAD_TYPE_NONE. headType defaults to 0, which equals
     * HEAD_TYPE_NONE.
     */
    public static final int HEAD_TYPE_RIGHT = 2;
    public static final int HEAD_TYPE_LEFT = 1;

    //装饰头像类型，无
    public static final int HEAD_TYPE_NONE = 0;


    /**
     * 是否需要消息拦截处理
     */
    public boolean isNeedHandleClick = true;

    /**
     * Null until assigned; unlike headUrl it has no default value.
     */
    public String headDecorateUrl;

    /**
     * 气泡对应的，用户查询是否存在有自定义的业务功能
     */
    public static final String KEY_CELL_TYPE = "mpmCellType";

    public static final String KEY_LATEST_READ = "latestReadPoint";

    /**
     * 默认头像地址
     */
    public static final String DEFAULT_AVATAR = Env.getApplication().getResources().getString(R.string.im_chat_default_avatar);

    /**
     * 命令消息收起状态对应的高度 <int>
     */
    public static final String FOLDER_HEIGHT = "showHeightAfterFolded";

    /**
     * vip开通信息文本(text)
     */
    public static final String KEY_EXT_VIP_MSG_PRE_TEXT = "KEY_EXT_VIP_MSG_PRE_TEXT";

    /**
     * vip开通信息活动文案(text)
     */
    public static final String KEY_EXT_VIP_MSG_ACT_TEXT = "KEY_EXT_VIP_MSG_ACT_TEXT";

    /**
     * vip按钮跳转地址(URL)
     */
    public static final String KEY_EXT_VIP_MSG_ACT_URL = "KEY_EXT_VIP_MSG_ACT_URL";

    //评论咨询气泡上展示咨询气泡
    public static final String KEY_EXT_NEED_SHOW_STAR = "needShowStar";

    //评论咨询气泡上展示对应的评论数
    public static final String KEY_EXT_NEED_SHOW_STAR_COMM_NUM = "needShowStarCommNum";

    //评论咨询气泡上展示跳转评论页面的按钮
    public static final String KEY_EXT_NEED_SHOW_STAR_COMM = "needShowStarComm";

    //服务卡片快速跟进
    public boolean quickFollow = false;


    /**
     * Leaves every field at its initializer. Because headUrl starts from DEFAULT_AVATAR,
     * initialising the class reads a string resource through Env.getApplication(), so the
     * application must be available before the first instance is created.
     */
    public MessageVO() {
    }

    /**
     * Two instances are equal when they are the same reference, or when this one's originMessage
     * equals the other's originMessage. The other object may be a MessageVO of any Content type.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (obj != null && MessageVO.class.isInstance(obj)) {
            if (originMessage != null) {
                return originMessage.equals(((MessageVO)obj).originMessage);
            }else{
                // Object.equals compares identity, and identity was already ruled out above, so
                // this branch yields false.
                return super.equals(obj);
            }

        } else {
            return false;
        }
    }

    /**
     * Matches equals: objects that are equal through originMessage share its hash, and without an
     * originMessage the identity hash is used.
     */
    public int hashCode() {
        if (originMessage != null) {
            return originMessage.hashCode();
        }else {
            return super.hashCode();
        }
    }

    @Override
    public String toString() {
        // Prints the source message and the content joined by '|', e.g. "msg|text". Content goes
        // through string concatenation, so a null content shows as "null".
        if (originMessage != null) {
            return originMessage.toString() + "|" + content;
        } else {
            return super.toString();
        }
    }

    /**
     * Collapses status into three outcomes. 11 stays sending (SEND_STATUS_INIT has the same
     * value), 13 stays failed, and any other value, such as 0 or an unexpected 5, reports success.
     */
    public int getSendStatus() {
        if (status == SEND_STATUS_SENDING) {
            return SEND_STATUS_SENDING;
        } else if (status == SEND_STATUS_FAIL) {
            return SEND_STATUS_FAIL;
        } else {
             return SEND_STATUS_SUCCESS;
        }
    }
}
