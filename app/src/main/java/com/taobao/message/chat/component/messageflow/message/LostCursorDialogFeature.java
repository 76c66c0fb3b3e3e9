/*
 * Shows a one-button dialog when the message flow reports that its initial cursor was lost, and
 * passes every event on unchanged. The dialog is posted to the UI handler and is skipped if the
 * component is gone or its activity is finishing.
 */
package com.taobao.message.chat.component.messageflow.message;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

@ExportExtension
public class LostCursorDialogFeature extends ComponentExtension<MessageFlowComponent> {

    public static final String NAME = "extension.message.chat.lostCursor";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if("event.message.msgflow.initCursorLost".equals(event.name)) {
            // The dialog is built inside a posted runnable, so it is created on the UI handler
            // rather than on whatever thread delivered the event.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is checked again inside the runnable because the component may be
                    // detached, or its activity finishing, by the time the post runs.
                    if(mComponent != null && !mComponent.getRuntimeContext().getContext().isFinishing()) {
                        new TBMaterialDialog.Builder(mComponent.getRuntimeContext().getContext())
                                .title("\u627e\u4e0d\u5230\u8be5\u6d88\u606f")
                                .positiveText(R.string.mp_confirm)
                                .build()
                                .show();
                    }
                }
            });
        }
        // The event always reaches the superclass too, including the cursor-lost event, so this
        // extension never consumes it.
        return super.handleEvent(event);
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }
}
