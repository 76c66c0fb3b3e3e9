/*
 * Plain holder for five string values: a status code, an access key id and secret, a security
 * token and an expiration. Each getter and setter checks the static $surgeonFlag hook for its own
 * key and dispatches there when supported, otherwise reading or writing the matching field
 * directly. Nothing here parses or validates the values. Expiration stays a string, so any time
 * comparison is left to the caller.
 */
package com.alibaba.wireless.dlog.sls;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class SLSData {
    private static transient ISurgeon $surgeonFlag;
    /**
     * No field has a default, so each getter returns null until its setter has run or the hook
     * supplies a value.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    /**
     * Held as text with no format imposed, so an empty or malformed value passes through
     * unchanged.
     */
    private String Expiration;
    private String SecurityToken;
    /**
     * Also a String rather than a number, so callers must compare it as text.
     */
    private String StatusCode;

    public String getAccessKeyId() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (String) iSurgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return this.AccessKeyId;
    }

    public String getAccessKeySecret() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (String) iSurgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.AccessKeySecret;
    }

    public String getExpiration() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "9")) {
            return (String) iSurgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return this.Expiration;
    }

    public String getSecurityToken() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (String) iSurgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return this.SecurityToken;
    }

    public String getStatusCode() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.StatusCode;
    }

    public void setAccessKeyId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            // With the hook active the value goes to surgeon$dispatch and the field keeps whatever
            // it held before, unless the dispatched code writes it.
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
        } else {
            this.AccessKeyId = str;
        }
    }

    public void setAccessKeySecret(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, str});
        } else {
            this.AccessKeySecret = str;
        }
    }

    public void setExpiration(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "10")) {
            iSurgeon.surgeon$dispatch("10", new Object[]{this, str});
        } else {
            this.Expiration = str;
        }
    }

    public void setSecurityToken(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
        } else {
            this.SecurityToken = str;
        }
    }

    public void setStatusCode(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, str});
        } else {
            this.StatusCode = str;
        }
    }
}
