/*
 * Wraps the system clipboard with three static helpers: one empties the primary clip, one replaces
 * it with plain text, and one reads its first item as a string. Both readers get the current clip
 * through the static getPrimaryClip of the aopsdk replace ClipboardManager class, not from the
 * manager instance. No method lets an exception escape: the clear and set helpers log the failure,
 * and the getter returns a string instead.
 */
package com.alibaba.wireless.share.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.wireless.core.util.Log;

public class ClipboardUtil {

    public static void clearClipboard(Context context) {
        ClipboardManager clipboardManager;
        try {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return;
            }
            ClipData clipData = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager
                    .getPrimaryClip(clipboardManager);
            // The clip is overwritten only when a primary clip exists and its first item is
            // non-null; otherwise the clipboard is left untouched.
            if (null == clipData || null == clipData.getItemAt(0)) {
                return;
            } else if (null == clipData.getItemAt(0).getText().toString()) {
                return;
            } else {
                // Clearing means installing a new plain-text clip with a null label and empty
                // text, not removing the clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, ""));
            }
        } catch (Throwable e) {
            Log.e("ClipboardUtil", "clearClipboard error" + e);
        }
    }

    public static void setClipboardText(Context context, String text) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The manager is not null-checked here, so a missing clipboard service becomes a
            // NullPointerException that the catch below only logs.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
                    text));
        } catch (Exception e) {
            Log.e("ClipboardUtil", "setClipboardText error" + e);
        }
    }

    public static String getClipboardText(Context context) {
        String mString = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData;
            if (clipboardManager != null
                    && null != (clipData = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager
                            .getPrimaryClip(clipboardManager))
                    && null != clipData.getItemAt(0)
                    && null != clipData.getItemAt(0).getText()) {
                // The clip is fetched a second time through the wrapper instead of reusing
                // clipData.
                mString = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager
                        .getPrimaryClip(clipboardManager).getItemAt(0).getText().toString();
            }
        } catch (Throwable e) {
            // Any failure returns the empty string set at the start, because the assignment above
            // is the last step that can throw.
            return mString;
        }
        return mString == null ? "" : mString;
    }
}
