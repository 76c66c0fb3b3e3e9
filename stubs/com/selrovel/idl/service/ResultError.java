// Stand-in for the LWP (long-link IM protocol) SDK class ResultError: a failed call's code and reason.
package com.selrovel.idl.service;

public class ResultError extends Exception {
    public final String code;
    public final String reason;
    public ResultError(String code, String reason) { super(code + ": " + reason); this.code = code; this.reason = reason; }
}
