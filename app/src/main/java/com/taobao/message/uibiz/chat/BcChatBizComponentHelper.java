/*
 * Bridges business events from a chat page to its UI components and to a server request channel.
 * The constructor looks up the account for the identifier. setComponentGroup must then supply the
 * component group, because handleEvent and sendDataToServer read its runtime params (target,
 * bizType, conversation_code, targetNick and others) on every call. handleEvent dispatches by
 * event name: it records tracking events, scrolls the message flow, forwards drawer data to the
 * server as a CASC request, opens drawer URLs as actions, and tracks through hasInputNotifyShow
 * whether association-input suggestions are showing. addChatBackgroundComponent places the
 * background view beneath the chat content and sizes it after layout.
 */
package com.taobao.message.uibiz.chat;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.chatbg.MPChatBackgroundComponent;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BcChatBizComponentHelper {

  private String identifier;
  private String dataSource;
  /**
   * Set only by setComponentGroup and null until then, so handleEvent cannot run before it.
   */
  private AbsComponentGroup componentGroup;

  /**
   * Looked up in the constructor, and looked up again before sending drawer data and before
   * opening drawer URLs.
   */
  private IAccount account;
  private static final String TAG = "BcChatBizComponentHelpe";
  /**
   * Conversation target read from the "target" runtime param in setComponentGroup; it may be null,
   * so every nick lookup from it is guarded.
   */
  private Target mTarget;
  /**
   * True from the moment association-input suggestions are shown until the input text becomes
   * empty; while true, a send records the "Smartinput-HasTips" event.
   */
  private boolean hasInputNotifyShow;

  public BcChatBizComponentHelper(String identifier, String dataSource) {
    this.identifier = identifier;
    this.dataSource = dataSource;
    account = AccountContainer.getInstance().getAccount(identifier);
  }

  /**
   * Only the event names "sendDataToServer" and "sendCard" are sent; any other name is ignored.
   * The "data" field of biz is a JSON string: it is parsed into an object, gets the conversation
   * code (when present) and the app key, and is put back as an object, so the whole biz object
   * travels as one serialized string. A JSON parse failure is logged and nothing is sent.
   */
  private void sendDataToServer(final JSONObject params, String eventName, String conversationCode) {
    if (TextUtils.equals(eventName, "sendDataToServer") || TextUtils.equals(eventName, "sendCard")) {
      try {
        account = AccountContainer.getInstance().getAccount(identifier);
        JSONObject biz = params.getJSONObject("biz");
        JSONObject data = JSON.parseObject(biz.getString("data"));
        if (conversationCode != null) {
          data.put("paas_client_cid", conversationCode);
        }
        data.put("appkey", ConfigManager.getInstance().getEnvParamsProvider().getYwAppKey());
        biz.put("data", data);
        // The sender is the long nick of the account fetched just above.
        biz.put("sender", account.getLongNick());
        biz.put("version", Env.getSystemVersion());
        // The sent time uses the local clock in 24-hour form with seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
            Locale.CHINA);
        biz.put("sentDate", dateFormat.format(new Date()));

        // The request is addressed to the conversation's targetNick param and goes over the SAAS
        // channel, with the biz JSON as its body.
        CascProtocolReq req = new CascProtocolReq("qianniu_server", "cntaobao", biz.toString(),
            componentGroup.getRuntimeContext().getParam().getString("targetNick"),
            CascProtocolReq.ChannelType.SAAS);
        // Neither callback acts on the response.
        GlobalContainer.getInstance().get(CascProtocolService.class).cascRequest(identifier, req,
            new RequestCallbackWrapper<String>() {
              @Override
              public void onError(int code, String info) {

              }

              @Override
              public void onSuccess(String data) {

              }
            });
      } catch (JSONException e) {
        MessageLog.e(TAG, "sendDataToServer:", e);
      }
    }
  }

  /**
   * Does nothing if the group has no "MPChatBackgroundComponent". Otherwise the chat container is
   * the group itself when it is a ChatComponent, and its
   * "component.message.chat.MessageFlowWithInput" child otherwise.
   */
  public void addChatBackgroundComponent(AbsComponentGroup runtimeComponentGroup) {
    MPChatBackgroundComponent chatBackgroundComponent = (MPChatBackgroundComponent) runtimeComponentGroup.getComponentByName("MPChatBackgroundComponent");
    if (chatBackgroundComponent != null) {
      final ChatContract.IChat chatOpenComponent;
      if (runtimeComponentGroup instanceof ChatComponent) {
        chatOpenComponent = (ChatContract.IChat) runtimeComponentGroup;
      } else {
        chatOpenComponent = (ChatContract.IChat) runtimeComponentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
      }
      final MessageFlowContract.IMessageFlow messageFlowOpenComponent = (MessageFlowContract.IMessageFlow) runtimeComponentGroup.getComponentByName("component.message.chat.flow");
      final InputContract.IInput chatInputOpenComponent = (InputContract.IInput) runtimeComponentGroup.getComponentByName("component.message.chat.input");

      // Full size, but the two rules clamp it vertically between the header container and the
      // input view.
      RelativeLayout.LayoutParams layoutParamsBackground = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      layoutParamsBackground.addRule(RelativeLayout.ABOVE, R.id.chat_input_id);//input上方
      layoutParamsBackground.addRule(RelativeLayout.BELOW, R.id.msgflow_header_container);//列表下方

      // Android rejects adding a view that already has a parent, so the background view is
      // detached first, which lets this method run again on the same component. It is then
      // inserted at index 0 so it draws beneath the chat's other children.
      if (chatBackgroundComponent.getUIView().getParent() != null) {
        ((ViewGroup) chatBackgroundComponent.getUIView().getParent()).removeView(chatBackgroundComponent.getUIView());
      }

      ((ViewGroup) chatOpenComponent.getUIView()).addView(chatBackgroundComponent.getUIView(), 0, layoutParamsBackground);

      // Posted so that screen positions are read after the views have been laid out, not before
      // the layout is final.
      messageFlowOpenComponent.getUIView().post(new Runnable() {
        @Override
        public void run() {

          int[] loca1 = new int[2];
          messageFlowOpenComponent.getUIView().getLocationOnScreen(loca1);

          int[] loca2 = new int[2];
          chatInputOpenComponent.getUIView().getLocationOnScreen(loca2);

          // The height is the vertical distance from the top of the message flow to the top of the
          // input. For example, a flow at y=300 and an input at y=1800 give 1500 px.
          int height = loca2[1] - loca1[1];

          // The width is the full screen width, not the container's width.
          int width = DisplayUtil.getScreenWidth();
          chatBackgroundComponent.setChatSize(width, height);

        }
      });


    }
  }

  public void addInputMenuComponent(AbsComponentGroup runtimeComponentGroup) {
    ChatContract.IChat chatOpenComponent;
    if (runtimeComponentGroup instanceof ChatComponent) {
      chatOpenComponent = (ChatContract.IChat) runtimeComponentGroup;
    } else {
      chatOpenComponent = (ChatContract.IChat) runtimeComponentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
    }

  }


  /**
   * Reads bizType (default -1 when absent), entityType and the conversation code once per event,
   * then dispatches on the event name; unknown names fall through with no effect.
   */
  public void handleEvent(BubbleEvent event) {

    BaseBundle param = componentGroup.getRuntimeContext().getParam();

    int entryCode = param.getInt("bizType", -1);
    String entityType = param.getString("entityType");
    String conversationCode = componentGroup.getRuntimeContext().getParam().getString("conversation_code");

    switch (event.name) {
      // Records the self-help menu exposure, with bizType as the argument and the target's short
      // main-account nick when a target exists. When boolArg0 is set, it also scrolls the message
      // flow to the bottom.
      case "MPMEventShowSelfHelpMenu": {
        Map<String, String> map = new HashMap<>(1);
        if (mTarget != null) {
          map.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        UTWrapper.recordExpose(ChatTBSUtil.getPageName(), "Bmenu-Show", String.valueOf(entryCode), map);

        if (event.boolArg0) {
          ChatContract.IChat chatOpenComponent;
          if (componentGroup instanceof ChatComponent) {
            chatOpenComponent = (ChatContract.IChat) componentGroup;
          } else {
            chatOpenComponent = (ChatContract.IChat) componentGroup.getComponentByName("component.message.chat.MessageFlowWithInput");
          }
          // Either the chat component or its message-flow interface may be missing; in that case
          // no scroll happens.
          if (chatOpenComponent != null && chatOpenComponent.getMessageFlowInterface() != null) {

            chatOpenComponent.getMessageFlowInterface().scrollToBottom();
          }
        }
        break;
      }
      case "MPMEventDrawerSendDataAction": {
        //推送数据
        JSONObject json = (JSONObject) event.data.get("MPMParamDrawerSendData");

        // The payload's "event" field decides in sendDataToServer whether anything is sent.
        sendDataToServer(json, json.getString("event"), conversationCode);
        break;
      }
      // Opens the drawer's action URL with these arguments: the runtime identifier, bizType as a
      // string ("-1" when missing), the target id and the target type.
      case "MPMEventDrawerUrlActionClick": {
        String url = (String) event.data.get("MPMParamDrawerActionUrl");
        account = AccountContainer.getInstance().getAccount(identifier);
        Map<String, Object> args = new HashMap<>();
        args.put("identifier", componentGroup.getRuntimeContext().getIdentifier());
        args.put("bizType", componentGroup.getRuntimeContext().getParam().getInt("bizType", -1) + "");
        args.put("targetId", componentGroup.getRuntimeContext().getParam().getString("targetId"));
        args.put("targetType", componentGroup.getRuntimeContext().getParam().getString("targetType"));
        ActionUtils.callSingleAction(componentGroup.getRuntimeContext().getContext(), url, args);
        break;
      }
      // Marks the suggestions as shown so that a later send is tracked, and records their
      // exposure.
      case "MPMEventShowAssociationInput":{
        hasInputNotifyShow = true;
        Map<String, String> map = new HashMap<>(1);
        if (mTarget != null) {
          map.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        ChatTBSUtil.ctrlClick("Smartinput-Show",map);
        break;
      }
      // Takes the current input text and clears the input, then records two click events. When the
      // input component is missing, the recorded text is empty.
      case "MPMEventAssociationInputItemClick": {
        int index = (Integer) event.data.get("MPMParamAssociationInputItemIndex");
        InputContract.IInput input = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
        String inputContent = "";

        if (input != null) {
          inputContent = input.getInputText().toString();
          input.cleanInputText();
        }
        HashMap<String, String> spmMap = new HashMap<>(4);
        if(mTarget!=null) {
          spmMap.put("nick",AccountUtils.getShortNick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        spmMap.put("inputText",inputContent);
        ChatTBSUtil.ctrlClick("Smartinput-Click", spmMap);

        HashMap<String, String> ttsMap = new HashMap<>(4);
        if (mTarget != null) {
          ttsMap.put("sellerNick", AccountUtils.getShortSnick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
        }
        // The user id is the short form of the account's long nick; the seller nick comes from the
        // target and is added only when a target exists.
        ttsMap.put("userId", AccountUtils.getShortNick(account.getLongNick()));
        ttsMap.put("msgContent", inputContent);
        ChatTBSUtil.ctrlClick("Smartinput-HasTips", ttsMap);

        break;
      }

      // Any text change clears the input hint. When the text becomes empty, the suggestion flag is
      // reset, so a later send is not recorded as a suggestion send.
      case "event.message.input.texChanged":{
        MPChatBizComponentService service= GlobalContainer.getInstance().get(MPChatBizComponentService.class,identifier,"im_bc");
        CharSequence charSequence= (CharSequence) event.data.get("charsequence");
        InputContract.IInput inputContract = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
        if(inputContract!=null){
          inputContract.setInputTextHint("");
        }
        if(TextUtils.isEmpty(charSequence)){
          onMessageSendCancel();
        }
        break;
      }
      // Records the text being sent only while the suggestion flag is set. The flag is not cleared
      // here; only an empty input clears it.
      case "send": {
        if (hasInputNotifyShow) {

          InputContract.IInput input = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
          if(input!=null){
            HashMap<String, String> map = new HashMap<>(4);
            if (mTarget != null) {
              map.put("sellerNick", AccountUtils.getShortSnick(AccountUtils.getMainAccountId(mTarget.getTargetId())));
            }
            map.put("userId", AccountUtils.getShortNick(account.getLongNick()));
            map.put("msgContent", input.getInputText().toString());
            ChatTBSUtil.ctrlClick("Smartinput-HasTips", map);
          }
        }
        break;
      }
      // When focus is lost (boolArg0 false), the input hint is cleared.
      case "event.message.input.focus":{
        if(!event.boolArg0){
          InputContract.IInput input = (InputContract.IInput) componentGroup.getComponentByName("component.message.chat.input");
          if(input!=null){
            input.setInputTextHint("");
          }
        }
        break;
      }
      default:
        break;

    }


  }


  /**
   * Must run before handleEvent. It also caches the "target" runtime param, which may be null.
   */
  public void setComponentGroup(AbsComponentGroup componentGroup) {
    this.componentGroup = componentGroup;
    this.mTarget = (Target) componentGroup.getRuntimeContext().getParam().get("target");
  }


  /**
   * Clears the suggestion flag; it is called when the input text becomes empty.
   */
  private void onMessageSendCancel() {
    hasInputNotifyShow = false;
  }

}
