/*
 * Holds only int constants for protocol codes, grouped by name prefix, with no methods or
 * instances in use. Each constant is a compile-time constant, so code that uses one gets the value
 * copied in when it is compiled, and a changed value takes effect there only after that code is
 * recompiled. The static block calls ReportUtil.addClassCallTime with a fixed number when the
 * class is initialized.
 */
package com.alibaba.mobileim.channel.itf.mimsc;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Plain int codes for the wire protocol; several groups reuse the same numbers, so a code has
 * meaning only with its group.
 */
public class MimscEnum
{
  public static final int CLIENT_HELLO = 0;
  public static final int CLIENT_KEY_EXCHANGE = 1;
  /**
   * SERVER_ values repeat the CLIENT_ numbers; they are told apart by direction, not value.
   */
  public static final int SERVER_HELLO = 0;
  public static final int SERVER_KEY_EXCHANGE = 1;
  /**
   * Add-contact results use 0 for success and small positive numbers for each reason a request did
   * not simply succeed.
   */
  public static final int IMADDCONTACTRESULT_SUCCESS = 0;
  public static final int IMADDCONTACTRESULT_ADDED = 1;
  public static final int IMADDCONTACTRESULT_NOID = 2;
  public static final int IMADDCONTACTRESULT_FULL = 3;
  public static final int IMADDCONTACTRESULT_FULLTODAY = 4;
  public static final int IMADDCONTACTRESULT_NEEDAUTH = 5;
  public static final int IMADDCONTACTRESULT_NORIGHT = 6;
  public static final int IMADDCONTACTRESULT_NOTACTIVEID = 7;
  public static final int IMADDCONTACTRESULT_WAITAUTH = 8;
  public static final int IMADDCONTACTRESULT_DENYALL = 9;
  public static final int IMADDCONTACTRESULT_HIGHFRENQ = 10;
  /**
   * The numbers skip 11 and then jump from 12 to 32, so results can't index a dense array. A
   * 13-slot label table indexed by code would leave slot 11 empty and have no room for 32 to 35.
   */
  public static final int IMADDCONTACTRESULT_ESERVICETEAMMATE = 12;
  public static final int IMADDCONTACTRESULT_WRONGANSWER = 32;
  public static final int IMADDCONTACTRESULT_FILTMSG = 33;
  public static final int IMADDCONTACTRESULT_NEEDANSWER = 34;
  public static final int IMADDCONTACTRESULT_NEEDAUTHCODE = 35;
  /**
   * Error codes near the top of the byte range sit apart from the small sequential result codes.
   */
  public static final int IMADDCONTACTRESULT_BLACKLISTERROR = 253;
  public static final int IMADDCONTACTRESULT_OTHERERROR = 255;
  /**
   * NOMAL_ADD is declared after the other two add modes but is still 0. Declaration order has no
   * effect on the values.
   */
  public static final int VERIFY_ADD = 1;
  public static final int CHATED_ADD = 2;
  public static final int NOMAL_ADD = 0;
  public static final int CONTACT_GET_DATA_OK = 0;
  public static final int CONTACT_CLIENT_DATA_OK = 1;
  public static final int CONTACT_SERVER_ERROR = 2;
  /**
   * These request and verify codes start at 1, so a field left at 0 matches none of them.
   */
  public static final int IM_VERIFY_ADD_CONTACT_REQUEST = 1;
  public static final int IM_VERIFY_ADD_CONTACT_RESPONSE = 2;
  public static final int VERIFY_ADD_REQUEST = 1;
  public static final int ACCEPT_VERIFY_REQUEST = 2;
  public static final int DENY_VERIFY_REQUEST = 3;
  public static final int CHGNICK_NAME = 1;
  public static final int MOVE_CONTACT = 2;
  public static final int CLEAR_GPS_DATA = 3;
  public static final int CHG_IMPORTANCE = 4;
  /**
   * NOTIFY_ADD_OK shares 4 with CHG_IMPORTANCE; they belong to different groups.
   */
  public static final int NOTIFY_ADD_OK = 4;
  public static final int NOTIFY_SERVER_ADD = 5;
  public static final int NOTIFY_SUGGEST_ADD = 6;
  public static final int NOTIFY_CONTACT_NEED_SYNC = 7;
  /**
   * ADDCNT_ codes run 0 to 4 and then jump to ADDCNT_QUESTION at 16. Code that checks a range such
   * as "at most ADDCNT_UNKNOWN" treats 16 as outside it.
   */
  public static final int ADDCNT_OK = 0;
  public static final int ADDCNT_VERIFY = 1;
  public static final int ADDCNT_DENY = 2;
  public static final int ADDCNT_NOUID = 3;
  public static final int ADDCNT_UNKNOWN = 4;
  public static final int ADDCNT_QUESTION = 16;
  /**
   * Each TB_ search type is its base type plus 8. For example, SEARCH_LBS_NEIGHBOUR 1 plus 8 gives
   * TB_SEARCH_LBS_NEIGHBOUR 9, and SEARCH_LBS_ONEKEY_ADD 2 gives 10.
   */
  public static final int SEARCH_SNS_CONTACT = 0;
  public static final int SEARCH_LBS_NEIGHBOUR = 1;
  public static final int SEARCH_LBS_ONEKEY_ADD = 2;
  public static final int TB_SEARCH_SNS_CONTACT = 8;
  public static final int TB_SEARCH_LBS_NEIGHBOUR = 9;
  public static final int TB_SEARCH_LBS_ONEKEY_ADD = 10;
  /**
   * LOGON_OK is 0; the logon failure codes count up from LOGON_FAIL_INVALIDUSER, 1.
   */
  public static final int LOGON_OK = 0;
  public static final int LOGON_FAIL_INVALIDUSER = 1;
  public static final int LOGON_FAIL_INVALIDPWD = 2;
  public static final int LOGON_FAIL_SYSBLOCK = 3;
  public static final int LOGON_FAIL_NOAUTHORITY = 4;
  public static final int LOGON_FAIL_TOOMANYID = 5;
  public static final int LOGON_FAIL_INVALIDSERVER = 6;
  public static final int LOGON_FAIL_WANGHAO_PROHIBITED = 7;
  public static final int LOGON_FAIL_LONGID_PROHIBITED = 8;
  public static final int LOGON_FAIL_INVALID_WANGHAO = 9;
  public static final int LOGON_FAIL_NOT_SUPPORT = 10;
  public static final int LOGON_FAIL_LONGID_NOTBIND = 11;
  public static final int LOGON_FAIL_OTHER_BINDED = 12;
  public static final int LOGON_FAIL_OTHER_ADDEDLIST = 13;
  public static final int LOGON_FAIL_MOBILE_NOTACTIVE = 14;
  public static final int LOGON_FAIL_MOBILE_NOTBIND = 15;
  public static final int LOGON_FAIL_ENUID_DISABLED = 16;
  /**
   * Failure codes 17 to 20 are not defined here. The child-account codes take 21 to 23, and
   * LOGIN_FAIL_RID, declared further down, takes 24.
   */
  public static final int LOGON_FAIL_CHILD_ACCOUNT_EXPIRED = 21;
  public static final int LOGON_FAIL_CHILD_ACCOUNT_STOPED = 22;
  public static final int LOGON_FAIL_CHILD_ACCOUNT_PAUSED = 23;
  public static final int LOGON_FAIL_CTU_PROHIBITED = 31;
  public static final int LOGON_FAIL_OLD_VERSION = 34;
  public static final int LOGON_FAIL_NO_TB_PHONE = 35;
  public static final int LOGON_FAIL_TB_PHONE_USED = 36;
  public static final int LOGON_FAIL_NOT_FIT_SERVER = 37;
  public static final int LOGIN_FAIL_NEED_AUTH = 38;
  public static final int LOGIN_FAIL_WRONG_AUTH = 39;
  /**
   * These two are listed out of numeric order; the numbers, not their position here, are what go
   * on the wire.
   */
  public static final int LOGON_FAIL_NEED2NDAUTH = 33;
  public static final int LOGON_FAIL_NEEDAUTHCHECK = 32;
  public static final int LOGIN_FAIL_RID = 24;
  /**
   * LOGON_FAIL_UNKNOWN is 254 while LOGOFF_FAIL_UNKNOWN is 255. Comparing a logon result with the
   * logoff constant would miss by one.
   */
  public static final int LOGIN_FAIL_MULTIPLE_ACCOUNT = 244;
  public static final int LOGON_FAIL_UNKNOWN = 254;
  /**
   * Logoff codes use the high range, clear of the logon failure codes.
   */
  public static final int LOGOFF_OK = 250;
  public static final int LOGOFF_FAIL_UNKNOWN = 255;
  /**
   * Since the non-stop statuses are separate bits, a single one can be tested with a bitwise AND,
   * such as (status & INPUT_STATUS_PICTURE) != 0. INPUT_STATUS_STOP is 0 and can only be tested by
   * equality.
   */
  public static final int INPUT_STATUS_STOP = 0;
  public static final int INPUT_STATUS_TEXT = 1;
  public static final int INPUT_STATUS_AUDIO = 2;
  /**
   * Input status values are powers of two from 1 up, with 0 meaning stopped.
   */
  public static final int INPUT_STATUS_PICTURE = 4;
  public static final int MSG_RICHTEXT = 0;
  public static final int MSG_INPUTSTATUS = 1;
  public static final int MSG_ACK = 2;
  /**
   * SEND_OK, RECV_OK and READ_OK are distinct bits and can be combined.
   */
  public static final int SEND_OK = 1;
  /**
   * Combining the bits, SEND_OK | RECV_OK is 3 and all three together give 7. Then 7 & READ_OK is
   * 4, which is nonzero, so the read state is set.
   */
  public static final int RECV_OK = 2;
  public static final int READ_OK = 4;
  public static final int OFFMSG_DEL_OK = 0;
  public static final int OFFMSG_IMS_ERROR = 1;
  public static final int OFFMSG_OFFSRV_ERROR = 2;
  /**
   * Notify kinds and offline-message kinds don't line up by value. IM_NOTIFY_CONTACT and
   * OFFMSG_CONTACT are both 1, but IM_NOTIFY_PLUGIN is 2 while OFFMSG_PLUGIN is 4. Converting
   * between the groups needs an explicit mapping, not a copied number.
   */
  public static final int IM_NOTIFY_OFFMSG = 0;
  public static final int IM_NOTIFY_CONTACT = 1;
  public static final int IM_NOTIFY_PLUGIN = 2;
  public static final int IM_NOTIFY_FRIEND_RECOMMEND = 3;
  public static final int OFFMSG_P2P = 0;
  public static final int OFFMSG_CONTACT = 1;
  public static final int OFFMSG_MPC = 2;
  public static final int OFFMSG_SERVER_NOTIFY = 3;
  public static final int OFFMSG_PLUGIN = 4;
  public static final int OFFMSG_FRIEND_RECOMMEND = 5;
  public static final int IM_TEXT = 0;
  public static final int IM_IMAGE = 1;
  public static final int IM_VIDEO = 2;
  public static final int IM_AUDIO = 3;
  /**
   * Device types 5 and 6 are not defined here, so a switch over these constants falls to its
   * default for them.
   */
  public static final int CLIENT_DEVICE_TYPE_PC = 0;
  public static final int CLIENT_DEVICE_TYPE_IPHONE = 1;
  public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE = 2;
  public static final int CLIENT_DEVICE_TYPE_SYMBIAN = 3;
  public static final int CLIENT_DEVICE_TYPE_IPAD = 4;
  public static final int CLIENT_DEVICE_TYPE_IPHONE_WANGWANG = 7;
  public static final int CLIENT_DEVICE_TYPE_ANDRIODPHONE_WANGWANG = 8;
  /**
   * The ALI_IM_ kinds are the eight contiguous values 0 to 7, so a check of 0 <= v && v <=
   * ALI_IM_GROUP_BROADCAST covers every one.
   */
  public static final int ALI_IM_TEXT = 0;
  public static final int ALI_IM_BUZZ = 1;
  public static final int ALI_IM_P2P = 2;
  public static final int ALI_IM_AUTO_REPLY = 3;
  public static final int ALI_IM_MSG_ACK = 4;
  public static final int ALI_IM_CONTACT = 5;
  public static final int ALI_IM_TYPING_NOTIFY = 6;
  public static final int ALI_IM_GROUP_BROADCAST = 7;

  /**
   * Because the fields are compile-time constants, reading one does not initialize this class.
   * This block runs only when something else first initializes the class.
   */
  static
  {
    ReportUtil.addClassCallTime(1402524556);
  }
}
