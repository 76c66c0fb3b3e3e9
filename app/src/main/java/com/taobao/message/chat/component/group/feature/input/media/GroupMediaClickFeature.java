/*
 * Chat extension, exported under NAME, that opens a media detail screen when a message bubble
 * fires the star-comm click event. handleEvent consumes only that event and passes every other one
 * to ChatBizFeature. handleClick builds a launch intent through RequestBuilder from the feature's
 * target, identity and biz type plus the clicked message's origin message. It then redirects that
 * intent to GroupInteractiveDetailActivity, which reads the message back out of the extras.
 */
package com.taobao.message.chat.component.group.feature.input.media;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.chat.CommonBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportExtension
public class GroupMediaClickFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.group.MediaClickFeature";

    private static final String TAG = ">>>>MediaClickFeature";

    private static final int REQUEST_CODE_FROM_COMM_VIEWER = 0x1209;

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // Returning true marks this event as handled, so the superclass never sees it.
        // event.object is cast to MessageVO without a type check.
        if (CommonBizFeature.equalsEvent(event, "EVENT_MESSAGE_STAR_COMM_COMM_CLICK")) {
            MessageLog.d(TAG, ">>>>>>handleEvent EVENT_MESSAGE_MEDIA_OR_STAR_COMM_COMM_CLICK");
            handleClick((MessageVO) event.object, event);
            return true;
        }
        return super.handleEvent(event);
    }

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
    }

    private void handleClick(MessageVO msg, BubbleEvent event) {
        // A null message ends the click quietly, but the event still counts as handled.
        if (msg == null) return;
        RequestBuilder requestBuilder = new RequestBuilder();
        // The cast assumes originMessage holds a Message. Type 3 and the page name are passed
        // straight to RequestBuilder.
        Intent intent = requestBuilder.setTarget(mTarget).setMessage((Message) msg.originMessage).setIdentity(mIdentity).setBizType(mBizType).setType(3).setChooseExpressionMessage(false)
                .setPageName("Page_ChatInteract_Detail").build();
        // setClass replaces any component the builder put into the intent, so this detail activity
        // is the one that opens.
        intent.setClass(mContext, GroupInteractiveDetailActivity.class);
        IntentPackageAdapter.startActivity(mContext, intent);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
