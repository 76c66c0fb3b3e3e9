/*
 * Async step that rewrites each pending CaptureConfig and submits them as one batch; its input
 * value is ignored. For each config it first tries to reuse the capture result of an image
 * buffered by ZslControlImpl, otherwise picks a template from the pipeline state, optionally
 * forces an AE mode option, and creates one future per config. All rewritten configs are sent
 * together after the loop, and the returned future combines the per-config futures.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public final class z0_2 implements AsyncFunction {
    public final Camera2CapturePipeline.c_2 a;
    public final List b;
    public final int c;

    public z0_2(Camera2CapturePipeline.c_2 pipeline, List configs, int templateType) {
        this.a = pipeline;
        this.b = configs;
        this.c = templateType;
    }

    @Override // androidx.camera.core.impl.utils.futures.AsyncFunction
    public final ListenableFuture apply(Object o) {
        Camera2CapturePipeline.c_2 pipeline = this.a;
        ArrayList futures = new ArrayList();
        ArrayList<CaptureConfig> captureConfigs = new ArrayList<>();
        for (Object item : this.b) {
            CaptureConfig captureConfig = (CaptureConfig) item;
            CaptureConfig.a_2 builder = new CaptureConfig.a_2(captureConfig);
            CameraCaptureResult captureResult = null;
            int templateType = captureConfig.c;
            if (templateType == 5) {
                ZslControlImpl zslControl = pipeline.c.k;
                // The buffer is only consulted when both the e and d flags are false; a null
                // image, a failed write to the image writer, or image info of another type leaves
                // captureResult null and falls through to template selection.
                if (!zslControl.e && !zslControl.d) {
                    ImageProxy imageProxy = zslControl.dequeueImageFromBuffer();
                    if (imageProxy != null && pipeline.c.k.enqueueImageToImageWriter(imageProxy)) {
                        ImageInfo imageInfo = imageProxy.getImageInfo();
                        if (imageInfo instanceof androidx.camera.core.internal.c_2) {
                            captureResult = ((androidx.camera.core.internal.c_2) imageInfo).a;
                        }
                    }
                }
            }
            // With a reused result the template stays unchanged and only the builder's result g is
            // set.
            if (captureResult != null) {
                builder.g = captureResult;
            } else {
                int newTemplateType;
                // Example: pipeline.a of 3 with e_3 false gives 4 whatever the config holds;
                // otherwise template -1 or 5 gives 2, and any other template, such as 1, gives -1,
                // which keeps the config's own template.
                if (pipeline.a == 3 && !pipeline.e_3) {
                    newTemplateType = 4;
                } else if (templateType != -1 && templateType != 5) {
                    newTemplateType = -1;
                } else {
                    newTemplateType = 2;
                }
                if (newTemplateType != -1) {
                    builder.c = newTemplateType;
                }
            }
            androidx.camera.camera2.internal.compat.workaround.j aeModeOverride = pipeline.d;
            boolean overrideAeMode = true;
            // The AE mode option is added only when the flags b and a are both true and this step
            // was created with c equal to 0.
            if (!aeModeOverride.b || this.c != 0 || !aeModeOverride.a) {
                overrideAeMode = false;
            }
            if (overrideAeMode) {
                androidx.camera.core.impl.t0_2 options = androidx.camera.core.impl.t0_2.b();
                options.insertOption(androidx.camera.camera2.impl.a_2.a(CaptureRequest.CONTROL_AE_MODE), 3);
                builder.c(new androidx.camera.camera2.impl.a_2(androidx.camera.core.impl.w0_2.a(options)));
            }
            // The callback gets the builder itself before d() builds the config, and one future is
            // added per config, so both lists keep the same length and order.
            futures.add(CallbackToFutureAdapter.a(new b1_2(pipeline, builder)));
            captureConfigs.add(builder.d());
        }
        // Requests go out only after every config is rewritten, in one call for the whole batch.
        pipeline.c.e_3.onCameraControlCaptureRequests(captureConfigs);
        return androidx.camera.core.impl.utils.futures.e.b(futures);
    }
}
