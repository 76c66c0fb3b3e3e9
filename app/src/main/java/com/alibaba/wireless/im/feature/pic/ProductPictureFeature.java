/*
 * Chat extension that waits for the default chat component, then sets the message list background.
 * For the wwBizType "zgcPicInq", it builds a ProductPicCardView from the page parameters and shows
 * it as an input header. The card is removed when its close or send button is tapped, or when an
 * "event.message.input.focus" event arrives. chat is assigned in handleChatReady, and both the
 * show and hide paths use it.
 */
package com.alibaba.wireless.im.feature.pic;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.bobo.runtime.MultiActionConsumer;
import com.alibaba.wireless.ut.UTLog;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.net.URLDecoder;
import java.util.HashMap;

@ExportExtension
public class ProductPictureFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.productPicture";

    private static final String TAG = "ProductPictureFeature";

    private ProductPicCardView productPicCardView;

    private ChatComponent chat;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The subscription is kept in mDisposables; errors from the stream are only logged.
        mDisposables.add(
                observeComponentById("DefaultChatComponent", ChatContract.IChat.class)
                        .subscribe(new MultiActionConsumer(1, this),
                                throwable -> MessageLog.e(TAG, throwable.toString())
                        ));
    }

    // Entry point used by the subscriber once the chat component is available
    public static void onChatComponentReady(ProductPictureFeature feature, ChatContract.IChat chat) {
        try {
            feature.handleChatReady(chat);
        } catch (Throwable e) {
            // Declared to return RuntimeException so this line can use throw and compile. rethrow
            // itself throws the original throwable, checked or not, from a method that declares no
            // checked exceptions.
            throw rethrow(e);
        }
    }

    private void handleChatReady(ChatContract.IChat chat) throws Exception {
        // Cast to the concrete ChatComponent, which provides the message-flow and input-header
        // calls used here and in the show and hide paths.
        this.chat = (ChatComponent) chat;
        ((ChatComponent) chat).getMessageFlowInterface().setBackground("", 0xfff5f5f5);

        String wwBizType = mParam.getString("wwBizType");
        if(!TextUtils.isEmpty(wwBizType)){
            if("zgcPicInq".equals(wwBizType)){
                HashMap<String, String> map = new HashMap<>();
                map.put("url", mParam.getString("url"));
                // Only the title is URL-decoded. memberId is stored under factoryMemberId, the key
                // the card's send request reads.
                map.put("title", URLDecoder.decode(mParam.getString("title")));
                map.put("index", mParam.getString("index"));
                map.put("total", mParam.getString("total"));
                map.put("albumId", mParam.getString("albumId"));
                map.put("id", mParam.getString("id"));
                map.put("factoryMemberId", mParam.getString("memberId"));
                showProductPicCard(map);
            }
        }
    }

    private void showProductPicCard(HashMap<String, String> map){
        // Each call creates a new card and overwrites the field, so hideOrderCard removes only the
        // most recent one.
        productPicCardView = new ProductPicCardView(mContext);
        productPicCardView.bindData(map);
        productPicCardView.setCloseAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrderCard();
                // Send taps also arrive here, so the close event is logged only when the clicked
                // view is the close button.
                if(v.getId() == R.id.product_pic_close_rl){
                    UTLog.pageButtonClickExt("Msg_WWChat_SendPicBottomView_Close", new HashMap<String, String>());
                }
            }
        });
        chat.addInputHeader(productPicCardView, false);
        UTLog.viewExpose("Msg_WWChat_SendPicBottomView_Expose", new HashMap<String, String>());
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // Hides the card on the focus event but still passes the event on to the parent feature.
        if ("event.message.input.focus".equals(bubbleEvent.name)) {
            hideOrderCard();
        }
        return super.handleEvent(bubbleEvent);
    }

    private void hideOrderCard(){
        chat.removeInputHeader(productPicCardView, false);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
