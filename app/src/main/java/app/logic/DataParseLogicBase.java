/*
 * Adapts a logic implementation to a DinamicX data parser: evalWithArgs passes the runtime context
 * and arguments to execute and returns the payload of the resulting LogicResult. getDxFunctionName
 * exposes logicName as the parser's function name. Both methods first read the static surgeon flag
 * and, when it supports their key, return the dispatched value instead.
 */
package app.logic;

import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cyber.di.logic.ILogic;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

import cyber.monitor.CyberLogger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DataParseLogicBase extends DXAbsDinamicDataParser implements ILogic<DXRuntimeContext, Object[], Object, Object> {
    private static transient ISurgeon $surgeonFlag;

    @Nullable
    @Override
    public final Object evalWithArgs(@Nullable  Object[] args, @Nullable DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return surgeon.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
        }
        // execute gets null as its third argument; a return value that is not a LogicResult fails
        // the cast and also ends in the catch.
        try {
            // Any exception from execute or getResult is logged, and the method then returns null.
            return ((LogicResult) execute(runtimeContext, args, null)).getResult();
        } catch (Exception e) {
            CyberLogger.INSTANCE.logError("DXDataParseLogicImpl logicName " + logicName() + " error:" + Log.getStackTraceString(e));
        }
        return null;
    }

    @NotNull
    @Override
    public final String getDxFunctionName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The parser's function name is the same string used in the error log above.
        return logicName();
    }
}
