/*
 * Reacts to taps on a one-plus-N card by opening the card's actionUrl through Nav with the context
 * it was built with. It also forwards item-range change and removal notices to the parent
 * component of the message view it was given, and start does nothing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN;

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

public class OfficialOnePlusNCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter{
    private static final String TAG = "OfficialOnePlusNCardPresenter";

    private IMessageView mMessageView;
    private Context mContext;

    public OfficialOnePlusNCardPresenter(IMessageView messageView, Context context){
        this.mMessageView= messageView;
        this.mContext = context;
    }

    @Override
    public void start() {

    }
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Returns true only for a bubble-click event whose data holds a MessageVO with one-plus-N
        // card content, and returns false in every other case, including when the event has no
        // data.
        if(TextUtils.equals(event.name,"MPMMIEventBubbleClicked")){
            if(event.data == null){
                return false;
            }
            if(event.data.get("MPMMLMessageVO") instanceof MessageVO){
                MessageVO messageVO = (MessageVO) event.data.get("MPMMLMessageVO");
                if(messageVO.content instanceof OfficialOnePlusNCardContent){
                    OfficialOnePlusNCardContent content = (OfficialOnePlusNCardContent)messageVO.content;
                    String actionUrl = content.actionUrl;
                    // actionUrl is passed to Nav exactly as stored, with no check for an empty
                    // value.
                    Nav.from(mContext).toUri(actionUrl);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        // Both notify methods depend on the message view returning a non-null parent component.
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }
}
