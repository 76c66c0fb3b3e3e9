/*
 * Turns a bubble-click event into navigation and passes item range notifications up to the message
 * flow. handleEvent acts only on events named MPMMIEventBubbleClicked whose data map holds, under
 * MPMMLMessageVO, a MessageVO with OfficialBrandCardContent. It then opens that content's
 * actionUrl with the context given at construction and returns true. Every other event, including
 * one with null data, returns false. The two notify methods forward their arguments unchanged to
 * the parent component of the message view passed to the constructor.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.brand;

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

public class OfficialBrandCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter {
    private static final String TAG = "OfficialBrandCardPresenter";
    private Context mContext;
    private IMessageView mMessageView;

    public OfficialBrandCardPresenter(IMessageView messageView, Context context) {
        this.mMessageView = messageView;
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")) {
            if (event.data == null) {
                return false;
            }
            Object object = event.data.get("MPMMLMessageVO");
            if (object instanceof MessageVO) {
                MessageVO messageVO = (MessageVO) object;
                // The content type check keeps other message types that raise the same event name
                // from triggering navigation here.
                if (messageVO.content instanceof OfficialBrandCardContent) {
                    OfficialBrandCardContent officialContent = (OfficialBrandCardContent)messageVO.content;
                    Nav.from(mContext).toUri(officialContent.actionUrl);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * notify item range changed
     *
     * @param positionStart position start
     * @param itemCount item count
     * @param payload payload
     */
    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    /**
     * notify item range removed
     *
     * @param positionStart position start
     * @param itemCount item count
     */
    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart, itemCount);
    }
}
