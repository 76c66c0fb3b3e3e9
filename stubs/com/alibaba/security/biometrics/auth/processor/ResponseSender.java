// Stand-in for the face-liveness verification SDK (com.alibaba.security.biometrics) interface
// auth.processor.ResponseSender: implemented by the SDK's screens to hand a result bundle or a result code back to the
// processor that started them.
package com.alibaba.security.biometrics.auth.processor;

import android.os.Bundle;

public interface ResponseSender {
    void sendResultBroadcast(Bundle resultData);

    void sendResponse(int resultType);
}
