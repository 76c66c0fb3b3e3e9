/*
 * Reads, replaces and clears the system clipboard's plain text. It reads the current clip through
 * the aopsdk ClipboardManager wrapper and writes straight to the platform manager. Each method
 * first offers itself to the ISurgeon dispatch under its own id, and skips its own body when
 * InstrumentAPI.support accepts. Failures are logged or turned into an empty string rather than
 * thrown.
 */
package app.share5;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLog;

public final class ClipboardUtil {
    private static transient ISurgeon $surgeonFlag;

    public static void clearClipboard(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{context});
            return;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
            // getPrimaryClip is called again for every check and read. A clip with no items makes
            // getItemAt(0) throw, and the catch below logs it.
            if (cm != null && com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm) != null && com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm).getItemAt(0) != null) {
                // An item without text makes toString throw, so the clipboard is then left
                // unchanged and only the log line appears.
                String content = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm).getItemAt(0).getText().toString();
                if (content != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(null, ""));
                }
            }
        } catch (Throwable ex) {
            AppLog.errorText("ClipboardUtil", "clearClipboard error" + ex);
        }
    }

    public static void setClipboardText(Context context, String text) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{context, text});
            return;
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
            // The manager is not checked for null here. A null manager throws and lands in the
            // catch, as does any other Exception.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
        } catch (Exception ex) {
            AppLog.errorText("ClipboardUtil", "setClipboardText error" + ex);
        }
    }

    public static String getClipboardText(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,
                "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{context});
        }
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService("clipboard");
            if (cm != null && com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm) != null && com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm).getItemAt(0) != null) {
                // Returns "" rather than null when there is no clip, no first item or no text, and
                // also on any Throwable, so callers can use the result directly.
                if (!(com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm).getItemAt(0).getText() == null)) {
                    return com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(cm).getItemAt(0).getText().toString();
                }
            }
            return "";
        } catch (Throwable ex) {
            return "";
        }
    }
}
