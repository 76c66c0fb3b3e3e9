// Stand-in for the UI kit class Error: the error that an error view shows (code, message, the
// network response's codes and extra values); only what the app calls.
package com.taobao.uikit.extend.component.error;

public class Error {
    public int responseCode;
    public String mappingCode;
    public String errorCode;
    public String errorMsg;
    public java.util.Map extras;

    /** Makes errors from a code and message, or from the codes of a network response. */
    public static class Factory {
        public static Error newError(String errorCode, String errorMsg) {
            Error error = new Error();
            error.errorCode = errorCode;
            error.errorMsg = errorMsg;
            return error;
        }

        public static Error fromMtopResponse(int responseCode, String mappingCode, String errorCode, String errorMsg) {
            Error error = newError(errorCode, errorMsg);
            error.responseCode = responseCode;
            error.mappingCode = mappingCode;
            return error;
        }
    }
}
