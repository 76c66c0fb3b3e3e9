/*
 * Adds a translation item to the message menu for messages of type 101. When that item is clicked
 * on a text message, the plugin sends the text to RequestService.translateChatMessage. onBind
 * creates the item with id 20, and handleEvent acts only on menu clicks carrying that same id, so
 * the two values must stay in step. A successful response is written into the original message's
 * localExt under translationData and saved through IMMessageHelp.updateMessage, keyed by the
 * message and conversation codes.
 */
package com.alibaba.wireless.im.ui.translation;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.translation.mtop.TextTranslationResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ExportComponent(name = TranslationMenuContract.NAME, register = true)
public class TranslationMenuPlugin extends AbsMessageMenuPlugin {

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
    }

    @NonNull
    @Override
    public String getName() {
        // This returns the name the plugin is registered under, TranslationMenuContract.NAME.
        return TranslationMenuContract.NAME;
    }

    /**
     * Only message type 101 passes. The content is not examined here; handleEvent checks for
     * non-empty text separately.
     */
    @Override
    public boolean check(Message message) {
        int msgType = message.getMsgType();
        return msgType == 101;
    }

    @Override
    public boolean handleEvent(final BubbleEvent event) {
        // Events other than a menu-item click, and clicks on any other item id, go to the
        // superclass unchanged.
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            if (20 == event.intArg0) {
                MessageVO messageVO = (MessageVO) event.object;
                Message originMessage = (Message) messageVO.originMessage;
                // Non-text content and empty text are handed back to the superclass, so no
                // translation request is made for them.
                if (!(messageVO.content instanceof Text)) {
                    return super.handleEvent(event);
                }
                if (TextUtils.isEmpty(((Text) messageVO.content).text)) {
                    return super.handleEvent(event);
                }
                RequestService.translateChatMessage(((Text) messageVO.content).text,
                        new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // An unsuccessful or empty response leaves the message untouched; nothing
                        // is retried or shown.
                        if (netResult != null && netResult.isSuccess() && netResult.getData() != null){
                            String data = ((TextTranslationResponse) netResult.getData()).getData().getData();
                            final Map<String, Object> update = new HashMap<>();
                            // The message's existing localExt map is reused and the translation
                            // added to it, so the update carries its other localExt entries along
                            // with translationData.
                            Map<String, Object> localExt = originMessage.getLocalExt();
                            localExt.put("translationData", data);
                            update.put("localExt", localExt);
                            MessageUpdateData messageUpdateData = new MessageUpdateData();
                            messageUpdateData.setCode(originMessage.getCode());
                            messageUpdateData.setConversationCode(originMessage.getConversationCode());
                            messageUpdateData.setUpdate(update);
                            // The callbacks are empty, so neither the success nor the error of the
                            // update is acted on here.
                            IMMessageHelp.updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
                                @Override
                                public void onComplete() {

                                }

                                @Override
                                public void onData(List<MessageUpdateData> data) {

                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object data) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });
                // True is returned as soon as the request is sent, before any response arrives,
                // marking the click as handled.
                return true;
            }
        }
        return super.handleEvent(event);
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // This id must equal the intArg0 value checked in handleEvent for clicks to reach the
        // translation code.
        messageMenuItem.itemId = 20;
        messageMenuItem.name = "翻译";
        messageMenuItem.icon = "share";
        return messageMenuItem;
    }
}
