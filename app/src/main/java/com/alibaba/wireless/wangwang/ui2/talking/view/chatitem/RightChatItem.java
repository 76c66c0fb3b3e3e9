/*
 * Chat row that keeps BaseChatItem's binding but replaces showLoading with an empty body.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view.chatitem;

import android.view.View;

public class RightChatItem extends BaseChatItem {

    public RightChatItem(View itemView) {
        super(itemView);
    }

    @Override
    public void showLoading() {

    }

    public void dissmissLoading() {

    }
}
