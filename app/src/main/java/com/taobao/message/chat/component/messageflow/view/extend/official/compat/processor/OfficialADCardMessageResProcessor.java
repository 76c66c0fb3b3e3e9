/*
 * Preloads the icon images of messages whose type is 20 before passing the message list on to the
 * callback. The callback is invoked at once when the conversation is null, the list is null or
 * empty, or no message yields a usable URL. Otherwise each distinct image is fetched through
 * preFetchImage. All fetches share one success listener, one failure listener and a counter set to
 * the number of images, so reporting completion to the callback rests with those listeners.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.processor;

import android.text.TextUtils;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.preload.processor.AbMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.AbsMessageImageResProcessor;
import com.taobao.message.datasdk.facade.message.newmsgbody.OfficialADCardBody;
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

public class OfficialADCardMessageResProcessor extends AbsMessageImageResProcessor
    implements IMessageResProcessor{
    /**
     * Cached pixel size of the icon; 0 means it has not been read from resources yet.
     */
    private int size=0;
    public OfficialADCardMessageResProcessor(){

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

        // The set collapses ImageInfo entries that are equal under ImageInfo's equals, so an image
        // shared by several messages is fetched once.
        final Set<ImageInfo> imageInfos = new HashSet<ImageInfo>();
        for (int i = 0; i < messageList.size(); i++) {
            Message message = messageList.get(i);
            // Null entries and messages of any other type are skipped.
            if (message != null && message.getMsgType() == 20) {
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
            // One count per entry in the set; both listeners receive the same counter together
            // with the callback and its arguments.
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
     * Builds the image to preload from the card's icon url.
     * @param message
     * @return
     */
    private ImageInfo getImageInfo(Message message) {
        ImageInfo info = null;
        if (message != null && message.getOriginalData() != null) {
            // The body is parsed from the message's original data, and getValidUrl filters the
            // icon URL; an empty result means the message gets no preload.
            OfficialADCardBody body = new OfficialADCardBody(message.getOriginalData());
            String url = body.getIconUrl();
            url = getValidUrl(url);
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            // Width and height are both the same official_main_pic_size value, so the requested
            // image is square.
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
