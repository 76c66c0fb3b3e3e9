// Stand-in for the hot-patch SDK class PatchResult (com.taobao.hotpatch.patch, not served): how a patch run ended:
// whether it ran, its code (NO_ERROR, or ALL_PATCH_FAILED when no patch callback succeeded) and a message.
package com.taobao.hotpatch.patch;

public class PatchResult {
    public static final int NO_ERROR = 0;
    public static final int ALL_PATCH_FAILED = 1;

    public final boolean result;
    public final int code;
    public final String msg;

    public PatchResult(boolean result, int code, String msg) {
        this.result = result;
        this.code = code;
        this.msg = msg;
    }
}
