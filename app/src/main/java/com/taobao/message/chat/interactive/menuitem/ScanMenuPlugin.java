/*
 * Adds a long-press menu entry that opens the link held in an image's QR code. componentWillMount
 * takes the code string from the props' getQrCode. check offers the item only for type-102
 * messages whose code is a network URL. A click with item id 14 opens that URL as a page through
 * the PageHandler registered in GlobalContainer.
 */
package com.taobao.message.chat.interactive.menuitem;

import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import org.jetbrains.annotations.NotNull;

/**
 * Description : message menu plugin of scan.
 */
@ExportComponent(name = "component.message.menuitem.scan", register = true)
public class ScanMenuPlugin extends AbsMessageMenuPlugin {

    private String url;

    @Override public boolean check(Message message) {
        //only check image qr code.
        if (message.getMsgType() == 102) {
            // A null code, or one that is not an http or https URL, hides the item.
            return URLUtil.isNetworkUrl(url);
        }
        return false;
    }

    @Override public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if ("event.message.msgflow.menuitem.click".equals(bubbleEvent.name)
                && 14 == bubbleEvent.intArg0 && URLUtil.isNetworkUrl(url)) {
            PageHandler pageHandler = GlobalContainer.getInstance().get(PageHandler.class);
            if (pageHandler != null) {
                pageHandler.open(new PageInfo(Uri.parse(url), null), null);
            }
            return true;
        }
        return super.handleEvent(bubbleEvent);
    }

    @Override public MessageMenuItem onBind(Message message) {
        MessageMenuItem menuItem = new MessageMenuItem();
        menuItem.itemId = 14;
        menuItem.name = "识别图中二维码";
        return menuItem;
    }

    @NonNull @NotNull @Override public String getName() {
        return "component.message.menuitem.scan";
    }

    @Override public int getVersion() {
        return 0;
    }

    @Override public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps baseMenuPluginProps) {
        super.componentWillMount(baseMenuPluginProps);
        if (baseMenuPluginProps instanceof MenuPluginProps) {
            url = ((MenuPluginProps) baseMenuPluginProps).getQrCode();
        }
    }
}
