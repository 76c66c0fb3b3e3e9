/*
 * Assembles a group chat screen from a group message flow, a group input and helper components for
 * audio recording, audio float, recent images, dynamic expressions and a more-options menu. The
 * constructor creates the flow and the input and builds the view around them. componentWillMount
 * creates the helpers, stores the conversation in runtime params, gives the children fixed ids and
 * assembles them. The lazily built presenter receives all of these components. Most
 * ChatContract.IChat calls forward to the shared view, and child props and bubble events are
 * routed by string names.
 */
package com.taobao.message.chat.component.group;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chat.FloatViewHolder;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.api.component.recentimage.RecentImageViewContract;
import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.chatinput.feature.draft.DraftFeature;
import com.taobao.message.chat.component.composeinput.ExpressionFeature;
import com.taobao.message.chat.component.composeinput.MessageFlowWithInputOpenView;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.group.component.GroupMessageFlowComponent;
import com.taobao.message.chat.component.group.feature.input.GroupInputComponent;
import com.taobao.message.chat.component.group.present.GroupMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactView;

import java.util.List;

/**
 * getName returns NAME, so NAME below must stay equal to this annotation's name.
 */
@ExportComponent(name = "component.message.group.MessageFlowWithInput", preload = true)
public class GroupChatComponent extends BaseComponentGroup implements ChatContract.IChat {
  public static final String NAME = "component.message.group.MessageFlowWithInput";

  public static final String ID = "GroupChatComponent";
  private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
  private InputContract.IInput chatInputOpenComponent;
  private MessageFlowWithInputOpenView messageFlowWithInputOpenView;
  private AbMessageFlowWithInputOpenPresenter messageFlowWithInputOpenPresenter;
  private AudioRecordComponent audioRecordComponent;
  private AudioFloatOpenComponent audioFloatOpenComponent;
  private RecentImageComponent recentImageComponent;
  private MPMessageMoreOptionsComponent messageMoreOptionsComponent;
  private ExpressionComponent expressionComponent;

  /**
   * Flow and input are created first because getViewImpl passes both into the view. The view is
   * therefore ready before mounting, while the helper fields stay null until componentWillMount.
   */
  public GroupChatComponent() {
    messageFlowOpenComponent = new GroupMessageFlowComponent();
    chatInputOpenComponent = new GroupInputComponent();
    getViewImpl();
  }

  /**
   * Like the other add helpers, this passes a component that componentWillMount creates, so
   * calling it before mounting hands the view null.
   */
  public void addAudioFloat() {
    messageFlowWithInputOpenView.addAudioFloat(audioFloatOpenComponent);
  }
  @Override public void addInputHeader(View header, boolean isFirstPage) {
    messageFlowWithInputOpenView.addChatInputHeader(header, isFirstPage);
  }

    /**
     * Unlike the two-argument overload, this calls a different view method and passes a trailing
     * false.
     */
    @Override
    public void addInputHeader(View view, boolean isFirstPage, int height, int backgroundColor) {
        messageFlowWithInputOpenView.addChatInputHeader(view, isFirstPage, height, backgroundColor, false);
    }

  public void addMessageMoreOptionMenu() {
    messageFlowWithInputOpenView.addMessageMoreOptionMenu(messageMoreOptionsComponent);
  }
  public void addRecentImage() {
    messageFlowWithInputOpenView.addRecentImage(recentImageComponent);
  }
  @Override public void componentWillMount(Object props) {
    audioRecordComponent = new AudioRecordComponent();
    audioFloatOpenComponent = new AudioFloatOpenComponent();
    recentImageComponent = new RecentImageComponent();
    //动态表情
    expressionComponent = new ExpressionComponent(getRuntimeContext().getIdentifier(), "im_bc",
                                                  getRuntimeContext().getContext(), null);
    //更多选项的组件
    messageMoreOptionsComponent = new MPMessageMoreOptionsComponent();
    // The conversation and its code are saved only when the props carry a conversation.
    // getChildProps later reads conversation_code from these params for the recent image and input
    // props.
    if (props instanceof MessageFlowContract.Props) {
      MessageFlowContract.Props messageFlowProps = (MessageFlowContract.Props) props;
      if (messageFlowProps.getConversation() != null) {
        getRuntimeContext().getParam()
                           .putSerializable("conversation", messageFlowProps.getConversation());
        getRuntimeContext().getParam()
                           .putString("conversation_code",
                                      messageFlowProps.getConversation().getConversationCode());
      }
    }
    // Both features are added before super.componentWillMount(props) runs.
    addExtension(new DraftFeature());
    addExtension(new ExpressionFeature());
    super.componentWillMount(props);
    // Fixed ids are set after the parent mount step and before assembleComponent, so each child is
    // assembled under its default id.
    if (chatInputOpenComponent instanceof AbsComponent) {
      ((AbsComponent) chatInputOpenComponent).setId("DefaultChatInputComponent");
    }
    if (messageFlowOpenComponent instanceof AbsComponent) {
      ((AbsComponent) messageFlowOpenComponent).setId("DefaultMessageFlowComponent");
    }
    expressionComponent.setId("DefaultExpressionComponent");
    // Uses the presenter field directly. Nothing in this method assigns it, so it must already
    // have been created through getPresenterImpl, or this line throws NullPointerException.
    messageFlowWithInputOpenPresenter.setProps();
    // The input is assembled before the message flow, and addSubViews runs only after both are
    // assembled.
    assembleComponent(chatInputOpenComponent);
    assembleComponent(messageFlowOpenComponent);
    messageFlowWithInputOpenView.addSubViews();
  }
  @Override public void componentWillUnmount() {
    super.componentWillUnmount();
    // The presenter is created lazily, so it stays null if it was never requested.
    if (messageFlowWithInputOpenPresenter != null) {
      messageFlowWithInputOpenPresenter.end();
    }
  }
  @Override public boolean containInputHeader(String tag) {
    return messageFlowWithInputOpenView.containInputHeader(tag);
  }
  @Override public Object getChildProps(String name, Object parent) {
    // parent is cast before any name check, so every name needs a MessageFlowContract.Props
    // parent. Names other than the two handled return parent unchanged.
    MessageFlowContract.Props parentProps = (MessageFlowContract.Props) parent;
    if ("component.message.chat.recentImage".equals(name)) {
      return new RecentImageViewContract.Props(
          parentProps.getBizType(),
          getRuntimeContext().getParam().getString("conversation_code"));
    } else if ("component.message.group.input".equals(name)) {
      // Input props copy biz type, entity type and target from the parent, and take the
      // conversation code and starting text from runtime params.
      InputContract.Props props = new InputContract.Props();
      props.setBizType(parentProps.getBizType());
      props.setEntityType(parentProps.getEntityType());
      props.setTarget(parentProps.getTarget());
      props.setEnablePanel(true);//enable panel for normal input
      props.setCcode(getRuntimeContext().getParam().getString("conversation_code"));
      props.setInitText(getRuntimeContext().getParam().getString("inputText"));
      return props;
    }
    return parent;
  }
  @Override public ExpressionContract.IExpression getExpressionInterface() {
    // The expression component is assembled on first request only. A non-null parent marks it as
    // already assembled, so repeated calls do not attach it twice.
    if (expressionComponent.getParent() == null) {
      assembleComponent(expressionComponent);
    }
    return expressionComponent;
  }
  @Override public List<FloatViewHolder> getInputHeaders() {
    return messageFlowWithInputOpenView.getInputHeaders();
  }
  @Override public InputContract.IInput getInputInterface() {
    return chatInputOpenComponent;
  }
  @Override public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
    return messageFlowOpenComponent;
  }
  @Nullable @Override public Object getModelImpl() {
    return null;
  }
  @NonNull @Override public String getName() {
    return NAME;
  }
  @Nullable @Override public AbMessageFlowWithInputOpenPresenter getPresenterImpl() {
    // Built once and cached, capturing the helper components as they are at the first call. A
    // first call before componentWillMount would give the presenter nulls for the audio, recent
    // image and more-options components.
    if (messageFlowWithInputOpenPresenter == null) {
      messageFlowWithInputOpenPresenter = new GroupMessageFlowWithInputOpenPresenter(this,
                                                                                     chatInputOpenComponent,
                                                                                     messageFlowOpenComponent,
                                                                                     audioRecordComponent,
                                                                                     audioFloatOpenComponent,
                                                                                     recentImageComponent,
                                                                                     messageMoreOptionsComponent);
    }
    return messageFlowWithInputOpenPresenter;
  }
  @Override public int getVersion() {
    return 0;
  }
  @Nullable @Override public BaseReactView getViewImpl() {
    // Created once, and the constructor triggers it, so nothing shown leaves the view field null
    // after construction.
    if (messageFlowWithInputOpenView == null) {
      messageFlowWithInputOpenView = new MessageFlowWithInputOpenView(chatInputOpenComponent,
                                                                      messageFlowOpenComponent);
    }
    return messageFlowWithInputOpenView;
  }
  @Override public boolean handleEvent(BubbleEvent bubbleEvent) {
    // The parent gets the event first, and because of ||, a child sees it only when the parent
    // returns false. voice_state_changed goes to the audio record component; any other event, or
    // that event while the audio record component is null, goes to the audio float component when
    // present.
    if (TextUtils.equals(bubbleEvent.name, "voice_state_changed")
        && audioRecordComponent != null) {
      return super.handleEvent(bubbleEvent) || audioRecordComponent.handleEvent(bubbleEvent);
    } else if (audioFloatOpenComponent != null) {
      return super.handleEvent(bubbleEvent) || audioFloatOpenComponent.handleEvent(bubbleEvent);
    }
    return super.handleEvent(bubbleEvent);
  }
  @Override public boolean isAudioMode() {
    // Audio mode means the audio record view is the very object the input currently uses as its
    // edit input. This compares references, not equals.
    return audioRecordComponent != null && chatInputOpenComponent != null
           && audioRecordComponent.getUIView() == chatInputOpenComponent.getEditInput();
  }
  @Override public void onReceive(NotifyEvent notifyEvent) {
    super.onReceive(notifyEvent);
    // Header add and remove events always pass isFirstPage as true, and objects that are not a
    // View, including null, are ignored.
    switch (notifyEvent.name) {
      case "event.input.header.add":
        if (notifyEvent.object != null && notifyEvent.object instanceof View) {
          addInputHeader((View) notifyEvent.object, true);
        }
        break;
      case "event.input.header.remove":
        if (notifyEvent.object != null && notifyEvent.object instanceof View) {
          removeInputHeader((View) notifyEvent.object, true);
        }
        break;
      default:
        break;
    }
  }
  @Override public void removeInputHeader(View header, boolean isFirstPage) {
    messageFlowWithInputOpenView.removeChatInputHeader(header, isFirstPage);
  }
  @Override public void setChatInputVisibility(boolean visibility) {
    messageFlowWithInputOpenView.setChatInputVisibility(visibility);
  }
  public void setMessageMoreOptionMenuVisibility(boolean visibility) {
    messageFlowWithInputOpenView.setMessageMoreOptionMenuVisibility(visibility);
  }
    @Override
    public void addInputHeaderWithAnimation(View header, boolean isFirstPage) {
        messageFlowWithInputOpenView.addChatInputHeaderWithAnimation(header, isFirstPage);
    }
}
