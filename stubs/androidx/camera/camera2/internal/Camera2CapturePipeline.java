// Stand-in for CameraX androidx.camera.camera2.internal.Camera2CapturePipeline, as its result checkers see
// it: the ResultListener that passes capture results to a Checker, and a, whether auto focus, auto exposure
// and auto white balance have settled in a capture result.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

public class Camera2CapturePipeline {

    /** Whether 3A has converged; with torchAsFlash a flash-required exposure counts as ready. */
    public static boolean a(TotalCaptureResult result, boolean torchAsFlash) {
        if (result == null) {
            return false;
        }
        Integer afMode = result.get(CaptureResult.CONTROL_AF_MODE);
        Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
        boolean afReady = afMode == null || afMode == CaptureResult.CONTROL_AF_MODE_OFF || afState == null
                || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                || afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED
                || afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
        Integer aeMode = result.get(CaptureResult.CONTROL_AE_MODE);
        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
        boolean aeReady = (aeMode != null && aeMode == CaptureResult.CONTROL_AE_MODE_OFF) || aeState == null
                || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED
                || (torchAsFlash && aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED);
        Integer awbMode = result.get(CaptureResult.CONTROL_AWB_MODE);
        Integer awbState = result.get(CaptureResult.CONTROL_AWB_STATE);
        boolean awbReady = (awbMode != null && awbMode == CaptureResult.CONTROL_AWB_MODE_OFF) || awbState == null
                || awbState == CaptureResult.CONTROL_AWB_STATE_CONVERGED;
        return afReady && aeReady && awbReady;
    }

    /** Passes each capture result to its checker; done once the checker accepts one. */
    public static class ResultListener implements Camera2CameraControlImpl.CaptureResultListener {
        public interface Checker {
            boolean check(TotalCaptureResult totalCaptureResult);
        }

        private final Checker checker;

        public ResultListener(Checker checker) {
            this.checker = checker;
        }

        @Override
        public boolean onCaptureResult(TotalCaptureResult captureResult) {
            return checker == null || checker.check(captureResult);
        }
    }
}
