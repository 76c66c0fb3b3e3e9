/*
 * Packs a VideoBean source list and a keep-source flag into a Bundle, builds an intent for
 * VideoEditActivity from them, and reads them back on the receiving side. buildIntent rejects any
 * source whose videoTimes is still zero, so callers with unknown durations should pass the array
 * through validateSourceList first. beginEdit wraps buildIntent, adds an "activeModel" extra and
 * starts the editor for a result.
 */
package com.duanqu.qupai.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.wireless.model.ActiveModel;
import com.duanqu.qupai.VideoEditActivity;
import com.duanqu.qupai.bean.VideoBean;
import com.duanqu.qupai.utils.MediaFileUtils;

import java.util.Arrays;

public class EditorParams {

    public static final String XTRA_SOURCE_LIST = "sourceList";
    public static final String XTRA_KEEP_SOURCE = "keepSource";

    public static void setSourceList(Bundle bundle, VideoBean[] list) {
        bundle.putSerializable(XTRA_SOURCE_LIST, list);
    }

    /**
     * Returns null both when the bundle is null and when it holds nothing under XTRA_SOURCE_LIST.
     */
    @SuppressLint("NewApi")
	public static VideoBean[] getSourceList(Bundle bundle) {
        if (bundle == null)
            return null;
        // the array may come back as Object[], so copy it into a VideoBean[]
        Object[] fileList = (Object[]) bundle.getSerializable(XTRA_SOURCE_LIST);
        return fileList == null ? null : Arrays.copyOfRange(fileList, 0, fileList.length, VideoBean[].class);
    }

    /** fill in the duration of every video in this source list that has none */
    public static VideoBean[] validateSourceList(Context context,
            VideoBean[] fileList) {
        // Changes the beans in place and returns the same array. fileList must not be null, and
        // only entries whose videoTimes is exactly zero are probed.
        for (VideoBean source : fileList) {
            if (source.videoTimes == 0) {
                source.videoTimes = MediaFileUtils.getDuration(context,
                        source.videoFile);
            }
        }
        return fileList;
    }

    public static void setKeepSource(Bundle bundle, boolean keep) {
        bundle.putBoolean(XTRA_KEEP_SOURCE, keep);
    }

    public static boolean isKeepSource(Bundle bundle) {
        // Yields false when the flag was never set.
        return bundle.getBoolean(XTRA_KEEP_SOURCE);
    }

    public static Intent buildIntent(Context context, boolean keepSource,
            VideoBean... list) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        Bundle bundle = new Bundle();
        setKeepSource(bundle, keepSource);
        // The check runs before the list is stored, so one zero duration throws
        // IllegalArgumentException and no intent is returned.
        for (VideoBean sfile : list) {
            if (sfile.videoTimes == 0) {
                throw new IllegalArgumentException("video duration is zero: "
                        + sfile.videoFile);
            }
        }

        setSourceList(bundle, list);
        intent.putExtras(bundle);
        return intent;
    }

    public static void beginEdit(Activity activity, int requestCode,
            boolean keepSource, ActiveModel activeModel, VideoBean... fileList) {
        Intent intent = buildIntent(activity, keepSource, fileList);
        intent.putExtra("activeModel", activeModel);
        activity.startActivityForResult(intent, requestCode);
    }

}
