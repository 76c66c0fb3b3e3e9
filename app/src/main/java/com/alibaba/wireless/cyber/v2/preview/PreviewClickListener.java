package com.alibaba.wireless.cyber.v2.preview;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.WrapMessageViewHolder;

/**
 * Click listener that forwards the click, with an extra argument, to the handler selected by {@code type}.
 */
public final class PreviewClickListener implements android.view.View.OnClickListener {

    public final int type;
    public final Object target;
    /**
     * Paired with the target; it is a message.
     */
    public final Object arg;

    public PreviewClickListener(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onClick(android.view.View view) {
        // Every type dispatches to the second message read handler.
        switch (type) {
            default:
                WrapMessageViewHolder.readUnreadClickSecond((WrapMessageViewHolder) this.target,
                        (MessageVO) this.arg, view);
                break;
        }
    }
}
