/*
 * Adds a quote-reply item to the message menu and turns a click on it into an "MPMEventQuote"
 * event for QuoteFeature. The item is offered only for type 101 messages whose originMessage is a
 * Message. The entity type read at mount must be "G", and the "disableQuote" business config must
 * be "0".
 */
package com.taobao.message.groupchat.component.quoteinput;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.groupchat.api.component.quoteinput.TextQuoteMenuContract;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(name = TextQuoteMenuContract.NAME, register = true)
public class TextQuoteMenuPlugin extends AbsMessageMenuPlugin {
    private String mEntity;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps dynamicProps) {
        super.componentWillMount(dynamicProps);
        // The entity type is read once at mount from the runtime parameters; while it is null,
        // check rejects every message.
        mEntity = getRuntimeContext().getParam().getString("entityType");
    }

    @Override
    public boolean check(MessageVO messageVO) {
        // A missing "disableQuote" config defaults to "0", so the item shows unless that config
        // holds some other value.
        return mEntity != null && messageVO.msgType == 101 && messageVO.originMessage instanceof Message && TextUtils.equals("G", mEntity)
                && ConfigCenterManager.getBusinessConfig("disableQuote", "0").equals("0");
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem menuItem = new MessageMenuItem();
        // This id is what handleEvent matches against intArg0 to recognise a click on this item.
        menuItem.itemId = 8;
        menuItem.itemName = "\u56de\u590d";
        return menuItem;

    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if("event.message.msgflow.menuitem.click".equals(event.name) && 8 == event.intArg0){
            // Only the clicked message's object is copied; strArg0 stays empty, so QuoteFeature
            // falls back to getMessageContent for the text.
            BubbleEvent localEvent = new BubbleEvent<>("MPMEventQuote");
            localEvent.object = event.object;
            dispatch(localEvent);
        }
        // Every event, including a handled click, is still passed to the superclass.
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return TextQuoteMenuContract.NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
