/*
 * Adds a convert-to-text item to the message menu for audio messages that carry non-empty
 * audioText not yet shown. check decides visibility from the message type and two config switches,
 * and onBind describes the item. handleEvent reacts to the item's click by writing a local flag
 * onto the message and persisting it through the data SDK message service. componentWillMount must
 * run first, because it stores the identifier and data source used to look that service up.
 */
package com.taobao.message.chat.message.audio.menu;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.chat.message.audio.Audio;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@ExportComponent(name = "component.message.menuitem.audioturntext", register = true)
public class AudioTurnTextMenuPlugin extends AbsMessageMenuPlugin {
    private String mIdentify;
    private String mDataSource;

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
        mIdentify = getRuntimeContext().getIdentifier();
        mDataSource = ChatConstants.getDataSourceType(getRuntimeContext().getParam());
    }

    @Override
    public boolean check(MessageVO messageVO) {
        // originMessage is cast to Message unconditionally, so a MessageVO carrying another type
        // throws ClassCastException. The type check runs before the config lookups.
        return ((Message) messageVO.originMessage).getMsgType() == 104 && isAudioTurnText(messageVO);
    }

    private boolean isAudioTurnText(MessageVO messageVO) {
        // The business config value wins. When it is absent, the local default for
        // audio_enable_audio2text is used, falling back to "0", so the feature is off unless some
        // source sets "1".
        boolean enableAudio2Text = "1".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("enable_audio2text", Env.getDefaultConfig("audio_enable_audio2text", "0")));
        String menuAudio2Text = Env.getDefaultConfig("audio_message_menu_audio2text", "0");
        // Both switches must be "1". After that, the item shows only if audioText is non-empty and
        // showText is false, so it disappears once the text is displayed.
        if (enableAudio2Text && "1".equals(menuAudio2Text)) {
            if(messageVO.content instanceof Audio ){
                Audio audio = (Audio)messageVO.content;
                return !TextUtils.isEmpty(audio.audioText) && !audio.showText;
            }
            return false;
        }
        return false;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // This id of 9 must match the value handleEvent compares against intArg0.
        messageMenuItem.itemId = 9;
        messageMenuItem.name = "转文字";
        messageMenuItem.icon = "mark_multiple";
        return messageMenuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            if (9 == event.intArg0) {
                Message message = (Message) ((MessageVO) event.object).originMessage;
                // The flag is written into the map returned by getLocalExt, and that same map is
                // then sent as the new localExt value.
                Map<String, Object> localExt = message.getLocalExt();
                localExt.put("audio_show_text", "1");
                MessageUpdateData messageUpdateData = new MessageUpdateData();
                messageUpdateData.setCode(message.getCode());
                messageUpdateData.setConversationCode(message.getConversationCode());
                messageUpdateData.setUpdateValue("localExt", localExt);
                // The update is asynchronous and both callbacks only log, so a failed update
                // leaves no trace beyond the log.
                GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mIdentify, mDataSource).getMessageService().updateMessage(Collections.singletonList(messageUpdateData), null, new DataCallback<List<MessageUpdateData>>() {
                    @Override
                    public void onData(List<MessageUpdateData> data) {
                        MessageLog.e("MessageMenuItemService", "MENU_AUDIO_TURN_TEXT success");
                    }

                    @Override
                    public void onError(String code, String msg, Object postData) {
                        MessageLog.e("MessageMenuItemService", "MENU_AUDIO_TURN_TEXT onError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

                // Returns true as soon as the request is sent, marking the click handled whatever
                // the outcome of the update.
                return true;
            }
        }
        // Other events and other item ids fall through to the base plugin.
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.audioturntext";
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
