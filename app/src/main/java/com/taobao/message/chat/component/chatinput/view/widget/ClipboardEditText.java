/*
 * An EditText that takes over the Paste context-menu action and inserts clipboard text itself at
 * the cursor. The total length is capped at 500 characters, and expression codes are re-rendered
 * as spans through ExpressionTable. Each pasted string is first passed to a listener set with
 * setOnClipboardEventLisenter, even when the insert is then rejected. Every other menu action goes
 * to the default EditText handling, and a BadTokenException from it is swallowed.
 */
package com.taobao.message.chat.component.chatinput.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.Nullable;

import util.strings.FileNameUtil;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

@SuppressLint("AppCompatCustomView")
public class ClipboardEditText extends EditText {

    /**
     * Optional; when null, pasting still inserts the text but nobody is told.
     */
    private OnClipboardEventLisenter clipboardEventLisenter;

    public interface OnClipboardEventLisenter {
        void onClipboard(String content, EditText editText);
    }
    public ClipboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipboardEditText(Context context) {
        super(context);
    }

    public ClipboardEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnClipboardEventLisenter(OnClipboardEventLisenter clipboardEventLisenter) {
        this.clipboardEventLisenter = clipboardEventLisenter;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Paste is always reported as handled, even if nothing is inserted, so the platform's own
        // paste never runs.
        if (id == android.R.id.paste) {
            handleClipboardEvent();
            return true;
        } else {
            try {
                return super.onTextContextMenuItem(id);
            } catch (WindowManager.BadTokenException e) {
                // Returning false reports the menu action as not handled instead of letting the
                // exception escape.
                return false;
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Nullable
    private void handleClipboardEvent() {
        Context ctx = this.getContext();
        ClipboardManager clipboard = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only text clips are handled; a clip without text makes Paste do nothing.
        if(!clipboard.hasText()) {
            return;
        }

        // toString drops any styling from the clip, so only plain text is inserted.
        String content = com.alibaba.wireless.security.aopsdk.replace.android.text.ClipboardManager.getText(clipboard)
                .toString();
        if(TextUtils.isEmpty(content)) {
            return;
        }

        appendTextToInputText(content, this);
    }

    public void appendTextToInputText(String content, EditText inputEditText) {
        // The listener fires before the null, empty and length checks, so it also sees content
        // that ends up rejected.
        if (clipboardEventLisenter != null) {
            clipboardEventLisenter.onClipboard(content, inputEditText);
        }
        if (inputEditText == null || TextUtils.isEmpty(content)) {
            return;
        }
        String inputText = inputEditText.getText().toString();
        int editTextLength = inputText.length();
        // The limit counts the raw strings: 480 existing plus 30 pasted makes 510 > 500, so a
        // toast appears and nothing changes, while 470 + 30 = 500 is allowed.
        if (content.length() + editTextLength > 500) {
            TBToast.makeText(getContext(),Env.getApplication().getString(R.string.alimp_text_length_not_long)).show();
            return;
        } else {
            int selectionStart = inputEditText.getSelectionStart();
            int selectionEnd = inputEditText.getSelectionEnd();
            int addSelection = content.length();

            // beforeReplace holds the text before selectionStart followed by the pasted content;
            // FileNameUtil.insertAt combines it with the original text at selectionEnd.
            StringBuilder beforeReplace = new StringBuilder().append(inputText.substring(0, selectionStart)).append(content);
            String result = FileNameUtil.insertAt(inputText, selectionEnd, beforeReplace);

            // If the expression lookup returns spans they are shown; otherwise the plain combined
            // string is set.
            SpannableString spanText = ExpressionTable.getExpressionStringWithCache(getContext(),result);
            if (spanText != null) {
                inputEditText.setText(spanText);
            } else {
                inputEditText.setText(result);
            }
            // The cursor goes just past the pasted text: selectionStart 4 with 6 pasted characters
            // gives 10. If the text just set is shorter than that, the cursor is clamped to its
            // end.
            int newSelectionStart = selectionStart + addSelection;
            if( newSelectionStart <= inputEditText.getText().length()) {
                inputEditText.setSelection(selectionStart + addSelection);
            } else {
                inputEditText.setSelection(inputEditText.getText().length());
            }
        }
    }
}
