/*
 * Packs action params into an envelope and sends it to a remote service through
 * CascProtocolService. packages resolves the conversation fields from props, falling back to the
 * current user info. It deduplicates calls with an MD5 key whose status IMRequestStatusUtil
 * tracks, and builds the envelope with version, data, sender, receiver, app version and the token
 * from getWua. It then looks up the conversation so that its code can join the data before
 * requestImpl sends. The callback and the early exits mark the key finished, so an identical
 * request can run again. getVersionName and getAppVersion read the installed package's version
 * name.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.view.extend.template.IMRequestStatusUtil;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.datasdk.ext.wx.utils.WXUtil;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class p2sconversation implements IkeepClassForProguard {

  private static final String TAG = "p2sconversation";

  /**
   * Sender prefix defaults to "cntaobao" and becomes "cnalich" only for accounts of target type 8;
   * a missing account is reported to the callback as an error and nothing is sent.
   */
  private void requestImpl(String identifier, String serviceType, JSONObject data, String toId, CascProtocolReq.ChannelType channelType, final IWxCallback callback ) {
    IAccount account = AccountContainer.getInstance().getAccount(identifier);
    if(account == null){
      MessageLog.e(TAG, "account is null:" + identifier);
      callback.onError(-1, "account is null");
      return;
    }
    String from = "cntaobao";
    if(account != null && TextUtils.equals(String.valueOf(account.getTargetType()), "8")){
      from = "cnalich";
    }
    // The JSON payload is serialized here, so changes made to it before this call are what gets
    // sent.
    CascProtocolReq cascProtocolReq = new CascProtocolReq(serviceType, from,
        data.toJSONString(), toId, channelType);

    // The caller id is the account's long nick converted by AccountUtils.hupanIdToTbId. Remote
    // errors are logged and passed on to the callback with their code and info.
    GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(AccountUtils.hupanIdToTbId(account.getLongNick()), cascProtocolReq, new RequestCallbackWrapper<String>() {
      @Override
      public void onError(int code, String info) {
        MessageLog.e(TAG, "send auto reply data failed:" + code + "|" + info);
        callback.onError(code,info);
      }

      @Override
      public void onSuccess(String s) {
        callback.onSuccess();
      }
    });
  }

  /**
   * Asks the security guard component for security body data. The mode follows Env.getType for
   * types 0, 1 and 2 and stays 0 for any other type. Any exception yields null, and packages then
   * leaves "wua" out.
   */
  public String getWua() {
    String sgWua = null;
    try {
      ISecurityBodyComponent component = SecurityGuardManager.getInstance(Env.getApplication()).getInterface(ISecurityBodyComponent.class);
      int mode = 0;
      if(Env.getType() == 0){
        mode = 0;
      } else if(Env.getType() == 2){
        mode = 2;
      } else if(Env.getType() == 1){
        mode = 1;
      }

      sgWua = component.getSecurityBodyDataEx(null, null, mode);
    } catch (SecException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sgWua;
  }

  @WANGWANG
  @WANGX
  public ActionResult packages(Context context, final Map<String, String> params, final Map<String, Object> props) {
    ActionResult result = new ActionResult();
    final String serviceType = params.get("serviceType");
    final String toId = params.get("toId");
    final String sendChatMsg = params.get("sendChatMsg");
    final String chatMsgType = params.get("chatMsgType");
    // chatMsgType is removed from the caller's params map before the map becomes data, so it
    // counts toward the dedup key but is not sent. This also changes the map the caller passed in.
    params.remove("chatMsgType");
    // The JSON round trip turns the remaining params, including serviceType, toId, sendChatMsg and
    // api, into the data object.
    final JSONObject data = JSON.parseObject(JSON.toJSONString(params));
    if(MessageLog.isDebug()){
      MessageLog.d(TAG, data.toString());
    }

    String identifier = (String) props.get("identifier");
    String targetId = (String) props.get("targetId");
    String targetType = (String) props.get("targetType");

    // String.valueOf accepts a biz type stored as a non-string value.
    String bizType = props.get("bizType") != null ? String.valueOf(props.get("bizType")) : null;
    // As in the other handler, one empty field replaces all four with the current user info when
    // that info exists.
    if(TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(bizType) || TextUtils.isEmpty(identifier)){
      //retry getting info from currentUser
      CurrentUserInfoUtil.Info currentConversationInfo = CurrentUserInfoUtil.getInfo();
      if(currentConversationInfo != null){
        targetId = currentConversationInfo.targetId;
        targetType = currentConversationInfo.targetType;
        bizType = currentConversationInfo.bizType + "";
        identifier = currentConversationInfo.identify;
        
        MsgAsyncMonitor.commitCount("MP_ActionBridge", "p2sconversation", JSON.toJSONString(params), 1);
      }
    }
    // Concatenation turns null parts into "null", so calls with the same params and identifier
    // always give the same key.
    final String key = WXUtil.getMD5Value(serviceType + toId + sendChatMsg + chatMsgType + identifier + data.toString() );

    // A new, started or finished key is marked as loading and proceeds. Any other recorded status,
    // such as the loading status set by an earlier identical call, returns success without
    // sending.
    if(!IMRequestStatusUtil.contains(key) || IMRequestStatusUtil.isStart(key) || IMRequestStatusUtil.isFinish(key)){
      IMRequestStatusUtil.setLoadStatus(key);
    } else {
      // an identical request is still in progress
      result.setSuccess(true);
      return result;
    }

    final String finalIdentifier = identifier;

    // Both outcomes only log and mark the key finished. This is what lets an identical request
    // through again.
    final IWxCallback callback = new IWxCallback() {
      @Override
      public void onError(int code, String info) {
        MessageLog.d("p2sconversation","Failure"+code + info);
        IMRequestStatusUtil.setFinishStatus(key);
      }

      @Override
      public void onProgress(int progress) {

      }

      @Override
      public void onSuccess(Object... result) {
        MessageLog.d("p2sconversation","Success");
        IMRequestStatusUtil.setFinishStatus(key);

      }
    };

    final String wua = getWua();
    JSONObject realPack = new JSONObject();
    realPack.put("version", Env.getSystemVersion());
    realPack.put("data", data);
    // fromId is set only when the account exists; requestImpl later reports a missing account to
    // the callback.
    IAccount account = AccountContainer.getInstance().getAccount(identifier);
    if(account != null) {
      realPack.put("fromId", account.getLongNick());
    }
    realPack.put("toId", toId);
    realPack.put("appVersion", AppBuildInfo.getAppVersionName());
    if (wua != null) {
      realPack.put("wua", wua);
    }

    // A non-empty "api" param switches the channel from PAAS to SAAS.
    String apiKey = params.get("api");
    CascProtocolReq.ChannelType channelType = CascProtocolReq.ChannelType.PAAS;
    if(!TextUtils.isEmpty(apiKey)){
      channelType = CascProtocolReq.ChannelType.SAAS;
    }

    // The request is sent only when conversation fields are complete and the biz type maps;
    // otherwise success is returned without sending and the key is marked finished, so identical
    // retries are not blocked.
    if(!TextUtils.isEmpty(targetId) && !TextUtils.isEmpty(targetType) && !TextUtils.isEmpty(bizType)) {
      ICvsBizTypeMapperProvider cvsBizTypeMapperProvider = ConfigManager.getInstance().getCvsBizTypeMapperProvider();
      ICvsBizTypeMapperProvider.Types types = cvsBizTypeMapperProvider.getTypesFromBizTypeAllowDegrade(bizType);
      if (types != null) {
        ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(targetType, targetId),
            bizType, types.entityType);
        // The data source type from the biz type mapping chooses which facade serves the
        // conversation lookup.
        IConversationServiceFacade conversationServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, types.dataSourceType).getConversationService();
        if(conversationServiceFacade == null){
          MessageLog.e(TAG, "conversationServiceFacade is null:" + JSON.toJSONString(props));
          IMRequestStatusUtil.setFinishStatus(key);
          result.setSuccess(true);
          return result;
        }
        final CascProtocolReq.ChannelType channelTypeF = channelType;
        // onData only adds the conversation code to data, the same object put into realPack under
        // "data". The send itself is triggered from onError and from onComplete.
        conversationServiceFacade.listConversationByIdentifiers(
            Arrays.asList(conversationIdentifier),
            null, new DataCallback<List<Conversation>>() {
              @Override
              public void onData(List<Conversation> conversations) {
                // An empty or null result leaves data without "paas_client_cid", and the request
                // is still sent from onComplete.
                if (conversations != null && conversations.size() > 0) {
                  String conversationCode = conversations.get(0).getConversationCode();
                  data.put("paas_client_cid", conversationCode);
                }
              }

              @Override
              public void onError(String errorCode, String errorInfo, Object postData) {
                MessageLog.e(TAG, "listConversationByIdentifiers failed:" + errorCode + ", " + errorInfo);
                requestImpl(finalIdentifier, serviceType, realPack, toId, channelTypeF, callback);
              }

              @Override
              public void onComplete() {
                requestImpl(finalIdentifier, serviceType, realPack, toId, channelTypeF, callback);
              }
            });
      } else {
        IMRequestStatusUtil.setFinishStatus(key);
      }
    } else {
      IMRequestStatusUtil.setFinishStatus(key);
    }

    // Success is reported whether or not a request was started.
    result.setSuccess(true);
    return result;
  }


  /**
   * Reads versionName from the package manager and keeps the "5.0.0" default when the package is
   * not found.
   */
  public static String getVersionName() {
    String mVersionName = "5.0.0";
    try {
      mVersionName = Env.getApplication().getPackageManager().getPackageInfo(Env.getApplication().getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return mVersionName;
  }

  public String getAppVersion() {
    return getVersionName();
  }
}
