/*
 * Lets a caller take a photo with the system camera and receive the saved image's details as JSON.
 * doAction accepts only an Activity and stores the callback. handleCamera checks that external
 * storage is mounted and requests the camera permission; when it is granted, takePhoto starts a
 * SystemCamera. The camera's listener passes the saved image to handleCaptureResult, which builds
 * the result and calls the stored callback. onActivityResult must be forwarded here so that
 * mCamera can pick up its own result.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.taobao.zenlarex.extra.uc.JsonObjectUtil;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.BaseAsyncAbility;
import com.alibaba.wireless.util.ToastUtils;
import com.taobao.android.pie.aki.callback.Callback1Arg;
import com.taobao.message.chat.util.PermissionHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.media.Camera;
import com.taobao.message.uikit.media.RequestBuilder;
import com.taobao.message.uikit.media.impl.SystemCamera;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;

import app.permission.PermissionRequester;

/**
 * 打开摄像头,调起拍照功能
 */
public class OpenCameraAbility extends BaseAsyncAbility {
    /**
     * Replaced on every takePhoto call and consulted by onActivityResult; while it is null, every
     * result goes straight to the superclass.
     */
    private Camera mCamera;

    private static final String PERMISSION_TEXT = "当您使用拍照功能时，需要系统授权摄像头权限用于完成照片或音视频拍摄、发布";
    /**
     * Set by each doAction call, replacing any earlier one, and read only by handleCaptureResult
     * once a capture has been saved.
     */
    Callback1Arg<Void, JSONObject> callback;

    public OpenCameraAbility() {
    }

    private void handleCamera(Activity activity) {
        // When storage is not mounted, the user gets only a toast and the stored callback is never
        // called.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String[] perms = new String[]{Manifest.permission.CAMERA};
            // The permission builder is wrapped by applyColor, keeps the rationale text, runs
            // takePhoto on grant and hands denial to PermissionHelper.
            TplLoginTransport.applyColor("#FF6600",
                            PermissionRequester.request(activity, perms)
                                    .setRationale(PERMISSION_TEXT))
                    .onGranted(() -> takePhoto(activity))
                    .onDenied(() -> onCameraPermissionDenied(activity, perms))
                    .execute();
        } else {
            TBToast.makeText(Env.getApplication(), "请插入SD卡").show();
        }
    }

    /**
     * Sends {"data":{localPath, chooseOrigin, size, width?, height?}} to the callback. A null item
     * or an empty path stops early with a toast and no callback.
     */
    private void handleCaptureResult(ImageItem item, boolean isOriInput) {
        if (item == null) {
            UIHandler.post(() -> TBToast.makeText(Env.getApplication(), "图片路径错误，发送失败").show());
            return;
        }
        String localPath = item.getImagePath();
        long size = item.getSize();
        if (TextUtils.isEmpty(localPath)) {
            MsgLog.e("OpenCameraAbility", "localPath is null");
            ToastUtils.showToastSafe(0, "图片路径错误，发送失败", false);
            return;
        }

        // A null result keeps the raw capture path and leaves out the dimensions; otherwise the
        // processed image's path replaces the raw one.
        MediaUtils.ImageProcessResult result = MediaUtils.processImage(localPath, RequestBuilder.MAX_IMAGE_SIZE, isOriInput);
        JSONObject data = JsonObjectUtil.of(
                "localPath",
                result != null ? result.path : localPath
        );
        data.put("chooseOrigin", isOriInput);
        data.put("size", size);
        // Both dimensions must be positive; for example, width 800 with height 0 adds neither key.
        if (result != null && result.width > 0 && result.height > 0) {
            data.put("width", result.width);
            data.put("height", result.height);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("data", data);
        // Without a stored callback the capture is dropped, with a log entry and a toast.
        if (callback != null) {
            callback.call(jsonObject);
        } else {
            MessageLog.e("OpenCameraAbility", "callback is null");
            ToastUtils.showToastSafe(0, "图片读取失败，发送失败", false);
        }
    }

    /**
     * 拍照
     */
    private void takePhoto(Activity mContext) {
        // The listener sends saved images to handleCaptureResult and shows an error toast on save
        // failure; the callback is not called on failure.
        mCamera = new SystemCamera(mContext, new Camera.OnCaptureImageListener() {
            @Override
            public void onCaptureImageSaveFinish(ImageItem imageItem, boolean isOriInput) {
                handleCaptureResult(imageItem, isOriInput);
            }

            @Override
            public void onCaptureImageSaveError() {
                UIHandler.post(() -> TBToast.makeText(Env.getApplication(), "图片读取失败，发送失败").show());
            }
        });
        mCamera.doTakePhoto();
    }

    @Override
    public void doAction(Context mContext, JSONObject data, Callback1Arg<Void, JSONObject> callback) {
        // A non-Activity context is only logged: no camera is opened and the callback is neither
        // stored nor called.
        if (!(mContext instanceof Activity)) {
            MsgLog.e("OpenCameraAbility", "mContext is not an Activity instance");
            return;
        }

        Activity activity = (Activity) mContext;
        handleCamera(activity);
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The camera gets the first chance at the result; the superclass sees it only when the
        // camera returns false.
        if (mCamera != null && mCamera.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public static void onCameraPermissionDenied(Activity activity, String[] perms) {
        PermissionHelper.onPermissionDenied(activity, perms);
    }

    public static void startCameraCapture(OpenCameraAbility ability, Activity activity) {
        ability.takePhoto(activity);
    }

}
