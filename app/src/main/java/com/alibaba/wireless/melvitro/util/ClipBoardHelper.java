/*
 * Wraps the system clipboard for plain text. ctrlC writes a string as the primary clip, canCV
 * reports whether a clip with at least one item is present, and ctrlV returns the first item as
 * text. All three get the ClipboardManager from the application context on each call and keep no
 * state. Reads go through the aopsdk getPrimaryClip wrapper, and any Throwable it raises becomes
 * the empty answer.
 */
package com.alibaba.wireless.melvitro.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

public class ClipBoardHelper {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Null or empty text leaves the clipboard untouched and shows no toast. z only decides whether
     * a confirmation toast follows a successful write, and the clip is labelled "AiText".
     */
    public static void ctrlC(String str, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "1")) {
            Context applicationContext = AppUtil.getApplication().getApplicationContext();
            if (applicationContext != null && !TextUtils.isEmpty(str)) {
                ClipboardManager clipboardManager = (ClipboardManager) applicationContext.getSystemService("clipboard");
                ClipData newPlainText = ClipData.newPlainText("AiText", str);
                if (clipboardManager != null && newPlainText != null) {
                    clipboardManager.setPrimaryClip(newPlainText);
                    if (z) {
                        ToastUtil.showToast("文本已复制");
                    }
                }
            }
        } else {
            iSurgeon.surgeon$dispatch("1", new Object[]{str, Boolean.valueOf(z)});
        }
    }

    /**
     * Unlike its siblings this is an instance method, using dispatch id "3". It returns false when
     * the context, manager or clip is missing, when the clip has zero items, or when reading it
     * throws.
     */
    public boolean canCV() {
        ClipData primaryClip;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("3", new Object[]{this})).booleanValue();
        }
        Context applicationContext = AppUtil.getApplication().getApplicationContext();
        if (applicationContext == null) {
            return false;
        }
        ClipboardManager clipboardManager = (ClipboardManager) applicationContext.getSystemService("clipboard");
        try {
            if (clipboardManager == null || (primaryClip = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager)) == null || primaryClip.getItemCount() <= 0) {
                return false;
            }
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    /**
     * coerceToText turns a non-text item, such as a URI or intent, into a CharSequence, so the
     * result may differ from a stored literal string. Each local failure path returns "" rather
     * than null.
     */
    public static CharSequence ctrlV() {
        ClipData primaryClip;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (CharSequence) iSurgeon.surgeon$dispatch("2", new Object[0]);
        }
        Context applicationContext = AppUtil.getApplication().getApplicationContext();
        if (applicationContext == null) {
            return "";
        }
        ClipboardManager clipboardManager = (ClipboardManager) applicationContext.getSystemService("clipboard");
        try {
            if (clipboardManager != null && (primaryClip = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager)) != null && primaryClip.getItemCount() > 0) {
                return primaryClip.getItemAt(0).coerceToText(applicationContext);
            }
        } catch (Throwable e) {
            return "";
        }
        return "";
    }
}
