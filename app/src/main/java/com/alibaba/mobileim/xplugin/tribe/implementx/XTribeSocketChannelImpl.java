/*
 * Turns tribe (group) actions into requests on the IM socket channel: each public method fills a
 * packer with its arguments, packs it to a string and hands it to one of two send paths.
 * doTribeOperation checks the account, callback, operation name and payload, wraps them in
 * ImReqTribe and passes them to doAsyncCall, which sends with a timeout of 10. internalReqTribe
 * builds the ImReqTribe itself, sends with the caller's timeout and accepts a null callback.
 * Message sends first map the sub type with getTribeMessageSubType and build the body with
 * packTribeMessage. The class keeps no instance fields, so each call works only on the packer it
 * creates.
 */
package com.alibaba.mobileim.xplugin.tribe.implementx;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.Injection;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.WXServiceProxy;
import com.alibaba.mobileim.channel.callback.GetMyTribeInfoCallback;
import com.alibaba.mobileim.channel.callback.UpdateTribeInfoCallback;
import com.alibaba.mobileim.channel.cloud.message.ModifyTribeUserNickCallback;
import com.alibaba.mobileim.channel.cloud.message.SendTribeAtMsgAckCallback;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.itf.ItfPacker;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqTribe;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspTribe;
import com.alibaba.mobileim.channel.itf.tribe.CloseTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.CreateTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.ExamAskJoinTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.ExpelTribeMemberPacker;
import com.alibaba.mobileim.channel.itf.tribe.GetMySelfInfoInTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.GetTribeMemberNickPacker;
import com.alibaba.mobileim.channel.itf.tribe.InviteTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.JoinTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.MemberLevelSettingPacker;
import com.alibaba.mobileim.channel.itf.tribe.ModifyTribeInfoPacker;
import com.alibaba.mobileim.channel.itf.tribe.ModifyTribeUserNickPacker;
import com.alibaba.mobileim.channel.itf.tribe.OnInviteTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.QuitTribePacker;
import com.alibaba.mobileim.channel.itf.tribe.SendTribeAtAckPacker;
import com.alibaba.mobileim.channel.itf.tribe.SendTribeMsgPacker;
import com.alibaba.mobileim.channel.itf.tribe.Tribe;
import com.alibaba.mobileim.channel.itf.tribe.TribeInfoPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeInvitePacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeListPacker;
import com.alibaba.mobileim.channel.itf.tribe.TribeMembersPacker;
import com.alibaba.mobileim.channel.itf.tribe.UpdateTribeInfoPacker;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IGeoMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.ITribeImageMsg;
import com.alibaba.mobileim.channel.message.profilecard.IProfileCardPackerMessage;
import com.alibaba.mobileim.channel.message.profilecard.TribeProfileCardMessagePacker;
import com.alibaba.mobileim.channel.message.share.ISharePackerMsg;
import com.alibaba.mobileim.channel.message.share.ShareMsgPacker;
import com.alibaba.mobileim.channel.service.WXServiceCallbackDefault;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSocketChannel;
import com.alibaba.util.FileTransferWxSdkProcesser;
import com.alibaba.util.ShortVideoProtocalProcesser;
import com.alibaba.wxlib.track.SocketTrafficStatsUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method builds a new packer and request per call, and nothing is carried over from one call
 * to the next.
 */
public class XTribeSocketChannelImpl implements IXTribeSocketChannel {

  private final static String TAG = "XTribeSocketChannelImpl";

  static {
    // Runs once when the class is loaded and hands two fixed numbers to ReportUtil. Nothing else
    // in the class reads them.
    ReportUtil.addClassCallTime(1577439981);
    ReportUtil.addClassCallTime(18028500);
  }

  /**
   * Requests the list of tribes. lastModified and the tribeType array go into TribeListPacker
   * unchanged. The request then takes the doTribeOperation path, so the timeout is the fixed one
   * in doAsyncCall.
   */
  @Override
  public void getTribeList(EgoAccount egoAccount, IWxCallback cb, int lastModified, int[] tribeType) {
    // An invalid account is reported with code 2 and nothing is sent.
    if (!isValidReq(egoAccount)) {
      if (cb != null)
        cb.onError(2, "");
      WxLog.d(TAG, "getTribeList invalid");
      return;
    }
    TribeListPacker packer = new TribeListPacker();
    packer.setLastModified(lastModified);
    packer.setTribeType(tribeType);
    // doTribeOperation checks the account again. A null cb makes it return silently in release
    // builds, even though the invalid-account branch above accepts a null cb.
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.getTribeList.name(), packer.packData(), null);
    WxLog.i("XTribeSocketChannelImpl.api", "reqGetTribeList");
  }

  /**
   * The tribe id and the info stamp travel inside a Tribe object set on TribeInfoPacker, not as
   * direct packer fields.
   */
  @Override
  public void getTribeInfo(EgoAccount egoAccount, IWxCallback cb, long tribeId, int infoLastModified, int timeout) {
    if (!isValidReq(egoAccount)) {
      if (cb != null)
        cb.onError(2, "");
      WxLog.d(TAG, "getTribeInfo invalid");
      return;
    }
    TribeInfoPacker packer = new TribeInfoPacker();
    Tribe tribe = new Tribe();
    tribe.setTid(tribeId);
    tribe.setInfolastModified(infoLastModified);
    packer.setTribe(tribe);
    // Uses the caller's timeout through internalReqTribe, not the fixed one in doAsyncCall.
    internalReqTribe(egoAccount, cb, WXType.WXTribeOperation.getTribeInfo, packer.packData(), timeout);
    WxLog.i("XTribeSocketChannelImpl.api", "reqGetTribeInfo");
  }

  /**
   * Because this goes through internalReqTribe, a null cb still sends the member request, and no
   * result or error comes back to the caller.
   */
  @Override
  public void getTribeMemberList(EgoAccount egoAccount, IWxCallback cb, long tid, int lastModified, int timeout) {
    if (!isValidReq(egoAccount)) {
      if (cb != null)
        cb.onError(2, "");
      WxLog.d(TAG, "getTribeMemberList invalid");
      return;
    }

    TribeMembersPacker packer = new TribeMembersPacker();
    packer.setLastModified(lastModified);
    packer.setTid(tid);
    internalReqTribe(egoAccount, cb, WXType.WXTribeOperation.getMembers, packer.packData(), timeout);
    WxLog.i("XTribeSocketChannelImpl.api", "reqGetTribeMemberList");
  }

  /**
   * Plain tribe send. Its steps are shared by the withdraw and at sends below: sub type mapping,
   * client data as ext data, and a body from packTribeMessage. All of these must be set before
   * packData is called.
   */
  @Override
  public void sendTribeMessage(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int timeout) {
    // There is no account or callback check here, and msg must be non-null because it is
    // dereferenced at once.
    SendTribeMsgPacker packer = new SendTribeMsgPacker();
    packer.setTid(tid);
    packer.setMsgid(msg.getMsgId());
    packer.setMsgType(getTribeMessageSubType(msg));
    packer.setMsgTime(msg.getTime());
    String content = getClientData(msg);
    // The ext data is set only when the client data is non-empty, so the packer keeps its default
    // otherwise.
    if (!TextUtils.isEmpty(content)) {
      packer.setExtData(content);
    }
    packer.setMsgContent(packTribeMessage(msg));

    String reqData = packer.packData();
    internalReqTribe(account, cb, WXType.WXTribeOperation.sendTribeMsg, reqData, timeout);

    // The log shows the message's raw sub type, which for 113 and 115 differs from the mapped type
    // put in the packer.
    WxLog.i(TAG, "@MESSAGE@SEND", "sendTribeMessage, msgId = " + msg.getMsgId() + ", msgType = " + msg.getSubType() + ", tid = " + tid);
  }

  /**
   * Only the type field changes for a withdraw. packTribeMessage still builds the body from the
   * message's own sub type, so an image withdraw still carries the image JSON.
   */
  @Override
  public void sendTribeWithdrawMessage(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int timeout) {
    SendTribeMsgPacker packer = new SendTribeMsgPacker();
    packer.setTid(tid);
    packer.setMsgid(msg.getMsgId());
    // A withdraw is sent as a normal sendTribeMsg whose type is forced to withdraw, whatever the
    // message's own sub type is.
    packer.setMsgType(WXType.WXTribeMsgType.withdraw.getValue());
    packer.setMsgTime(msg.getTime());
    String clientData = getClientData(msg);
    if (!TextUtils.isEmpty(clientData)) {
      packer.setExtData(clientData);
    }
    packer.setMsgContent(packTribeMessage(msg));
    String reqData = packer.packData();
    internalReqTribe(account, cb, WXType.WXTribeOperation.sendTribeMsg, reqData, timeout);

    WxLog.i(TAG, "@MESSAGE@SEND", "sendTribeWithdrawMessage, msgId = " + msg.getMsgId() + ", tid = " + tid);
  }

  /**
   * Sends a tribe message with an at flag. Apart from the flag and the optional list, the packing
   * matches sendTribeMessage step for step.
   */
  @Override
  public void sendTribeAtMessage(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int atflag, List<String> atUserList, int timeout) {
    SendTribeMsgPacker packer = new SendTribeMsgPacker();
    packer.setTid(tid);
    packer.setMsgid(msg.getMsgId());
    packer.setMsgType(getTribeMessageSubType(msg));
    packer.setMsgTime(msg.getTime());
    packer.setAtFlag(atflag);
    // The user list goes on the wire only when atflag is 1. Any other flag sends the flag alone.
    if (atflag == 1) {
      packer.setAtUserList(atUserList);
    }

    String clientData = getClientData(msg);
    if (!TextUtils.isEmpty(clientData)) {
      packer.setExtData(clientData);
    }
    packer.setMsgContent(packTribeMessage(msg));

    internalReqTribe(account, cb, WXType.WXTribeOperation.sendTribeMsg, packer.packData(), timeout);
    WxLog.i(TAG, "@MESSAGE@SEND", "sendTribeAtMessage, msgId = " + msg.getMsgId());
  }

  /**
   * The only difference from sendTribeAtMessage is that each mentioned user is a map of strings
   * passed to setAtUserPairList, not a plain id string.
   */
  @Override
  public void sendTribeAtMessageWithNick(EgoAccount account, IWxCallback cb, long tid, IMsg msg, int atflag, List<HashMap<String, String>> atUserNicks, int timeout) {
    SendTribeMsgPacker packer = new SendTribeMsgPacker();
    packer.setTid(tid);
    packer.setMsgid(msg.getMsgId());
    packer.setMsgType(getTribeMessageSubType(msg));
    packer.setMsgTime(msg.getTime());
    packer.setAtFlag(atflag);
    // The same rule as sendTribeAtMessage: the nick pairs are sent only for atflag 1.
    if (atflag == 1) {
      packer.setAtUserPairList(atUserNicks);
    }

    String clientData = getClientData(msg);
    if (!TextUtils.isEmpty(clientData)) {
      packer.setExtData(clientData);
    }
    packer.setMsgContent(packTribeMessage(msg));

    internalReqTribe(account, cb, WXType.WXTribeOperation.sendTribeMsg, packer.packData(), timeout);
    WxLog.i(TAG, "@MESSAGE@SEND", "sendTribeAtMessageWithNick, msgId = " + msg.getMsgId());
  }

  /**
   * Acknowledges a list of at-messages for one tribe. The request goes through doTribeOperation,
   * so it uses doAsyncCall's timeout of 10 and not the timeout argument.
   */
  @Override
  public void sendTribeAtAck(EgoAccount account, IWxCallback cb, long tid, List<IMsg> msgList, int timeout) {
    SendTribeAtAckPacker packer = new SendTribeAtAckPacker();
    packer.setTribeId(tid);
    packer.setAckList(msgList);
    // The callback is wrapped before sending, so a null cb still reaches doTribeOperation as a
    // non-null wrapper.
    doTribeOperation(account, new SendTribeAtMsgAckCallback(cb), WXType.WXTribeOperation.atReadAck.name(), packer.packData(), null);

    WxLog.i(TAG, "@MESSAGE@SEND", "sendTribeAtAck");
  }

  /**
   * Answers an invitation with the given result code through internalReqTribe and the caller's
   * timeout. agreeTribeInvite sends the same onInviteTribe operation by the doTribeOperation path
   * instead.
   */
  @Override
  public void onInvite2JoinInTribe(EgoAccount account, IWxCallback cb, long tribeId, String manager, String recommender, String vcode, int result, int timeout) {
    OnInviteTribePacker packer = new OnInviteTribePacker();
    packer.setTid(tribeId);
    // The manager and recommender ids are converted with AccountUtils.hupanIdToTbId before
    // packing. agreeTribeInvite sends its ids as given.
    packer.setManager(AccountUtils.hupanIdToTbId(manager));
    packer.setRecommender(AccountUtils.hupanIdToTbId(recommender));
    packer.setValidatecode(vcode);
    packer.setResult(result);
    internalReqTribe(account, cb, WXType.WXTribeOperation.onInviteTribe, packer.packData(), timeout);
    WxLog.i("XTribeSocketChannelImpl.api", "reqOnInviteTribe tid=" + tribeId);
  }

  /**
   * This overload has no null-account guard of its own. A null account or cb is handled only by
   * doTribeOperation's check.
   */
  @Override
  public void joinTribe(EgoAccount egoAccount, IWxCallback cb, long tid) {
    JoinTribePacker packer = new JoinTribePacker();
    packer.setTid(tid);
    // Joins with an empty verification info and check mode 0. The overload below lets the caller
    // choose both.
    packer.setVinfo("");
    packer.setCheckMode(0);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.join.name(), packer.packData(), null);
  }

  @Override
  public void inviteTribeUsers(EgoAccount egoAccount, IWxCallback cb, long tribeId, List<String> users) {
    // A null or empty user list is rejected with code 0 before anything is sent.
    if (users == null || users.isEmpty()) {
      if (cb != null)
        cb.onError(0, "user must not be null");
      return;
    }
    InviteTribePacker packer = new InviteTribePacker();
    packer.setTribeId(tribeId);
    packer.setTribeMembers(users);
    // This overload always uses tribe type 1.
    packer.setTribeType(1);
    // A non-empty list still reaches doTribeOperation, which drops the request silently in release
    // builds when egoAccount or cb is null.
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.invite.name(), packer.packData(), null);
  }

  /**
   * users is a single string and is passed to the packer unchanged. No split or check is done
   * here.
   */
  @Override
  public void expelTribeMember(EgoAccount egoAccount, IWxCallback cb, long tid, String users) {
    if (egoAccount == null) {
      // Debug builds throw so misuse shows up early. Release builds report code 6 through the
      // callback and return.
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }
    ExpelTribeMemberPacker packer = new ExpelTribeMemberPacker();
    packer.setTid(tid);
    packer.setUsers(users);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.expel.name(), packer.packData(), null);
  }

  /**
   * Builds the same quitTribe request as quitTribe below, but without that method's null-account
   * guard. A null account is left to doTribeOperation.
   */
  @Override
  public void quiteTribe(EgoAccount egoAccount, IWxCallback cb, long tid) {
    QuitTribePacker packer = new QuitTribePacker();
    packer.setTid(tid);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.quitTribe.name(), packer.packData(), null);
  }

  @Override
  public void enableAtAllForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback cb) {
    UpdateTribeInfoPacker packer = new UpdateTribeInfoPacker();
    // The same update operation carries the at-all flag: 1 enables it and 0 disables it.
    packer.setAtAll(1);
    packer.setTid(tribeId);
    doTribeOperation(egoAccount, new UpdateTribeInfoCallback(cb), WXType.WXTribeOperation.updateInfo.name(), packer.packData(), null);
  }

  /**
   * Same request as enableAtAllForAllTribeMember with the flag cleared. The order of setTid and
   * setAtAll does not matter because both are set before packData.
   */
  @Override
  public void disableAtAllForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback cb) {
    UpdateTribeInfoPacker packer = new UpdateTribeInfoPacker();
    packer.setTid(tribeId);
    packer.setAtAll(0);
    doTribeOperation(egoAccount, new UpdateTribeInfoCallback(cb), WXType.WXTribeOperation.updateInfo.name(), packer.packData(), null);
  }


  @Override
  public void getAtAllSettingsForAllTribeMember(EgoAccount egoAccount, long tribeId, IWxCallback cb) {
    GetMySelfInfoInTribePacker packer = new GetMySelfInfoInTribePacker();
    packer.setTid(tribeId);
    // The at-all setting is read from the member's own info in the tribe.
    doTribeOperation(egoAccount, new GetMyTribeInfoCallback(cb), WXType.WXTribeOperation.getMySelfInfoInTribe.name(), packer.packData(), null);
  }

  /**
   * userId is given to the packer as its long user id, and the reply reaches cb through
   * ModifyTribeUserNickCallback.
   */
  @Override
  public void modifyTribeUserNick(EgoAccount egoAccount, long tribeId, String userId, String nick, IWxCallback cb) {
    ModifyTribeUserNickPacker packer = new ModifyTribeUserNickPacker();
    packer.setTid(tribeId);
    packer.setUserNick(nick);
    packer.setLongUserId(userId);
    doTribeOperation(egoAccount, new ModifyTribeUserNickCallback(cb), WXType.WXTribeOperation.updateMemberNick.name(), packer.packData(), null);
    // The log line includes the tribe id, the user id and the new nick.
    WxLog.d(TAG, " modifyTribeUserNick" + ": tid: " + tribeId + " longUserId:" + userId + "  userNick: " + nick);
  }

  /**
   * Handles a request to join a tribe. type and info go to the packer as given, and no account
   * guard runs before doTribeOperation.
   */
  @Override
  public void examAskJoinTribe(EgoAccount egoAccount, long tid, String userId, int type, String info, IWxCallback cb) {
    ExamAskJoinTribePacker packer = new ExamAskJoinTribePacker();
    packer.setTid(tid);
    packer.setLongUserId(userId);
    packer.setType(type);
    packer.setInfo(info);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.examAskJoinTribe.name(), packer.packData(), null);
  }

  /**
   * Creates a tribe from a name, a member list, a type and extra properties. ext becomes the tribe
   * properties as given.
   */
  @Override
  public void createTribe(EgoAccount egoAccount, IWxCallback cb, String name, List<String> users, int tribeType, Map<String, String> ext) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    // tribe types 11 and 14 need an outer id in the properties
    if ((tribeType == 11 || tribeType == 14)
        && TextUtils.isEmpty(ext.get("QN_OUTER_ID"))) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("qnOuterId is empty.");
      } else {
        if (cb != null)
          cb.onError(6, "qnOuterId  is empty.");
        return;
      }
    }

    CreateTribePacker packer = new CreateTribePacker();
    packer.setMembers(users);
    packer.setName(name);
    packer.setTribeType(tribeType);
    packer.setTribeProperties(ext);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.create.name(), packer.packData(), null);
  }

  /**
   * Sends onInviteTribe with the ids unconverted and the fixed timeout of doAsyncCall. No result
   * code is packed here, unlike onInvite2JoinInTribe.
   */
  @Override
  public void agreeTribeInvite(EgoAccount egoAccount, long tribeId, String managerId, String recommender, String validteCode, IWxCallback cb) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    TribeInvitePacker packer = new TribeInvitePacker();
    packer.setTid(tribeId);
    packer.setManagerId(managerId);
    packer.setRecommender(recommender);
    packer.setValidtecode(validteCode);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.onInviteTribe.name(), packer.packData(), null);
  }

  /**
   * params become the packer's properties. The same updateInfo operation is also used by the
   * at-all switches and modifyTribeHead, which pack UpdateTribeInfoPacker instead.
   */
  @Override
  public void modifyTribeInfo(EgoAccount egoAccount, IWxCallback cb, long tribeId, Map<String, String> params) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    ModifyTribeInfoPacker packer = new ModifyTribeInfoPacker();
    packer.setTid(tribeId);
    packer.setProperties(params);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.updateInfo.name(), packer.packData(), null);
  }

  /**
   * Closes the tribe by id. Only the tid is packed.
   */
  @Override
  public void closeTribe(EgoAccount egoAccount, IWxCallback cb, long tribeId) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    CloseTribePacker packer = new CloseTribePacker();
    packer.setTid(tribeId);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.closeTribe.name(), packer.packData(), null);
  }

  /**
   * Sets one member's level in the tribe. The level is passed through with no range check here.
   */
  @Override
  public void setMemberLevel(EgoAccount egoAccount, long tribeId, String userId, int level, IWxCallback cb) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    MemberLevelSettingPacker packer = new MemberLevelSettingPacker();
    packer.setLevel(level);
    packer.setTid(tribeId);
    packer.setUserId(userId);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.setMemberLevel.name(), packer.packData(), null);
  }

  /**
   * Sends the same request as getAtAllSettingsForAllTribeMember, but cb receives the reply
   * directly, without the GetMyTribeInfoCallback wrapper.
   */
  @Override
  public void getMySelfInfoInTribe(EgoAccount egoAccount, long tribeId, IWxCallback cb) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    GetMySelfInfoInTribePacker packer = new GetMySelfInfoInTribePacker();
    packer.setTid(tribeId);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.getMySelfInfoInTribe.name(), packer.packData(), null);
  }

  /**
   * userIds goes to the packer without the null or empty check that the four-argument
   * inviteTribeUsers applies to its list.
   */
  @Override
  public void getTribeMemberNickFromServer(EgoAccount egoAccount, long tribeId, List<String> userIds, IWxCallback cb) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    GetTribeMemberNickPacker packer = new GetTribeMemberNickPacker();
    packer.setTid(tribeId);
    packer.setMemberList(userIds);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.getMemberNick.name(), packer.packData(), null);

  }

  /**
   * Unlike the three-argument joinTribe, the caller chooses the check mode and the verification
   * info, and a null account is caught here first.
   */
  @Override
  public void joinTribe(EgoAccount egoAccount, IWxCallback cb, long tid, int checkMode, String vinfo) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    JoinTribePacker packer = new JoinTribePacker();
    packer.setTid(tid);
    packer.setVinfo(vinfo);
    packer.setCheckMode(checkMode);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.join.name(), packer.packData(), null);
  }

  /**
   * This overload takes the tribe type from the caller and, unlike the four-argument one, does not
   * reject a null or empty user list before sending.
   */
  @Override
  public void inviteTribeUsers(EgoAccount egoAccount, IWxCallback cb, int tribeType, long tribeId, List<String> users) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    InviteTribePacker packer = new InviteTribePacker();
    packer.setTribeId(tribeId);
    packer.setTribeMembers(users);
    packer.setTribeType(tribeType);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.invite.name(), packer.packData(), null);
  }

  /**
   * Same payload as quiteTribe, with an explicit null-account guard in front.
   */
  @Override
  public void quitTribe(EgoAccount egoAccount, IWxCallback cb, long tribeId) {
    if (egoAccount == null) {
      if (IMChannel.DEBUG) {
        throw new IllegalArgumentException("egoAccount object is null.");
      } else {
        if (cb != null)
          cb.onError(6, "egoAccount object is null.");
        return;
      }
    }

    QuitTribePacker packer = new QuitTribePacker();
    packer.setTid(tribeId);
    doTribeOperation(egoAccount, cb, WXType.WXTribeOperation.quitTribe.name(), packer.packData(), null);
  }

  @Override
  public void modifyTribeHead(EgoAccount account, long tid, String headUrl, IWxCallback cb) {
    // A null account is reported in release builds, but the method does not return, so execution
    // goes on to doTribeOperation, which returns silently on a null account.
    if (account == null) {
      if (IMChannel.DEBUG) {
        throw new NullPointerException("这么大胆！！");
      } else {
        if (cb != null) {
          cb.onError(-1, "egoAccount is null!");
        }
      }
    }

    UpdateTribeInfoPacker packer = new UpdateTribeInfoPacker();
    packer.setTid(tid);
    packer.setHeadUrl(headUrl);
    // Only the tid and the head url are set on UpdateTribeInfoPacker, and the reply reaches cb
    // through UpdateTribeInfoCallback.
    doTribeOperation(account, new UpdateTribeInfoCallback(cb), WXType.WXTribeOperation.updateInfo.name(), packer.packData(), null);
  }

  /**
   * Gets the client data from the injected socket message packer, always with the second argument
   * 1. Empty results are left out of the packet by the send methods.
   */
  private String getClientData(IMsg message) {
    return Injection.provideSocketMsgPacker().getClientData(message, 1);
  }

  /**
   * Shared path for most tribe operations. A null account or callback throws in debug builds and
   * otherwise returns silently, so callers that pass a null callback get no response at all.
   */
  public void doTribeOperation(EgoAccount account, IWxCallback cb, String operation, String reqData, String cliData) {
    if (account == null || cb == null) {
      if (IMChannel.DEBUG) {
        throw new NullPointerException("这么大胆！！");
      } else {
        return;
      }
    }
    // An empty operation name or payload is reported through the callback with code 0 and never
    // reaches the service.
    if (TextUtils.isEmpty(operation)
        || TextUtils.isEmpty(reqData)) {
      WxLog.e(TAG, "IllegalArgumentException" + " doTribeOperation" + " operation=" + operation + " reqData=" + reqData);
      cb.onError(0, "IllegalArgumentException");
    } else {
      if (!isValidReq(account)) {
        WxLog.d(TAG, "doTribeOperation" + " ego is invalid");
        cb.onError(0, "doTribeOperation" + " ego is invalid");
      } else {
        // cliData may be null here. Every call to doTribeOperation in this class passes null.
        ImReqTribe tribe = new ImReqTribe();
        tribe.setOperation(operation);
        tribe.setReqData(reqData.getBytes());
        tribe.setCliData(cliData);
        WxLog.d(TAG, "doTribeOperation" + ":::reqData:" + reqData);
        try {
          // Every tribe operation goes out under the same command id, 16777473; the operation name
          // inside ImReqTribe is what tells them apart.
          doAsyncCall(account, cb, 16777473,
              tribe.packData(), ImRspTribe.class);
        } catch (Throwable e) {
          // Only a Throwable that escapes doAsyncCall, such as one from tribe.packData(), ends up
          // here. It is logged, and cb gets no error from this catch.
          WxLog.e(TAG, e.getMessage());
        }
      }
    }
  }

  /**
   * Uses a fixed timeout of 10 and the application id from SocketChannel. internalReqTribe instead
   * takes the caller's timeout and IMChannel.sAppId.
   */
  private void doAsyncCall(EgoAccount egoAccount, IWxCallback cb,
                           int reqCmdId, byte[] reqData, Class<? extends ItfPacker> clazz) {
    // The response class is handed to the default service callback together with cb and the
    // command id, and that callback is what receives the reply.
    WXServiceCallbackDefault wxscd = new WXServiceCallbackDefault(cb,
        reqCmdId, clazz);
    try {
      WXServiceProxy.getInstance().asyncCall(egoAccount.asInterface(), reqCmdId,
          reqData, 10, SocketChannel.getsAppId(), WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0,
          wxscd);
      // Traffic is counted only after asyncCall returns without throwing.
      SocketTrafficStatsUtil.add(reqCmdId);
      // reqData is a byte array, so string concatenation logs the array reference and not its
      // bytes.
      WxLog.d(TAG + "doAsyncCall", "reqCmdId:" + reqCmdId
          + " reqData:" + reqData + " sAppId:" + SocketChannel.getsAppId());
    } catch (Exception e) {
      // Failures here are printed and reported to the callback.
      e.printStackTrace();
      // Here cb is known to be non-null, because doTribeOperation, the only caller, has already
      // returned on a null cb.
      cb.onError(0, e.getMessage());
    }
  }

  /**
   * What counts as valid is decided by the SocketChannel singleton. Both send paths and the early
   * checks in the getters call it.
   */
  private boolean isValidReq(EgoAccount egoAccount) {
    return SocketChannel.getInstance().isValidReq(egoAccount);
  }

  /**
   * Unlike doTribeOperation, this does not check the account, so a null account fails on
   * asInterface before the request is sent. A null callback is allowed and sends the request
   * fire-and-forget.
   */
  private void internalReqTribe(EgoAccount account, IWxCallback cb, WXType.WXTribeOperation operation, String reqData, int timeout) {
    ImReqTribe request = new ImReqTribe();
    // The enum constant's name is the operation string, the same value the doTribeOperation
    // callers produce with name().
    request.setOperation(operation.name());
    // The payload is encoded with the platform default charset of getBytes().
    request.setReqData(reqData.getBytes());

    // The two branches differ only in the callback object passed to asyncCall and in how a failure
    // is reported.
    if (cb == null) {
      WxLog.d(TAG, "internalReqTribe" + " cb null");
      try {
        WXServiceProxy.getInstance().asyncCall(account.asInterface(),
            16777473, request.packData(), timeout,
            IMChannel.sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0,
            null);
        SocketTrafficStatsUtil.add(16777473);
      } catch (Throwable e) {
        // With no callback, failures are only logged.
        WxLog.w(TAG, e);
        WxLog.e("WxException", e.getMessage(), e);
      }
    } else {
      WxLog.d(TAG, "internalReqTribe" + " cb unnull");
      // The response type is fixed to ImRspTribe because every request on this path is an
      // ImReqTribe under command 16777473.
      WXServiceCallbackDefault wxscd = new WXServiceCallbackDefault(cb, 16777473, ImRspTribe.class);
      try {
        WXServiceProxy.getInstance().asyncCall(account.asInterface(),
            16777473, request.packData(), timeout,
            IMChannel.sAppId, WXType.MsgCollectionType.Biz_WX_OTHER.getValue(), 0,
            wxscd);
        SocketTrafficStatsUtil.add(16777473);
      } catch (Throwable e) {
        WxLog.e(TAG, e.getMessage(), e);
        cb.onError(0, e.getMessage());
      }
    }

    // This line is logged whether the send succeeded or not.
    WxLog.i(TAG + ".api", "internalReqTribe");
  }

  /**
   * Only the wire type changes. packTribeMessage still switches on the raw sub type, so 113 keeps
   * its file-transfer body.
   */
  private int getTribeMessageSubType(IMsg msg) {
    int subType = msg.getSubType();
    // sub types 113 and 115 go out as the Oxd7 tribe message type
    if (subType == 113 || subType == 115) {
      subType = WXType.WXTribeMsgType.Oxd7.getValue();
    }
    return subType;
  }

  /**
   * Builds the wire content for each sub type. Sub types not listed here are sent with
   * getContent() unchanged. The casts assume the message object implements the interface that
   * matches its sub type, otherwise a ClassCastException is thrown.
   */
  private String packTribeMessage(IMsg msg) {
    String msgContent = msg.getContent();
    // Sub type 6 wraps the text as a nested array. For example, content "hi" becomes [["P","hi"]].
    if (msg.getSubType() == 6) {
      JSONArray jsonArray1 = new JSONArray();
      JSONArray jsonArray = new JSONArray().put("P").put(msg.getContent());
      jsonArray1.put(jsonArray);
      msgContent = jsonArray1.toString();
    } else if (msg.getSubType() == 1 || msg.getSubType() == 4) {
      ITribeImageMsg iMsg = (ITribeImageMsg) msg;
      JSONObject contentExt = new JSONObject();
      try {
        contentExt.put("filelen", iMsg.getFileSize());
        String fileExtend = iMsg.getMimeType();
        // When the mime type is missing, the extension falls back to jpg for sub type 1 and gif
        // for sub type 4. A dot is always prefixed, as in ".jpg".
        if (TextUtils.isEmpty(fileExtend)) {
          if (msg.getSubType() == 1) {
            fileExtend = "jpg";
          } else if (msg.getSubType() == 4) {
            fileExtend = "gif";
          }
        }
        // A non-empty mime type is used as given, with only the dot added before it.
        contentExt.put("fileextend", "." + fileExtend);
        contentExt.put("ssession", iMsg.getSsession());
        // The client session is the message id written as a string.
        contentExt.put("csession", String.valueOf(iMsg.getMsgId()));
        contentExt.put("ftsip", iMsg.getFtsip());
        contentExt.put("filehash", iMsg.getFileHash());
        contentExt.put("ftsport", iMsg.getFtsport());
        contentExt.put("width", iMsg.getWidth());
        contentExt.put("height", iMsg.getHeight());
      } catch (JSONException e) {
        WxLog.e(TAG, e.getMessage(), e);
      }
      msgContent = contentExt.toString();
    } else if (msg.getSubType() == 2) {
      JSONObject contentExt = new JSONObject();
      try {
        IAudioMsg audioMsg = (IAudioMsg) msg;
        contentExt.put("fileSize", audioMsg.getFileSize());
        contentExt.put("url", audioMsg.getContent());
        contentExt.put("duration", audioMsg.getPlayTime());
      } catch (JSONException e) {
        WxLog.e(TAG, e.getMessage(), e);
      }
      // As in the image branch, a JSONException still sends whatever fields were added before it.
      msgContent = contentExt.toString();
    } else if (msg.getSubType() == 8) {
      // Location content is "longitude,latitude,content", for example "120.1,30.2,home".
      msgContent = ((IGeoMsg) msg).getLongitude() + "," + ((IGeoMsg) msg).getLatitude() + "," + msg.getContent();
    } else if (msg.getSubType() == 55) {
      // A share message whose object does not implement ISharePackerMsg throws instead of sending.
      if (!(msg instanceof ISharePackerMsg)) {
        throw new RuntimeException(msg.toString());
      }
      ShareMsgPacker msgPacker = new ShareMsgPacker((ISharePackerMsg) msg);
      JSONObject contentExt = new JSONObject();
      try {
        contentExt.put("type", msg.getSubType());
        // The object holds the numeric type 55 and the share packer's output under content.
        contentExt.put("content", msgPacker.packData());
        // If JSON building fails for share or profile-card messages, the raw content is sent
        // instead, because msgContent is only replaced on success.
        msgContent = contentExt.toString();
      } catch (JSONException e) {
        WxLog.e(TAG, e.getMessage(), e);
      }
    } else if (msg.getSubType() == 52) {
      IProfileCardPackerMessage pMsg = (IProfileCardPackerMessage) msg;
      TribeProfileCardMessagePacker msgPacker = new TribeProfileCardMessagePacker(pMsg);
      JSONObject contentExt = new JSONObject();
      try {
        contentExt.put("type", msg.getSubType());
        contentExt.put("content", msgPacker.packData());
        msgContent = contentExt.toString();
      } catch (JSONException e) {
        WxLog.e(TAG, e.getMessage(), e);
      }
    } else if (msg.getSubType() == 3) {
      // Short video bodies come from the helper processor. Its result replaces getContent()
      // entirely.
      msgContent = ShortVideoProtocalProcesser.packTribeShortVideoMessage(msg);
    } else if (msg.getSubType() == 113) {
      // Only 113 gets the file-transfer body. Sub type 115 has no branch here, so it is sent with
      // getContent() unchanged.
      msgContent = FileTransferWxSdkProcesser.packTribeFileTransferMsg(msg);
    }

    return msgContent;
  }

}
