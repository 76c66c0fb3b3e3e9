// Stand-in for the message SDK interface com.taobao.message.chat.component.chatinput.view.IChatInputView (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.component.chatinput.view;

import android.text.Editable;
import android.view.View;

import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import java.util.List;

public interface IChatInputView {
    void cleanInputText();
    void cleanSelect(View p0);
    void clearAtTargets();
    void coverEditInput(View p0);
    void deleteInputChar();
    List<Target> getAtTargets();
    View getEditInput();
    Editable getInputEditableText();
    int getInputSelectionStart();
    CharSequence getInputText();
    View getViewByPosition(IChatInputView.ChatInputPosition p0);
    boolean hideContentAndSoftInput();
    void hideInputPanel();
    boolean isAtAll();
    boolean isExpanding();
    void notifyDataSetAdd(ChatInputItemVO p0);
    void notifyDataSetChanged();
    void notifyDataSetRemove(String p0);
    void onStop();
    void replaceContent(View p0);
    void replaceEditInput(View p0);
    void setData(List<ChatInputItemVO> p0, List<ChatInputItemVO> p1);
    void setInputText(CharSequence p0);
    void setInputTextHint(CharSequence p0);
    void showContent();
    void showExtendPanel();
    void showSoftInput();
    void updateConfig(ChatInputConfig p0);
    /**
     * Where an input tool sits. The configured position codes map 0 to LEFT and 1 to RIGHTIN (as in the
     * default voice/emotion config); the other codes follow in declaration order. An unknown code gives
     * LEFT, the item's default position.
     */
    public enum ChatInputPosition {
        LEFT(0),
        RIGHTIN(1),
        LEFTIN(2),
        RIGHT(3),
        PANEL(4),
        EXT_LEFT(5),
        EXT_RIGHT(6);

        private final int code;

        ChatInputPosition(int code) {
            this.code = code;
        }

        public static ChatInputPosition valueOf(int code) {
            for (ChatInputPosition position : values()) {
                if (position.code == code) {
                    return position;
                }
            }
            return LEFT;
        }
    }
}
