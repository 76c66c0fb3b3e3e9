/*
 * Handles clicks on single-card messages and forwards list change notifications. handleEvent opens
 * the card's actionUrl through Nav when a bubble click event carries a MessageVO with single-card
 * content. The two notify methods pass their arguments unchanged to the parent component of the
 * message view given to the constructor.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.single;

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

public class OfficialSingleCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {
    private static final String TAG = "OfficialSingleCardPresenter";
    private IMessageView mMessageView;
    private Context mContext;

    /**
     * The view is used only to reach its parent component for change notifications; the context is
     * the one Nav navigates from.
     */
    public OfficialSingleCardPresenter(IMessageView view, Context context){
        mMessageView = view;
        mContext = context;
    }


    @Override
    public void start() {

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Returns true only after navigating. A different event name, null data, a value under
        // MPMMLMessageVO that is not a MessageVO, or content of another type each give false.
        if(TextUtils.equals(event.name, "MPMMIEventBubbleClicked")){ //消息被点击
            if(event.data == null){
                return false;
            }
            Object object = event.data.get("MPMMLMessageVO");
            if(object instanceof MessageVO){
                MessageVO messageVO = (MessageVO) object;
                if(messageVO.content instanceof OfficialSingleCardContent){
                    String tmp = ((OfficialSingleCardContent)messageVO.content).actionUrl;
                    Nav.from(mContext).toUri(tmp);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payloads) {
        // Forwarded unchanged to the message view's parent component, as is the removal below.
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart,itemCount,payloads);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart,itemCount);
    }

}
