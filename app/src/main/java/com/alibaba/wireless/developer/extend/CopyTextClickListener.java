/*
 * Shared click handler for the info rows. It copies the clicked view's tag as plain text to the
 * clipboard under the label developer_copy, then shows a "text copied to clipboard" toast.
 */
package com.alibaba.wireless.developer.extend;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.ToastUtils;

public final class CopyTextClickListener implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Can be null, since getSystemService may return null. In that case every click is silently
     * ignored and no toast is shown.
     */
    public final ClipboardManager clipboardManager;

    public CopyTextClickListener(ClipboardManager clipboardManager2) {
        this.clipboardManager = clipboardManager2;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view});
            return;
        }
        ClipboardManager clipboardManager2 = this.clipboardManager;
        if (clipboardManager2 != null) {
            // Calls toString() on the view's tag, so the tag must be non-null but can be of any
            // type.
            clipboardManager2.setPrimaryClip(ClipData.newPlainText("developer_copy", view.getTag().toString()));
            ToastUtils.showToastSafe(0, "文本已复制到粘贴板", false);
        }
    }
}
