/*
 * Routes clicks on video message bubbles: handleEvent keeps only bubble-click events about Video
 * content, and onContentClick marks the message read through the view model, then dispatches a
 * click event that carries the MessageVO. setProps must run first, because it gives the view model
 * its data source type and identifier and sets the entity type the event carries. Item-range
 * notifications go to the parent message flow obtained from the view.
 */
package com.taobao.message.chat.message.video;

import android.app.Activity;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class VideoMessagePresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private static final String TAG = "VideoMessagePresenter";

    private IMessageView videoMessageView;

    private IMessageViewModel videoMessageViewModel;

    private static final int REQUEST_CODE_IMAGE_VIEWER = 1201;

    private Activity context;
    private Target target;
    private String identifier;
    private String entityType;
    private int bizType;
    private String identifierType;
    private String ccode;

    public VideoMessagePresenter(IMessageView videoMessageView, IMessageViewModel videoMessageViewModel) {
        this.videoMessageView = videoMessageView;
        this.videoMessageViewModel = videoMessageViewModel;

    }

    /**
     * Marks the message read before any other check, so a click that dispatches nothing still
     * records a read. The event is dispatched only when the origin message has a code. Its source
     * is NAME without its prefix, so "component.message.flowItem.video" becomes "video". Returns
     * true only when the event was dispatched.
     */
    private boolean onContentClick(MessageVO messageVO) {
        markRead(messageVO);
        if (messageVO.content instanceof Video) {
            Message message = (Message) messageVO.originMessage;
            if (message != null && message.getCode() != null) {
                BubbleEvent bubbleEvent = new BubbleEvent("EVENT_MESSAGE_STAR_COMM_COMM_CLICK");
                bubbleEvent.source = VideoMessageView.NAME.replace("component.message.flowItem.", "");
                bubbleEvent.object = messageVO;
                bubbleEvent.strArg0 = entityType;
                dispatch(bubbleEvent);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Handles only bubble-click events whose data map holds a MessageVO under
        // "MPMMLMessageVO". Every other event returns false so other handlers can act on it.
        if ("MPMMIEventBubbleClicked".equals(event.name)) {
            Object object = event.data.get("MPMMLMessageVO");
            if (object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO)object;
                if(messageVO.content instanceof Video) {
                    return onContentClick(messageVO);
                }
            }
        }
        return false;
    }

    @Override
    public void start() {

    }

    /**
     * Called from the view's componentWillMount. The data source type comes from the open context
     * params, and it goes into the view model with the identifier before markReadRemote can run.
     */
    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        this.context = openContext.getContext();
        identifier = openContext.getIdentifier();
        target = props.getTarget();
        identifierType = ChatConstants.getDataSourceType(openContext.getParam());
        this.entityType = props.getEntityType();
        this.bizType = props.getBizType();
        ccode = openContext.getParam().getString("conversation_code");
        videoMessageViewModel.setDataSource(identifierType);
        videoMessageViewModel.setIdentifier(openContext.getIdentifier());
    }

    private void markRead(MessageVO messageVO) {
        videoMessageViewModel.markReadRemote(messageVO);
    }

    /**
     * Both notify methods delegate to the view's parent component, so the view must already be
     * mounted in a message flow.
     */
    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payLoads) {
        videoMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payLoads);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        videoMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }
}
