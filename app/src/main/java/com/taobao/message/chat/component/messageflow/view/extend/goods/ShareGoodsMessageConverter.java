/*
 * Turns a type 111 message into a view object for a shared goods card. Identifier, title, price
 * and picture come from the parsed message body, but the title, price and picture are replaced by
 * a cached goods record's values when that record exists and the value is non-empty. Footer,
 * description and action fields always come from the body, and the result is shown without a
 * bubble.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.text.TextUtils;

import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.model.Goods;
import com.taobao.message.datasdk.ext.wx.goods.IGoodService;
import com.taobao.message.datasdk.facade.message.newmsgbody.ShareGoodsMsgBody;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class ShareGoodsMessageConverter implements ITypeMessageConverter {

    @Override
    public boolean isSupport(int msgType) {
        return msgType == 111;
    }

    @Override
    public boolean convert(Message messageDO, ConvertContext convertContext, MessageVO messageVO) {
        // Rechecks the type on the view object and returns false without filling it when it
        // differs.
        if (messageVO.msgType != 111) {
            return false;
        }

        ShareGoodsMsgBody body = new ShareGoodsMsgBody(messageDO.getOriginalData());

        ShareGoodsMsgVO shareGoodsMsgVO = new ShareGoodsMsgVO();
        shareGoodsMsgVO.itemId = body.getItemId();
        //容错
        if (TextUtils.isEmpty(shareGoodsMsgVO.itemId)) {
            // The fallback id is also the key used for the goods cache lookup below.
            shareGoodsMsgVO.itemId = body.getExtShareId();//这里相当于有的消息没有itemId
        }

        String title = body.getTitle();
        String price = body.getPrice();
        String picUrl = body.getPicUrl();

        // With no registered service the goods stays null and every field keeps its body value.
        IGoodService iGoodService = GlobalContainer.getInstance().get(IGoodService.class);
        Goods goods = null;
        if (iGoodService != null) {
            goods = iGoodService.listGoodsFromCache(shareGoodsMsgVO.itemId);
        }
        // Each field is overridden on its own, so a cached record with a title but an empty price
        // gives the cached title and the body's price.
        if (goods != null) {
            if (!TextUtils.isEmpty(goods.title)) {
                title = goods.title;
            }
            if (!TextUtils.isEmpty(goods.price)) {
                price = goods.price;
            }
            if (!TextUtils.isEmpty(goods.pic_url)) {
                picUrl = goods.pic_url;
            }
        }

        shareGoodsMsgVO.picUrl = picUrl;
        shareGoodsMsgVO.title = title;
        shareGoodsMsgVO.price = price;
        shareGoodsMsgVO.footerIcon = body.getFooterIcon();
        shareGoodsMsgVO.footerText = body.getFooterText();
        shareGoodsMsgVO.footerRightText = body.getFooterRightText();
        shareGoodsMsgVO.subDesc = body.getSubDesc();
        shareGoodsMsgVO.extActionUrl = body.getActionUrl();

        messageVO.content = shareGoodsMsgVO;
        // Set alongside content so the card is drawn without a bubble.
        messageVO.needBubble = false;
        return true;
    }
}
