/*
 * When run, re-enables clicks on the float view and opens the chat view at its default URL. It
 * acts only if the value from getShouldPopupIfWelt is exactly the string "true"; otherwise it does
 * nothing.
 */
package com.alibaba.wireless.melvitro.entry;

import android.text.TextUtils;

public final class AutoJumpRunnable implements Runnable {
    public AutoJumpRunnable(EntryFloatView.TouchListener holder) {
        this.holder = holder;
    }

    public final EntryFloatView.TouchListener holder;

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(EntryFloatView.getShouldPopupIfWelt(holder.view))
                && TextUtils.equals("true", EntryFloatView.getShouldPopupIfWelt(holder.view))) {
            EntryFloatView.enableClick(holder.view);
            EntryFloatView.runOpenMelviTroChatView(holder.view, holder.view.defaultUrl);
        }
    }
}
