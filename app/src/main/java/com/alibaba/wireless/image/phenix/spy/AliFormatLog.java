/*
 * Adapts image-library log calls to android Log and to the shared trace store. Each level method
 * formats its message through fastFormat, writes it to Log, then hands it to recordTrace.
 * recordTrace uses parseKey to pull an image key from the message prefix and, when one is found,
 * appends the message under that key in the BelroLinManager singleton. Formatting reuses one
 * StringBuilder and Formatter guarded by FORMAT_LOCK, so concurrent callers wait on each other
 * only while formatting.
 */
package com.alibaba.wireless.image.phenix.spy;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tcommon.log.FormatLog;

import java.util.Formatter;
import java.util.Locale;

/**
 * Writes each message to android Log and files messages with an extractable image key into the
 * shared BelroLinManager.
 */
public class AliFormatLog implements FormatLog{
    private static transient ISurgeon $surgeonFlag;
    /**
     * Message prefixes that parseKey matches with startsWith; each one selects how, or whether, a
     * key is extracted.
     */
    private static final String PHENIX_COMSUMER = "[PhenixConsumer]";
    private static final String BYTES_POOL = "[BytesPool]";
    private static final String FLOW_MONITOR = "[TelmeLin]";
    private static final String IMAGE_CACHE_POOL = "[ImageCachePool]";
    private static final String IMAGE_RECYCLE = "[ImageRecycle]";
    /**
     * Checked alongside NETWORK: messages beginning with this longer prefix are kept out of the
     * slash-based extraction and yield no key.
     */
    private static final String NETWORK_LENGTH = "[Network] MtopHttpLoader ";
    private static final String MEMORY_CACHE = "[MemoryCache]";
    private static final String DISK_CACHE = "[DiskCache]";
    private static final String NETWORK = "[Network]";
    private static final String BITMAP_POOL = "[BitmapPool]";
    private static final String DECODER = "[Decoder]";
    /**
     * Sentinel returned by parseKey when no key applies; recordTrace drops messages that get it.
     */
    private static final String KEY_NULL = "NULL";

    private static final String TAG = "ALI_FORMAT_LOG";

    /**
     * Guards mSB and mFormatter, which fastFormat creates lazily and then reuses across calls.
     */
    private final Object FORMAT_LOCK = new Object();
    private StringBuilder mSB;
    private Formatter mFormatter;
    private int mMinLevel = Log.WARN;
    /**
     * Taken from the singleton, so every instance of this class feeds the same trace store.
     */
    private BelroLinManager traceManager = BelroLinManager.getInstance();

    @Override
    public boolean isLoggable(int level) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, level});
        }
        // Level filtering lives only here; the v, d, i, w and e methods below write to Log and
        // record traces without consulting it.
        return level >= mMinLevel;
    }

    @Override
    public void setMinLevel(int minLevel) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, minLevel});
            return;
        }
        mMinLevel = minLevel;
    }

    @Override
    public void v(String module, String fmt, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, module, fmt, args});
            return;
        }
        String message = fastFormat(fmt, args);
        Log.v(module + 1, message);
        recordTrace(message);
    }

    @Override
    public void d(String module, String fmt, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, module, fmt, args});
            return;
        }
        String message = fastFormat(fmt, args);
        Log.d(module + 1, message);
        recordTrace(message);
    }

    @Override
    public void i(String module, String fmt, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, module, fmt, args});
            return;
        }
        String message = fastFormat(fmt, args);
        Log.i(module + 1, message);
        recordTrace(message);
    }

    @Override
    public void w(String module, String fmt, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, module, fmt, args});
            return;
        }
        String message = fastFormat(fmt, args);
        Log.w(module + 1, message);
        recordTrace(message);
    }

    @Override
    public void e(String module, String fmt, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, module, fmt, args});
            return;
        }
        String message = fastFormat(fmt, args);
        Log.e(module + 1, message);
        recordTrace(message);
    }


    @Override
    public void e(int warnedTimes, String tag, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, warnedTimes, tag, msg});
            return;
        }
        // Plain concatenation with no formatting, so tag and msg are joined with no separator.
        String message = tag + msg;
        Log.e(warnedTimes + "1", message);
        recordTrace(message);
    }

    protected String fastFormat(String fmt, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, fmt, args});
        }
        synchronized (FORMAT_LOCK) {
            // Both objects are created on first use; afterwards the builder is cleared so the
            // Formatter, which writes into mSB, starts from an empty buffer each time.
            if (null == mSB) {
                mSB = new StringBuilder(256 - 6);
            } else {
                mSB.setLength(0);
            }

            if (null == mFormatter) {
                mFormatter = new Formatter(mSB, Locale.getDefault());
            }
            // A format string that does not match its arguments throws here; the lock is released
            // and the exception reaches the level method's caller.
            mFormatter.format(fmt, args);
            // Copies the text out before the lock is released, since the next call clears and
            // reuses mSB.
            return mSB.substring(0);
        }
    }

    public static String parseKey(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (String) surgeon.surgeon$dispatch("10", new Object[]{message});
        }
        String key = KEY_NULL;
        try {
            if (message.startsWith(MEMORY_CACHE) || message.startsWith(DISK_CACHE)||
                    (message.startsWith(NETWORK) && !message.startsWith(NETWORK_LENGTH)) ||
                    message.startsWith(DECODER)|| message.startsWith(PHENIX_COMSUMER)) {
                //TODO 需要检查是否事件最终都是这种格式的
                int lastPosition = message.lastIndexOf("/");
                int endIndexDot = message.indexOf(".", lastPosition);
                key = message.substring(lastPosition + 1, endIndexDot);
            } else if (message.startsWith(IMAGE_RECYCLE) || message.startsWith(BITMAP_POOL)) {
                int lastPosition = message.lastIndexOf("key@");
                int endIndexDot = message.indexOf(".", lastPosition);
                key = message.substring(lastPosition + 4, endIndexDot);
            } else if (message.startsWith(FLOW_MONITOR) || message.startsWith(BYTES_POOL)) {
                key = KEY_NULL;
            } else if (message.startsWith(IMAGE_CACHE_POOL)) {
                //这个暂时不做处理
                key = KEY_NULL;
            } else {
                //如果有其他情况出现，在此可以添加
                key = KEY_NULL;
            }
        } catch (Exception e) {
            // Any exception, including one from a null message, is logged here and the method
            // returns NULL.
            Log.d(TAG, "AliFormatLog 在截取字符串的时候出错了哦！ ：  " + e.getMessage());
        }
        return key;
    }

    private void recordTrace(String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, message});
            return;
        }
        if (message == null) {
            return;
        }
        // Only messages whose prefix yields a key are stored; the rest, including the
        // FLOW_MONITOR, BYTES_POOL and IMAGE_CACHE_POOL branches, go to Log only.
        String key = parseKey(message);
        if (!key.equals(KEY_NULL)) {
            traceManager.addTrace(key, message);
        }
    }
}
