/*
 * Copies a non-empty string to the system clipboard as plain text labelled "AiText" and confirms
 * the copy with a toast.
 */
package ai.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtils;

public final class ClipboardHelper {
    private static transient ISurgeon $surgeonFlag;

    public static void copyToClipboard(String text) {
        Context applicationContext;
        ClipData clipData;
        ISurgeon surgeon = $surgeonFlag;
        // The hook receives the text plus a literal true and takes over the whole copy.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{text, true});
        } else if ((applicationContext = AppUtil.getApplication().getApplicationContext()) != null && !TextUtils.isEmpty(text)) {
            ClipboardManager clipboardManager = (ClipboardManager) applicationContext.getSystemService("clipboard");
            clipData = ClipData.newPlainText("AiText", text);
            // The toast is shown only after the clip was set, so it never appears when the
            // clipboard service or clip is null.
            if (clipboardManager != null && clipData != null) {
                clipboardManager.setPrimaryClip(clipData);
                ToastUtils.showToast(0, "文本已复制", false);
            }
        }
    }
}
