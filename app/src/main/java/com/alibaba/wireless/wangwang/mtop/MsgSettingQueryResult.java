/*
 * Carries a message, a code, a success flag and a list of integers, with one getter and one setter
 * per field. Each accessor has its own key, from "1" to "8". When InstrumentAPI.support accepts
 * that key for the static $surgeonFlag, the accessor forwards the receiver and any argument to
 * surgeon$dispatch and returns or stops there. Otherwise it reads or writes the field directly.
 */
package com.alibaba.wireless.wangwang.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.List;

public class MsgSettingQueryResult {
    private static transient /* synthetic */ ISurgeon $surgeonFlag;
    private String msg;
    private String code;
    private boolean success;

    /**
     * Stays null until setModel stores a reference; the setter keeps the given list as is, without
     * copying it.
     */
    private List<Integer> model;


    public void setMsg(String msg) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, msg});
            return;
        }
        this.msg = msg;
    }

    public String getMsg() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return msg;
    }

    public void setCode(String code) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public String getCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return code;
    }

    public void setSuccess(boolean success) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            // The flag is boxed so it can sit in the Object array passed to the dispatch.
            iSurgeon.surgeon$dispatch("5", new Object[]{this, new Boolean(success)});
            return;
        }
        this.success = success;
    }

    public boolean getSuccess() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            // A null or non-Boolean result from the dispatch would throw here when cast or
            // unboxed.
            return ((Boolean) iSurgeon.surgeon$dispatch("6", new Object[]{this})).booleanValue();
        }
        return success;
    }

    public void setModel(List<Integer> model) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, model});
            return;
        }
        this.model = model;
    }

    public List<Integer> getModel() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            // The raw List cast is unchecked, so the element types of the dispatched result are
            // only checked when elements are later read as Integer.
            return (List) iSurgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return model;
    }
}
