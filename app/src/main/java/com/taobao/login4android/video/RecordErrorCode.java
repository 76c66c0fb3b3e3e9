/*
 * Integer result codes for recording and upload outcomes, with 1000 meaning success and the error
 * codes in two ranges, 1001 to 1004 and 13010 to 13015.
 */
package com.taobao.login4android.video;

public class RecordErrorCode {
    public static final int SUCCESS = 1000;
    public static final int E_NOSDCARD = 1001;
    public static final int E_STATE_RECODING = 1002;
    public static final int E_VOLUME_TOO_LOW = 1004;
    public static final int E_NOISY = 13010;
    public static final int E_UNKOWN = 13011;
    public static final int E_NO_PERMISSION = 13012;
    public static final int E_15_SECONDS_LIMMIT = 13013;
    public static final int E_1_SECONDS_LIMIT = 13014;
    public static final int E_UPLOAD_FAIL = 13015;

    public RecordErrorCode() {
    }
}
