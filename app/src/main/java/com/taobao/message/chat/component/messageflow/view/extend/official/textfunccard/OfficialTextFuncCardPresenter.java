/*
 * Handles taps on official text function card bubbles in the message flow. A BubbleEvent is
 * checked by name, its MessageVO is taken from the event data, and when that message's content is
 * an OfficialTextFuncCardContent the card's actionUrl is opened through Nav. Range change and
 * removal notices are passed straight to the message view's parent component. start does nothing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.textfunccard;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.List;

public class OfficialTextFuncCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {

    private static final String TAG = "OfficialTextFuncCardPresenter";

    private IMessageView mMessageView;
    private Context mContext;

    public OfficialTextFuncCardPresenter(IMessageView messageView, Context context){
        mMessageView = messageView;
        mContext = context;
    }

    @Override
    public void start() {

    }

    /**
     * Forwards the range update unchanged to the parent component, which owns the list.
     */
    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {

        // Any other event name returns false, reporting the event as not handled.
        if (!TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            return false;
        }

        if (event.data == null) {
            return false;
        }

        final MessageVO messageVO;
        Object messageVOObject = event.data.get("MPMMLMessageVO");
        if (!(messageVOObject instanceof MessageVO)) {
            return false;
        }

        messageVO = (MessageVO) messageVOObject;
        Object content = messageVO.content;
        // Only the card-level actionUrl is opened here; the attach and button URLs are left
        // unused.
        if (content instanceof OfficialTextFuncCardContent) {
            String actionUrl = ((OfficialTextFuncCardContent) content).actionUrl;
            // The URL is passed as stored, including when it is null or empty.
            Nav.from(mContext).toUri(actionUrl);
            return true;
        } else {
            return false;
        }
    }
}
