/*
 * Implements FormatLog by formatting each message into one shared buffer. Messages whose prefix
 * marks an image pipeline stage are also filed, under a key cut from the message, in the
 * process-wide TraceManager. Every public method first asks InstrumentAPI whether the dispatcher
 * in $surgeonFlag handles its string id, and if so passes its arguments there instead of running
 * its own body. Warnings and errors are also written to the Android log under the given tag with
 * "1" appended, while the debug, info and verbose calls only trace.
 */
package belrolin;

import android.taobao.windvane.jsbridge.api.e;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.tcommon.log.FormatLog;

import java.util.Formatter;
import java.util.Locale;

public final class BelroLinLogger implements FormatLog {
    /**
     * Dispatcher checked at the top of each method; being static, one value covers every instance.
     */
    private static transient ISurgeon $surgeonFlag = null;
    /**
     * Created on the first format call and reused afterwards; the formatter writes into this
     * builder, so the two stay paired.
     */
    public StringBuilder buffer;
    public Formatter formatter;
    /**
     * Guards buffer and formatter, which every thread calling this instance shares.
     */
    public final Object lock = new Object();
    /**
     * Threshold read only by isLoggable; levels at or above it count as loggable.
     */
    public int minLevel = 5;
    /**
     * Taken once from the singleton, so all loggers feed the same trace cache.
     */
    public final TraceManager traceManager = TraceManager.getInstance();

    /**
     * Formats under the lock into the shared buffer and returns a separate String, so a caller
     * never sees text from another thread's call.
     */
    public final String format(String format, Object... args) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this, format, args});
        }
        synchronized (this.lock) {
            if (this.buffer == null) {
                this.buffer = new StringBuilder(250);
            } else {
                // Clearing instead of reallocating keeps the Formatter, which was built around
                // this exact StringBuilder, writing into it.
                this.buffer.setLength(0);
            }
            if (this.formatter == null) {
                // The default locale is read only here, at first use, so later locale changes do
                // not alter formatting.
                this.formatter = new Formatter(this.buffer, Locale.getDefault());
            }
            this.formatter.format(format, args);
            // The copy has to be taken before the lock is released, because the next caller resets
            // the buffer.
            return this.buffer.substring(0);
        }
    }

    public final void addTrace(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "11")) {
            iSurgeon.surgeon$dispatch("11", new Object[]{this, str});
        } else if (str != null) {
            String str2 = "NULL";
            ISurgeon iSurgeon2 = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon2, "10")) {
                str2 = (String) iSurgeon2.surgeon$dispatch("10", new Object[]{str});
            } else {
                // Derive the trace key from the message; "NULL" means the message is not traced
                try {
                    if (str.startsWith("[MemoryCache]") || str.startsWith("[DiskCache]") || (str.startsWith("[Network]") && !str.startsWith("[Network] MtopHttpLoader ")) || str.startsWith("[Decoder]") || str.startsWith("[PhenixConsumer]")) {
                        int lastIndexOf = str.lastIndexOf("/");
                        // If no '.' follows the last '/', indexOf returns -1 and substring throws;
                        // the catch leaves str2 as "NULL", so the line is not traced.
                        str2 = str.substring(lastIndexOf + 1, str.indexOf(".", lastIndexOf));
                    } else if (str.startsWith("[ImageRecycle]") || str.startsWith("[BitmapPool]")) {
                        int lastIndexOf2 = str.lastIndexOf("key@");
                        str2 = str.substring(lastIndexOf2 + 4, str.indexOf(".", lastIndexOf2));
                    } else if (str.startsWith("[TelmeLin]") || str.startsWith("[BytesPool]")) {
                        str2 = "NULL";
                    } else {
                        str.startsWith("[ImageCachePool]");
                        str2 = "NULL";
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Only keyed messages reach TraceManager, which appends them to that key's buffer.
            if (!str2.equals("NULL")) {
                this.traceManager.addMessage(str2, str);
            }
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void d(String str, String str2, Object... objArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str, str2, objArr});
        } else {
            // Debug text is only traced, not written to the Android log; minLevel is not consulted
            // here.
            addTrace(format(str2, objArr));
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void e(int i, String str, String str2) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(i), str, str2});
        } else {
            // The string returned by e.c is logged under the number with "1" appended (3 becomes
            // tag "31") and traced as well.
            String message = e.c(str, str2);
            Log.e(i + "1", message);
            addTrace(message);
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void i(String str, String str2, Object... objArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this, str, str2, objArr});
        } else {
            addTrace(format(str2, objArr));
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final boolean isLoggable(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        // Loggable when i >= minLevel; with the default 5, level 4 is rejected and 5 or 6
        // accepted.
        return InstrumentAPI.support(iSurgeon, "1") ? ((Boolean) iSurgeon.surgeon$dispatch("1", new Object[]{this, Integer.valueOf(i)})).booleanValue() : i >= this.minLevel;
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void setMinLevel(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Changes only later isLoggable results; the logging methods do not read it.
            this.minLevel = i;
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void v(String str, String str2, Object... objArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, str, str2, objArr});
        } else {
            addTrace(format(str2, objArr));
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void w(String str, String str2, Object... objArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, str, str2, objArr});
        } else {
            String format = format(str2, objArr);
            // Tag gets "1" appended, e.g. "Cache" becomes "Cache1"; the same text is then traced.
            Log.w(str + "1", format);
            addTrace(format);
        }
    }

    @Override // com.taobao.tcommon.log.FormatLog
    public final void e(String str, String str2, Object... objArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, str, str2, objArr});
        } else {
            String format = format(str2, objArr);
            // Same pattern as w, at error level: log under tag plus "1", then trace.
            Log.e(str + "1", format);
            addTrace(format);
        }
    }
}
