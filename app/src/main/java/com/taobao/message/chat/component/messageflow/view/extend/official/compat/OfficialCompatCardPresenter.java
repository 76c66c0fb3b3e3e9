/*
 * Handles bubble clicks on compat official cards by marking the underlying message read and then
 * opening the card's URL. It also forwards item range change and removal notices to the message
 * view's parent component. handleEvent matches click events by name, pulls the MessageVO from the
 * event data, and acts only when its content is an OfficialCompatCardContent. When a message
 * service is present, navigation waits for the read call to answer, whether it succeeds or fails;
 * without one, the URL opens at once. The view, context and service are fixed at construction, and
 * start does nothing.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.nav.Nav;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.IMessageViewPresenter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.ArrayList;
import java.util.List;

public class OfficialCompatCardPresenter extends BaseReactPresenter<BaseState> implements IMessageViewPresenter{

    private static final String TAG = "OfficialCompatCardPresenter";
    private IMessageView mMessageView;
    private Context mContext;
    private IMessageServiceFacade mMessageService;

    public OfficialCompatCardPresenter(IMessageView view,Context context,IMessageServiceFacade messageService){
        mMessageView = view;
        mContext = context;
        mMessageService = messageService;
    }


    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Only bubble click events are handled; every other event name returns false so the event
        // can be handled elsewhere.
        if(TextUtils.equals(event.name,"MPMMIEventBubbleClicked")){
            if(event.data == null){
                return false;
            }
            // The clicked model is read from the event data under MPMMLMessageVO; anything that is
            // not a MessageVO with compat card content falls through to false.
            Object messageVO = event.data.get("MPMMLMessageVO");
            if(messageVO instanceof  MessageVO
                    &&(((MessageVO) messageVO).content instanceof OfficialCompatCardContent)
                    ){
                if(mMessageService != null){
                    // The origin message is cast to Message and sent to the service as a one-item
                    // list.
                    Message originMessage = (Message)((MessageVO) messageVO).originMessage;
                    List<Message> messages = new ArrayList<>();
                    messages.add(originMessage);
                    // Both onData and onError open the card URL, so a failed read still navigates;
                    // onComplete does nothing.
                    mMessageService.setMessageReaded(messages, null, new DataCallback<List<Message>>() {
                        @Override
                        public void onData(List<Message> data) {
                            String url = ((OfficialCompatCardContent)((MessageVO) messageVO).content).url;
                            Nav.from(mContext).toUri(url);
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object errorMsgObj) {
                            String url = ((OfficialCompatCardContent)((MessageVO) messageVO).content).url;
                            Nav.from(mContext).toUri(url);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }else{
                    // Without a message service the URL opens immediately and the read state is
                    // left unchanged.
                    String url = ((OfficialCompatCardContent)((MessageVO) messageVO).content).url;
                    Nav.from(mContext).toUri(url);
                }
                // True marks the click as consumed once a compat card is matched, whichever
                // navigation path ran.
                return true;
            }
        }
        return false;
    }

    @Override
    public void start() {

    }

    @Override
    public void notifyItemRangeChanged(int startPosition, int itemCount, List payload) {
        // Range notices go straight to the parent component of the view given at construction, so
        // mMessageView must be non-null when these are called.
        mMessageView.getParentComponent().notifyItemRangeChanged(startPosition,itemCount,payload);
    }

    @Override
    public void notifyItemRangeRemoved(int startPosition, int itemCount) {
        mMessageView.getParentComponent().notifyItemRangeRemoved(startPosition,itemCount);
    }
}
