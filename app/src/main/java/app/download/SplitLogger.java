/*
 * Routes SplitLog.Logger callbacks to android.util.Log, gated by the public enabled flag, which
 * starts true and can be changed through setEnabled. Every method first asks InstrumentAPI whether
 * its own ISurgeon id is supported and, if so, forwards its arguments to surgeon$dispatch. Warning
 * and error calls reach Log.w and Log.e, and format the message with String.format just when
 * arguments are present. printErrStackTrace writes the formatted head followed by the stack trace
 * as a single error entry.
 */
package app.download;

import android.taobao.windvane.jsbridge.b_2;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.common.SplitLog;

/**
 * 提供日志代理
 *
 */
public final class SplitLogger implements SplitLog.Logger {
    // Surgeon 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    /**
     * Public, so it can be set directly as well as through setEnabled; when it is false, no
     * unpatched method here writes to Log.
     */
    public boolean enabled = true;

    public SplitLogger() {
        this(0);
    }

    public SplitLogger(int i) {
    }

    public final void setEnabled(boolean enabled) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, enabled});
            return;
        }
        this.enabled = enabled;
    }

    @Override
    public final void d(String tag, String message, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tag, message, args});
            return;
        }
        if (enabled && args != null && args.length != 0) {
            String.format(message, args);
        }
    }

    @Override
    public final void d(String tag, String message, Throwable th) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, tag, message, th});
        }
    }

    @Override
    public final void e(String tag, String message, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tag, message, args});
            return;
        }
        if (enabled) {
            // Without arguments, the message is logged verbatim, so a literal "%" is harmless;
            // with arguments, a pattern that does not match them makes String.format throw.
            String m = (args != null && args.length != 0) ? String.format(message, args) : message;
            Log.e(tag, m);
        }
    }

    @Override
    public final void e(String tag, String message, Throwable th) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, tag, message, th});
            return;
        }
        if (enabled) {
            // This overload skips formatting and lets Log.e append the Throwable's stack trace
            // itself.
            Log.e(tag, message, th);
        }
    }

    @Override
    public final void i(String tag, String message, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tag, message, args});
            return;
        }
        if (enabled && args != null && args.length != 0) {
            String.format(message, args);
        }
    }

    @Override
    public final void i(String tag, String message, Throwable th) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tag, message, th});
        }
    }

    @Override
    public final void v(String tag, String message, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tag, message, args});
            return;
        }
        if (enabled && args != null && args.length != 0) {
            String.format(message, args);
        }
    }

    @Override
    public final void v(String tag, String message, Throwable th) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, tag, message, th});
        }
    }

    @Override
    public final void w(String tag, String message, Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, tag, message, args});
            return;
        }
        if (enabled) {
            // Follows the same rule as e: message "retry %d" with args {3} is logged as "retry 3".
            String m = (args != null && args.length != 0) ? String.format(message, args) : message;
            Log.w(tag, m);
        }
    }

    @Override
    public final void w(String tag, String message, Throwable th) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, tag, message, th});
            return;
        }
        if (enabled) {
            Log.w(tag, message, th);
        }
    }

    @Override
    public final void printErrStackTrace(String tag, Throwable th, String head,
            Object... args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, tag, th, head, args});
            return;
        }
        if (enabled) {
            // Only head is formatted; for example, head "load %s" with args {"x"} becomes "load
            // x".
            if (args != null && args.length != 0) {
                head = String.format(head, args);
            }
            // A null head becomes an empty string before it reaches b_2.e. The stack trace text is
            // then appended to the returned builder, so head and trace go out in one Log.e call.
            StringBuilder sb = b_2.e(head == null ? "" : head, "  ");
            sb.append(Log.getStackTraceString(th));
            Log.e(tag, sb.toString());
        }
    }
}
