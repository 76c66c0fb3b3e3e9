/*
 * Registered as a default extension for TextMessageView, it gives each mounted text message view a
 * TextMessageViewHandler built from that view's runtime context.
 */
package com.taobao.message.chat.component.messageflow.view.extend.goods;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard.TextMessageViewHandler;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;

@ExportExtension
public class TextViewHandlerFeature extends ComponentExtension<TextMessageView> {

    public static final String NAME = "feature.message.chat.textViewHandler";


    @Override
    public boolean isDefault() {
        return true;
    }

    @Override
    public void componentWillMount(@NonNull TextMessageView component) {
        super.componentWillMount(component);
        // The handler is set after the parent's hook, so it is in place before the view mounts.
        // Each component gets its own new handler.
        component.setTextMessageViewHandler(new TextMessageViewHandler(component.getRuntimeContext().getContext()));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
