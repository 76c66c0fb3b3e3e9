/*
 * Runtime exception that carries a numeric split-install error code. The code-taking constructor
 * builds its message from that code, while the message-and-cause constructor sets the code to 0.
 */
package com.alibaba.android.split.core.splitinstall;

import com.alibaba.android.split.model.splitInstallConstants;

public class SplitInstallException extends RuntimeException {
    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super(String.format("Split Install Error(%d): %s", errorCode, splitInstallConstants.toMessage(errorCode)));
        this.errorCode = errorCode;
    }

    public SplitInstallException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 0;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
