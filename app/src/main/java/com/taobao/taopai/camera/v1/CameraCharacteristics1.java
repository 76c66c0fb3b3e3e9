/*
 * Holds a snapshot of one legacy camera's capabilities and default parameters, converted into int
 * codes and int arrays and exposed through CameraCharacteristicSet. The first constructor builds a
 * partial snapshot from Camera.CameraInfo alone, leaving every capability empty, zero or false.
 * The second builds a full snapshot by copying the identity fields of an earlier snapshot and
 * reading everything else from Camera.Parameters. isPartial tells the two apart by whether the
 * flattened parameter string exists. Both constructors wrap the size, format and rate lists in a
 * StreamConfigurationMap1, which the generic getObject lookup returns.
 */
package com.taobao.taopai.camera.v1;

import android.hardware.Camera;

import com.taobao.taopai.util.ArrayUtil;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.android.camera.v1.StreamConfigurationMap1;

import java.util.List;

public class CameraCharacteristics1
    extends CameraMetadata1
    implements CameraCharacteristicSet
{
    public final int id;

    /**
     * The Camera.Parameters flattened string, or null in a partial snapshot.
     */
    public final String flattened;

    /**
     * Converted through CameraCompat1.getLensFacing, so it is not the raw CameraInfo.facing value.
     */
    public final int lensFacing;
    public final int sensorOrientation;
    public final boolean canDisableShutterSound;

    public final int[] supportedPreviewFormatList;
    public final int[] supportedPreviewFrameRateList;
    public final int[][] supportedPreviewFrameRateRangeList;

    public final int[][] supportedPreviewSizeList;
    public final int[][] supportedVideoSizeList;
    public final int[] supportedPictureFormatList;
    public final int[][] supportedPictureSizeList;
    public final int[][] supportedJpegThumbnailSizeList;

    public final int[] maxZoomList;
    public final int[][] zoomRatioList;

    public final int[] supportedAntibandingList;
    public final int[] supportedColorEffectList;
    public final int[] supportedFocusModeList;
    public final int[] supportedFlashModeList;
    public final int[] supportedSceneModeList;
    public final int[] supportedWhiteBalanceList;

    public final int[] defaultPreviewSize;
    public final int defaultPreviewFormat;
    public final int defaultPreviewFrameRate;
    public final int[] defaultPreviewFrameRateRange;

    public final int[] defaultPictureSize;
    public final int defaultPictureFormat;

    public final int defaultJpegQuality;
    public final int defaultJpegThumbnailQuality;
    public final int[] defaultJpegThumbnailSize;

    public final int defaultAntibanding;
    public final int defaultFocusMode;

    public final boolean autoExposureLockSuppored;
    public final boolean autoWhiteBalanceLockSuppored;
    public final boolean smoothZoomSupported;
    public final boolean videoSnapshotSupported;
    public final boolean videoStabilizationSupported;
    public final boolean zoomSupported;

    public final int maxExposureCompensation;
    public final int minExposureCompensation;
    public final int maxNumDetectedFaces;
    /**
     * Read by CameraCaptureSession1.doAutoFocus, where zero means no focus area is set. A partial
     * snapshot always has zero here.
     */
    public final int maxNumFoucsAreas;
    public final int maxNumMeteringAreas;

    public final StreamConfigurationMapCompat streamConfigurationMap;

    /**
     * True only for a snapshot built by the CameraInfo constructor.
     */
    public boolean isPartial()
    {
        return null == flattened;
    }

    /**
     * Only id, lens facing, sensor orientation and the shutter-sound flag come from the camera.
     * Everything else is empty, zero or false, so every capability check fails until a full
     * snapshot replaces this one.
     */
    public CameraCharacteristics1(int id, Camera.CameraInfo info)
    {
        this.id = id;
        this.flattened = null;
        this.lensFacing = CameraCompat1.getLensFacing(info.facing);
        this.sensorOrientation = info.orientation;
        this.canDisableShutterSound = info.canDisableShutterSound;

        // Shared empty arrays are used instead of null, so callers can read lengths and iterate
        // without null checks.
        this.supportedPreviewFormatList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPreviewFrameRateList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPreviewFrameRateRangeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedPreviewSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedVideoSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedPictureFormatList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedPictureSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedJpegThumbnailSizeList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.maxZoomList = CameraCompat1.EMPTY_INT_ARRAY;
        this.zoomRatioList = CameraCompat1.EMPTY_INTV_ARRAY;
        this.supportedAntibandingList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedColorEffectList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedFocusModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedFlashModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedSceneModeList = CameraCompat1.EMPTY_INT_ARRAY;
        this.supportedWhiteBalanceList = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPreviewSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPreviewFormat = 0;
        this.defaultPreviewFrameRate = 0;
        this.defaultPreviewFrameRateRange = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPictureSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultPictureFormat = 0;
        this.defaultJpegQuality = 0;
        this.defaultJpegThumbnailQuality = 0;
        this.defaultJpegThumbnailSize = CameraCompat1.EMPTY_INT_ARRAY;
        this.defaultAntibanding = 0;
        this.defaultFocusMode = 0;
        this.autoExposureLockSuppored = false;
        this.autoWhiteBalanceLockSuppored = false;
        this.smoothZoomSupported = false;
        this.videoSnapshotSupported = false;
        this.videoStabilizationSupported = false;
        this.zoomSupported = false;
        this.maxExposureCompensation = 0;
        this.minExposureCompensation = 0;
        this.maxNumDetectedFaces = 0;
        this.maxNumFoucsAreas = 0;
        this.maxNumMeteringAreas = 0;

        // The map is built over the empty lists, so it describes no sizes, formats or rates.
        this.streamConfigurationMap = new StreamConfigurationMap1(
                supportedPreviewSizeList,
                supportedPreviewFormatList,
                supportedPictureSizeList,
                supportedPictureFormatList,
                supportedVideoSizeList,
                supportedPreviewFrameRateList,
                supportedPreviewFrameRateRangeList);
    }

    /**
     * Identity fields are copied from the earlier snapshot, and every other field is read from
     * params. Any exception from the parameter getters or converters propagates to the caller.
     */
    CameraCharacteristics1(CameraCharacteristics1 info, Camera.Parameters params) throws Exception
    {
        this.id = info.id;
        this.flattened = params.flatten();
        this.lensFacing = info.lensFacing;
        this.sensorOrientation = info.sensorOrientation;
        this.canDisableShutterSound = info.canDisableShutterSound;

        // The platform may return null for some of these lists, for example flash modes on a
        // camera without flash. They are passed unchanged to the CameraCompat1 converters.
        final List<int[]> supportedPreviewFrameRateRangeObject = params.getSupportedPreviewFpsRange();
        final List<Integer> supportedPreviewFrameRateObject = params.getSupportedPreviewFrameRates();
        final List<Camera.Size> supportedPreviewSizeObject = params.getSupportedPreviewSizes();
        final List<Camera.Size> supportedVideoSizeObject = params.getSupportedVideoSizes();
        final List<Camera.Size> supportedPictureSizeObject = params.getSupportedPictureSizes();
        final List<Camera.Size> supportedJpegThumbSizeObject = params.getSupportedJpegThumbnailSizes();
        params.getSupportedPictureFormats();
        final List<String> supportedAntibandingObject = params.getSupportedAntibanding();
        final List<String> supportedColorEffectObject = params.getSupportedColorEffects();
        final List<String> supportedFlashModesObject = params.getSupportedFlashModes();
        final List<String> supportedFocusModesObject = params.getSupportedFocusModes();
        final List<String> supportedSceneModeObject = params.getSupportedSceneModes();
        final List<String> supportedWhiteBalanceObject = params.getSupportedWhiteBalance();

        // Formats are read through CameraCompat1 from params directly, not from the raw lists
        // above.
        this.supportedPreviewFormatList = CameraCompat1.getSupportedPreviewFormats(params);
        this.supportedPreviewFrameRateList = CameraCompat1.toIntArray(supportedPreviewFrameRateObject);
        this.supportedPreviewFrameRateRangeList = CameraCompat1.toRangeArray(supportedPreviewFrameRateRangeObject);
        // Sizes go through CameraCompat1.toUniqueArray. The defaults below are then matched
        // against these converted arrays rather than the Camera.Size lists.
        this.supportedPreviewSizeList = CameraCompat1.toUniqueArray(supportedPreviewSizeObject);
        this.supportedVideoSizeList = CameraCompat1.toUniqueArray(supportedVideoSizeObject);
        this.supportedPictureFormatList = CameraCompat1.getSupportedPictureFormats(params);
        this.supportedPictureSizeList = CameraCompat1.toUniqueArray(supportedPictureSizeObject);
        this.supportedJpegThumbnailSizeList = CameraCompat1.toUniqueArray(supportedJpegThumbSizeObject);

        this.maxZoomList = new int[this.supportedPreviewSizeList.length];
        this.zoomRatioList = new int[this.supportedPreviewSizeList.length][];
        // Mode names become int codes through CameraCompat1. The same converters map the default
        // antibanding and focus mode below, so defaults compare directly with list entries.
        this.supportedAntibandingList = CameraCompat1.getAntibanding(supportedAntibandingObject);
        this.supportedFocusModeList = CameraCompat1.getFocusMode(supportedFocusModesObject);
        this.supportedFlashModeList = CameraCompat1.getFlashMode(supportedFlashModesObject);
        this.supportedSceneModeList = CameraCompat1.getSceneMode(supportedSceneModeObject);
        this.supportedColorEffectList = CameraCompat1.getColorEffect(supportedColorEffectObject);
        this.supportedWhiteBalanceList = CameraCompat1.getWhiteBalance(supportedWhiteBalanceObject);
        // Preview format and frame rate are kept as raw platform ints, with no conversion.
        this.defaultPreviewFormat = params.getPreviewFormat();
        this.defaultPreviewFrameRate = params.getPreviewFrameRate();

        // The platform fills a two-element array with the minimum and maximum rate.
        // CameraCompat1.find then looks that pair up in the converted range list.
        final int[] fpsList = new int[2];
        params.getPreviewFpsRange(fpsList);
        this.defaultPreviewFrameRateRange = CameraCompat1.find(this.supportedPreviewFrameRateRangeList, fpsList);

        // Each default size is resolved through CameraCompat1.toValue against the matching
        // converted size list.
        this.defaultPreviewSize = CameraCompat1.toValue(params.getPreviewSize(), this.supportedPreviewSizeList);
        this.defaultAntibanding = CameraCompat1.getAntibanding(params.getAntibanding());
        this.defaultFocusMode = CameraCompat1.getFocusMode(params.getFocusMode());
        this.defaultPictureFormat = params.getPictureFormat();
        this.defaultPictureSize = CameraCompat1.toValue(params.getPictureSize(), this.supportedPictureSizeList);
        this.defaultJpegQuality = params.getJpegQuality();
        this.defaultJpegThumbnailQuality = params.getJpegThumbnailQuality();
        this.defaultJpegThumbnailSize = CameraCompat1.toValue(params.getJpegThumbnailSize(), this.supportedJpegThumbnailSizeList);

        this.autoExposureLockSuppored = params.isAutoExposureLockSupported();
        this.autoWhiteBalanceLockSuppored = params.isAutoWhiteBalanceLockSupported();
        this.smoothZoomSupported = params.isSmoothZoomSupported();
        this.videoSnapshotSupported = params.isVideoSnapshotSupported();
        this.videoStabilizationSupported = params.isVideoStabilizationSupported();
        this.zoomSupported = params.isZoomSupported();
        this.minExposureCompensation = params.getMinExposureCompensation();
        this.maxExposureCompensation = params.getMaxExposureCompensation();

        // The platform reports zero for these counts when the feature is unsupported.
        this.maxNumDetectedFaces = params.getMaxNumDetectedFaces();
        this.maxNumFoucsAreas = params.getMaxNumFocusAreas();
        this.maxNumMeteringAreas = params.getMaxNumMeteringAreas();

        this.streamConfigurationMap = new StreamConfigurationMap1(
                supportedPreviewSizeList,
                supportedPreviewFormatList,
                supportedPictureSizeList,
                supportedPictureFormatList,
                supportedVideoSizeList,
                supportedPreviewFrameRateList,
                supportedPreviewFrameRateRangeList);
    }

    /**
     * Key 1 is true when the converted flash mode list contains any of the codes 2, 3, 4 or 5;
     * every other key is false.
     */
    @Override
    public boolean getBoolean(int key)
    {
        switch (key) {
            case 1:
                return ArrayUtil.containsAny(supportedFlashModeList, 2, 3, 4, 5);
            default:
                return false;
        }
    }

    /**
     * Key 3 returns the converted lensFacing, key 2 always returns 1, and every other key returns
     * 0.
     */
    @Override
    public int getInteger(int key)
    {
        switch (key) {
            case 3:
                return lensFacing;

            case 2:
                return 1;

            default:
                return 0;
        }
    }

    /**
     * Key 5 returns the stream configuration map cast to the caller's type. Because of erasure, a
     * wrong T fails with ClassCastException at the call site, not here. Every other key returns
     * null.
     */
    @Override
    public <T> T getObject(int key)
    {
        switch (key) {
            case 5:
                @SuppressWarnings("unchecked")
                T value = (T)streamConfigurationMap;
                return value;
            default:
                return null;
        }
    }
}
