/*
 * A composite chat component that joins the message flow and the chat input with audio recording,
 * an audio float, recent images, expressions and a more-options menu. The constructor creates the
 * flow, the input and the view. componentWillMount creates the other sub-components and copies the
 * conversation into runtime params. After the parent mount it assigns fixed ids, sets the
 * presenter props, assembles the input and flow, and adds the subviews. The presenter is built
 * lazily from whatever sub-components exist at that moment, and the header and visibility calls
 * all pass through to the view.
 */
package com.taobao.message.chat.component.composeinput;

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
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.feature.draft.DraftFeature;
import com.taobao.message.chat.component.composeinput.base.AbMessageFlowWithInputOpenPresenter;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.mvp.BaseReactView;

import java.util.List;

@ExportComponent(name = ChatComponent.NAME, preload = true)
public class ChatComponent extends BaseComponentGroup implements ChatContract.IChat, com.taobao.message.chat.api.component.chat.IMessageFlowWithInputOpenComponent {

    public static final String NAME = "component.message.chat.MessageFlowWithInput";
    public static final String ID = "DefaultChatComponent";
    private AudioRecordComponent audioRecordComponent;
    private RecentImageComponent recentImageComponent;

    private ExpressionComponent expressionComponent;
    private MPMessageMoreOptionsComponent messageMoreOptionsComponent;
    /**
     * Held as interfaces; their ids are set in componentWillMount only when they are also
     * AbsComponent instances.
     */
    private MessageFlowContract.IMessageFlow messageFlowOpenComponent;
    private InputContract.IInput chatInputOpenComponent;
    private MessageFlowWithInputOpenView messageFlowWithInputOpenView;
    private AbMessageFlowWithInputOpenPresenter messageFlowWithInputOpenPresenter;
    private AudioFloatOpenComponent audioFloatOpenComponent;

    /**
     * The view is created here so that it exists, wrapping the input and flow, before any header
     * or visibility call.
     */
    public ChatComponent() {
        messageFlowOpenComponent = new MessageFlowComponent();
        chatInputOpenComponent = new InputComponent();
        getViewImpl();
    }
    @Override
    public void addInputHeader(View view, boolean flag) {
        messageFlowWithInputOpenView.addChatInputHeader(view, flag);

    }
    /**
     * Creates the audio, recent-image, expression and menu components, so addAudioFloat,
     * addRecentImage, addMessageMoreOptionMenu and isAudioMode depend on this having run.
     */
    @Override
    public void componentWillMount(Object object) {
        audioRecordComponent = new AudioRecordComponent();
        audioFloatOpenComponent = new AudioFloatOpenComponent();
        recentImageComponent = new RecentImageComponent();

        // The expression component is created here but only assembled on the first call to
        // getExpressionInterface.
        expressionComponent = new ExpressionComponent(getRuntimeContext().getIdentifier(),
                ChatConstants.getDataSourceType(getRuntimeContext().getParam()),
                getRuntimeContext().getContext(),
                null);
        messageMoreOptionsComponent = new MPMessageMoreOptionsComponent();

        // The conversation and its code go into the runtime params; getChildProps later reads
        // "conversation_code" from there for the recent-image and input children.
        if (object instanceof MessageFlowContract.Props) {
            MessageFlowContract.Props props = (MessageFlowContract.Props) object;
            if (props.getConversation() != null) {
                getRuntimeContext().getParam().putSerializable("conversation", props.getConversation());
                getRuntimeContext().getParam().putString("conversation_code", props.getConversation().getConversationCode());
            }
        }
        // Both extensions are added before the parent mount runs.
        addExtension(new DraftFeature());
        addExtension(new ExpressionFeature());

        super.componentWillMount(object);

        // Fixed ids are assigned only after super.componentWillMount has run.
        if (chatInputOpenComponent instanceof  AbsComponent) {
            ((AbsComponent) chatInputOpenComponent).setId("DefaultChatInputComponent");
        }
        if (messageFlowOpenComponent instanceof  AbsComponent) {
            ((AbsComponent) messageFlowOpenComponent).setId("DefaultMessageFlowComponent");
        }
        expressionComponent.setId("DefaultExpressionComponent");
        // Presenter props are set before the input and flow are assembled, and the subviews are
        // added last, once both children are in place.
        messageFlowWithInputOpenPresenter.setProps();
        assembleComponent(chatInputOpenComponent);
        assembleComponent(messageFlowOpenComponent);
        messageFlowWithInputOpenView.addSubViews();
    }

    @Override
    public void componentWillUnmount() {
        // The parent unmounts first; the null check is needed because the presenter is only
        // created on demand.
        super.componentWillUnmount();
        if (messageFlowWithInputOpenPresenter != null) {
            messageFlowWithInputOpenPresenter.end();
        }
    }

    @Override
    public ExpressionContract.IExpression getExpressionInterface() {
        // The expression component is assembled on the first request only, while it has no parent;
        // later calls return the same instance.
        if (expressionComponent.getParent() == null ) {
            assembleComponent(expressionComponent);
        }
        return expressionComponent;
    }

    @Override
    public MessageFlowContract.IMessageFlow getMessageFlowInterface() {
        return messageFlowOpenComponent;
    }

    @Override
    public InputContract.IInput getInputInterface() {
        return chatInputOpenComponent;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public AbMessageFlowWithInputOpenPresenter getPresenterImpl() {
        // Built on first request and then reused. It captures the sub-components as they are at
        // that moment, so the ones created in componentWillMount are only included if this is
        // first called after that.
        if (messageFlowWithInputOpenPresenter == null) {
            messageFlowWithInputOpenPresenter =
                new ComMessageFlowWithInputOpenPresenter(this, chatInputOpenComponent,
                    messageFlowOpenComponent, audioRecordComponent,
                    audioFloatOpenComponent, recentImageComponent, messageMoreOptionsComponent);
        }
        return messageFlowWithInputOpenPresenter;
    }

    @Nullable
    @Override
    public BaseReactView getViewImpl() {
        if (messageFlowWithInputOpenView == null) {
            messageFlowWithInputOpenView = new MessageFlowWithInputOpenView(chatInputOpenComponent, messageFlowOpenComponent);
        }
        return messageFlowWithInputOpenView;
    }

    @Nullable
    @Override
    public Object getModelImpl() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public List<FloatViewHolder> getInputHeaders() {
        return messageFlowWithInputOpenView.getInputHeaders();
    }

    @Override
    public boolean containInputHeader(String targetId) {
        return messageFlowWithInputOpenView.containInputHeader(targetId);
    }

    /**
     * 添加带动画特效输入框顶部View
     *
     * @param headerView   顶部View
     * @param forceRefresh 是否强制刷新View
     */
    @Override
    public void addInputHeaderWithAnimation(View headerView, boolean forceRefresh) {
        messageFlowWithInputOpenView.addChatInputHeaderWithAnimation(headerView, forceRefresh);
    }

    @Override
    public void addInputHeader(View view, boolean flag, int width, int height) {
        messageFlowWithInputOpenView.addChatInputHeader(view, flag, width, height, false);
    }

    /**
     * 删除输入框顶部View
     *
     * @param headerView   顶部View
     * @param forceRefresh 是否强制刷新View
     */
    @Override
    public void removeInputHeader(View headerView, boolean forceRefresh) {
        messageFlowWithInputOpenView.removeChatInputHeader(headerView, forceRefresh);
    }

    @Override
    public void setChatInputVisibility(boolean visibility) {
        messageFlowWithInputOpenView.setChatInputVisibility(visibility);
    }

    public void setMessageMoreOptionMenuVisibility(boolean visibility) {
        messageFlowWithInputOpenView.setMessageMoreOptionMenuVisibility(visibility);
    }

    @Override
    public Object getChildProps(String componentName, Object parentProps) {
        // parentProps is cast without a check, so it must be a MessageFlowContract.Props for the
        // two named children below.
        MessageFlowContract.Props messageFlowProps = (MessageFlowContract.Props) parentProps;
        if ("component.message.chat.recentImage".equals(componentName)) {
            return new RecentImageViewContract.Props(messageFlowProps.getBizType(),
                    getRuntimeContext().getParam().getString("conversation_code"));
        } else if ("component.message.chat.input".equals(componentName)) {
            InputContract.Props props = new InputContract.Props();
            props.setBizType(messageFlowProps.getBizType());
            props.setEntityType(messageFlowProps.getEntityType());
            props.setTarget(messageFlowProps.getTarget());
            // The input panel is always enabled; the initial text comes from the "inputText"
            // runtime param.
            props.setEnablePanel(true);
            props.setCcode(getRuntimeContext().getParam().getString("conversation_code"));
            props.setInitText(getRuntimeContext().getParam().getString("inputText"));
            return props;
        }
        // Any other child receives the parent props unchanged.
        return parentProps;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // The group's own handlers run first, and the recorder only sees a voice_state_changed
        // event they left unhandled. When the recorder is null, even this event falls through to
        // the audio-float branch.
        if (TextUtils.equals(event.name, "voice_state_changed") && audioRecordComponent != null) {
            return super.handleEvent(event) || audioRecordComponent.handleEvent(event);
        } else if (audioFloatOpenComponent != null) {
            // Any other event goes to the audio float only if the group did not handle it.
            return super.handleEvent(event) || audioFloatOpenComponent.handleEvent(event);
        } else {
            return super.handleEvent(event);
        }
    }

    public void addAudioFloat() {
        messageFlowWithInputOpenView.addAudioFloat(audioFloatOpenComponent);
    }

    public void addRecentImage() {
        messageFlowWithInputOpenView.addRecentImage(recentImageComponent);
    }

    public void addMessageMoreOptionMenu() {
        messageFlowWithInputOpenView.addMessageMoreOptionMenu(messageMoreOptionsComponent);
    }

    public boolean isAudioMode() {
        // Audio mode is detected by identity: it is on when the recorder's UI view is the very
        // object the input currently reports as its edit input.
        return audioRecordComponent != null && chatInputOpenComponent != null
                && audioRecordComponent.getUIView() == chatInputOpenComponent.getEditInput();
    }

    public void onReceive(NotifyEvent event) {
        super.onReceive(event);
        // Header add and remove events are acted on only when the payload is a View, and always
        // with a forced refresh; the instanceof check already rules out null.
        switch (event.name) {
            case "event.input.header.add":
                if (event.object != null && event.object instanceof View) {
                    addInputHeader((View) event.object, true);
                }
                break;
            case "event.input.header.remove":
                if (event.object != null && event.object instanceof View) {
                    removeInputHeader((View) event.object, true);
                }
                break;
            default:
                break;
        }
    }
}
