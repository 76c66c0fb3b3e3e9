/*
 * Resolves a dynamic component name to its implementing class for the container's export service:
 * only the text-quote menu item name is mapped, and every other name yields null.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.groupchat.component.quoteinput.TextQuoteMenuPlugin;

public class MessageGroupChatExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String s) {
        switch (s) {
            case "component.message.menuitem.textquote":
                return TextQuoteMenuPlugin.class;
        }
        return null;
    }
}
