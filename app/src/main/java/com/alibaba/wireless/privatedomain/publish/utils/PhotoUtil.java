/*
 * Compresses photos, takes photos with the camera, and uploads images and videos for publishing.
 * compressImage reads a content Uri twice: first for dimensions only, then for a downsampled
 * decode, and writes a JPEG into the directory from getDiskCacheDir. openCamera gets storage
 * permission where needed and then hands off to openCameraInner, which records the target file in
 * the static mPicFile before the capture intent is launched. uploadPhoto sends a local file, reads
 * the returned URL with parseUploadImgUrl, and caches successful results by path in cacheUrlMap.
 * Video upload and video-id lookup go to a routed service and an async mtop request.
 */
package com.alibaba.wireless.privatedomain.publish.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.b_2;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.text.TextUtils;

import androidx.camera.camera2.internal.w3_2;

import util.strings.FileNameUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.FileUriHelper;
import com.alibaba.wireless.componentservice.VRouter;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.UserInfoManager;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.upload.IUploadVideo;
import com.alibaba.wireless.video.upload.IVideoUploadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import logging.GlobalFlags;

import service.ServiceLocator;

/**
 * 图片压缩、拍照及上传
 */
public class PhotoUtil {
    //拍照
    public static final  int TAKE_PHOTO_RC = 1;
    //选择视频
    public static final  int PICK_VIDEO_RC = 2;
    //视频预览
    public static final  int PREVIEW_RC    = 3;
    /**
     * Process-wide cache from a local file path to its uploaded PhotoBean. Only successful uploads
     * are added, and no shown code removes entries, so a later call with the same path returns the
     * first result even if the file has changed.
     */
    private static       Map<String, PhotoBean> cacheUrlMap = new HashMap<>();

    /**
     * 对原照片做缩略图处理
     */
    public static String compressImage(Context context, Uri photoUri) {
        // Stays null on every failure path, so null is the single "could not compress" result.
        String originFile = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only pass: only outWidth and outHeight are filled in and no pixels are allocated,
        // which is why the stream must be opened again for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(photoUri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e1) {
            return originFile;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        int scaledWidth = 720;
        int scaledHeight = 1280;
        // Ratios round up against a 720x1280 target. Example: a 3000x4000 image gives ceil(4.17)=5
        // and ceil(3.125)=4, so inSampleSize is 5. A 1000x1000 image gives 2 and 1.
        int scaleWidth = (int) Math.ceil((float) options.outWidth / scaledWidth);
        int scaleHeight = (int) Math.ceil((float) options.outHeight / scaledHeight);
        // Sampling happens only when both ratios exceed 1. In the 1000x1000 case only the width is
        // over, so the image is decoded at full size.
        if (scaleHeight > 1 && scaleWidth > 1) {
            if (scaleHeight > scaleWidth) {
                options.inSampleSize = scaleHeight;
            } else {
                options.inSampleSize = scaleWidth;
            }
        }
        // Must be reset to false, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(photoUri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e1) {
            return originFile;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        if (GlobalFlags.isDebuggable()) {
            Objects.toString(photoUri);
        }
        if (bitmap == null) {
            return originFile;
        }

        // getDiskCacheDir creates a "cover" subfolder but returns the base cache path, so this
        // value is the base path.
        String compressDir = getDiskCacheDir(context, "cover");
        // The name has no per-call part, so each compression overwrites the previous output file.
        File file = new File(FileNameUtil.appendSuffix(b_2.e(compressDir, "/cover"), ".jpg"));
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // The path is returned only when compress reports success. A stream error after that
            // still leaves the path set.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos)) {
                originFile = file.getAbsolutePath();
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path after decoding. The decoded bitmap must not be used once this
            // call returns.
            bitmap.recycle();
        }
        return originFile;
    }

    /**
     * 获取视频id
     */
    public static void fetchVideoId(String videoFileName, String uploadFileId, String coverImg,
                                    NetDataListener listener){
       // Async request. The result comes to listener as a POJOResponse, and the method returns
       // before the network call finishes.
       MtopApi mtopApi = new MtopApi() ;
       mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponentRequireLogin";
       mtopApi.VERSION = "2.0";
       mtopApi.NEED_ECODE = true;
       mtopApi.NEED_SESSION  = true;
       mtopApi.put("cid","VideoCenterAddVideoService:VideoCenterAddVideoService");
       mtopApi.put("methodName","execute");
       HashMap<String, Object> params = new HashMap<>();
       // The file name is sent as both title and videoFileName.
       params.put("title",videoFileName);
       params.put("videoFileName",videoFileName);
       params.put("videoFileId",uploadFileId);
       params.put("bizScene","private_domain_video");
       params.put("coverImage",coverImg);
       mtopApi.put("params", params);
       NetRequest request = new NetRequest(mtopApi,POJOResponse.class);
       ServiceLocator.get(NetService.class).asynConnect(request,listener);
    }

    /**
     * 获取缓存路径
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static String getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is used when storage is mounted or built in. Otherwise the app's internal
        // cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File file = new File(cachePath, uniqueName);
        // mkdirs failure is not checked, so callers can receive a path whose subfolder does not
        // exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        return cachePath;
    }

    /**
     * 打开相机
     */
    public static void openCamera(final Activity activity) {
        // From API 33 (TIRAMISU) on, the storage-permission request is skipped. Only the camera
        // permission inside openCameraInner is asked for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            openCameraInner(activity);
            return;
        }
        // Below API 33, both storage permissions must be granted first, because the photo is
        // written to public DCIM storage. If denied, the user gets a toast and the camera never
        // opens.
        PermissionProposer.buildPermissionTask(activity.getBaseContext(),
                new String[] {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }).setTaskOnPermissionGranted(new Runnable() {
            @Override
            public void run() {
                openCameraInner(activity);
            }
        }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToastSafe(0, "缺少必要的权限", false);
            }
        }).execute();
    }

    private static void openCameraInner(final Activity activity) {
        String filename = h.a("JPEG_", w3_2.b(new SimpleDateFormat("yyyyMMdd_HHmmss")));
        // Photos go to DCIM/ShopApp in public storage, and the folder is created on first use.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File folder = new File(storageDir, "ShopApp");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try {
            // createTempFile adds a random part between the prefix and ".jpg", so names stay
            // unique. If creation fails, the method returns silently and no intent is sent.
            mPicFile = File.createTempFile(filename, ".jpg", folder);
        } catch (IOException e1) {
            return;
        }

        // With EXTRA_OUTPUT the camera app writes the full image to mPicFile, so the code handling
        // TAKE_PHOTO_RC should read the photo from that file.
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mPicFile != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri videoUri = FileUriHelper.getFileUri(activity, activity.getPackageName()
                        + ".fileProvider", mPicFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            } else {
                Uri videoUri = Uri.fromFile(mPicFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            }
            // Camera permission is asked only after the file exists. A denial shows a toast and
            // leaves the created file empty.
            PermissionProposer.buildPermissionTask(activity.getBaseContext(),
                    new String[] {
                            Manifest.permission.CAMERA
                    }).setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(takePictureIntent, PhotoUtil.TAKE_PHOTO_RC);
                }
            }).setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastSafe(0, "缺少必要的权限", false);
                }
            }).execute();
        }
    }

    /**
     * 上传图片解析
     */
    public static String parseUploadImgUrl(String result) {
        // Any parse failure, or input that yields no object, leads to null.
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }

        Boolean success = jsonObject.getBoolean("success");
        String url = jsonObject.getString("imageUrl");
        // success must be present and true. For example, {"success":true,"imageUrl":"u"} gives
        // "u", while a missing or false success gives null even when imageUrl is set.
        if (success != null && success.booleanValue()) {
            return url;
        }

        return null;
    }

    /**
     * 记录拍摄的照片文件
     */
    public static File mPicFile;

    /**
     * 读取图片的旋转角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 for normal orientation, a missing tag, flip or transpose values, and any read
        // error.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 根据角度纠正图片
     */
    public static Bitmap rotate(Bitmap bm, int orientationDegree) {

        // Returns a new filtered bitmap built from the rotation matrix. The input is not recycled
        // here, so the caller manages both bitmaps.
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm
                .getHeight(), m, true);
        return bm;
    }

    /**
     * Upload result: the remote URL plus the width and height reported in the upload response.
     */
    public static class PhotoBean {
        public String imgUrl;
        public int width;
        public int height;
    }

    /**
     * 上传图片
     */
    public static PhotoBean uploadPhoto(String filePath, FileUploader.ProgressListener progressListener) {
        // On a cache hit, no upload happens and progressListener is never called.
        if (cacheUrlMap.get(filePath) != null) {
            return cacheUrlMap.get(filePath);
        }
        FileUploader uploader = new FileUploader();

        // syncUpload returns the response directly, so this blocks the calling thread for the
        // whole upload. The upload is tied to the current member id.
        FileUploader.Response response = uploader.syncUpload("https://picman.example/album/ajax/image_upload_phone.json",
                UserInfoManager.getInstance().getMemberId(), filePath, progressListener);
        if (response != null) {
            String imgUrl = parseUploadImgUrl(response.getResponse());
            // Returns null when there is no response, or when the response does not report success
            // or has an empty URL. These failures are not cached, so the next call tries the
            // upload again.
            if (!TextUtils.isEmpty(imgUrl)) {
                PhotoBean photoBean = new PhotoBean();
                photoBean.imgUrl = imgUrl;
                photoBean.width = response.getWidth();
                photoBean.height = response.getHeight();
                cacheUrlMap.put(filePath, photoBean);
                return photoBean;
            }
        }
        return null;
    }

    /**
     * 上传视频
     */
    public static void uploadVideo(String filePath, int videoWidth, String bizType, IVideoUploadListener listener) {
        // If no IUploadVideo service is registered, the call does nothing and listener is never
        // notified.
        IUploadVideo service = VRouter.instance().service(IUploadVideo.class);
        if (service != null) {
            service.upload(filePath, videoWidth, bizType, listener);
        }
    }

}
