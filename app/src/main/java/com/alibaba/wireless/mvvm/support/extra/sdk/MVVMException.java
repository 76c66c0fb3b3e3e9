package com.alibaba.wireless.mvvm.support.extra.sdk;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * Carries a code, normally an Error name, alongside an optional message. The same exception as
 * the pick.publish mvvm family's, which the paging view models catch.
 */
public class MVVMException extends com.alibaba.wireless.pick.publish.mvvm.sdk.MVVMException {
    private static transient ISurgeon $surgeonFlag;

    private String code;
    private String message;

    public MVVMException(String str, String str2) {
        super(str, str2);
        this.code = str;
        this.message = str2;
    }

    public String getCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.code;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (String) iSurgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // For dataIllegal and netResultIsNull, an empty message falls back to the fixed failure
        // text. Any other code has no other message to fall back to: the superclass holds the same
        // empty message and would give the text "null", so empty text is returned.
        if (!Error.dataIllegal.toString().equals(this.code) && !Error.netResultIsNull.toString().equals(this.code)) {
            if (!TextUtils.isEmpty(this.message)) {
                return this.message;
            }
            return "";
        } else if (!TextUtils.isEmpty(this.message)) {
            return this.message;
        } else {
            return "加载失败";
        }
    }

    /**
     * Leaves message null, so getMessage falls back as described above.
     */
    public MVVMException(String str) {
        super(str);
        this.code = str;
    }

    public enum Error {
        noNet,
        netResultIsNull,
        dataIllegal
    }
}
