/*
 * Builds camera2 CaptureRequests from CameraX CaptureConfigs. b maps each config surface to a
 * configured Surface and picks a reprocess builder or a template builder. It then copies the
 * config's options in through a and applies JPEG rotation and quality, the targets and the tag.
 * a_2 keeps the API 23 reprocess call behind its own RequiresApi(23) class.
 */
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.annotation.RequiresApi;
import androidx.camera.camera2.interop.ExperimentalCamera2Interop;
import androidx.camera.core.impl.CameraCaptureResult;
import androidx.camera.core.impl.CaptureConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.DeferrableSurface;

import options.RequestOptionsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@RequiresApi(21)
public final class k1_2 {

    @RequiresApi(23)
    public static final class a_2 {
        @DoNotInline
        public static CaptureRequest.Builder a(@NonNull CameraDevice cameraDevice, @NonNull TotalCaptureResult totalCaptureResult) throws CameraAccessException {
            return cameraDevice.createReprocessCaptureRequest(totalCaptureResult);
        }
    }

    /**
     * Copies every option of {@code config} whose token is a {@link CaptureRequest.Key} into {@code builder}.
     */
    @OptIn(markerClass = {ExperimentalCamera2Interop.class})
    public static void a(CaptureRequest.Builder builder, Config config) {
        RequestOptionsConfig requestOptions = RequestOptionsConfig.Builder.from(config).build();
        for (Config.Option option : (Set<Config.Option>) androidx.camera.core.impl.a1_2.e(requestOptions)) {
            // The cast assumes each option token is a CaptureRequest.Key. Only
            // IllegalArgumentException from set is caught; it is logged with the key and the loop
            // moves on to the next option.
            CaptureRequest.Key key = (CaptureRequest.Key) option.c();
            try {
                builder.set(key, androidx.camera.core.impl.a1_2.f(requestOptions, option));
            } catch (IllegalArgumentException e) {
                androidx.camera.core.g1_2.a("Camera2CaptureRequestBuilder", "CaptureRequest.Key is not supported: " + key);
            }
        }
    }

    @Nullable
    public static CaptureRequest b(@NonNull CaptureConfig captureConfig, @Nullable CameraDevice cameraDevice, @NonNull HashMap hashMap) throws CameraAccessException {
        // A missing device yields null rather than an exception.
        if (cameraDevice == null) {
            return null;
        }
        List<DeferrableSurface> surfaces = captureConfig.a();
        ArrayList arrayList = new ArrayList();
        // Every config surface must be in the map. A single absent entry aborts the whole build
        // with IllegalArgumentException, so no partial request is produced.
        for (DeferrableSurface deferrableSurface : surfaces) {
            Surface surface = (Surface) hashMap.get(deferrableSurface);
            if (surface != null) {
                arrayList.add(surface);
            } else {
                throw new IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap");
            }
        }
        // A config with no surfaces also yields null.
        if (arrayList.isEmpty()) {
            return null;
        }
        int templateType = captureConfig.c;
        CameraCaptureResult cameraCaptureResult;
        CaptureRequest.Builder createCaptureRequest;
        // Template 5 is CameraDevice.TEMPLATE_ZERO_SHUTTER_LAG. With a stored TotalCaptureResult,
        // it becomes a reprocess request built from that result; otherwise a plain request is
        // created from the template.
        if (templateType == 5 && (cameraCaptureResult = captureConfig.g) != null && cameraCaptureResult.getCaptureResult() instanceof TotalCaptureResult) {
            androidx.camera.core.g1_2.e("Camera2CaptureRequestBuilder");
            createCaptureRequest = a_2.a(cameraDevice, (TotalCaptureResult) cameraCaptureResult.getCaptureResult());
        } else {
            androidx.camera.core.g1_2.e("Camera2CaptureRequestBuilder");
            createCaptureRequest = cameraDevice.createCaptureRequest(templateType);
        }
        Config config = captureConfig.b;
        a(createCaptureRequest, config);
        // Rotation and quality are set after a has copied the options, so they take precedence
        // over any JPEG_ORIENTATION or JPEG_QUALITY key copied there.
        androidx.camera.core.impl.e rotationOption = CaptureConfig.h_3;
        if (config.containsOption(rotationOption)) {
            createCaptureRequest.set(CaptureRequest.JPEG_ORIENTATION, (Integer) config.retrieveOption(rotationOption));
        }
        androidx.camera.core.impl.e qualityOption = CaptureConfig.i;
        if (config.containsOption(qualityOption)) {
            // JPEG_QUALITY takes a Byte, so the Integer is narrowed: 95 stays 95, while any value
            // above 127 wraps to a negative number.
            createCaptureRequest.set(CaptureRequest.JPEG_QUALITY, ((Integer) config.retrieveOption(qualityOption)).byteValue());
        }
        for (Surface surface : (ArrayList<Surface>) arrayList) {
            createCaptureRequest.addTarget(surface);
        }
        // The config's f becomes the request tag, which can be read back from the request attached
        // to each matching capture result.
        createCaptureRequest.setTag(captureConfig.f);
        return createCaptureRequest.build();
    }
}
