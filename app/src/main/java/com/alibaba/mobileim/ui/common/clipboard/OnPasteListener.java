package com.alibaba.mobileim.ui.common.clipboard;

import android.view.View;

/**
 * Asked by ClipboardEditText to handle a paste itself (for example an image path on the clipboard).
 */
public interface OnPasteListener {

    /**
     * True when the paste was handled here, so the text is not pasted as it is.
     */
    boolean performPaste(View v);
}
