/*
 * Adds a copy entry to the menu of messages whose type is 101 and, when that entry is clicked,
 * puts the message text, or a selected part of it, on the system clipboard. check decides whether
 * the plugin applies, onBind builds the menu item with id 0, and handleEvent matches a click event
 * against that same id before reading the text from the clicked message's MessageVO. Once it has
 * non-empty text, it copies it, dispatches a menuCopy bubble event and consumes the click;
 * otherwise the event goes to the superclass.
 */
package com.taobao.message.chat.message.text.menu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 *
 * TextCopy MenuPlugin实现类。
 */

@ExportComponent(name = "component.message.menuitem.textcopy",
        register = true)
public class TextCopyMenuPlugin extends AbsMessageMenuPlugin {
    @Override
    public boolean check(Message message) {
        return message.getMsgType() == 101;
    }

    @Override
    public MessageMenuItem onBind(Message message) {
        MessageMenuItem messageMenuItem = new MessageMenuItem();
        // handleEvent compares event.intArg0 against this id, so changing it here means changing
        // that check too.
        messageMenuItem.itemId = 0;
        messageMenuItem.name = "复制";
        messageMenuItem.icon = "copy";
        return messageMenuItem;
    }

    @Override
    public boolean handleEvent(BubbleEvent event) {
        if ("event.message.msgflow.menuitem.click".equals(event.name)) {
            if (event.intArg0 == 0) {
                MessageVO messageVO = (MessageVO) event.object;
                Message message = (Message) messageVO.originMessage;

                // Starts empty so that a message of any other type reaches the empty-text check
                // below and is passed on rather than copied.
                String text = "";
                if (message.getMsgType() == 101) {
                    TextMsgBody body = new TextMsgBody(message.getOriginalData(), message.getExt());
                    text = body.getText();
                } else if (message.getMsgType() == 102) {
                    NewImageMsgBody body = new NewImageMsgBody(message.getOriginalData(), message.getLocalExt());
                    text = body.getUrl();
                }
                
                // A selection range in the view object's ext narrows the copy, but only when 0 <=
                // start < end <= text length; e.g. start 2 and end 5 on "abcdefg" copy "cde",
                // while end 9 or start equal to end keep the whole text.
                if (messageVO.ext != null && messageVO.ext.containsKey("selectionStart")) {
                    int selectionStart = ValueUtil.getInteger(messageVO.ext, "selectionStart");
                    int selectionEnd = ValueUtil.getInteger(messageVO.ext, "selectionEnd");
                    if(selectionStart > -1 && selectionEnd > selectionStart && selectionEnd <= text.length()){
                        text = text.substring(selectionStart, selectionEnd);
                    }
                }
                if (TextUtils.isEmpty(text)) {
                    return super.handleEvent(event);
                }
                ClipboardManager clipboard =  (ClipboardManager) Env.getApplication().getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (clipboard != null) {
                    // A SecurityException from the clipboard is logged and swallowed, so the click
                    // still counts as handled and the menuCopy event below is still dispatched.
                    try {
                        ClipData clip = ClipData.newPlainText("复制", text);
                        clipboard.setPrimaryClip(clip);
                    } catch (SecurityException e) {
                        MessageLog.e("AbsComponent", e.toString());
                    }
                }
                dispatch(new BubbleEvent("event.message.chat.menuCopy"));
                return true;
            }
        }
        return super.handleEvent(event);
    }

    @NonNull
    @Override
    public String getName() {
        // Returns the same string as the name given in @ExportComponent.
        return "component.message.menuitem.textcopy";
    }

    @Override
    public int getVersion() {
        //默认版本
        return 0;
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);
    }

}
