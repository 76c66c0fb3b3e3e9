/*
 * Adds a copy entry, item id 0, to the bubble menu and puts the message's content on the clipboard
 * when that entry is clicked. check offers the entry only for msgType 101. On a matching click,
 * handleEvent takes the text from a TextMsgBody for type 101 or the image URL from a
 * NewImageMsgBody for type 102, copies it, dispatches "event.message.chat.menuCopy" and returns
 * true to consume the click. If nothing could be extracted, the click goes to the superclass
 * instead.
 */
package com.alibaba.wireless.im.ui.chat.menuplugin;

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
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

@ExportComponent(
    name = "component.message.menuitem.textcopy",
    register = true
)
public class AliTextCopyMenuPlugin extends AbsMessageMenuPlugin {

    @Override
    public boolean handleEvent(BubbleEvent event) {
        // intArg0 0 matches the itemId set in onBind; the object is cast straight to MessageVO
        // with a Message origin.
        if ("event.message.msgflow.menuitem.click".equals(event.name) && event.intArg0 == 0) {
            MessageVO messageVO = (MessageVO) event.object;
            String copy = "";
            // Only types 101 and 102 produce content; any other type leaves copy empty.
            if (((Message) messageVO.originMessage).getMsgType() == 101) {
                copy = new TextMsgBody(((Message) messageVO.originMessage).getOriginalData(), ((Message) messageVO.originMessage).getExt()).getText();
            } else if (((Message) messageVO.originMessage).getMsgType() == 102) {
                copy = new NewImageMsgBody(((Message) messageVO.originMessage).getOriginalData(), ((Message) messageVO.originMessage).getLocalExt()).getUrl();
            }

            // An empty string means there is nothing to copy, so no clipboard write and no copy
            // event.
            if (TextUtils.isEmpty(copy)) {
                return super.handleEvent(event);
            }

            ClipboardManager clipboardManager = (ClipboardManager) Env.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager != null) {
                // A failed clipboard write is only logged; the copy event below is still
                // dispatched.
                try {
                    ClipData clipData = ClipData.newPlainText("复制", copy);
                    clipboardManager.setPrimaryClip(clipData);
                } catch (Exception e) {
                    MessageLog.e("AbsComponent", e.toString());
                }

            }

            BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.chat.menuCopy");
            dispatch(bubbleEvent);
            // Returning true consumes the click, unlike the fall-through cases.
            return true;
        }
        return super.handleEvent(event);
    }


    @Override
    public MessageMenuItem onBind(Message data) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.itemId = 0;
        menuItem.name = "复制";
        menuItem.icon = "copy";
        return menuItem;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @NonNull
    @Override
    public String getName() {
        return "component.message.menuitem.textcopy";
    }

    @Override
    public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps props) {
        super.componentWillMount(props);

    }

    @Override
    public boolean check(Message message) {
        // Restricts the entry to messages of type 101.
        return message.getMsgType() == 101;
    }
}
