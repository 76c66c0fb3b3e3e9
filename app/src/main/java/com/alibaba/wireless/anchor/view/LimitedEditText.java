/*
 * An EditText that filters input-method commits. onCreateInputConnection builds the default
 * connection from super and wraps it in the inner class. The wrapper drops commits containing
 * emoji, as judged by StringUtil.isContainsEmoji, and forwards everything else to the original
 * connection.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.alibaba.wireless.imvideo.utils.StringUtil;
import com.alibaba.wireless.belrevia.Dog;

/**
 * 1.不支持EMOJI表情的限制
 */
public class LimitedEditText extends EditText {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public LimitedEditText(Context context) {
        super(context);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LimitedEditText(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Super fills outAttrs with this editor's input options before the connection is wrapped,
        // so the keyboard still sees the view's own settings.
        InputConnection inputConnection = super.onCreateInputConnection(outAttrs);
        // mutable=false is passed straight to the wrapper base.
        return new
                InnerInputConnecttion(inputConnection, false);
    }

    /**
     * A non-static inner class, so each wrapper holds a reference to its enclosing
     * LimitedEditText.
     */
    class InnerInputConnecttion extends InputConnectionWrapper implements InputConnection {
        public InnerInputConnecttion(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // A commit that holds any emoji is dropped entirely, including the other characters in
            // it, and false is returned. Key events and pasted text do not go through this check.
            if (StringUtil.isContainsEmoji(text)) {
                return false;
            }
            // Emoji-free text reaches the wrapped target unchanged, with the same cursor argument.
            return super.commitText(text, newCursorPosition);
        }

        /**
         * Plain pass-through that behaves exactly like the base wrapper's forwarding.
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }

        /**
         * Also a plain pass-through to the wrapped target.
         */
        @Override
        public boolean setSelection(int start, int stop) {
            return super.setSelection(start, stop);
        }
    }
}
