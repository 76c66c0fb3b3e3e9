/*
 * Keeps clipboard text in one shared instance: clipText holds the latest read, cachedText the last
 * non-empty read, and hasCachedText tells getCachedText it may stop reading the clipboard.
 * readClipText reads directly, while fetchClipText reads through ClipboardUtil2 and lets
 * ClipReadCallback update the same fields before the listener runs. Every method first asks the
 * instrumentation flag whether its key is supported and, if so, returns the dispatched result
 * without touching any field.
 */
package clipboard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.share.token.ClipboardListener;
import app.share5.ClipboardUtil;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.share.util.ClipboardUtil2;

/**
 * ClassName：ClipboardCache
 */

public final class ClipboardCache {

    private static transient ISurgeon $surgeonFlag;

    /**
     * 单例对象
     */
    public static final ClipboardCache DEFAULT = InstanceHolder.INSTANCE;

    /**
     * 剪贴板中的文字
     */
    public String clipText = "";

    /**
     * 缓存剪贴板的文字
     */
    public String cachedText = "";

    /**
     * 是否缓存过剪贴板
     */
    public boolean hasCachedText = false;

    public static final class InstanceHolder {

        /**
         * 单例对象
         */
        public static final ClipboardCache INSTANCE = new ClipboardCache();

    }

    public static ClipboardCache getInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (ClipboardCache) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return DEFAULT;
    }

    /**
     * Clears the system clipboard only; clipText, cachedText and hasCachedText keep their values
     * until reset or the next read.
     */
    public final void clearClipCache(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, context});
        } else {
            ClipboardUtil.clearClipboard(context);
        }
    }

    public final String readClipText(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, context});
        }
        clipText = ClipboardUtil.getClipboardText(context);
        if (!TextUtils.isEmpty(clipText)) {
            cachedText = clipText;
        }
        return clipText;
    }

    /**
     * The text is delivered through ClipReadCallback, which applies the same empty-text rule as
     * readClipText before calling the listener.
     */
    public final void fetchClipText(Activity activity, ClipboardListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, activity, listener});
        } else {
            ClipboardUtil2.readClipboard(activity, new ClipReadCallback(this, listener));
        }
    }

    public final String getClipText() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (String) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return clipText;
    }

    public final String getCachedText(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, context});
        }
        // Once a non-empty value has been cached, later calls return it without reading the
        // clipboard again, even if the clipboard has changed since.
        if (hasCachedText) {
            return cachedText;
        }
        cachedText = ClipboardUtil.getClipboardText(context);
        // The flag is set only when the text just read is non-empty, so an empty read leaves
        // hasCachedText false and the clipboard is read again next time.
        if (!TextUtils.isEmpty(cachedText)) {
            hasCachedText = true;
        }
        return cachedText;
    }

    /**
     * 重置
     */
    public void reset() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // cachedText is left as is, but with the flag false the next getCachedText call reads the
        // clipboard and overwrites it.
        hasCachedText = false;
        clipText = "";
    }

}
