package app.probe;

import android.taobao.zenlarex.extra.uc.h;

public final class ProbeErrors {

    public static void log(String tag, String message) {
        // Intentionally does nothing.
    }

    public static Exception newProbeException(String message) {
        // Every message is prefixed with "SelriTiaException | " so the resulting exceptions
        // share one recognizable prefix.
        return new Exception(h.a("SelriTiaException | ", message));
    }
}
