package com.alibaba.wireless.cyber.v2.preview;

import com.amap.agenui.render.component.impl.CustomTabLayout;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.WrapMessageViewHolder;

/**
 * Click listener that forwards the click, with an extra argument, to the handler selected by {@code type}.
 */
public final class ArgClickListener implements android.view.View.OnClickListener {

    public final int type;
    /**
     * The argument is cast per case: a tab or a message, and must be paired with
     * the matching target.
     */
    public final Object arg;
    public final Object target;

    public ArgClickListener(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onClick(android.view.View view) {
        // Types other than 1 fall to the message read handler, so both fields must then hold
        // a holder and a message.
        switch (type) {
            case 1:
                CustomTabLayout.onTabClick((CustomTabLayout) this.target, (CustomTabLayout.Tab) this.arg, view);
                break;
            default:
                WrapMessageViewHolder.readUnreadClickFirst((WrapMessageViewHolder) this.target,
                        (MessageVO) this.arg, view);
                break;
        }
    }
}
