/*
 * Two static helpers for the video-merge flow. One turns a project and its parameters into a
 * string map and commits it as the Page_VideoPreview Editing_Done tracking event. The other copies
 * a MediaStore video into the project's output file on an AsyncTask. They share no state. The copy
 * reports back through OnTPMergeManagerCallback on the main thread, passing the copied file's
 * absolute path, or null when any step of the copy throws.
 */
package com.taobao.taopai.business.videomerge;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.FileUtil;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.FilterTrack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VideoMergeHelper {

    /**
     * Log tag used when the background copy fails.
     */
    public final static String TAG = "VideoMergeHelper";

    /**
     * Sends the editing-done tracking event; null param fields are stored as null values in the
     * map.
     */
    public static void commitCompleteEvent(Project project, TaopaiParams taopaiParams, int speedState, String filterId, int segmentType) {
        Map<String, String> map = new HashMap<>();
        map.put("biz_type", taopaiParams.bizType);
        map.put("time", String.valueOf(ProjectCompat.getDurationS(project)));
        map.put("template_id", taopaiParams.materialId);
        map.put("missionID", taopaiParams.missionId);
        int frameType = 0;
        float ratio = ProjectCompat.getAspectRatio(project);
        // Exact float match, so only those exact ratios map; any other ratio falls to frameType 0,
        // the same code as 16:9.
        if (ratio == 16f / 9f) {
            frameType = 0;
        } else if (ratio == 9f / 16f) {
            frameType = 1;
        } else if (ratio == 3f / 4f) {
            frameType = 2;
        } else if (ratio == 1f) {
            frameType = 3;
        }
        map.put("frame_switch", String.valueOf(frameType));

        int speedType = 0;
        // Speed states -2..2 map to 0..4, and anything else maps to 2, the same as state 0.
        switch (speedState) {
            case -2:
                speedType = 0;
                break;
            case -1:
                speedType = 1;
                break;
            case 0:
                speedType = 2;
                break;
            case 1:
                speedType = 3;
                break;
            case 2:
                speedType = 4;
                break;
            default:
                speedType = 2;
                break;
        }
        map.put("speed_switch", String.valueOf(speedType));
        // The music_id and filter_id keys are added only when the matching track exists, so a
        // project without music has no music_id key at all.
        AudioTrack audioTrack = ProjectCompat.getAudioTrack(project);
        if (audioTrack != null) {
            map.put("music_id", ProjectCompat.getTrackTid(audioTrack));
        }
        FilterTrack filterTrack = ProjectCompat.getRecorderFilter(project);
        if (filterTrack != null) {
            map.put("filter_id", ProjectCompat.getTrackTid(filterTrack));
        }
        // Unlike music_id and filter_id, this key is always put, even when filterId is null.
        map.put("magicTool_id", filterId);

        // A segmentType of 0 omits the key entirely.
        if (segmentType != 0) {
            map.put("segment", String.valueOf(segmentType));
        }
        TPUTUtil.commit("Page_VideoPreview", "Button", "Editing_Done", map);
    }

    /**
     * 拷贝文件，适配androidQ
     */
    public static void copyForAndroidQ(Context context, Project project, long videoId, OnTPMergeManagerCallback onTPMergeManagerCallback) {
        // The output file is resolved on the calling thread, before the background task starts.
        File outFile = ProjectCompat.createVideoOutputPath(context, project);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // The video id is appended as a path segment of the external video collection,
                    // so id 42 becomes EXTERNAL_CONTENT_URI followed by /42.
                    Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
                    // Opening the descriptor fails for an id with no matching row, and that
                    // exception is caught below like any copy error.
                    FileUtil.copy(context.getContentResolver().openFileDescriptor(videoUri, "r"), outFile);
                    return outFile.getAbsolutePath();
                } catch (Exception e) {
                    Log.e(TAG, "", e);
                    e.printStackTrace();
                }
                // A null result is how failure reaches the callback; there is no separate error
                // path.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // With a null callback the copy still runs, but its result is dropped.
                if (onTPMergeManagerCallback != null) {
                    onTPMergeManagerCallback.onAndroidQCopyComplete(result);
                }
            }
        }.execute();

    }

    /**
     * Receives the copied file's absolute path on success, or null if the copy threw.
     */
    public interface OnTPMergeManagerCallback {
        void onAndroidQCopyComplete(String tmpVideoUrl);
    }
}
