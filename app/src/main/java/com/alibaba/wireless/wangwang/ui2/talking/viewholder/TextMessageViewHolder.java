/*
 * Holder for text messages that passes its view to MessageViewHolder and adds nothing.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

public class TextMessageViewHolder extends MessageViewHolder {
    public TextMessageViewHolder(View itemView) {
        super(itemView);
    }
}
