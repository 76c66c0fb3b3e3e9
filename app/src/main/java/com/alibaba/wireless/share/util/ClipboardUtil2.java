/*
 * Reads the first text item of the system clipboard and hands it, or "" when nothing can be read,
 * to a GetClipCallback. readClipboard wraps the activity in a WeakReference and starts
 * readClipboardWithRetry at attempt 0. That method puts off the read while an Activity lacks
 * window focus, and from API 29 on it passes an empty result to ClipboardRetryTask for further
 * tries. Each chain of tries ends by calling the callback with the text from extractClipText or
 * with "". Every method and run first hands its call to the $surgeonFlag dispatcher when
 * InstrumentAPI.support accepts it, and then does nothing else.
 */
package com.alibaba.wireless.share.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import clipboard.ClipReadCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.Handler_;

import java.lang.ref.WeakReference;

public final class ClipboardUtil2 {
    private static transient ISurgeon $surgeonFlag;

    public static void readClipboard(Activity activity, ClipReadCallback getClipCallback) {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{activity, getClipCallback});
            return;
        }
        // The WeakReference lets a finished activity be collected while reads are still waiting on
        // a handler; a collected context is reported as "".
        readClipboardWithRetry(new WeakReference<>(activity), getClipCallback, 0);
    }

    public static void readClipboardWithRetry(final WeakReference<Context> contextRef, final GetClipCallback callback, final int attempt) {
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "2")) {
            iSurgeon$variableMethodDispatch.surgeon$dispatch("2", new Object[]{contextRef, callback, attempt});
            return;
        }
        String str = "";
        try {
            final int sdkInt = Build.VERSION.SDK_INT;
            if (contextRef.get() != null) {
                if (contextRef.get() instanceof Activity) {
                    boolean z = true;
                    // Focus is waited for only on an Activity and only while attempt is below 3; a
                    // plain Context, or an Activity that already has focus, is read at once.
                    if (attempt >= 3 || ((Activity) contextRef.get()).hasWindowFocus()) {
                        z = false;
                    }
                    // Wait a little longer each time until the activity has window focus, up to three times
                    if (z) {
                        // Delays grow by 20 ms per attempt: attempt 0 waits 20 ms, 1 waits 40 and
                        // 2 waits 60, and attempt 3 reads without checking focus.
                        Handler_.a(false).postDelayed(new Runnable() {
                            private static transient ISurgeon $surgeonFlag;

                            public final void run() {
                                ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
                                if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
                                    iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
                                    return;
                                }
                                ClipboardUtil2.readClipboardWithRetry(contextRef, callback, attempt + 1);
                            }
                        }, ((long) (attempt * 20)) + 20);
                        return;
                    }
                }
                ClipboardManager clipboardManager = (ClipboardManager) contextRef.get().getSystemService("clipboard");
                // A null ClipboardManager gives a null clip, which starts the retry task on API 29
                // and up and yields "" below API 29.
                ClipData primaryClip = clipboardManager != null ? com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager) : null;
                // From API 29 on an empty clip may come back at first; read again on the main handler
                if (primaryClip == null && sdkInt >= 29) {
                    // The retry task keeps its own counter and calls the callback itself, so this
                    // path returns without reaching callback.execute below.
                    Handler_.b().postDelayed(new ClipboardRetryTask(contextRef, Handler_.b(), callback), 20);
                    return;
                }
                str = extractClipText(primaryClip);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            str = "";
        }
        callback.execute(str);
    }

    /**
     * Takes the text of item 0 only; a null clip, a clip with no items, or an item with no text
     * all give "".
     */
    public static String extractClipText(ClipData clipData) {
        CharSequence text;
        ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "3")) {
            return (String) iSurgeon$variableMethodDispatch.surgeon$dispatch("3", new Object[]{clipData});
        }
        if (clipData == null || clipData.getItemCount() <= 0) {
            text = null;
        } else {
            text = clipData.getItemAt(0).getText();
        }
        return text != null ? text.toString() : "";
    }

    public interface GetClipCallback {
        void execute(String str);
    }

    /**
     * Rereads the clipboard, reposting itself on the same handler until a clip arrives or three
     * tries are used up.
     */
    public static final class ClipboardRetryTask implements Runnable {
        private static transient ISurgeon $surgeonFlag;
        public final GetClipCallback callback;
        public final WeakReference<Context> contextRef;
        public final Handler handler;
        /**
         * Counts failed reads by this instance across reposts and is never reset, so one instance
         * serves one read sequence.
         */
        public int retryCount = 0;

        public ClipboardRetryTask(WeakReference<Context> weakReference, Handler_ handler_, GetClipCallback getClipCallback) {
            this.handler = handler_;
            this.contextRef = weakReference;
            this.callback = getClipCallback;
        }

        public final void run() {
            ISurgeon iSurgeon$variableMethodDispatch = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon$variableMethodDispatch, "1")) {
                iSurgeon$variableMethodDispatch.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // As in readClipboardWithRetry, a collected context reports "".
            Context context = this.contextRef.get();
            if (context == null) {
                this.callback.execute("");
                return;
            }
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService("clipboard");
            ClipData primaryClip = null;
            try {
                primaryClip = clipboardManager != null ? com.alibaba.wireless.security.aopsdk.replace.android.content.ClipboardManager.getPrimaryClip(clipboardManager) : null;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            GetClipCallback getClipCallback = this.callback;
            if (primaryClip != null) {
                getClipCallback.execute(ClipboardUtil2.extractClipText(primaryClip));
                return;
            }
            int i = this.retryCount + 1;
            this.retryCount = i;
            // Worked through: the first run follows a 20 ms wait; a miss sets retryCount to 1 and
            // waits 40 ms, a second miss sets 2 and waits 60 ms, and a third miss reaches 3 and
            // reports "".
            if (i < 3) {
                this.handler.postDelayed(this, ((long) (i * 20)) + 20);
            } else {
                getClipCallback.execute("");
            }
        }
    }
}
