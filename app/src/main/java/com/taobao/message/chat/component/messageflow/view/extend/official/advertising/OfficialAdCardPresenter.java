/*
 * Handles bubble clicks on ad cards by opening the card's action URL through Nav. Other events
 * fall through unhandled. Its two range-notification methods pass their arguments unchanged to the
 * parent component of the view given at construction, so that view's parent must exist when they
 * are called.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.advertising;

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

public class OfficialAdCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter{
    private static final String TAG = "OfficialAdCardPresenter";
    private IMessageView mMessageView;
    private Context mContext;

    public OfficialAdCardPresenter(IMessageView messageView, Context context){
        this.mMessageView = messageView;
        this.mContext = context;
    }

    @Override
    public void start() {

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        //点击广告卡片跳转到广告页面
        if (TextUtils.equals(event.name, "MPMMIEventBubbleClicked")){
            if(event.data == null){
                return false;
            }
            // The clicked row's MessageVO is expected under this key in the event data.
            Object msgVO = event.data.get("MPMMLMessageVO");
            if(msgVO instanceof MessageVO){
                // A click on a bubble whose content is not an ad card returns false without
                // navigating.
                if(((MessageVO) msgVO).content instanceof OfficialAdCardContent){
                    String pageUrl = ((OfficialAdCardContent) ((MessageVO) msgVO).content).actionUrl;
                    //跳转到广告
                    Nav.from(mContext).toUri(pageUrl);
                    // Returning true marks the click as handled once navigation has been asked
                    // for.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyItemRangeChanged(int positionStart, int itemCount, List payload) {
        // Forwards the update unchanged to the parent component of the view given at construction.
        mMessageView.getParentComponent().notifyItemRangeChanged(positionStart,itemCount,payload);
    }

    @Override
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(positionStart,itemCount);
    }
}
