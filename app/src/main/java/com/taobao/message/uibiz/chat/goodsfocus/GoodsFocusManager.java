/*
 * Builds a goods card for an item the user is asking about and hands it to the message flow's
 * sendMemoryMessage. It picks the sender target from the account according to mBizType and creates
 * a trade focus message. It then attaches a GoodsWithBtn payload whose single button holds a
 * wangwang action URL carrying the Base64-encoded item URL and peer id. Each instance produces at
 * most one card, because isShow is set before any work and is never reset. Every exception is
 * logged and swallowed.
 */
package com.taobao.message.uibiz.chat.goodsfocus;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.view.extend.goods.GoodsWithBtn;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Arrays;
import java.util.HashMap;

public class GoodsFocusManager {

    private static final String TAG = "GoodsFocusManager";
    private String mIdentity;
    private String mBizType;

    /**
     * Set before the card is built, so a call that later fails still blocks further calls on this
     * instance.
     */
    private boolean isShow = false;

    public GoodsFocusManager(String identity, String bizType) {
        this.mBizType = bizType;
        this.mIdentity = identity;
    }

    /*业务交易链路显示关注咨询的商品*/
    public void showTradeFocusGoodsMessage(Target target, String itemId, MessageFlowContract.Interface iMessageFlow,  int bizType,String entityType,String conversationCode,String targetNick) {
        try {
            // An empty itemId returns without setting isShow, so a later call with a real id can
            // still show the card.
            if (TextUtils.isEmpty(itemId) || isShow) {
                return;
            }
            isShow = true;
            MessageLog.e(TAG, "showTradeFocusGoodsMessage " + itemId);
            // The account is used without a null check in the two branches below; a null account
            // throws inside the try and is only logged.
            IAccount account = AccountContainer.getInstance().getAccount(mIdentity);
            //发送端字段
            Target senderTarget = null;
            // For "im_bc" the sender is the long nick. For "im_cc" it is the user id, and
            // targetNick is replaced by the target id. Any other value leaves senderTarget null.
            if(TextUtils.equals("im_bc", mBizType)){
                senderTarget = Target.obtain("3",account.getLongNick());
            } else if(TextUtils.equals("im_cc", mBizType)){
                senderTarget = Target.obtain("3",account.getUserId()+"");
                targetNick = target.getTargetId();
            }

            ConversationIdentifier conversationIdentifier = new ConversationIdentifier(target,String.valueOf(bizType),entityType);
            //创建消息体
            Message message = NewMessageBuilder.createTradeFocusMessage(itemId,conversationCode,senderTarget);
            Goods goods = new Goods();
            goods.id = itemId;

            GoodsWithBtn.ButtonInfo buttonInfo = new GoodsWithBtn.ButtonInfo();
            buttonInfo.text = Env.getApplication().getResources().getString(R.string.chat_item_order_send_url);
            IGoodService iGoodService = GlobalContainer.getInstance().get(IGoodService.class);

            // The hard-coded base is used only when no IGoodService is registered; otherwise the
            // service's base URL is used. Either way the itemId is appended, so itemId "123" ends
            // with "...123".
            String url = "http://item.taobao.com/item.htm?id=";
            if(iGoodService != null){
                url = iGoodService.getBaseUrl() + itemId;
            } else {
                url = url + itemId;
            }

            // Both values are Base64-encoded from UTF-8 bytes. targetNick must be non-null by now,
            // or this line throws and the card is not shown.
            String shareMsg = new String(Base64.encode(url.getBytes("utf-8"), Base64.DEFAULT));
            String peerId = new String(Base64.encode(targetNick.getBytes("utf-8"), Base64.DEFAULT));

            // The first argument fills text and the second fills toLongId.
            buttonInfo.actionUrl = String.format(ACTION_URL,
                    shareMsg, peerId);
            GoodsWithBtn content = new GoodsWithBtn(goods, Arrays.asList(buttonInfo));

            // The card JSON becomes the internal data of a custom body built on an empty map, and
            // that body's original data is copied into the message.
            CustomMsgBody customMsgBody = new CustomMsgBody(new HashMap());
            customMsgBody.setInternal(JSON.toJSONString(content));
            message.setOriginalData(customMsgBody.getOriginData());
            iMessageFlow.sendMemoryMessage(message);
        } catch (Exception e) {
            MessageLog.e(TAG, "showTradeFocusGoodsMessage", e);
        }
    }

    private static final String ACTION_URL = "wangwang://p2pconversation/sendText?text=%1$s&toLongId=%2$s&asLocal=0";


}
