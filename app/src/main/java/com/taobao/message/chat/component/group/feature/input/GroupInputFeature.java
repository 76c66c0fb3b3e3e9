/*
 * Turns the group chat input panel's photo, album and file actions into permission requests,
 * launches and uploads, and sends the results to the group through GroupMessageSender.
 * componentWillMount must run first: it reads the group id, creates the sender, and binds the
 * activity and a SystemCamera whose capture callback sends the photo. Album picks come back
 * through a local broadcast that the receiver handles once and then unregisters. Camera and file
 * picker results arrive as onActivityResult notify events; the camera sees them first, and a file
 * result with REQUEST_CODE is uploaded and then sent as a file message.
 */
package com.taobao.message.chat.component.group.feature.input;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.group.util.GroupMessageSender;
import com.taobao.message.chat.util.PermissionHelper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.file.FileUploaderHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.Camera;
import com.taobao.message.uikit.media.impl.SystemCamera;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import java.util.ArrayList;

@ExportExtension
public class GroupInputFeature extends ChatBizFeature {
    /**
     * Log tag for the permission-denied messages written by both denial handlers.
     */
    private static final String TAG = "MapFeature";
    public static final String NAME = "extension.message.group.input";
    public static final String ACTION_ALBUM_SELECT = "album";
    public static final String ACTION_NAME_FILE = "file";
    /**
     * Passed to the document picker in handleFileTransport and matched in onReceive to pick out
     * that picker's result.
     */
    public static final int REQUEST_CODE = 50001;

    /**
     * Serves both as the local broadcast filter action and as actionName in the media browser URL,
     * so the browser's reply reaches resultReceiver.
     */
    private static final String ALBUM_BROADCAST_ACTION_NAME = "wwAlbum";

    private Activity mActivity;

    private GroupMessageSender mMessageSender;

    /**
     * Read from the runtime params on mount; feeds both message senders and the file uploader
     * fields.
     */
    private long groupId;
    private Camera mCamera;

    @NonNull @Override public String getName() {
        return NAME;
    }

    @Override public boolean intercept(BubbleEvent<?> event) {
        return super.intercept(event);
    }

    /**
     * Returns true for the three handled event names to mark them consumed; any other name goes to
     * the superclass.
     */
    @Override public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name, "takephoto")) {
            //process camera logic
            handleCamera();
            return true;
        } else if (ACTION_ALBUM_SELECT.equals(event.name)) {
            //process album logic
            String[] photoPermissions;
            // From API 33, storage reads are split into image and video permissions, so both are
            // requested; older versions request the single external storage read permission.
            if (Build.VERSION.SDK_INT >= 33) {
                photoPermissions = new String[] {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
            } else {
                photoPermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE"};
            }
            // Logs a tracking event on every album tap, before the permission result is known.
            DataTrack.getInstance().customEvent("sdk_dynamic_taopai_ww_download_success");
            PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(mContext, photoPermissions);
            task.c = com.taobao.message.uikit.permission.PermissionHelper.getRelationStr(Env.getApplication(), photoPermissions,
                    "当您想发送图片/视频消息时需要获取存储读取权限");
            task.g = "message_chat";
            task.f = true;
            task.b(() -> launchAlbumBrowser());
            task.e = () -> onAlbumPermissionDenied(photoPermissions);
            task.a();
            return true;
        } else if (ACTION_NAME_FILE.equals(event.name)) {
            handleFileTransport();
            return true;
        }
        return super.handleEvent(event);
    }

    /**
     * The superclass sees every event first; only activity result notifications are handled here.
     */
    @Override public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        if (event.name.equals("event.base.container.onActivityResult")) {
            // The camera gets first claim on the result; if it takes it as its own capture,
            // processing stops and the file branch never runs.
            if (mCamera.onActivityResult(event.intArg0, event.intArg1, (Intent)event.object)) {
                return;
            }
            int requestCode = event.intArg0;
            int resultCode = event.intArg1;
            Intent data = (Intent)event.object;
            // A result with no intent, such as a cancelled picker, leaves nothing to upload.
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                uploadFile(data);
            }
        }
    }

    /**
     * Registered afresh on each album launch. MEDIA_LIST holds JSON text parsed into an array, and
     * IS_ORIGIN defaults to false when absent.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (ALBUM_BROADCAST_ACTION_NAME.equals(intent.getAction())) {
                if (mMessageSender != null) {
                    JSONArray mediaArray = JSON.parseArray(intent.getStringExtra("MEDIA_LIST"));
                    boolean isOrigin = intent.getBooleanExtra("IS_ORIGIN", false);
                    mMessageSender.sendImageAndVideo(mediaArray, isOrigin);
                }
            }
            // Unregisters after any broadcast, matching action or not, so each launch yields at
            // most one send.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(resultReceiver);
        }

    };

    private void onAlbumPermissionDenied(String[] permissions) {
        com.taobao.message.uikit.permission.PermissionHelper.onPermissionDenied(mContext, permissions);
        MessageLog.e(TAG, "permission denied");
    }

    /**
     * The receiver is registered before navigating so a listener exists when the browser replies.
     * The URL caps the selection at 9 items through photoMax.
     */
    private void launchAlbumBrowser() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(resultReceiver, new IntentFilter(ALBUM_BROADCAST_ACTION_NAME));
        String url = "https://mediabrowser.shop.example/index.htm?photoMax=9&actionName=" + ALBUM_BROADCAST_ACTION_NAME;
        Navn.from().to(Uri.parse(url));
    }

    private void handleCamera() {
        // The camera flow needs mounted external storage; otherwise a toast asks for an SD card
        // and no permission is requested.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String[] cameraPermissions = new String[] {Manifest.permission.CAMERA};
            PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(mActivity, cameraPermissions);
            task.c = PermissionHelper.getRelationStr(Env.getApplication(), cameraPermissions,
                    "当您拍照时需要系统授权相机权限");
            task.g = "message_chat";
            task.f = true;
            task.b(() -> takePhotoAfterPermission());
            task.e = () -> onCameraPermissionDenied(cameraPermissions);
            task.a();
        } else {
            TBToast.makeText(Env.getApplication(), "请插入SD卡").show();
        }
    }

    private void takePhotoAfterPermission() {
        // Guards against a permission grant arriving before componentWillMount has created the
        // camera.
        if (mCamera == null) {
            return;
        }
        mCamera.doTakePhoto();
    }

    private void onCameraPermissionDenied(String[] permissions) {
        PermissionHelper.onPermissionDenied(mActivity, permissions);
        MessageLog.e(TAG, "permission denied");
    }

    private void handleFileTransport() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
       // Stores this group's fields on the shared FileUploaderHelper singleton before the picker
       // opens; uploadFile later calls the same singleton.
       FileUploaderHelper.getInstance().setFields("msg",mTargetNick,mCCode,null,"0","2",String.valueOf(groupId));
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }


    private void uploadFile(final Intent data) {
        FileUploaderHelper mFileUploaderHelper = FileUploaderHelper.getInstance();
        Uri uri = data.getData();
        mFileUploaderHelper.uploadMessageFile(mActivity, uri, result -> sendUploadedFile(result));
        mFileUploaderHelper.resetFileUploaderHelper();
    }

    private void sendUploadedFile(JSONObject result) {
        // Builds a new sender for the current group instead of reusing mMessageSender.
        GroupMessageSender sender = new GroupMessageSender(groupId);
        sender.sendFile(result);
    }

    @Override public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // group_id is read from the runtime params and seeds both the sender and the file upload
        // fields.
        groupId = mRuntimeContext.getParam().getLong("group_id");
        mMessageSender = new GroupMessageSender(groupId);
        mActivity = componentGroup.getRuntimeContext().getContext();
        // On capture, the image is stamped with the current time as its id and its date added,
        // then sent as a one-item list; a null image or a save error shows a failure toast.
        mCamera = new SystemCamera(mActivity, new Camera.OnCaptureImageListener() {
            @Override
            public void onCaptureImageSaveFinish(ImageItem imageItem, boolean isOrigin) {
                if (imageItem != null) {
                    imageItem.setImageId(System.currentTimeMillis());
                    imageItem.setDateAdded(System.currentTimeMillis());
                    ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
                    imageItems.add(imageItem);
                    mMessageSender.innerSendImageAndVideo(imageItems, isOrigin);
                } else {
                    // Posted through UIHandler so the toast is shown from the UI handler whatever
                    // thread calls back.
                    UIHandler.post(() -> TBToast.makeText(Env.getApplication(), "图片路径错误，发送失败").show());
                }
            }

            @Override
            public void onCaptureImageSaveError() {
                UIHandler.post(() -> TBToast.makeText(Env.getApplication(), "图片读取失败，发送失败").show());
            }
        });
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Removes the album receiver in case the browser never replied; LocalBroadcastManager
        // ignores a receiver that is not registered.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(resultReceiver);
    }
}
