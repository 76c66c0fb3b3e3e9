package com.alibaba.wireless.actwindow.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout in a window that resizes with the soft keyboard: when its height drops below the
 * tallest height seen so far, the difference is the keyboard height. The listener hears each
 * resize as shown (keyboard taller than a small threshold) or hidden.
 */
public class ResizeFrameLayout extends FrameLayout {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    // differences up to this many pixels are taken as bars or insets, not a keyboard
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private KeyboardListener keyboardListener;
    private int maxHeight;

    public ResizeFrameLayout(Context context) {
        super(context);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h > maxHeight) {
            maxHeight = h;
        }
        if (keyboardListener == null) {
            return;
        }
        int keyboardHeight = maxHeight - h;
        if (keyboardHeight > KEYBOARD_MIN_HEIGHT) {
            keyboardListener.onKeyboardShown(keyboardHeight);
        } else {
            keyboardListener.onKeyboardHidden(keyboardHeight);
        }
    }
}
