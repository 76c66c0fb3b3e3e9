package com.alibaba.wireless.valrilor.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public final class ClipBoardUtil {
    public interface GetClipCallback {
        void execute(String str);
    }

    /** Polls the clipboard a few more times when no clip was available yet. */
    public static final class RetryClipTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final GetClipCallback callback;
        public final WeakReference<Context> contextRef;
        public final Handler handler;
        public int retryCount = 0;

        public RetryClipTask(WeakReference<Context> weakReference, Handler_ handler, GetClipCallback getClipCallback) {
            this.handler = handler;
            this.contextRef = weakReference;
            this.callback = getClipCallback;
        }

        @Override
        public final void run() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            ClipData primaryClip;
            // The context is held weakly; a collected context reports "" to the callback.
            Context context = this.contextRef.get();
            if (context == null) {
                this.callback.execute("");
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            if (clipboardManager != null) {
                try {
                    primaryClip = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager);
                } catch (Throwable e) {
                    // A failed read counts as no clip yet and is retried like one.
                    primaryClip = null;
                }
            } else {
                primaryClip = null;
            }
            GetClipCallback getClipCallback = this.callback;
            if (primaryClip != null) {
                getClipCallback.execute(ClipBoardUtil.extractText(primaryClip));
                return;
            }
            int j = this.retryCount + 1;
            this.retryCount = j;
            // Only three attempts are made; once retryCount reaches 3 the callback gets an empty
            // string rather than being posted again.
            if (j < 3) {
                // The delay grows with each attempt: 40 ms after the first miss, then 60 ms, so
                // the whole run spans about 120 ms counting the initial 20 ms post.
                this.handler.postDelayed(this, (j * 20) + 20);
            } else {
                getClipCallback.execute("");
            }
        }
    }

    public static void readClipboard(WeakReference<Context> weakReference, GetClipCallback getClipCallback, int i) {
        String extractText;
        try {
            int i2 = Build.VERSION.SDK_INT;
            if (weakReference.get() != null) {
                // Activities without window focus cannot read the clipboard yet, so retry later
                if ((weakReference.get() instanceof Activity) && !((Activity) weakReference.get()).hasWindowFocus() && i < 3) {
                    Handler_.a(false).postDelayed(new Runnable() {
                        private static transient ISurgeon $surgeonFlag;

                        @Override
                        public final void run() {
                            ISurgeon iSurgeon = $surgeonFlag;
                            if (InstrumentAPI.support(iSurgeon, "1")) {
                                iSurgeon.surgeon$dispatch("1", new Object[]{this});
                                return;
                            }
                            ClipBoardUtil.readClipboard(weakReference, getClipCallback, i + 1);
                        }
                    }, (long) ((i * 20) + 20));
                    return;
                }
                ClipData primaryClip;
                ClipboardManager clipboardManager = (ClipboardManager) weakReference.get().getSystemService("clipboard");
                if (clipboardManager != null) {
                    primaryClip = com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager);
                } else {
                    primaryClip = null;
                }
                // Only on API 29 and above is a null clip treated as "not ready yet" and handed to
                // RetryClipTask; on older releases it falls through and yields an empty string.
                if (primaryClip == null && i2 >= 29) {
                    Handler_.b().postDelayed(new RetryClipTask(weakReference, Handler_.b(), getClipCallback), 20);
                    return;
                }
                extractText = extractText(primaryClip);
            } else {
                extractText = "";
            }
        } catch (Throwable th) {
            th.printStackTrace();
            extractText = "";
        }
        getClipCallback.execute(extractText);
    }

    public static String extractText(ClipData clipData) {
        CharSequence charSequence = null;
        // Only the first item of a clip is read; a clip with no items or non-text content yields
        // an empty string, never null.
        if (clipData != null && clipData.getItemCount() > 0) {
            charSequence = clipData.getItemAt(0).getText();
        }
        if (charSequence != null) {
            return charSequence.toString();
        }
        return "";
    }

    /** The clipboard's text now, read at once (no retry); "" when there is none or it can't be read. */
    public static String getClipString() {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) AppUtil.getApplication().getSystemService("clipboard");
            if (clipboardManager == null) {
                return "";
            }
            return extractText(com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager));
        } catch (Throwable th) {
            th.printStackTrace();
            return "";
        }
    }

    /** Replaces the clipboard's content with the given text ("" clears what was copied). */
    public static void setClipString(String str) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) AppUtil.getApplication().getSystemService("clipboard");
            if (clipboardManager != null) {
                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, str));
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /** Reads the clipboard's text for the activity, as readClipboard does, into the callback. */
    public static void getClipData(Activity activity, GetClipCallback getClipCallback) {
        readClipboard(new WeakReference<Context>(activity), getClipCallback, 0);
    }

    /**
     * Whether the clipboard text is shared content (it holds a share code) rather than a link.
     */
    public static boolean isShareContentInClip(String str) {
        return hasCodePattern(str);
    }

    public static boolean hasCodePattern(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // Matches two or three capital letters followed by three or four digits anywhere in the
        // string, such as "AB123" inside longer text.
        if (Pattern.compile("[A-Z]{2,3}\\d{3,4}").matcher(str).find()) {
            return true;
        }
        return false;
    }
}
