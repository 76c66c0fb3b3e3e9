/*
 * Hosts a page that lists messages and reacts to taps on their bubbles. On mount it waits for the
 * default message-flow component and places that component's view full-size in a frame painted
 * with the chat background color. In parallel it waits for the common base layer and sets the
 * header title from the msgListTitle page parameter. getChildProps feeds the flow component its
 * target, bizType, entityType and channel type from the same page parameters. handleEvent opens a
 * local media viewer over every image in the list when an image bubble flagged as a merged-forward
 * message is clicked, and swallows long presses on bubbles.
 */
package com.taobao.message.chat.component.mergeforward;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.image.Image;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.layer.BaseLayer;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class MessageListLayer extends BaseLayer {

    public static final String NAME = "layer.message.list.chat";

    /**
     * Null until the flow component arrives through the mount subscription; handleEvent reads its
     * message list to gather the images.
     */
    public MessageFlowComponent messageFlowOpenComponent;

    private FrameLayout mContainer;

    /**
     * Holds both mount-time subscriptions so that componentWillUnmount can cancel them together.
     */
    private CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public void onCreate(RuntimeContext runtimeContext) {
        super.onCreate(runtimeContext);
        // getUIView returns this frame; the flow view is added into it only once the component
        // lookup emits.
        mContainer = new FrameLayout(runtimeContext.getContext());
        mContainer.setBackgroundColor(runtimeContext.getContext().getResources().getColor(R.color.mp_chat_bg_color));
    }

    @Override
    public void componentWillMount(Object o) {
        super.componentWillMount(o);
        // Look the flow component up by type and id. ofType drops any result that is not a
        // MessageFlowComponent, so in that case nothing is assembled or added to the frame.
        mDisposable.add(getRuntimeContext().getComponent("component.message.chat.flow", "DefaultMessageFlowComponent").ofType(MessageFlowComponent.class).subscribe((MessageFlowComponent messageFlowOpenComponent) -> {
            this.messageFlowOpenComponent = messageFlowOpenComponent;
            assembleComponent(this.messageFlowOpenComponent);
            mContainer.addView(this.messageFlowOpenComponent.getUIView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }));
        // Reach the base layer through a remote transactor to get at its header. If that layer
        // exposes no HeaderContract interface, the title is left unchanged.
        mDisposable.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", getRuntimeContext().getLayerManager()).subscribe((LayerTransactor transactor) -> {
            HeaderContract.Interface headerInterface = transactor.getRemoteInterface(HeaderContract.Interface.class);
            if(headerInterface != null) {
                DynamicViewVO dynamicViewVO = new DynamicViewVO();
                dynamicViewVO.attr = new Attr();
                dynamicViewVO.attr.viewType = "text";
                // The title is a text view whose value comes from the msgListTitle param, with the
                // built-in default string used when the param is absent.
                dynamicViewVO.attr.viewValue = getRuntimeContext().getParam().getString("msgListTitle", "聊天记录");
                // runOnUiThread updates the header view on the main thread, whichever thread
                // delivers the transactor.
                getRuntimeContext().getContext().runOnUiThread(() -> headerInterface.setTitle(dynamicViewVO));
            }
        }));
    }

    @Override
    public Object getChildProps(String componentType, Object subProps) {
        // Only the flow component gets props; every other child type receives null.
        if (TextUtils.equals(componentType, "component.message.chat.flow")) {
            MessageFlowContract.Props props = new MessageFlowContract.Props();
            props.setTarget((Target) getRuntimeContext().getParam().getSerializable("target"));
            props.setBizType(getRuntimeContext().getParam().getInt("bizType"));
            props.setEntityType(getRuntimeContext().getParam().getString("entityType"));
            // The channel type is taken from the datasourceType param, not from a param of the
            // same name.
            props.setChannelType(getRuntimeContext().getParam().getString("datasourceType"));
            return props;
        }
        return null;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Cancels both mount subscriptions, including any lookup that is still pending.
        mDisposable.dispose();
    }

    @Override
    public boolean fullScreen() {
        return  false;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View getUIView() {
        return mContainer;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // A bubble click is handled here only for an image message whose local ext holds
        // MergeForwardMessage set to true. Any other click falls through to the base layer.
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            Object data = event.data.get("MPMMLMessageVO");
            if (data instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) data;
                if (messageVO.content instanceof Image) {
                    Message message = (Message) messageVO.originMessage;
                    if (message.getLocalExt() != null && message.getLocalExt().get("MergeForwardMessage") != null
                            && (Boolean)message.getLocalExt().get("MergeForwardMessage")) {
                        // Without a message code the viewer is not opened, but the click is still
                        // reported as handled by the return below.
                        if (message.getCode() != null) {
                            List<MessageVO> messageVOList = messageFlowOpenComponent.getMessageVOList();
                            List<Message> result = new ArrayList<>();
                            // Collect the origin Message of every image in the current list, in
                            // list order. For example, a list of text, image A, text, image B
                            // yields [A, B], which goes to the viewer as MEDIA_OUTER_MESSAGE_LIST.
                            for (MessageVO messageVO1 : messageVOList) {
                                if (messageVO1.content instanceof Image) {
                                    result.add((Message) messageVO1.originMessage);
                                }
                            }
                            // The request carries the clicked message as the one to show, plus the
                            // target, identifier and bizType from the page params.
                            RequestBuilder requestBuilder = new RequestBuilder().setTarget(getRuntimeContext().getParam().getSerializable("target"))
                                    .setMessage(message)
                                    .setIdentity(getRuntimeContext().getParam().getString("identifier"))
                                    .setBizType(getRuntimeContext().getParam().getInt("bizType"))
                                    .setType(4)
                                    .setPageName("Page_ChatInteract_Detail");
                            IMediaViewerService mediaViewerService = DelayInitContainer.getInstance()
                                    .get(IMediaViewerService.class);
                            Intent intent = requestBuilder.build();
                            intent.putExtra("MEDIA_OUTER_MESSAGE_LIST", (ArrayList)result);
                            mediaViewerService
                                    .startMediaViewerActivityForLocal(getRuntimeContext().getContext(), 1201,
                                            intent);
                        }
                        return true;
                    }
                }
            }
        } else if (TextUtils.equals(event.name, "MPMMIEventBubbleLongPress")) { //阻止paasUI长按气泡
            return true;
        }
        // Events not matched above, including image clicks that are not flagged as merged
        // forwards, get the base layer's handling.
        return super.handleEvent(event);
    }
}
