/*
 * Preloads one image per message whose type is 21012 before passing the message list on to the
 * callback. The callback is invoked at once when the conversation is null, the list is null or
 * empty, or no message yields a usable URL. Otherwise each distinct image is fetched through
 * preFetchImage. One shared counter, set to the number of images, is passed to both listeners, so
 * reporting completion to the callback rests with them.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.processor;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.preload.processor.AbMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.AbsMessageImageResProcessor;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialCompatBody;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class OfficialNotifyCardResProcessor extends AbsMessageImageResProcessor
    implements IMessageResProcessor{
    /**
     * Cached pixel size of the image; 0 means it has not been read from resources yet.
     */
    private int size=0;
    public OfficialNotifyCardResProcessor(){

    }
    @Override
    public void dealMessageRes(final Map<String, Object> contextMap, final Conversation conversation, final List<Message> messageList,
                               IMessageResCallBack resCallBack) {
        if (conversation == null) {
            if (resCallBack != null) {
                resCallBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }

        if (messageList == null || messageList.isEmpty()) {
            if (resCallBack != null) {
                resCallBack.onMessageResResult(contextMap, conversation, messageList);
            }
            return;
        }

        // Equal ImageInfo entries collapse in this set, so duplicates across messages are fetched
        // once.
        final Set<ImageInfo> imageInfos = new HashSet<ImageInfo>();
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            // Null entries and messages of any other type are skipped.
            if (message != null && message.getMsgType() == 21012) {
                ImageInfo imageInfo = getImageInfo(message);
                if (imageInfo != null) {
                    imageInfos.add(imageInfo);
                }
            }
        }

        if (imageInfos.isEmpty()) {
            if (resCallBack != null) {
                resCallBack.onMessageResResult(contextMap, conversation, messageList);
            }
        } else {
            // The count equals the number of distinct images, and the same counter goes to both
            // listeners.
            AtomicInteger atomicInteger = new AtomicInteger(imageInfos.size());
            AbMessageResProcessor.SuccessPhenixListener successPhenixListener = new AbMessageResProcessor.SuccessPhenixListener(atomicInteger, resCallBack,
                    contextMap, conversation, messageList);
            AbMessageResProcessor.FailPhenixListener failPhenixListener = new AbMessageResProcessor.FailPhenixListener(atomicInteger, resCallBack, contextMap,
                    conversation, messageList);
            for (ImageInfo imageInfo : imageInfos) {
                preFetchImage(imageInfo, successPhenixListener, failPhenixListener);
            }
        }
    }
    /**
     * Builds the image to preload from the card's logo or main picture.
     */
    private ImageInfo getImageInfo(Message message) {
        ImageInfo info = null;
        if (message != null && message.getOriginalData() != null) {
            // The body is built from the message's original data; the logo and main picture are
            // both handed to getValidUrl, and an empty result means no preload for this message.
            OfficialCompatBody body = new OfficialCompatBody(message.getOriginalData());

            String url = getValidUrl(body.getLogo(), body.getMainPic());
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // Requests a square image of official_main_pic_size pixels per side.
            info = new ImageInfo(url, getSize(), getSize());
        }
        return info;
    }

    private int getSize(){
        // The dimension is read on the first call and reused afterwards; if it resolves to 0 it is
        // read again on each call.
        if(size == 0){
            size = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.official_main_pic_size);
        }
        return size;
    }
}
