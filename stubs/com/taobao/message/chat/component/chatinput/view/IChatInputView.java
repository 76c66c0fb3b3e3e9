// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.view.IChatInputView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view;

import android.text.Editable;
import android.view.View;
import java.util.List;

public interface IChatInputView {
    void cleanInputText();
    void cleanSelect(View p0);
    void clearAtTargets();
    void coverEditInput(View p0);
    void deleteInputChar();
    Object getAtTargets();
    View getEditInput();
    Editable getInputEditableText();
    int getInputSelectionStart();
    CharSequence getInputText();
    View getViewByPosition(IChatInputView.ChatInputPosition p0);
    boolean hideContentAndSoftInput();
    void hideInputPanel();
    boolean isAtAll();
    boolean isExpanding();
    void notifyDataSetAdd(Object p0);
    void notifyDataSetChanged();
    void notifyDataSetRemove(String p0);
    void onStop();
    void replaceContent(View p0);
    void replaceEditInput(View p0);
    void setData(List p0, List p1);
    void setInputText(CharSequence p0);
    void setInputTextHint(CharSequence p0);
    void showContent();
    void showExtendPanel();
    void showSoftInput();
    void updateConfig(Object p0);
    public static class ChatInputPosition {
        public static ChatInputPosition EXT_LEFT;
        public static ChatInputPosition EXT_RIGHT;
        public static IChatInputView.ChatInputPosition LEFT;
        public static ChatInputPosition LEFTIN;
        public static ChatInputPosition PANEL;
        public static ChatInputPosition RIGHT;
        public static ChatInputPosition RIGHTIN;
    }
}
