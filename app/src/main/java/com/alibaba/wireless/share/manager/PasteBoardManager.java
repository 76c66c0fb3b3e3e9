/*
 * Keeps one shared clipboard cache for native and H5 callers. Native reads always hit the
 * clipboard and copy any non-empty text into the H5 cache. H5 reads go to the clipboard until a
 * non-empty native value exists, then serve the cached H5 text. onEnterBackground resets the
 * native value and the flag, so the next H5 read hits the clipboard again. The async variants
 * follow the same rules inside the ClipboardUtil2 callback.
 */
package com.alibaba.wireless.share.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.share.util.ClipboardUtil2;

import java.lang.ref.WeakReference;

public class PasteBoardManager {
    private static final PasteBoardManager instance;

    static {
        // Taken from the lazy holder class, so the single instance is built once by class
        // initialisation.
        instance = PasteBoardManagerHolder.INSTANCE;
    }

    private String nativePasteContent = "";
    private String h5PasteContent = "";
    /**
     * Set only by the H5 reads, and only when native content is non-empty; cleared on background.
     */
    private boolean hasCacheAccess = false;

    private PasteBoardManager() {
    }

    public static PasteBoardManager getInstance() {
        return instance;
    }

    public String fetchPasteBoardContent(Context context) {
        nativePasteContent = ClipboardUtil.getClipboardText(context);
        if (!TextUtils.isEmpty(nativePasteContent)) {
            // Empty clipboard text leaves the previous H5 cache in place.
            h5PasteContent = nativePasteContent;
        }
        return nativePasteContent;
    }

    public void fetchPasteBoardContentAsync(Context context, final ClipboardUtil2.GetClipCallback getClipCallback) {
        ClipboardUtil2.readClipboardWithRetry(new WeakReference<Context>(context), new ClipboardUtil2.GetClipCallback() {
            @Override
            public void execute(String content) {
                nativePasteContent = content;
                if (!TextUtils.isEmpty(nativePasteContent)) {
                    h5PasteContent = nativePasteContent;
                }
                getClipCallback.execute(nativePasteContent);

            }
        }, 0);
    }

    /**
     * Example: a native fetch reads "abc", then an H5 fetch reads the clipboard and sets the flag.
     * Later H5 fetches return that text without reading until onEnterBackground.
     */
    public String h5FetchPasteBoardContent(Context context) {
        if (hasCacheAccess) {
            return h5PasteContent;
        }
        h5PasteContent = ClipboardUtil.getClipboardText(context);
        // Tests the native value, not the one just read, so H5 reads alone never enable caching.
        if (!TextUtils.isEmpty(nativePasteContent)) {
            hasCacheAccess = true;
        }
        return h5PasteContent;
    }

    public void h5FetchPasteBoardContentAsync(Context context, final ClipboardUtil2.GetClipCallback getClipCallback) {
        ClipboardUtil2.readClipboardWithRetry(new WeakReference<Context>(context), new ClipboardUtil2.GetClipCallback() {
            @Override
            public void execute(String content) {
                if (hasCacheAccess) {
                    getClipCallback.execute(h5PasteContent);
                } else {
                    h5PasteContent = content;
                    if (!TextUtils.isEmpty(nativePasteContent)) {
                        hasCacheAccess = true;
                    }
                    getClipCallback.execute(h5PasteContent);
                }
            }
        }, 0);
    }

    public void clearRealPasteBoard(Context context) {
        ClipboardUtil.clearClipboard(context);
    }

    public void onEnterBackground() {
        // h5PasteContent is kept; only the flag and the native value are reset.
        hasCacheAccess = false;
        nativePasteContent = "";
    }

    private static class PasteBoardManagerHolder {
        private static final PasteBoardManager INSTANCE = new PasteBoardManager();
    }

    public String getNativePasteContent() {
        return nativePasteContent;
    }
}
