/*
 * Handles two chat actions: sending a text into a conversation and building an Intent for a
 * one-to-one chat screen. sendText posts its work to the UI handler and returns at once. That work
 * decodes the Base64 parameters and resolves the conversation fields from props, or from the
 * current user info. It then maps the biz type to a data source and lists a profile; the profile
 * callbacks hand the text to sendMessageByConversationIdentifier, which finds the conversation and
 * sends. talk builds its Intent through getP2PIntent and can attach an order id.
 */
package com.taobao.message.chat.component.messageflow.view.extend.wxaction.extra;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.SendMessageBuilder;
import com.taobao.message.datasdk.facade.message.param.TextParam;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.di.IkeepClassForProguard;
import com.taobao.message.kit.provider.ICvsBizTypeMapperProvider;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.CurrentUserInfoUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgAsyncMonitor;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.ProfileTarget;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.BaseProfile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 打开旺旺测打开原生P2P会话界面
 */
public class p2pconversation implements IkeepClassForProguard {

  private static final String TAG = "p2pconversation";

  /**
   * These keys name both the Intent extras written by getP2PIntent and the props entries read by
   * sendText.
   */
  public static final String ORDERID = "orderid";
  public static final String KEY_TARGET_ID = "targetId";
  public static final String KEY_TARGET_TYPE = "targetType";
  public static final String KEY_BIZ_TYPE = "bizType";

  /**
   * params carry Base64-encoded "text" and "toLongId".
   */
  @WANGWANG
  @WANGX
  public ActionResult sendText(Context context, final Map<String, String> params, final Map<String, Object> props) {
    // The result is returned before the posted Runnable runs, so it reports success whatever
    // happens later.
    final ActionResult result = new ActionResult();
    // Everything below runs later on the UI handler, so failures there are only logged and never
    // reach the caller.
    UIHandler.post(new Runnable() {
      @Override
      public void run() {
        // Null props end the work silently, although the caller has already been told it
        // succeeded.
        if (props == null) {
          return;
        }
        MessageLog.e(TAG, "props.Info:" + props);
        String text = params.get("text");
        String toLongId = params.get("toLongId");
        try {
          // A missing "text" or "toLongId" makes getBytes throw a NullPointerException, which the
          // outer catch logs. For example, "aGk=" decodes to "hi". The bytes are turned back into
          // a String with the platform default charset.
          String realText = new String(Base64.decode(text.getBytes("utf-8"), Base64.DEFAULT));
          String realToLongId = new String(Base64.decode(toLongId.getBytes("utf-8"), Base64.DEFAULT));
          MessageLog.e(TAG, "sendText, text:" + realText + ", to:" + realToLongId);
          String targetId = (String) props.get(KEY_TARGET_ID);
          String targetType = (String) props.get(KEY_TARGET_TYPE);
          // A missing bizType stays null, so the isEmpty check below sees it as empty.
          String bizType = props.get(KEY_BIZ_TYPE) == null ? null : "" + props.get(KEY_BIZ_TYPE);
          String identifier = (String) props.get("identifier");
          // If any one of the four fields is empty, all four are replaced from the current user
          // info, even the ones props did supply. If getInfo returns null, the incomplete values
          // are kept.
          if (TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(bizType)
              || TextUtils.isEmpty(identifier)) {
            //retry getting info from currentUser
            CurrentUserInfoUtil.Info currentConversationInfo = CurrentUserInfoUtil.getInfo();
            if (currentConversationInfo != null) {
              targetId = currentConversationInfo.targetId;
              targetType = currentConversationInfo.targetType;
              bizType = "" + currentConversationInfo.bizType;
              identifier = currentConversationInfo.identify;

              // Records one count for each fallback to current user info, with the serialized
              // params attached.
              MsgAsyncMonitor.commitCount("MP_ActionBridge", "p2pconversation", JSON.toJSONString(params), 1);
            }
          }
          // Final copies are needed because the anonymous callbacks below capture them.
          final String finalTargetId = targetId;
          final String finalTargetType = targetType;
          final String finalBizType = bizType;

          ProfileTarget profileTarget = new ProfileTarget();
          ICvsBizTypeMapperProvider cvsBizTypeMapperProvider = ConfigManager.getInstance().getCvsBizTypeMapperProvider();
          // The mapped types supply dataSourceType for the facade lookup and entityType for every
          // ConversationIdentifier built below. A null mapping stops the send.
          final ICvsBizTypeMapperProvider.Types types = cvsBizTypeMapperProvider.getTypesFromBizTypeAllowDegrade(finalBizType);
          if (types == null) {
            MessageLog.e(TAG, "types is null:" + props);
            return;
          }

          // The facade is looked up by account identifier and data source type. All of its
          // message, conversation and profile services must exist, or nothing is sent.
          IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, types.dataSourceType);
          if(dataSDKServiceFacade == null || dataSDKServiceFacade.getMessageService() == null || dataSDKServiceFacade.getConversationService() == null ||
                  dataSDKServiceFacade.getProfileService() == null){
              return;
          }
          // Collects profiles from onData so that onComplete can read them afterwards.
          final List<Profile> profiles = new ArrayList<>();
          dataSDKServiceFacade.getProfileService().listProfile(Arrays.asList(profileTarget), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                  new DataCallback<List<Profile>>() {
                @Override
                public void onData(List<Profile> profilesTmp) {
                  // An empty or null batch is only logged, which leaves profiles empty for
                  // onComplete.
                  if (profilesTmp != null && profilesTmp.size() > 0) {
                    profiles.addAll(profilesTmp);
                  } else {
                    MessageLog.e(TAG, "listProfile failed, profiles is empty!" + profileTarget);
                  }
                }

                @Override
                public void onError(String errorCode, String errorInfo, Object postData) {
                  MessageLog.e(TAG, "listProfile failed:" + errorCode + "#" + errorInfo);
                  JSONObject createCtx = new JSONObject();
                  JSONArray array = new JSONArray();
                  ConversationIdentifier conversationIdentifier = new ConversationIdentifier(Target.obtain(finalTargetType, finalTargetId), finalBizType,
                          types.entityType);
                  array.add(AccountUtils.getMainAccountId(realToLongId));
                  try {
                    createCtx.put("othersNick", array);
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                  // The create context map is created when absent, so the put below has a map to
                  // write into.
                  if (conversationIdentifier.getCreateContext() == null) {
                    conversationIdentifier.setCreateContext(new HashMap<String, String>());
                  }
                  String asLocal = params.get("asLocal");
                  conversationIdentifier.getCreateContext().put("createConversationCtx", createCtx.toJSONString());
                  sendMessageByConversationIdentifier(dataSDKServiceFacade, conversationIdentifier, realText, asLocal);
                }

                @Override
                public void onComplete() {
                  // The first profile's target is preferred. It falls back to the resolved
                  // targetType and targetId when the target is null or has an empty id.
                  if (profiles.size() > 0) {
                    BaseProfile profile = profiles.get(0);
                    String asLocal = params.get("asLocal");
                    Target target = profile.getTarget();
                    if (target == null || com.taobao.message.kit.util.TextUtils.isEmpty(target.getTargetId())) {
                      target = Target.obtain(finalTargetType, finalTargetId);
                    }

                    sendMessageByConversationIdentifier(
                            dataSDKServiceFacade,
                            new ConversationIdentifier(target, finalBizType,
                                    types.entityType), realText, asLocal);
                  } else {
                    // No profile arrived, so the conversation is identified only by the resolved
                    // target and biz type.
                    String asLocal = params.get("asLocal");
                    sendMessageByConversationIdentifier(dataSDKServiceFacade,
                            new ConversationIdentifier(Target.obtain(finalTargetType, finalTargetId), finalBizType,
                                    types.entityType), realText, asLocal);
                  }
                }


              });

        } catch (Exception e) {
          MessageLog.e(TAG, "sendText failed:" + Log.getStackTraceString(e));
          e.printStackTrace();
        }
      }
    });
    result.setSuccess(true);
    return result;
  }

  /**
   * Looks up the conversation for the identifier and builds a text message addressed to the first
   * match's conversation code. It marks that message local when asLocal is "1" and sends it. An
   * empty lookup result or an error is only logged.
   */
  private void sendMessageByConversationIdentifier(IDataSDKServiceFacade dataSDKServiceFacade, ConversationIdentifier conversationIdentifier,
                                                   final String realText, final String asLocal) {
    dataSDKServiceFacade.getConversationService().listConversationByIdentifiers(Collections.singletonList(conversationIdentifier), null,
            new DataCallback<List<Conversation>>() {
              @Override
              public void onData(List<Conversation> conversations) {
                if (conversations != null && conversations.size() > 0) {
                  SendMessageModel sendMessageModel = SendMessageBuilder.createSendTextMessage(new TextParam(realText),
                          conversations.get(0).getConversationCode());
                  // Only the exact string "1" marks the message local; null or any other value
                  // sends it normally.
                  if (TextUtils.equals(asLocal, "1")) {
                    NewMessageExtUtil.setLocal(sendMessageModel.getExt(), true);
                  }
                  dataSDKServiceFacade.getMessageService().sendMessages(Collections.singletonList(sendMessageModel), null, null);
                } else {
                  MessageLog.e(TAG, "listConversationByIdentifiers failed, conversations is empty:" + conversations);
                }
              }

              @Override
              public void onError(String errorCode, String errorInfo, Object postData) {
                MessageLog.e(TAG, "listConversationByIdentifiers failed:" + errorCode + "#" + errorInfo);
              }

              @Override
              public void onComplete() {

              }
            });
  }


  /**
   * Builds an Intent for the one-to-one chat screen from the params "id", "longid", "tradeId",
   * "targetType" and "bizType". A null props map gives a failed result with no Intent.
   */
  @WANGWANG
  @WANGX
  public ActionResult talk(final Context context, final Map<String, String> params, final Map<String, Object> props) {
    final ActionResult result = new ActionResult();
    if (props == null) {
      result.setSuccess(false);
      return result;
    }
    String accountId = params.get("id");
    String longId = params.get("longid");
    //订单号
    String orderId = params.get("tradeId");
    String targetType = params.get("targetType");
    String bizType = params.get("bizType");
    Intent intent = null;
      // Without "longid", the target id comes from "id" with the prefix from
      // AccountUtils.addCnhHupanPrefix.
      if(TextUtils.isEmpty(longId)){
          longId = AccountUtils.addCnhHupanPrefix(accountId);
      }
      intent = getP2PIntent(context,longId,targetType,bizType);
      // The order id is attached under "orderid" only when "tradeId" is non-empty.
      if (!TextUtils.isEmpty(orderId)) {
        intent.putExtra(ORDERID, orderId);
      }

    result.setIntent(intent);
    result.setSuccess(true);
    return result;
  }

  /**
   * The Intent names the calling context's own class as its component. The target id is read back
   * from the Target built by Target.obtain, while targetType is added only when non-empty.
   */
  public Intent getP2PIntent(Context context, String accountId, String targetType, String bizType) {
    Intent intent = new Intent(context, context.getClass());
    Target ultronTarget = Target.obtain(targetType, accountId);
    intent.putExtra(KEY_TARGET_ID, ultronTarget.getTargetId());

    if(!TextUtils.isEmpty(targetType)){
      intent.putExtra(KEY_TARGET_TYPE, targetType);
    }

    // bizType is written under its own key, next to targetType.
    if(!TextUtils.isEmpty(bizType)){
      intent.putExtra(KEY_BIZ_TYPE, bizType);
    }

    return intent;
  }
}
