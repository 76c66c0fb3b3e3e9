/*
 * Exposes two bridge actions to a mini-app page: choosing a video by recording or picking from the
 * album, and saving a video into the device media store. chooseVideo stores the caller's callback,
 * builds the source lists, registers a broadcast receiver and checks permissions through
 * requestPermission. It then starts the recorder or album activity, directly or from a dialog,
 * tagging the intent with a sequence id. The picked video returns as a broadcast, is matched
 * against that id and is answered as JSON, followed by a "complete" message. The activity,
 * callback, duration limit and source arrays are shared fields that each call overwrites, and
 * onFinalized unregisters the receiver.
 */
package com.alibaba.triver.embed.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.video.album.SelectVideoActivity;
import com.alibaba.triver.embed.video.video.AlbumNotifyHelper;
import com.alibaba.triver.embed.video.video.RecordVideoActivity;
import com.alibaba.triver.embed.video.video.VideoModel;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.TriverToastUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Bridge extension registered under NAME; responses go to whichever callback the latest action
 * call stored.
 */
public class TriverVideoBridgeExtension implements BridgeExtension {
    public static final String NAME = "video";
    /**
     * Error code sent instead of a result when a picked album video is longer than maxDuration.
     */
    private static final int OVER_MAX_DURATION = -1;
    /**
     * Passed to requestPermissions and matched again by PerReceiver to pick out this extension's
     * permission result.
     */
    private static final int REQUEST_VIDEO_PERMISSION_CODE = 32;
    private static final String TAG = "VideoBridge";
    /**
     * Reassigned on every action call and used afterwards by the dialog, the activity launches and
     * onFinalized.
     */
    private Activity activity;
    // 视频文件来源
    private String[] sourceItems;
    /**
     * Display labels, kept index-aligned with sourceItems so a tapped label maps back to its
     * source by position.
     */
    private String[] sourceNames;
    /**
     * Defaults to 60 and is replaced by the value passed to each chooseVideo call; it is sent to
     * the recorder and checked against album picks.
     */
    private int maxDuration = 60;
    private IntentFilter filter;
    /**
     * Turns a finished record or pick into the bridge response; only intents whose sequence id is
     * still pending in sequenceIds are answered.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Album picks arrive with this action and carry their id under "VIDEO_SELECT_SEQ_ID";
            // the other two registered actions fall to the else branch.
            if ("select_video_info".equals(intent.getAction())) {
                String sequenceId = intent.getStringExtra("VIDEO_SELECT_SEQ_ID");
                if (TextUtils.isEmpty(sequenceId)) {
                    return;
                }
                // Removing the id before responding means a repeated broadcast with the same id is
                // ignored, so each request is answered at most once.
                if (sequenceIds.contains(sequenceId)) {
                    sequenceIds.remove(sequenceId);
                    Bundle bundle = intent.getExtras();
                    VideoModel model = (VideoModel) bundle.get("vedio_model");
                    // Example: with maxDuration 60 and a picked duration of 75, the callback gets
                    // error -1 with message "75" and no "complete" follows.
                    if (model.duration > maxDuration) {
                        response_callback.sendBridgeResponse(new BridgeResponse.Error(OVER_MAX_DURATION, String.valueOf(model.duration)));
                        return;
                    }
                    // getRelativePath returns its argument unchanged, so this emptiness check is
                    // effectively on apFilePath itself.
                    String relPath = getRelativePath(model.apFilePath);
                    if (!TextUtils.isEmpty(relPath)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("tempFilePath", FileUtils.filePathToApUrl(relPath, "video"));
                        jsonObject.put("width", Long.valueOf(model.width));
                        jsonObject.put("height", Long.valueOf(model.height));
                        jsonObject.put("duration", Long.valueOf(model.duration));
                        jsonObject.put("size", Double.valueOf(model.size));
                        response_callback.sendJSONResponse(jsonObject);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject fail = new JSONObject();
                        fail.put("error", InternationalUtil.getString(R.string.triver_video_get_video_path_failed));
                        jsonObject.put("fail", fail);
                        response_callback.sendJSONResponse(jsonObject);
                    }
                    // Sent after either the success or the fail message, so the page always sees
                    // "complete" last on this path.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("complete", "");
                    response_callback.sendJSONResponse(jsonObject);
                }
            } else {
                // Recorded videos carry their id under "VIDEO_SEQ_ID"; unlike album picks, no
                // duration check is applied here.
                String sequenceId = intent.getStringExtra("VIDEO_SEQ_ID");
                if (TextUtils.isEmpty(sequenceId)) {
                    return;
                }
                if (sequenceIds.contains(sequenceId)) {
                    sequenceIds.remove(sequenceId);
                    Bundle bundle = intent.getExtras();
                    VideoModel model = (VideoModel) bundle.get("vedio_model");
                    String relPath = getRelativePath(model.apFilePath);
                    if (!TextUtils.isEmpty(relPath)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("tempFilePath", FileUtils.filePathToApUrl(relPath, "video"));
                        jsonObject.put("width", Long.valueOf(model.width));
                        jsonObject.put("height", Long.valueOf(model.height));
                        jsonObject.put("duration", Long.valueOf(model.duration));
                        jsonObject.put("size", Double.valueOf(model.size));
                        response_callback.sendJSONResponse(jsonObject);
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject fail = new JSONObject();
                        fail.put("error", InternationalUtil.getString(R.string.triver_video_get_video_path_failed));
                        jsonObject.put("fail", fail);
                        response_callback.sendJSONResponse(jsonObject);
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("complete", "");
                    response_callback.sendJSONResponse(jsonObject);
                }
            }
        }
    };
    /**
     * Shared by the receiver and both actions; a second call before the first finishes replaces
     * it, so earlier results go to the newer callback.
     */
    private BridgeCallback response_callback;
    /**
     * A Vector, so adding from the UI thread and removing in the receiver are synchronized per
     * call.
     */
    private List<String> sequenceIds = new Vector<>();

    static {
        Dog.watch(7, "com.alibaba.ariver:ariver-kernel-api");
        Dog.watch(122, "com.taobao.android:triver_video");
    }

    /**
     * Maps a tapped display label back to its source type by finding its index in sourceNames and
     * reading the same index of sourceItems. Matching ignores case and stops at the first hit.
     * Example: sourceType ["album", "camera"] gives labels [album label, camera label]; tapping
     * the camera label finds index 1 and returns "camera". Unknown labels, or arrays never built,
     * give "unknown".
     */
    private String getSourceType(String name) {
        String type = "unknown";
        if (sourceNames == null || sourceItems == null) {
            return type;
        }
        int index = -1;
        for (int i = 0; i < sourceNames.length; i++) {
            if (sourceNames[i].equalsIgnoreCase(name)) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < sourceItems.length) {
            type = sourceItems[index];
        }
        return type;
    }

    /**
     * Needs the page's activity, or the environment's top activity when the page has none, to
     * register the receiver, request permissions and launch the pickers.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void chooseVideo(@BindingParam("sourceType") final String[] sourceType,
                            @BindingParam("compressed") boolean compressed,
                            @BindingParam("maxDuration") int max,
                            @BindingNode(Page.class) final Page page,
                            @BindingCallback BridgeCallback callback) {
        this.response_callback = callback;
        if (page.getPageContext() != null && page.getPageContext().getActivity() != null) {
            activity = page.getPageContext().getActivity();
        } else {
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            activity = environmentService.getTopActivity().get();
        }
        // Below API 16 the action stops at once with error code 2, before any field other than the
        // callback and activity changes.
        if (Build.VERSION.SDK_INT < 16) {
            callback.sendBridgeResponse(new BridgeResponse.Error(
                    2, InternationalUtil.getString(R.string.triver_video_no_support_choosevideo_api)));
            return;
        }
        maxDuration = max;
        sourceItems = new String[sourceType.length];
        sourceNames = new String[sourceType.length];
        // Every requested type is kept, but anything other than "album" or "camera" gets the
        // generic unknown-source label; the dialog later rejects it with a toast.
        for (int i = 0; i < sourceType.length; i++) {
            sourceItems[i] = sourceType[i];
            if ("album".equals(sourceItems[i])) {
                sourceNames[i] = InternationalUtil.getString(R.string.triver_video_album);
            } else if ("camera".equals(sourceItems[i])) {
                sourceNames[i] = InternationalUtil.getString(R.string.triver_video_camera);
            } else {
                sourceNames[i] = InternationalUtil.getString(R.string.triver_video_unknow_source);
            }
        }
        // Any exception from registering, requesting permissions or launching is caught below and
        // turned into a fail plus complete pair.
        try {
            filter = new IntentFilter();
            filter.addAction("get_vedio_info_action");
            filter.addAction("get_vedio_info_from_album_action");
            filter.addAction("select_video_info");
            // Registered on the application context. Where the platform takes flags it is marked
            // not exported, so only broadcasts from inside this app arrive.
            if (Build.VERSION.SDK_INT >= 26) {
                activity.getApplication().registerReceiver(receiver, filter,
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.getApplication().registerReceiver(receiver, filter);
            }
            final Activity finalActivity = activity;
            // All four permissions are requested even when only the album is wanted; one denial
            // rejects the whole call.
            requestPermission(activity,
                    new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted() {
                            // 鉴权成功
                            if (sourceItems.length == 1) {
                                String sequenceId = null;
                                Intent intent = null;
                                if ("camera".equals(sourceItems[0])) {
                                    intent = new Intent(finalActivity, RecordVideoActivity.class);
                                    intent.putExtra("maxDuration", maxDuration);
                                    // The id combines a prefix with the current time; the launched
                                    // activity must echo it back in its broadcast for the receiver
                                    // to answer.
                                    sequenceId = "video_record_" + System.currentTimeMillis();
                                    intent.putExtra("VIDEO_SEQ_ID", sequenceId);
                                } else if ("album".equals(sourceItems[0])) {
                                    intent = new Intent(finalActivity, SelectVideoActivity.class);
                                    sequenceId = "video_select_" + System.currentTimeMillis();
                                    intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);
                                }
                                // A single unrecognised source leaves the intent null, so nothing
                                // is launched and no response is sent.
                                if (intent != null && !TextUtils.isEmpty(sequenceId)) {
                                    sequenceIds.add(sequenceId);
                                    finalActivity.startActivity(intent);
                                }
                            } else {
                                showSelectDialog(sourceNames);
                            }
                        }

                        @Override
                        public void onPermissionsDenied(String deniedPermission) {
                            if (response_callback != null) {
                                // Denial answers with error code 4 and no "complete" message.
                                response_callback.sendBridgeResponse(new BridgeResponse.Error(
                                        4, InternationalUtil.getString(R.string.triver_video_no_permission_video_bridge)));
                            }
                        }
                    },
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);


        } catch (Exception e) {
            // Failures are logged and answered with fail, then "complete".
            RVLogger.w(Log.getStackTraceString(e));
            JSONObject fail = new JSONObject();
            fail.put("error", String.valueOf(e.getMessage()));
            JSONObject failResponse = new JSONObject();
            failResponse.put("fail", fail);
            callback.sendJSONResponse(failResponse);
            JSONObject complete = new JSONObject();
            complete.put("complete", "");
            callback.sendJSONResponse(complete);
        }
    }

    /**
     * Writes the file named by an ap URL into the media store after storage permissions are
     * granted, then replies success and complete; denial replies with a fail object holding code 4
     * and a message, then complete.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void saveVideoToPhotosAlbum(@BindingParam("src") final String filePath,
                                       @BindingRequest JSONObject jsonObject,
                                       @BindingNode(Page.class) Page page,
                                       @BindingCallback BridgeCallback callback) {
        this.response_callback = callback;
        if (page.getPageContext() != null && page.getPageContext().getActivity() != null) {
            activity = page.getPageContext().getActivity();
        } else {
            RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
            activity = environmentService.getTopActivity().get();
        }
        requestPermission(activity, new PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        // The current time is passed as the entry's time and 0 as the last
                        // argument; success is reported without checking a result from the insert.
                        AlbumNotifyHelper.insertVideoToMediaStore(activity, FileUtils.apUrlToFilePath(filePath), System.currentTimeMillis(), 0);
                        JSONObject success = new JSONObject();
                        success.put("success", true);
                        response_callback.sendJSONResponse(success);
                        JSONObject complete = new JSONObject();
                        complete.put("complete", "");
                        response_callback.sendJSONResponse(complete);
                    }

                    @Override
                    public void onPermissionsDenied(String deniedPermission) {
                        RVLogger.e(TAG, "Permission denied");
                        JSONObject error = new JSONObject();
                        error.put("error", 4);
                        error.put("errorMessage", InternationalUtil.getString(R.string.triver_video_no_permission));
                        JSONObject fail = new JSONObject();
                        fail.put("fail", error);
                        response_callback.sendJSONResponse(fail);
                        JSONObject complete = new JSONObject();
                        complete.put("complete", "");
                        response_callback.sendJSONResponse(complete);
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    /**
     * On API 23 and above, only permissions not yet granted are requested; if all are already
     * granted, onPermissionsGranted runs synchronously before this method returns. Below API 23
     * permissions are granted at install time, so the callback is told granted immediately. If
     * requesting throws, the error is only logged and neither callback method runs.
     */
    private void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (permissionList.size() == 0) {
                if (callback != null) {
                    callback.onPermissionsGranted();
                }
            } else {
                try {
                    // The result is not read here: the hosting activity must rebroadcast it
                    // locally with action "actionRequestPermissionsResult" for PerReceiver to see
                    // it.
                    ActivityCompat.requestPermissions(activity, permissionList.toArray(new String[permissionList.size()]), REQUEST_VIDEO_PERMISSION_CODE);
                    // The result is read from a local broadcast with this action. Each request
                    // gets its own PerReceiver, which removes itself once its result arrives.
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(callback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable t) {
                    RVLogger.e("Bridge", Log.getStackTraceString(t));
                }
            }

        } else {
            if (callback != null)
                callback.onPermissionsGranted();
        }
    }

    /**
     * Shows the display labels as a list; a tap resolves the label through getSourceType and
     * launches the matching activity with a fresh sequence id, and anything else shows a toast.
     * Cancel only dismisses, so no response is sent when the user backs out.
     */
    private void showSelectDialog(String[] items) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        alertDialog.setTitle(InternationalUtil.getString(R.string.triver_video_select_video_source));
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // items is the same sourceNames array, so the label lookup finds this entry unless
                // two labels are equal, in which case the first one's type wins.
                String sourceType = getSourceType(items[which]);
                if ("album".equals(sourceType)) {
                    Intent intent = new Intent(activity, SelectVideoActivity.class);
                    String sequenceId = "video_select_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SELECT_SEQ_ID", sequenceId);
                    sequenceIds.add(sequenceId);
                    activity.startActivity(intent);
                } else if ("camera".equals(sourceType)) {
                    Intent intent = new Intent(activity, RecordVideoActivity.class);
                    intent.putExtra("maxDuration", maxDuration);
                    String sequenceId = "video_record_" + System.currentTimeMillis();
                    intent.putExtra("VIDEO_SEQ_ID", sequenceId);
                    sequenceIds.add(sequenceId);
                    activity.startActivity(intent);
                } else {
                    TriverToastUtils.showLongToast(activity, InternationalUtil.getString(R.string.triver_video_no_support_source));
                }
            }
        });
        alertDialog.setPositiveButton(InternationalUtil.getString(R.string.triver_video_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss(); //关闭alertDialog
                    }
                });
        AlertDialog ad = alertDialog.create();
        ad.show();
    }

    /**
     * Returns the part after the last path separator, for example "/a/b/clip.mp4" gives
     * "clip.mp4"; a path without a separator is returned whole.
     */
    private String getFileName(String filePath) {
        String name = filePath;
        int i = filePath.lastIndexOf(File.separator);
        if (i != -1) {
            name = filePath.substring(i + 1);
        }
        return name;
    }

    /**
     * Returns the path unchanged; callers pass the result to FileUtils.filePathToApUrl as is.
     */
    private String getRelativePath(String filePath) {
        return filePath;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {
        // Runs only if an action call set the activity; unregisterReceiver throws when the
        // receiver was never registered, and that is caught and logged.
        if (activity != null) {
            try {
                activity.getApplication().unregisterReceiver(receiver);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Result hook for requestPermission: exactly one of the two methods runs for a delivered
     * result.
     */
    private interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * One-shot listener for a single permission request, bound to the callback of the call that
     * created it.
     */
    private static class PerReceiver extends BroadcastReceiver {
        PermissionCallback mCallback;

        static {
            Dog.watch(122, "com.taobao.android:triver_video");
        }

        PerReceiver(PermissionCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Missing extra reads as 0 and is ignored, and the receiver stays registered.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_VIDEO_PERMISSION_CODE) {
                    // grantResults and permissions are index-aligned, so the first failing index
                    // names the denied permission.
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean permissionsGranted = true;
                    // Reports only the first denied permission. A null or empty grantResults
                    // counts as denied.
                    if (grantResults == null || grantResults.length == 0) {
                        // With no results, the loop below does not run, so only this denial with a
                        // null name is reported.
                        permissionsGranted = false;
                        mCallback.onPermissionsDenied(null);
                    }
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            permissionsGranted = false;
                            mCallback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    // Granted is reported only when every entry in grantResults was
                    // PERMISSION_GRANTED.
                    if (permissionsGranted) {
                        mCallback.onPermissionsGranted();
                    }
                    // Runs for the matching delivery, so this receiver never handles a second one.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable t) {
                RVLogger.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }
}
