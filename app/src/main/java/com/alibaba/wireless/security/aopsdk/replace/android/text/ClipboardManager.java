package com.alibaba.wireless.security.aopsdk.replace.android.text;

/** Reads of the old {@link android.text.ClipboardManager}, handed on to the method of the same name. */
public class ClipboardManager {

    @SuppressWarnings("deprecation")
    public static CharSequence getText(android.text.ClipboardManager target) {
        return target.getText();
    }
}
