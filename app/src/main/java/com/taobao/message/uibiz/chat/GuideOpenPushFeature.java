/*
 * Prompts the user to turn on system notifications by inserting a local system message into the
 * chat after they send a message. componentWillMount registers this feature as a message-service
 * listener and watches for the message flow component. It also decides, once, into isRemind
 * whether a prompt is due: the conversation remind bit is clear, all push switches are on, the OS
 * is API 26 or later, notifications are disabled, and no prompt was shown within the time window.
 * onMessageSend then shows the prompt one second after a new message is created and stores the
 * show time per identity. handleEvent only records a click when the prompt's link is tapped, and
 * the config "guideOpenPushSwitchV2" with value "1" (its default) disables both paths.
 */
package com.taobao.message.uibiz.chat;

import android.app.Application;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.notification.inner.PushSwitch;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.SharedPreferencesUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;
import com.taobao.statistic.CT;

import java.util.Arrays;
import java.util.List;

@ExportExtension
public class GuideOpenPushFeature extends ChatBizFeature implements MessageService.EventListener {

  public static final String NAME = "extension.message.chat.GuideOpenPushFeature";
  private static final String TAG = "GuideOpenPushFeature";
  /**
   * Filled asynchronously from the observed "DefaultMessageFlowComponent". If that component never
   * appears, it stays null and a due prompt is only logged.
   */
  private MessageFlowContract.IMessageFlow mMessageFlowComponent;
  private IMessageServiceFacade messageServiceFacade;
  /**
   * Epoch milliseconds of the last prompt, loaded from shared preferences at mount and updated
   * whenever a prompt is shown.
   */
  private long lastShowTime = 0;
  /**
   * Set at mount when a prompt is due and cleared by the first newly created sent message, so each
   * mount shows at most one prompt.
   */
  private boolean isRemind = false;//是否提醒

  /**
   * Unregisters the listener added in componentWillMount; calling it without a prior mount fails
   * on the null facade.
   */
  @Override public void componentWillUnmount() {
    super.componentWillUnmount();
    messageServiceFacade.removeEventListener(this);
  }

  /**
   * Returns false on every path. Only "send" and "MPMMIEventBubbleSpanClicked" are considered, and
   * only a span click on a message whose id contains "guideOpenPush" (the code set on the prompt
   * message) records a click.
   */
  @Override public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
    if (!TextUtils.equals(bubbleEvent.name, "send") && !TextUtils.equals(bubbleEvent.name, "MPMMIEventBubbleSpanClicked")) {
      return false;
    }

    String config = ConfigCenterManager.getBusinessConfig("guideOpenPushSwitchV2", "1");
    if (TextUtils.equals("1",config) ){
      return false;
    }

    if (TextUtils.equals(bubbleEvent.name, "MPMMIEventBubbleSpanClicked")){
      MessageVO messageVO = (MessageVO) bubbleEvent.data.get("MPMMLMessageVO");
      if (messageVO == null){
        return false;
      }
      Message message = (Message) messageVO.originMessage;
      if (message==null || message.getCode()==null || TextUtils.isEmpty(message.getCode().getMessageId())){
        return false;
      }

      if (!message.getCode().getMessageId().contains("guideOpenPush")){
        return false;
      }

      // The click is tagged with the label from getRecordName and with the conversation's bizType.
      UTWrapper.recordClick("Page_Chat", CT.Button, "PushRecall_Go_" + getRecordName(), mConversation.getConversationIdentifier().getBizType(), null);
    }

    return false;
  }

  /**
   * Picks the label used in the prompt text and the tracking names. A default label is used unless
   * the channel is "im_cc"; there, entity type "G" gets one label and every other type another.
   */
  private String getRecordName(){
    String name = "客服";
    if (TextUtils.equals(mConversation.getChannelType(), "im_cc")) {
      if (TextUtils.equals(mConversation.getConversationIdentifier().getEntityType(), "G")){
        name = "群友";
      }else{
        name = "好友";
      }
    }
    return name;
  }


  /**
   * This and the other listener callbacks below are empty; only onMessageSend acts.
   */
  @Override public void onMessageArrive(List<Message> list) {

  }

  @Override public void onMessageUpdate(List<NtfMessageUpdate> list) {

  }

  @Override public void onMessageReadStatus(List<NtfMessageReadState> list) {

  }

  @Override public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {

  }

  @Override public void onMessageDelete(List<NtfMessageStatusUpdate> list) {

  }

  @Override public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {

  }

  @Override public void onMessageDeleteByTag(List<TagInfo> list) {

  }

  /**
   * Only the first progress entry is checked, and only when it reports a newly created message.
   * This runs on every send, but the prompt appears once because isRemind is cleared before
   * posting.
   */
  @Override public void onMessageSend(List<SendMessageProgress> messages) {
    String config = ConfigCenterManager.getBusinessConfig("guideOpenPushSwitchV2", "1");
    if (TextUtils.equals("1",config)){
      return;
    }

    if (messages.get(0) != null && messages.get(0).isNewMessageCreate()) {

      if (!isRemind){
        return;
      }
      // Cleared before posting, so a second send within the one-second delay does not queue
      // another prompt.
      isRemind = false;

      Runnable runnable = new Runnable() {
        @Override public void run() {
          // The show time is persisted under the identity-prefixed key, so the time-window check
          // at the next mount sees it.
          lastShowTime = System.currentTimeMillis();
          SharedPreferencesUtil.addLongSharedPreference(mIdentity + "guideShowOpenPushTime", lastShowTime);

          String guideText = "不想错过"+getRecordName()+"最新回复? 点我开启提醒>>";
          ActivePart part = new ActivePart();
          // The link span begins at the last occurrence of the marker in the text and covers 8
          // characters.
          part.index = guideText.lastIndexOf("点我");
          part.length = 8;
          part.url = "https://market.example/app/Container/pages/msg_im_settings?wh_weex=true";

          if (mMessageFlowComponent != null) {
            // Carries the code "guideOpenPush", which handleEvent matches to track clicks on the
            // link.
            Message message = NewMessageBuilder.createSystemMessage(guideText, null, Arrays.asList(part) , mConversation.getConversationCode());
            message.setCode(new MsgCode("guideOpenPush"));
            message.setSendTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
            // The sort time is the send time scaled by 1000; for example, a send time of 1,500
            // gives a sort time of 1,500,000.
            message.setSortTimeMicrosecond(message.getSendTime() * 1000);
            // Sender and receiver both use type "3" with the conversation target's id.
            message.setSender(Target.obtain("3", mConversation.getConversationIdentifier().getTarget().getTargetId()));
            message.setReceiver(Target.obtain("3", mConversation.getConversationIdentifier().getTarget().getTargetId()));
            mMessageFlowComponent.sendMemoryMessage(message);

            // The exposure is recorded only when the message was handed to the flow component.
            UTWrapper.recordExpose("Page_Chat", "PushRecall_Show_"+getRecordName(), mConversation.getConversationIdentifier().getBizType(), null);

          } else {
            MessageLog.e(TAG, " mMessageFlowComponent is null ");
          }

        }
      };

      // Runs on the UI handler after one second.
      UIHandler.postDelayed(runnable, 1000L);

    }
  }

  /**
   * Registers for message events, then subscribes for the message flow component; the subscription
   * is held in mDisposables. The rest decides whether a prompt is due.
   */
  @Override public void componentWillMount(@NonNull AbsComponentGroup component) {
    super.componentWillMount(component);
    messageServiceFacade = GlobalContainer.getInstance()
        .get(IDataSDKServiceFacade.class, mIdentity, mDataSource).getMessageService();
    messageServiceFacade.addEventListener(this);
    mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowContract.IMessageFlow.class)
        .subscribe(iMessageFlow -> mMessageFlowComponent = iMessageFlow,
            throwable -> MessageLog.e(TAG, throwable.toString())));


    // A prompt is a candidate only when bit 0 of the remind type is clear, all three push switches
    // are on, and the OS is API 26 or later. For example, remind type 2 passes the first test and
    // 3 does not.
    if ((mConversation.getRemindType() & 1) == 0
        && PushSwitch.getInstance(mIdentity).bcEnable
        && PushSwitch.getInstance(mIdentity).ccEnable
        && PushSwitch.getInstance(mIdentity).ccGroupEnable
        && Build.VERSION.SDK_INT >= 26) {

      Application application = Env.getApplication();
      boolean areNotificationsEnabled = NotificationManagerCompat.from(application).areNotificationsEnabled();
      if (!areNotificationsEnabled){
          isRemind = true;
          // The window comes from config in milliseconds and defaults to 604800000, the same 7
          // days computed below; an empty or unparsable value keeps 7 days.
          String timwWindowConfig = ConfigCenterManager.getBusinessConfig("guideOpenPushTimeWindow", "604800000");
          long timeWindow = 7*24*60*60*1000L;//单位ms
          if (!TextUtils.isEmpty(timwWindowConfig)) {
            try {
              timeWindow = Long.parseLong(timwWindowConfig);
            } catch (Throwable e) {
              e.getStackTrace();
            }
          }


          lastShowTime = SharedPreferencesUtil.getLongSharedPreference(mIdentity + "guideShowOpenPushTime", 0L);
          // Inside the window there is no prompt. For example, a prompt shown 3 days ago gives
          // 259200000 ms, which is below 604800000, so isRemind turns false. With no stored time,
          // the default 0 makes the gap large and the prompt stays due.
          if (System.currentTimeMillis() - lastShowTime < timeWindow) {
            isRemind = false;
          }

      }
    }
  }

  @NonNull @Override public String getName() {
    return NAME;
  }
}
