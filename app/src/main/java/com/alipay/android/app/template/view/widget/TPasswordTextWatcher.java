/*
 * Watches a password EditText belonging to a TEditText. Input containing a CJK, full-width or
 * punctuation-block character, or either of two other listed characters, is rejected by clearing
 * the field. Accepted edits are forwarded to the window's password service, keyed by the element's
 * hash code, and every visible character is then masked as '*'. The skipTextChanged flag links
 * afterTextChanged and onTextChanged so the masking replacements are not reported to the service
 * as user edits.
 */
package com.alipay.android.app.template.view.widget;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.Character.UnicodeBlock;

public class TPasswordTextWatcher implements TextWatcher {
    private boolean skipTextChanged = false;
    private TEditText mEditText = null;
    private EditText mInput = null;
    private int mHashCode = -1;

    public TPasswordTextWatcher(TEditText editText) {
        mEditText = editText;
        mInput = (EditText) mEditText.getProparser().view;
        mHashCode = mEditText.hashCode();
    }

    /**
     * Returns the input unchanged when no character is in the listed set; if even one is, the
     * whole result is empty, so "a中" yields "" rather than "a".
     */
    private String filterChineseChar(CharSequence charSequece) {
        boolean bChinessChar = false;
        int len = charSequece.length();
        String output = "";
        for (int i = 0; i < len; i++) {
            char ch = charSequece.charAt(i);
            UnicodeBlock ub = UnicodeBlock.of(ch);
            if (ch == '\u00f7' || ch == '\uffe5') {
                bChinessChar = true;
            } else if (ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                    || ub == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                    || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                    || ub == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                    || ub == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub == UnicodeBlock.GENERAL_PUNCTUATION) {
                bChinessChar = true;
            } else {
                output += ch;
            }
        }

        if (bChinessChar) {
            return "";
        }
        return output;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (mEditText != null && mInput != null) {
                EditText input = (EditText) mEditText.getProparser().view;

                String originalText = editable.toString();
                String filteredText = filterChineseChar(editable);

                // Setting the filtered text re-enters this watcher; only text that already passes
                // the filter gets masked.
                if (null != input && !TextUtils.equals(filteredText, originalText)) {
                    input.setText(filteredText);
                } else {
                    for (int i = 0, SIZE = editable.length(); i < SIZE; i++) {
                        char ch = editable.charAt(i);
                        // Each replace triggers onTextChanged for that one character; raising the
                        // flag first makes that callback skip the service and reset the flag, so
                        // the stored plain text is not overwritten with '*'.
                        if (ch != '*') {
                            skipTextChanged = true;
                            editable.replace(i, i + 1, "*");
                        }
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String filteredText = filterChineseChar(s);
        if (!TextUtils.equals(filteredText, s.toString())) {
            mInput.setText(filteredText);
            // An emptied field also clears the service's stored value for this element.
            if (TextUtils.isEmpty(filteredText)) {
                mEditText.getWindow().getTemplatePasswordService().clear(mHashCode);
            }
        } else {
            if (!skipTextChanged) {
                try {
                    mEditText.getWindow().getTemplatePasswordService()
                            .onTextChanged(mHashCode, s.toString(), start, before, count);
                } catch (Throwable t) {
                }
            }
            skipTextChanged = false;
        }
    }
}
