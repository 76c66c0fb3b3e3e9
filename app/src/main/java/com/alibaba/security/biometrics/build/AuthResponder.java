/*
 * Contract an authentication screen implements to return its outcome: sendResult delivers a
 * prepared result Bundle, and sendResponse builds one from a result code.
 */
package com.alibaba.security.biometrics.build;

import android.os.Bundle;

public interface AuthResponder {
    void sendResult(Bundle resultData);

    void sendResponse(int resultType);
}
