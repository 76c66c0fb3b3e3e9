/*
 * Sends split-framework log calls to Android's Log at the matching level, gated by a single
 * openLog switch that is on by default. The varargs overloads format with String.format only when
 * arguments are present. The Throwable overloads pass the throwable straight through. Every method
 * offers the call to the hot-patch hook first and returns early when the hook takes it, so neither
 * the switch nor Log is touched then.
 */
package com.alibaba.wireless.cigsaw.dynamicfeature.reporter;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cigsaw.core.common.SplitLog;

public class DynamicFeatureLogger implements SplitLog.Logger {
    // hot-patch hook, set at runtime
    private static transient ISurgeon $surgeonFlag;

    /**
     * Read on every log call, so a change through setOpenLog affects only calls made afterwards.
     * False suppresses all output, including the stack-trace variant.
     */
    private boolean openLog = true;
    public DynamicFeatureLogger() {
    }

    public DynamicFeatureLogger(boolean openLog){
        this.openLog = openLog;
    }

    public void setOpenLog(boolean openLog){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, openLog});
            return;
        }
        this.openLog = openLog;
    }

    @Override
    public void v(String tag, String format, Object... params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, tag, format, params});
            return;
        }
        if(openLog){

            // With no arguments the format is logged verbatim, so a message such as "100% done" is
            // not parsed as a format and cannot throw. With arguments, v("T", "size=%d", 5) logs
            // "size=5".
            if (params == null || params.length == 0)
                Log.v(tag, format);
            else
                Log.v(tag, String.format(format, params));
        }

    }

    @Override
    public void i(String tag, String format, Object... params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, tag, format, params});
            return;
        }
        if(openLog){
            // Same rule as the verbose overload: String.format runs only when arguments are given.
            if (params == null || params.length == 0)
                Log.i(tag, format);
            else
                Log.i(tag, String.format(format, params));
        }

    }

    @Override
    public void d(String tag, String format, Object... params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, tag, format, params});
            return;
        }
        if(openLog){
            // If placeholders and arguments do not match, String.format throws before anything
            // reaches Log.
            if (params == null || params.length == 0)
                Log.d(tag, format);
            else
                Log.d(tag, String.format(format, params));
        }

    }

    @Override
    public void w(String tag, String format, Object... params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, tag, format, params});
            return;
        }
        if(openLog){
            if (params == null || params.length == 0)
                Log.w(tag, format);
            else
                Log.w(tag, String.format(format, params));
        }
    }

    @Override
    public void e(String tag, String format, Object... params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, tag, format, params});
            return;
        }
        if(openLog){
            // Error level follows the same branching, so an empty varargs array is treated exactly
            // like null.
            if (params == null || params.length == 0)
                Log.e(tag, format);
            else
                Log.e(tag, String.format(format, params));
        }

    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, tag, msg, tr});
            return;
        }
        if(openLog){
            // The message and throwable go to Log unchanged, and Log appends the throwable's stack
            // trace itself.
            Log.v(tag, msg, tr);
        }

    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, tag, msg, tr});
            return;
        }
        if(openLog){
            Log.i(tag, msg, tr);
        }

    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, tag, msg, tr});
            return;
        }
        if(openLog){
            Log.w(tag, msg, tr);
        }

    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, tag, msg, tr});
            return;
        }
        if(openLog){
            Log.d(tag, msg, tr);
        }

    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, tag, msg, tr});
            return;
        }
        if(openLog){
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, tag, tr, format, params});
            return;
        }
        if(openLog){
            // With no arguments, a null format becomes an empty string, so the output is just the
            // two-space separator followed by the stack trace text. With arguments, the formatted
            // message comes before that separator; for example, format "load %s" with params {"a"}
            // gives "load a  " and then the trace.
            if (params == null || params.length == 0)
                Log.e(tag, ((format == null) ? "" : format) + "  " + Log.getStackTraceString(tr));
            else
                Log.e(tag, String.format(format, params) + "  " + Log.getStackTraceString(tr));
        }

    }
}
