/*
 * Chat feature that reacts to the star-click-cancel bubble event by asking InteractiveService to
 * unlike the underlying message, identified by its code. Any other event goes to ChatBizFeature's
 * handling. The unlike callback ignores data, errors and completion, so nothing here reports the
 * outcome back to the UI.
 */
package com.taobao.message.groupchat.interactive;

import androidx.annotation.NonNull;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportExtension
public class CancelLikeClickFeature extends ChatBizFeature {
    /**
     * Log tag for this feature's debug messages.
     */
    private static final String TAG = ">>>>LikeClickFeature";
    public static final String NAME = "extension.message.chat.CancelLikeClickFeature";

    static {
        Dog.watch(430, "com.taobao.android:message_groupchat");
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if(equalsEvent(bubbleEvent, "EVENT_MESSAGE_STAR_COMM_STAR_CLICK_CANCEL")){
            MessageLog.d(TAG, ">>>>>>handleEvent EVENT_MESSAGE_STAR_COMM_STAR_CLICK_CANCEL");
            // The event object is cast to MessageVO; any other non-null type would throw
            // ClassCastException here.
            handleClick((MessageVO) bubbleEvent.object);
            // Returning true marks the event as handled, so the superclass does not see it.
            return true;
        } else{
            return super.handleEvent(bubbleEvent);
        }
    }

    private void handleClick(MessageVO messageVO){
        if(messageVO != null){
            // originMessage is cast to Message and its code selects the item to unlike.
            InteractiveService.getInstance().unlike(((Message)messageVO.originMessage).getCode(), new DataCallback() {
                // All three callbacks are empty, so a failed unlike is silently dropped.
                @Override
                public void onData(Object data){

                }
                @Override
                public void onError(String code, String msg, Object data){

                }
                @Override
                public void onComplete(){

                }
            });
        }
    }

    /**
     * Returns the fixed NAME string that identifies this extension.
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
