/*
 * Integer codes for chat message handling: conversation kind, receiving-end bit flags, offline and
 * server message types, message subtypes, local-only types and one-byte peer-to-peer types. The
 * nested classes only hold constants, except MsgSubType, whose two static predicates sort a
 * subtype into one of two peer-to-peer groups. Several codes repeat across groups, so a value only
 * has meaning together with the group it is read against.
 */
package com.taobao.message.datasdk.ext.wx.constant;

public class WxMsgConstant {
  public static final int TYPE_P2P = 0;

  public static final int TYPE_TRIBE = 1;

  /**
   * Bit flags meant to be combined with OR; RECEIVER_WANGXIN | RECEIVER_QIANNIU gives 0x5, and
   * RECEIVER_ALL sets all low 16 bits, so it contains each single flag.
   */
  public class MsgReceiveFlag {
    public static final int RECEIVER_WANGXIN = 0x1;
    public static final int RECEIVER_PC = 0x2;
    public static final int RECEIVER_QIANNIU = 0x4;
    public static final int RECEIVER_ALL = 0xffff; // 所有的端都接收
  }

  /**
   * These values are not bit flags; MYSELF and DEVICE equal ServerMessageType.MYSELF and
   * DEVICE_MESSAGE.
   */
  public interface OfflineMsgType {
    int P2P = 0;
    int CONTACT = 1;
    int MYSELF = 16;
    int DEVICE = 32;
    int TRIBE = 6;
    int FRIEND_RECOMMEND = 5;
  }

  public static class ServerMessageType {
    public static final int NORMAL = 0;
    public static final int INPUT_STATUS = 1;
    public static final int READ_STATUS = 2;
    public static final int TEMPLATE = 25;
    // 自己多点登录时发的消息
    public static final int MYSELF = 16;
    public static final int SYSTEM_MESSAGE = 24;
    public static final int DEVICE_MESSAGE = 32;
    public static final int READ_FLAG = 33;
    /**
     * 撤销消息type
     */
    public static final int WITHDRAW = 80;
    /**
     * 服务号消息
     */
    public static final int TAOBAO_AMP = 81;
  }

  /**
   * Values are not unique: 9 is both IM_GOODS_TRADEFOCUS and IM_SHARE_SEND_TRIBE_TRANSPARENT, and
   * 66 is both IM_P2P_CUS and IM_DEVICE_MSG, so the two names of a pair cannot both be case labels
   * in one switch.
   */
  public static class MsgSubType {
    public static final int IM_TEXT = 0;
    public static final int IM_AUDIO = 2;
    /**
     * GIF message 旺信 GIF 消息
     */
    public static final int IM_GIF = 4;
    public static final int IM_IMAGE = 1;
    public static final int IM_VIDEO = 3;
    public static final int IM_ERROR_NOT_FANS = -2;
    public static final int IM_SYSTEM_TIP = -3;

    public static final int IM_TICKET_TIP = -4;

    public static final int IM_WEEX_CARD = -6;

    public static final int IM_ORDER_CHANGED = 57;

    /**
     *用户拍下某个商品触发的消息消息
     */
    public static final int IM_ORDER_TRADEFOCUS = 56;

    /**
     * 用户点击商品卡片触发的消息
     */
    public static final int IM_GOODS_TRADEFOCUS = 9;

    public static final int IM_P2P_CUS = 66;
    /**
     * 群中分享用户分享类型的消息
     */
    public static final int IM_TRIBE_CUS = 17;

    /**
     * 群分享消息
     */
    public static final int IM_SHARE = 55;

    /**
     * 群分享透传消息
     */
    public static final int IM_SHARE_SEND_TRIBE_TRANSPARENT = 9;

    public static final int IM_TRIBE_TRANSPARENT = 114;

    public static final int IM_TRIBE_CUSTOM_TRANSPARENT = 115;

    /**
     * 撤回消息
     */
    public static final int IM_WITHDRAW = 65360;
    /**
     * 自定义的内置系统消息类型
     */
    public static final int IM_SYSTEM = -1;

    /**
     * 输入状态的消息
     */
    public static final int IM_INPUT_STATUS = 11;

    /**
     * 地理位置
     */
    public static final int IM_GEO = 8;

    /**
     * 名片消息
     */
    public static final int IM_CARD = 20;

    /**
     * 设备消息
     */
    public static final int IM_DEVICE_MSG = 66;
    /**
     * 模版消息
     */
    public static final int IM_TEMPLATE = 65;

    public static final int IM_PROFILE_CARD = 52;

    /**
     * 资金交易类型消息
     */
    public static final int IM_ATM = 64;

    public static final int IM_FILE_TRANS = 113;

    /**
     * 安全提示消息
     */
    public static final int IM_SECURITY_NOTIFY = 217;

    /**
     * 可变消息
     */
    public static final int IM_VARIABLE_MSG = 112;

    /**
     * 群模版消息
     */
    public static final int TRIBE_TEMPLATE_MSG = 211;

    public static final int IM_MOCK_P2P = 67;


    /**
     * Plain equality chain over six subtypes; isBizWWP2P(4) is true through IM_GIF, and since
     * IM_SHARE_SEND_TRIBE_TRANSPARENT also equals 9, that code passes here too.
     */
    public static boolean isBizWWP2P(int subType){
      return subType == IM_TEXT
              || subType == IM_AUDIO
              || subType == IM_GOODS_TRADEFOCUS
              || subType == IM_IMAGE
              || subType == IM_GIF
              || subType == IM_INPUT_STATUS;
    }

    /**
     * Only geo (8) and card (20) pass; neither is in the isBizWWP2P set, so a subtype matches at
     * most one of the two predicates.
     */
    public static boolean isBizWXP2P(int subType){
      return subType == IM_GEO
              || subType == IM_CARD;
    }
  }

  public static class LocalMsgType {
    public static final int LOCAL_WITHDRAW_MSG = 65360; // 见MsgSubType中的IM_WITHDRAW
  }

  /**
   * Declared as byte so they fit a one-byte field; they are kept apart from the int codes of
   * ServerMessageType even where the numbers match.
   */
  public static class P2PMsgType {
    public static final byte MSG_TEXT = 0;
    public static final byte MSG_INPUT_STATUS = 1;
    public static final byte MSG_ACK = 2;
  }
}
