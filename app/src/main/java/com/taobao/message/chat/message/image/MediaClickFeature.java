/*
 * Chat feature that opens the interactive media viewer when the star-comment click event arrives.
 * handleEvent consumes only that event and passes the clicked MessageVO to handleClick, which
 * builds a viewer request from the message and the inherited target, identity and biz type.
 */
package com.taobao.message.chat.message.image;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.IMediaViewerService;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * opens the interactive media viewer when a message is clicked
 *
 */

public class MediaClickFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.chat.MediaClickFeature";
    private static final String TAG = ">>>>MediaClickFeature";

    //request code for the interactive viewer
    private static final int REQUEST_CODE_FROM_COMM_VIEWER = 4617;

    @Override
    public void componentWillMount(AbsComponentGroup component) {
        super.componentWillMount(component);
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {

        if (equalsEvent(event, "EVENT_MESSAGE_STAR_COMM_COMM_CLICK")) {
            MessageLog.d(TAG,
                    ">>>>>>handleEvent EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK");
            handleClick((MessageVO) event.object,event);
            return true;
        }
        return super.handleEvent(event);
    }


    /**
     * onclick message media
     *
     * @param vo messageVO
     */
    private void handleClick(MessageVO vo, BubbleEvent event) {
        // A null VO does nothing. The request uses type 3 with expression-message choosing off,
        // and the viewer service is fetched from DelayInitContainer on each click.
        if (null != vo) {
            RequestBuilder builder = new RequestBuilder();
            builder.setTarget(mTarget).setMessage((Message) vo.originMessage)
                    .setIdentity(mIdentity).setBizType(mBizType)
                    .setType(3)
                    .setChooseExpressionMessage(false)
                    .setPageName("Page_ChatInteract_Detail");
            IMediaViewerService mediaViewerService = DelayInitContainer.getInstance().get(IMediaViewerService.class);
            mediaViewerService.startInteractiveActivity(mContext,REQUEST_CODE_FROM_COMM_VIEWER,builder.build());
        }
    }
    @Override
    public String getName() {
        return NAME;
    }
}
