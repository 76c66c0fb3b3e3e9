/*
 * Turns a card click in the message flow into navigation. When the bubbled card-click event
 * carries a MessageVO whose content is a MergeForward, it opens the merged-forward message list
 * page with this feature's context, params and that message, and reports the event as handled.
 */
package com.taobao.message.chat.component.mergeforward;

import android.text.TextUtils;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.page.foward.MergeForwardMsgListActivity;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;

public class MergeForwardMsgClickFeature extends ChatBizFeature {


    public static final String NAME = "extension.message.chat.mergeForwardMsgClick";

    @Override
    public void componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "event.message.msgflow.cardClick") &&
                event.object instanceof MessageVO) {
            MessageVO messageVO = (MessageVO) event.object;
            if (messageVO.content instanceof MergeForward) {
                MergeForwardMsgListActivity.start(mContext, mParam, messageVO);
                return true;
            }

        }
        // Any other event, or a card whose content is not a MergeForward, returns false so the
        // event is not consumed here.
        return false;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
