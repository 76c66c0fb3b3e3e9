/*
 * Resolves component names used by the dynamic message container to the app's own implementing
 * classes. getClassByName compares the requested name against eleven fixed strings covering a
 * layer for an assistant chat, the lite chat layer, an interactive detail view, message item views
 * for image, file, text, goods and system messages, and menu plugins for translation, copy and
 * report.
 */
package com.alibaba.wireless.im.precompile;

import com.alibaba.wireless.im.page.assistant.OfficialAssistantChatLayer;
import com.alibaba.wireless.im.page.lite.LiteChatLayer;
import com.alibaba.wireless.im.ui.chat.file.adapter.FileMessageView;
import com.alibaba.wireless.im.ui.chat.file.adapter.TextMessageView;
import com.alibaba.wireless.im.ui.chat.image.AliImageMessageView;
import com.alibaba.wireless.im.ui.chat.menuplugin.AliReportMenuPlugin;
import com.alibaba.wireless.im.ui.chat.menuplugin.AliTextCopyMenuPlugin;
import com.alibaba.wireless.im.ui.chat.message.SystemMessageView;
import com.alibaba.wireless.im.ui.chat.offer.ChatGoodsMessageView;
import com.alibaba.wireless.im.ui.interactive.AliInteractiveDetailComponent;
import com.alibaba.wireless.im.ui.translation.TranslationMenuPlugin;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

public class IMInitExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String name) {
        // A Java switch on a String compares with equals, and a null name throws
        // NullPointerException before any case is checked.
        switch (name){
            case "layer.message.chat.gfzslayer":
                return OfficialAssistantChatLayer.class;
            case "component.message.chat.imageDetail":
                return AliInteractiveDetailComponent.class;
            case "component.message.menuitem.translation":
                return TranslationMenuPlugin.class;
            case "component.message.flowItem.image":
                return AliImageMessageView.class;
            case "component.message.menuitem.textcopy":
                return AliTextCopyMenuPlugin.class;
            case "component.message.menuitem.report":
                return AliReportMenuPlugin.class;
            case "component.message.flowItem.file":
                return FileMessageView.class;
            case "component.message.flowItem.text":
                return TextMessageView.class;
            case "component.message.flowItem.goods":
                return ChatGoodsMessageView.class;
            case "component.message.flowItem.system":
                return SystemMessageView.class;
            // Using the constant keeps this lookup in step with LiteChatLayer's getName and
            // annotation, so "layer.message.chat.litelayer" resolves to LiteChatLayer.class.
            case LiteChatLayer.NAME:
                return LiteChatLayer.class;
        }
        // Any name without a matching case, including a near-miss spelling, returns null, and
        // callers must handle that.
        return null;
    }
}
