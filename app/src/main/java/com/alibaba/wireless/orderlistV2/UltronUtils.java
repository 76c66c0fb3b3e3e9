/*
 * Holds two static helpers. One gzips a string's UTF-8 bytes and returns them as Base64 text. The
 * other registers a window-insets listener that reports the bottom system-window inset to a
 * caller's callback. Each method first asks InstrumentAPI.support whether the shared $surgeonFlag
 * handles its key. If it does, the method forwards its arguments through surgeon$dispatch and uses
 * that outcome instead of running its own body.
 */
package com.alibaba.wireless.orderlistV2;

import android.util.Base64;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class UltronUtils {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Receives the bottom system-window inset each time insets are dispatched to the watched view.
     */
    public interface InsetCallback {
        void onInset(int i);
    }

    public static String compressToBase64(String s) {
        GZIPOutputStream gzipOutputStream = null;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{s});
        }
        if (s == null || s.isEmpty()) return "";
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(s.length());
        try {
            boolean success = true;
            try {
                gzipOutputStream = new GZIPOutputStream(arrayOutputStream);
                gzipOutputStream.write(s.getBytes("utf-8"));
            } catch (IOException ignored) {
                success = false;
            } finally {
                try {
                    if (gzipOutputStream != null) {
                        gzipOutputStream.close();
                    }
                } catch (IOException ignored) {
                    // without a clean close the gzip data is incomplete
                    success = false;
                }
            }

            // A failed write or close gives "" rather than partial bytes, so callers see the same
            // result for an error as for null or empty input.
            if (!success) {
                return "";
            }
            // Base64.DEFAULT inserts line breaks, so a long result spans several lines.
            return Base64.encodeToString(arrayOutputStream.toByteArray(), Base64.DEFAULT);
        } finally {
            try {
                arrayOutputStream.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void setWindowInsetListener(View view, InsetCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{view, callback});
            return;
        }
        if (view == null) return;
        // The insets are returned unchanged, not consumed. A null view returns before this
        // registration, so its callback never fires.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            callback.onInset(insets.getSystemWindowInsetBottom());
            return insets;
        });
    }
}
