/*
 * Warms the image cache for shared goods card messages during message preload. The first two list
 * entries are scanned; each matching one adds its picture URL to a set at a fixed square size
 * derived from screen width. One counter sized to that set is shared by a success and a failure
 * listener built around the caller's callback, and every image is prefetched with them. If nothing
 * needs fetching, the callback is invoked directly with the original list.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import com.taobao.message.chat.component.messageflow.preload.processor.AbMessageResProcessor;
import com.taobao.message.chat.component.messageflow.preload.processor.AbsMessageImageResProcessor;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.kit.preload.IMessageResCallBack;
import com.taobao.message.kit.preload.IMessageResProcessor;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 分享卡片图片预处理
 *
 */
public class ShareGoodsImageProcessor extends AbsMessageImageResProcessor implements IMessageResProcessor {
    /**
     * Caps how many list entries are scanned, whatever their type, not how many images are
     * fetched.
     */
    private static final int LIMIT = 2;
    private static final int WIDTH = (int) (DisplayUtil.getScreenWidth() * 0.6506666666);
    /**
     * Images are requested square, so height reuses the computed width.
     */
    private static final int HEIGHT = WIDTH;
    @Override
    public void dealMessageRes(Map<String, Object> context, Conversation conversation,
                               List<Message> messageList, IMessageResCallBack callBack) {
        // Reports straight back so a caller waiting on the callback still gets a result for a null
        // or empty list.
        if (messageList == null || messageList.isEmpty()) {
            if(callBack != null) {
                callBack.onMessageResResult(context, conversation, messageList);
            }
            return;
        }

        // A set, so entries that ImageInfo treats as equal are prefetched only once.
        Set<ImageInfo> imgUrls = new HashSet<>();

        int ref = 0;
        for(int i = 0; i < messageList.size(); i++){
            // The count rises before the check, so a five-message list examines only indices 0 and
            // 1 and then stops.
            if(++ref > LIMIT){
                break;
            }
            Message message = messageList.get(i);
            if(message.getMsgType() == 111){
                ShareGoodsMsgBody body = new ShareGoodsMsgBody(message.getOriginalData());
                imgUrls.add(new ImageInfo(body.getPicUrl(), WIDTH, HEIGHT));
            }
            // Not an else branch: a message matching both checks contributes two entries.
            if (NewMessageExtUtil.isGoodsUrlMessage(message)) {
                List<Map<String, String>> goodsExtList = NewMessageExtUtil.getGoodsExt(message.getLocalExt());
                // Only the first goods extension entry supplies a picture.
                Map<String, String> goodsExt = goodsExtList.get(0);
                imgUrls.add(new ImageInfo(goodsExt.get("picUrl"), WIDTH, HEIGHT));
            }
        }
        // With no images there are no listeners to fire, so the callback is invoked here instead.
        if (imgUrls.isEmpty()) {
            if (callBack != null) {
                callBack.onMessageResResult(context, conversation, messageList);
            }
            return;
        }
        // Sized after deduplication, so the counter equals the number of prefetch calls made
        // below.
        AtomicInteger atomicInteger = new AtomicInteger(imgUrls.size());
        AbMessageResProcessor.SuccessPhenixListener succ = new AbMessageResProcessor.SuccessPhenixListener(atomicInteger,
                callBack, context, conversation, messageList);
        AbMessageResProcessor.FailPhenixListener fail = new AbMessageResProcessor.FailPhenixListener(atomicInteger,
                callBack, context, conversation, messageList);
        Iterator<ImageInfo> iterator = imgUrls.iterator();
        while (iterator.hasNext()) {
            preFetchImage(iterator.next(), succ, fail, WIDTH, HEIGHT);
        }
    }

}
