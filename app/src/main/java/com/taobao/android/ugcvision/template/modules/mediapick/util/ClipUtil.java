/*
 * Prepares the launch of the local video cut step. clipVideoAndReturnInTb copies the given params,
 * sets the local select-and-cut scene and starts navigation through TPControllerInstance. clipData
 * instead fills the controller's current params and returns the Bundle for the caller to use. Both
 * share addClipParamToTaopaiParams, which writes the elements JSON, the output directory, the
 * aspect choice from findBestSize, an optional preset range from getTimeRange, the maximum
 * duration and tracking values.
 */
package com.taobao.android.ugcvision.template.modules.mediapick.util;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taobao.android.ugcvision.template.modules.mediapick.constant.UGCMediaPickConstant;
import com.taobao.android.ugcvision.template.util.StringUtil;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.bizrouter.grap.WorkflowRepo;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.container.edit.util.CloneUtils;

public class ClipUtil {
    public static void clipVideoAndReturnInTb(Activity from, Fragment formFragment, TaopaiParams taopaiParams, String videoPath, int mediaId, String clipRange, float endTime, String tid, String material_duration, int lp_index) {
        Bundle params = new Bundle();
        // The scene and clip fields are written to the object returned by CloneUtils.clone. That
        // same object is put in the Bundle and later passed to updateParams.
        TaopaiParams clipParams = CloneUtils.clone(taopaiParams);
        clipParams.scene = WorkflowRepo.WorkFlow_LocalVideoSelectAndCut;
        addClipParamToTaopaiParams(params, clipParams, videoPath, mediaId, clipRange, endTime, tid, material_duration, lp_index);
        params.putSerializable("taopai_enter_param", clipParams);

        if (formFragment != null) {
            // Both branches use request code 10002 and the branch name "branch_localcut". A
            // non-null fragment selects the next(...) route; otherwise the clip page URL is opened
            // directly.
            TPControllerInstance.getInstance(from).next(params, "branch_localcut", 10002, formFragment);
        } else {
            TPControllerInstance.getInstance(from).nextTo(PageUrlConstants.VIDEO_CLIP_PAGE_URL, params, 10002, "branch_localcut");
        }

        // This runs after navigation has started and hands the controller the same params object
        // that was placed in the Bundle.
        TPControllerInstance.getInstance(from).updateParams(clipParams);
    }

    public static Bundle clipData(Activity from, String videoPath, int mediaId, String clipRange, float endTime, String tid, String material_duration, int lp_index) {
        Bundle params = new Bundle();
        // Unlike clipVideoAndReturnInTb, this writes the clip fields onto whatever getParams
        // returns, with no clone.
        TaopaiParams clipParams = TPControllerInstance.getInstance(from).getParams();
        addClipParamToTaopaiParams(params, clipParams, videoPath, mediaId, clipRange, endTime, tid, material_duration, lp_index);
        params.putSerializable("taopai_enter_param", clipParams);

        // The flag is carried over from the launching intent and defaults to false.
        boolean from_clip_page = from.getIntent().getBooleanExtra("from_qn_templete_record_page", false);
        params.putBoolean("from_qn_templete_record_page", from_clip_page);
        return params;
    }

    public static void addClipParamToTaopaiParams(Bundle params, TaopaiParams clipParams, String videoPath, int mediaId, String clipRange, float endTime, String tid, String material_duration, int lp_index) {
        // The elements string is built by concatenation; mediaId is written as a JSON string. For
        // example, path /a.mp4 with id 7 gives [{"fileUrl": "/a.mp4","mediaId": "7"}].
        clipParams.elements = "[{" +
                "\"fileUrl\": \"" + videoPath + "\"," +
                "\"mediaId\": \"" + mediaId + "\"}]";
        clipParams.outPutDir = UGCMediaPickConstant.EXPORT_PATH_CLIP;
        clipParams.enableCutTouch = false;
        clipParams.defaultAspectRatio = findBestSize(videoPath);
        // A null result, from an empty or unparsable range, leaves "clip_preset_point" out of the
        // Bundle.
        long[] presetPoint = getTimeRange(clipRange);
        if (presetPoint != null) {
            params.putLongArray("clip_preset_point", presetPoint);
        }
        clipParams.setMaxDurationSF(endTime);

        //track
        clipParams.trackParams.put("material_duration", material_duration);
        clipParams.trackParams.put("tid", tid);
        // fragment_duration is endTime times 1000 as a float string; for example, 5.0 becomes
        // "5000.0".
        clipParams.trackParams.put("fragment_duration", String.valueOf(endTime * 1000));
        clipParams.trackParams.put("index", String.valueOf(lp_index));
    }

    /**
     * Parses "start,end" into two longs; for example, "3000,8000" gives {3000, 8000}. Null or
     * empty input returns null. A single part, a non-number or a space before a number throws,
     * which is caught and returns null. Parts after the second are ignored.
     */
    public static long[] getTimeRange(String range) {
        if (TextUtils.isEmpty(range)) {
            return null;
        }
        try {
            String[] splitString = range.split(",");
            return new long[]{Long.parseLong(splitString[0]), Long.parseLong(splitString[1])};
        } catch (Throwable e) {
        }
        return null;
    }

    /**
     * Reads the video's size and rotation and picks, from the legal width/height ratios 1, 16:9,
     * 9:16 and 3:4, the one nearest to the video. It returns the zoom entry at that ratio's
     * position. For example, 1920x1080 gives a ratio of about 1.778, which is index 1, so the
     * result is 4.
     */
    public static int findBestSize(String videoPath) {
        MediaMetadataRetriever cover = new MediaMetadataRetriever();
        try {
            cover.setDataSource(videoPath);
            int width = StringUtil.getInt(cover.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
            int height = StringUtil.getInt(cover.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
            int orientation = StringUtil.getInt(cover.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION), 0);

            //如果是旋转的，交换宽高
            if (orientation != 0) {
                int degree = orientation;
                RectF bitmapRect = new RectF(0, 0, width, height);
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                // mapRect gives the bounding box of the rotated rectangle. At 90 or 270 degrees
                // width and height swap; for example, 1920x1080 becomes 1080x1920, which matches
                // 0.5625 and returns 1. At 180 degrees the size is unchanged.
                matrix.mapRect(bitmapRect);
                width = (int) bitmapRect.width();
                height = (int) bitmapRect.height();
            }

            int[] zoom = new int[]{2, 4, 1, 8};
            float[] legalRatios = new float[]{1.f, 1.7777778f, 0.5625f, 0.75f};

            // If height comes out as 0, the ratio is Infinity or NaN. No difference is then below
            // 10000, so index stays 0 and the result is 2.
            float inputRatio = (float) width / (float) height;
            float mindyDiff = 10000;
            int index = 0;
            for (int i = 0; i < legalRatios.length; i++) {
                float curRatio = legalRatios[i];
                float dif = Math.abs(curRatio - inputRatio);
                // The comparison is strict, so on a tie the earlier ratio in the array wins.
                if (dif < mindyDiff) {
                    mindyDiff = dif;
                    index = i;
                }
            }

            return zoom[index];
        } catch (Exception e) {
            // Any exception, such as an unreadable path, returns 1.
            return 1;
        } finally {
            try {
                cover.release();
            } catch (Throwable e) {
                // A failure in release is thrown from finally, which replaces any value returned
                // from the try or catch block.
                throw sneakyThrow(e);
            }
        }
    }

    // release() declares a checked exception; pass it on unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no checked
        // handling. The cast is erased at runtime, so it never raises ClassCastException.
        throw (T) thrown;
    }
}
