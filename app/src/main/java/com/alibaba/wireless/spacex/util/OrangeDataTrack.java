/*
 * Immutable record of four strings (a source, a detail, a namespace and an error message), set
 * once in the constructor and read back through getters. Equality and hash code cover all four
 * fields with null-tolerant comparisons, so two records built from the same strings behave as the
 * same key in a map or set.
 */
package com.alibaba.wireless.spacex.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.Objects;

public class OrangeDataTrack {
    private static transient ISurgeon $surgeonFlag;
    private final String mFrom;
    private final String mDetail;
    private final String mNamespace;
    private final String mErrorMessage;

    /**
     * Any argument may be null; only the references are stored, with no checks.
     */
    public OrangeDataTrack(String from, String detail, String namespace, String msg) {
        this.mFrom = from;
        this.mDetail = detail;
        this.mNamespace = namespace;
        this.mErrorMessage = msg;
    }

    public String getFrom() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return mFrom;
    }

    public String getDetail() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return mDetail;
    }

    public String getNamespace() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        return mNamespace;
    }

    public String getErrorMessage() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }
        return mErrorMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, o});
        }
        // Equal only when all four fields match, with null matching null; because instanceof is
        // used, a subclass instance can equal a base instance.
        if (this == o) return true;
        if (!(o instanceof OrangeDataTrack)) return false;
        OrangeDataTrack that = (OrangeDataTrack) o;
        return Objects.equals(mFrom, that.mFrom) &&
                Objects.equals(mDetail, that.mDetail) &&
                Objects.equals(mNamespace, that.mNamespace) &&
                Objects.equals(mErrorMessage, that.mErrorMessage);
    }

    @Override
    public int hashCode() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (Integer) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        // Uses the same four fields as equals, so equal records always produce equal hashes.
        return Objects.hash(mFrom, mDetail, mNamespace, mErrorMessage);
    }
}
