// Stand-in for the message SDK class com.taobao.message.chat.message.text.textdetail.ChatTextDetailPresenter
// (not in the tree): the text detail page's presenter, which shows the message text in the page's text view.
package com.taobao.message.chat.message.text.textdetail;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class ChatTextDetailPresenter {
    private final Fragment fragment;
    private final String identifier;
    private final String bizType;

    public ChatTextDetailPresenter(Fragment fragment, String identifier, String bizType) {
        this.fragment = fragment;
        this.identifier = identifier;
        this.bizType = bizType;
    }

    public void showText(TextView textView, String content) {
        textView.setText(content);
    }
}
