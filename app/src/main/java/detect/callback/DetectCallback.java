/*
 * Callback contract for a detection session's listener. MessageDispatcher2 invokes every one of
 * these methods from its main-thread handler. Step and action events carry the current detect type
 * plus a progress count out of a total.
 */
package detect.callback;

import android.os.Bundle;

import com.alibaba.security.realidentity.algo.wrapper.entity.detector.ABDetectType;
import com.alibaba.security.realidentity.algo.wrapper.entity.result.ABImageResult;

import detect.result.DetectResult;

public interface DetectCallback {
    void onBundleEvent(int code, Bundle extras);
    void onDetectResult(DetectResult result);
    void onEvent(int code, Bundle extras);
    void onFinish();
    void onFrame();
    void onImageResult(ABImageResult imageResult);
    void onReset();
    /**
     * The progress and total values come straight from a DetectEvent payload; the dispatcher
     * neither clamps nor checks them.
     */
    void onStep(ABDetectType type, int progress, int total);
    void onReady();
    void onStop();
    void onAction(ABDetectType type, int progress, int total);
}
