/*
 * Turns a message of type 118 into view data: the custom body's internal JSON is parsed into a
 * GoodsWithBtn, which becomes the content of a MessageVO shown without a bubble.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.message.chat.component.messageflow.convert.ConvertContext;
import com.taobao.message.chat.component.messageflow.convert.ITypeMessageConverter;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public class GoodsFocusMessageConverter implements ITypeMessageConverter {
    @Override
    public boolean isSupport(int i) {
        return 118 == i;
    }

    @Override
    public boolean convert(Message messagePOJO, ConvertContext convertContext, MessageVO messageVO) {
        GoodsWithBtn goodsWithBtn = JSON.parseObject(new CustomMsgBody(messagePOJO.getOriginalData()).getInternal(), GoodsWithBtn.class);
        // Goods that already carry a non-empty pic_url are marked as requested, while a null parse
        // result or missing goods is still stored as content unchanged.
        if (goodsWithBtn!=null && goodsWithBtn.goods!=null && !TextUtils.isEmpty(goodsWithBtn.goods.pic_url)) {
            goodsWithBtn.goods.isRequested = true;
        }
        messageVO.content = goodsWithBtn;
        messageVO.needBubble = false;
        return true;
    }
}
