/*
 * Static helpers for the recording fragment. They report camera-open errors and record-permission
 * changes as local broadcasts, check whether a captured image or video file needs more work, set
 * the photo limit for image picking, and choose matching photo and preview sizes for a camera.
 * They also detect sticker decorations and crop a bitmap to an aspect-ratio code. The ratio codes
 * 1, 2, 4 and 8 mean 9:16, 1:1, 16:9 and 3:4 in isCropNeeded, and getCropBitmap uses the same
 * codes.
 */
package com.taobao.taopai.business.record.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.ImageConfig;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.SizeUtils;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.mediaeditor.DecorationEditor;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.utils.TPConstants;
import com.taobao.taopai.utils.TPVideoUtil;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.android.camera.StreamConfigurationMapCompat;
import com.taobao.tixel.api.android.camera.CameraClient;

import java.util.ArrayList;
import java.util.List;

public class SocialRecordVideoHelper {
    private static final String TAG = "SocialRecordVideoHelper";

    public static final String BROADCAST_ACTION_OPEN_CAMERA_ERROR = "CameraController.BROADCAST_ACTION_OPEN_CAMERA_ERROR";
    public static final String TYPE_OPEN_CAMERA_ERROR_TYPE = "CameraController.TYPE_OPEN_CAMERA_ERROR_TYPE";
    private static final int TYPE_OPEN_CAMERA_ERROR_UNKNOWN = 0;
    private static final int TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE = 1;
    public static final String BROADCAST_ACTION_RECORD_PERMISSION_CHANGE = "RECORD_PERMISSION_CHANGE";

    /**
     * Sends error type 1 when the exception message contains the exact lowercase text
     * "permission", and 0 otherwise, including when the message is null or empty.
     */
    static void notifyCameraError(Context context, Exception e) {
        Intent broadcast = new Intent(BROADCAST_ACTION_OPEN_CAMERA_ERROR);
        String exceptionMessage = e.getMessage();
        int errorType = TYPE_OPEN_CAMERA_ERROR_UNKNOWN;
        if (!TextUtils.isEmpty(exceptionMessage) && exceptionMessage.contains("permission")) {
            errorType = TYPE_OPEN_CAMERA_ERROR_PERMISSION_DISABLE;
        }
        broadcast.putExtra(TYPE_OPEN_CAMERA_ERROR_TYPE, errorType);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcast);
    }

    static void notifyRecordPermissionChange(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(BROADCAST_ACTION_RECORD_PERMISSION_CHANGE));
    }

    /**
     * Returns true when the image's upright width-to-height ratio differs from the ratio for the
     * given code. For example, a 1920x1080 image with orientation 6 is treated as 1080x1920, which
     * is 0.5625 and matches code 1 (9/16), so the result is false. Codes other than 1, 2, 4 and 8
     * leave the expected ratio at 0.
     */
    static boolean isCropNeeded(TimedImage<?> timedImage, int ratio) {
        int width, height;
        // orientations 5..8 swap width and height
        if (timedImage.getOrientation() != 5
                && timedImage.getOrientation() != 6
                && timedImage.getOrientation() != 7
                && timedImage.getOrientation() != 8) {
            width = timedImage.getWidth();
            height = timedImage.getHeight();
        } else {
            width = timedImage.getHeight();
            height = timedImage.getWidth();
        }
        float expectedRatio = 0f;
        switch (ratio) {
            case 1:
                expectedRatio = 9f / 16f;
                break;
            case 2:
                expectedRatio = 1f;
                break;
            case 4:
                expectedRatio = 16f / 9f;
                break;
            case 8:
                expectedRatio = 3f / 4f;
                break;
        }
        // The result is negated, so "same ratio" means no crop is needed.
        return !SizeUtils.isSameRatio(new int[]{width, height}, expectedRatio);
    }

    /**
     * An empty path gives false. Otherwise a readable file gives true, and if the file is not
     * readable the result comes from TPVideoUtil.renameVideoFile, called with the expected path
     * first and the existing path second.
     */
    static boolean verifyVideoFileValid(String existingFilePath, String expectedFilePath) {
        return !TextUtils.isEmpty(existingFilePath) && (TPVideoUtil.videoIsReadable(existingFilePath) || TPVideoUtil.renameVideoFile(expectedFilePath, existingFilePath));
    }

    /**
     * Reads the photo limit from the "photo_max" query parameter and falls back to 1 if it is
     * missing, empty or not an integer. The limit is capped at 9, so "12" becomes 9 and "abc"
     * stays 1. When a pose is active, 1 is passed whatever the parameter says.
     */
    static void initPissaro(Uri params, TaopaiParams mTaopaiParams) {
        int max_count = 1;
        if (null != params) {
            String maxCountStr = Uri.decode(params.getQueryParameter("photo_max"));
            if (maxCountStr != null) {
                try {
                    if (!maxCountStr.equals("")) {
                        max_count = Integer.parseInt(maxCountStr);
                    }
                } catch (Throwable th) {
                    th.toString();
                }
            }
        }
        max_count = Math.min(max_count, 9);
        ImageConfig.Config(mTaopaiParams, !mTaopaiParams.isPoseActive() ? max_count : 1);
    }

    static void setCameraStreamParams(CameraClient mCameraClient, TaopaiParams params) {
        try {
            // Nothing is changed unless a camera client exists, high-resolution photos are
            // requested, and OrangeUtil does not report the feature as closed.
            if (mCameraClient != null && params.highResPhoto && !OrangeUtil.isCloseHighResPhoto()) {
                StreamConfiguration streamConfiguration = mCameraClient.getActiveStreamConfiguration();
                if (streamConfiguration == null) {
                    return;
                }

                StreamConfigurationMapCompat map = (StreamConfigurationMapCompat) mCameraClient.getActiveCameraCharacteristicSet().getObject(5);
                int[][] previewSizes = map.getOutputSizes(SurfaceTexture.class);
                int[][] photoSizes;
                // Copies of the high-resolution JPEG sizes come first, then the standard JPEG
                // sizes, and both become one candidate list. A null array from either source is
                // just skipped.
                List<int[]> cross_photo_sizes = new ArrayList<>();
                int[][] photo_sizes1 = map.getHighResolutionOutputSize(ImageFormat.JPEG);
                if (photo_sizes1 != null) {
                    for (int[] size : photo_sizes1) {
                        cross_photo_sizes.add(new int[]{size[0], size[1]});
                    }
                }

                int[][] photo_sizes2 = map.getOutputSizes(ImageFormat.JPEG);
                if (photo_sizes2 != null) {
                    for (int[] size : photo_sizes2) {
                        cross_photo_sizes.add(new int[]{size[0], size[1]});
                    }
                }
                photoSizes = cross_photo_sizes.toArray(new int[cross_photo_sizes.size()][2]);
                int[] expectPictureSize;
                // The requested picture size is used unless both its components are zero or
                // negative; in that case the default constant is used.
                if (!isCameraPictureSizeEmpty(params)) {
                    expectPictureSize = params.cameraPictureSize;
                } else {
                    expectPictureSize = TPConstants.DEFAULT_CAMERA_PICTURE_SIZE;
                }
                float expectedPictureRatio = 1f * expectPictureSize[0] / expectPictureSize[1];
                int[] realPictures = SizeUtils.guardedGetClosestSizeByRatio(photoSizes, expectPictureSize, expectedPictureRatio);
                streamConfiguration.setPictureSize(realPictures);

                streamConfiguration.setRecordingHint(false);
                int[] expectVideoSize;
                if (!isCameraVideoSizeEmpty(params)) {
                    expectVideoSize = params.cameraVideoSize;
                } else {
                    expectVideoSize = TPConstants.DEFAULT_CAMERA_VIDEO_SIZE;
                }
                // The preview's target ratio comes from the picture size actually chosen, not from
                // the requested video size, so the preview keeps the photo's aspect ratio. For
                // example, a chosen 4000x3000 picture makes the preview search favour 4:3 sizes
                // near expectVideoSize.
                float expectedVideoRatio = 1f * realPictures[0] / realPictures[1];
                int[] realVideos = SizeUtils.guardedGetClosestSizeByRatio(previewSizes, expectVideoSize, expectedVideoRatio);
                streamConfiguration.setPreviewSize(realVideos);

                // The picture size, recording hint and preview size are only staged on the
                // configuration until commit is called.
                streamConfiguration.commit();

            }
        } catch (Exception e) {
            // Any failure while reading characteristics or committing is logged and swallowed, so
            // the camera keeps its previous configuration.
            Log.e(TAG, "", e);
        }
    }

    static boolean isUseSticker(MediaEditorSession session) {
        // Only decorations of type "type_paster" count; a null or empty list means no sticker is
        // in use.
        List<DecorationEditor.Decoration> list = session.getDecorationEditor().getDecorations("type_paster");
        return null != list && !list.isEmpty();
    }

    /**
     * Keeps the full given width and the top rows of the bitmap, with a height chosen by the ratio
     * code: 1 keeps the given height, 2 uses the width, 4 uses width×9/16 and 8 uses width×4/3.
     * The height is then clamped to the bitmap's real height. For example, width 1080 with code 8
     * gives 1440, which is cut to 1350 if the bitmap is only 1350 tall.
     */
    static Bitmap getCropBitmap(int width, int height, int expectRatio, Bitmap croppedBitmap) {
        Rect mCropRect = new Rect();
        mCropRect.left = 0;
        mCropRect.top = 0;
        mCropRect.right = width;
        //step 1 calculate croppedRect by ratio
        switch (expectRatio) {
            case 1:
                mCropRect.bottom = height;
                break;
            case 2:
                mCropRect.bottom = width;
                break;
            case 4:
                mCropRect.bottom = (int) (width * 9.0f / 16.0f);
                break;
            case 8:
                mCropRect.bottom = (int) (width * 4.0f / 3.0f);
                break;
        }
        final int croppedBitmapHeight = croppedBitmap.getHeight();
        if (mCropRect.bottom > croppedBitmapHeight) {
            mCropRect.bottom = croppedBitmapHeight;
        }
        //step 2 crop the image
        Bitmap temp = Bitmap.createBitmap(croppedBitmap, 0, 0, mCropRect.right, mCropRect.bottom, null, false);
        // The input bitmap is recycled unless it is itself returned, so callers must use only the returned one.
        if (croppedBitmap != null && temp != croppedBitmap) {
            croppedBitmap.recycle();
        }
        croppedBitmap = temp;
        return croppedBitmap;
    }

    /**
     * The size counts as empty only when both components are zero or negative, so {0, 720} is not
     * empty.
     */
    private static boolean isCameraVideoSizeEmpty(TaopaiParams params) {
        return params.cameraVideoSize[0] <= 0 && params.cameraVideoSize[1] <= 0;
    }

    private static boolean isCameraPictureSizeEmpty(TaopaiParams params) {
        return params.cameraPictureSize[0] <= 0 && params.cameraPictureSize[1] <= 0;
    }
}
