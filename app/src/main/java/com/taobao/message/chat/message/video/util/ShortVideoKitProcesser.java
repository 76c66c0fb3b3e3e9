/*
 * Runs the chat short-video capture flow. It requests the camera, audio and media permissions that
 * fit the SDK level, and opens the capture page through Nav with a scene looked up from
 * IVideoService. It then turns the returned Intent into a VideoItem. The showRecord methods hand
 * their runnable to the permission task rather than navigating directly, while the
 * openShortVideoRecorder methods navigate at once without asking for permissions. The for-result
 * path passes the raw result to a DataCallback, whereas dealWithShortVideoRecordResult validates
 * extras and delivers a VideoItem followed by onComplete.
 */
package com.taobao.message.chat.message.video.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.v11.fragment.tab.SubTabTaskRunnable;
import com.taobao.android.nav.Nav;
import com.taobao.message.chat.message.video.protocal.IVideoService;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.atyresult.ActivityResultHelper;
import com.taobao.message.uikit.atyresult.ActivityResultResponseData;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.io.File;

public class ShortVideoKitProcesser {
    /**
     * Request code used both for the plain navigation and for the ActivityResultHelper launch.
     */
    public static final int SHORT_VIDEO_CAPATURED_WITH_DATA = 18;
    private static final String TAG = "ShortVideoKitProcesser";


    public static String TYPE_IM_BC = "im_bc";

    /**
     * Builds the permission list by SDK level and configures a PermissionUtil task with it. The
     * action and a denial handler bound to the same perms array are both attached to that task.
     */
    private static void requestVideoPerms(Context activityContext, final Runnable action) {
        String[] perms;
        // API 33 and above request READ_MEDIA_VIDEO instead of the two storage permissions;
        // RECORD_AUDIO and CAMERA are requested on every level.
        if (Build.VERSION.SDK_INT >= 33) { // Android 13+
            perms = new String[]{
                "android.permission.READ_MEDIA_VIDEO",
                "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA"
            };
        } else {
            perms = new String[]{
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE",

                "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA"
            };
        }


        PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(activityContext, perms);
        task.c = PermissionHelper.getRelationStr( //相关文案
            activityContext,
            perms,
            "当您拍摄视频时可能需要系统授权相机权限"
        );
        task.g = "message_media";
        task.f = true;
        task.b(action);
        // The lambda captures the same perms array given to buildPermissionTask, so the denial
        // handling reports exactly the permissions that were requested.
        task.e = () -> handlePermissionDenied(activityContext, perms);

        task.a();
    }

    /**
     * Appends board as the biz_scene value; the rest of the query is fixed text, so the result is
     * never null or empty whatever board is.
     */
    private static String getVideoRouterUrl(String board) {
        return "http://h5.m.taobao.com/taopai/capture.html?preset_record_aspect=0&shot_ratio=111&bizcode=amp&biztype=amp&biz_scene=" + board + "&editor_finish_title=%e5%8f%91%e9%80%81&return_page=edit&back_camera=1&max_duration=15&record_decals_off=0&special_effect_off=1&record_music_entry_off=1&show_video_pick=1&biz_line=message";
    }

    private static void onPermissionDenied(Context activityContext, String[] perms) {
        MessageLog.e(TAG, "loadData is PermissionDenied");
        PermissionHelper.onPermissionDenied(activityContext, perms);
    }

    /**
     * Public entry that only forwards to onPermissionDenied, which logs an error and then
     * delegates to PermissionHelper.
     */
    public static void handlePermissionDenied(Context activityContext, String[] perms) {
        ShortVideoKitProcesser.onPermissionDenied(activityContext, perms);
    }

    private static void startShortVideoRecord(String identifier, String impl, Context context) {
        // If no IVideoService is registered for this identifier and impl, or it returns a null
        // scene, the default "tb_message_cc" is used. Otherwise getScene is called a second time
        // to obtain the value.
        IVideoService service = DelayInitContainer.getInstance().get(IVideoService.class, identifier, impl);
        String board;
        if (null == service || null == service.getScene(identifier, impl)) {
            board = "tb_message_cc";
        } else {
            board = service.getScene(identifier, impl);
        }
        Nav nav = new Nav(context);
        nav.a(SHORT_VIDEO_CAPATURED_WITH_DATA);
        nav.e(getVideoRouterUrl(board));
    }

    /**
     * Uses the same scene fallback as startShortVideoRecord, but launches the capture page through
     * ActivityResultHelper on the given FragmentActivity, so the outcome arrives in the lambda
     * below.
     */
    private static void startShortVideoRecordForResult(String identifier, String impl, FragmentActivity context, final DataCallback callback) {
        IVideoService service = DelayInitContainer.getInstance().get(IVideoService.class, identifier, impl);
        String board;
        if (null == service || null == service.getScene(identifier, impl)) {
            board = "tb_message_cc";
        } else {
            board = service.getScene(identifier, impl);
        }
        Nav nav = new Nav(context);
        String url = getVideoRouterUrl(board);
        Intent intent = TextUtils.isEmpty(url)
            ? null
            : nav.c(false, Uri.parse(url));

        // The callback receives the result data unchanged; unlike dealWithShortVideoRecordResult,
        // no extra is read or validated here.
        ActivityResultHelper.of(context).startActivityForResult(intent, SHORT_VIDEO_CAPATURED_WITH_DATA, data -> {
            callback.onData(data);
            return null;
        });
    }

    /**
     * The runnable used as the permission action is a SubTabTaskRunnable built with impl before
     * identifier, the reverse of this method's parameter order.
     */
    public static void showRecordShortVideo(Context activityContext, String identifier, String impl) {
        Runnable runnable = new SubTabTaskRunnable(1, impl, identifier, activityContext);
        requestVideoPerms(activityContext, runnable);
    }

    /**
     * 调用短视频kit跳转短视频录制页面 响应结果处理
     */
    public static void dealWithShortVideoRecordResult(Intent data, Context context, DataCallback dataCallback) {
        // A null Intent makes the method return without a toast and without calling dataCallback.
        if (null != data) {
            // Each value is read from a primary extra and, if that is empty or zero, from an
            // alternate key. A value still missing after both triggers the file-read-error toast
            // and returns before dataCallback is touched.
            String videoPath = data.getStringExtra("videoPath");
            if (TextUtils.isEmpty(videoPath)) {
                videoPath = data.getStringExtra("videoURL");
            }

            // The path must name an existing regular file, not just be non-empty; a directory or a
            // stale path fails here.
            if (TextUtils.isEmpty(videoPath) || !new File(videoPath).isFile()) {
                TBToast.makeText(context, context.getString(R.string.aliwx_file_read_err)).show();
                return;
            }

            String imagePath = data.getStringExtra("framePicPath");
            if (TextUtils.isEmpty(imagePath)) {
                imagePath = data.getStringExtra("coverImage");
            }
            if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
                TBToast.makeText(context, context.getString(R.string.aliwx_file_read_err)).show();
                return;
            }

            // getIntExtra defaults to 0, so an explicit 0 and an absent extra both fall back to
            // "duration". For example, a missing videoDuration with duration=15 gives 15, while
            // both missing rejects the result.
            int duration = data.getIntExtra("videoDuration", 0);
            if (duration == 0) {
                duration = data.getIntExtra("duration", 0);
            }

            if (duration == 0) {
                TBToast.makeText(context, context.getString(R.string.aliwx_file_read_err)).show();
                return;
            }

            // When the size extra is absent, the file length is used, capped at Integer.MAX_VALUE
            // for files of 2 GiB or more.
            int videoSize = data.getIntExtra("videoSize", 0);
            if (videoSize == 0) {
                File videoFile = new File(videoPath);
                if (videoFile.exists() && videoFile.isFile()) {
                    videoSize = (int) Math.min(videoFile.length(), Integer.MAX_VALUE);
                }
            }
            if (videoSize == 0) {
                TBToast.makeText(context, context.getString(R.string.aliwx_file_read_err)).show();
                return;
            }
            // Width and height are only checked for being nonzero; the item built below is given
            // the path, cover, duration and size.
            int width = data.getIntExtra("framePicWidth", 0);
            if (width == 0) {
                width = data.getIntExtra("width", 0);
            }
            if (width == 0) {
                TBToast.makeText(context, context.getString(R.string.aliwx_file_read_err)).show();
                return;
            }

            int height = data.getIntExtra("framePicHeight", 0);
            if (height == 0) {
                height = data.getIntExtra("height", 0);
            }
            if (height == 0) {
                TBToast.makeText(context, context.getString(R.string.aliwx_file_read_err)).show();
                return;
            }

            // onData receives the item first, then onComplete runs; none of the early returns
            // above calls onComplete.
            VideoItem item = new VideoItem();
            item.setVideoPath(videoPath);
            item.setImagePath(imagePath);
            item.setDuration(duration);
            item.setSize(videoSize);
            dataCallback.onData(item);
            dataCallback.onComplete();
        }
    }


    /**
     * Opens the capture page immediately without requesting permissions, using the same scene
     * fallback as startShortVideoRecord.
     */
    public static void openShortVideoRecorder(Context context, String identifier, String impl) {
        ShortVideoKitProcesser.startShortVideoRecord(identifier, impl, context);
    }

    public static void openShortVideoRecorderForResult(String identifier, String impl, FragmentActivity context,
                                                       DataCallback callback) {
        ShortVideoKitProcesser.startShortVideoRecordForResult(identifier, impl, context, callback);
    }

    /**
     * Typed variant of showRecordShortVideo. Its permission action opens the capture page for
     * result and forwards the ActivityResultResponseData to dataCallback.
     */
    public static void showRecordShortVideoV2(FragmentActivity activityContext, String identifier, String impl, DataCallback<ActivityResultResponseData> dataCallback) {
        Runnable runnable = () -> startShortVideoRecordForResult(identifier, impl, activityContext, dataCallback);
        requestVideoPerms(activityContext, runnable);
    }
}
