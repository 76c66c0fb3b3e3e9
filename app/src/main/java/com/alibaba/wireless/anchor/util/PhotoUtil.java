/*
 * Static helpers for getting an image in and out of the app: picking from the gallery, shooting
 * with the camera, cropping, shrinking, uploading and saving to the gallery. toPhoto, takePhoto
 * and startPhotoZoom only start another activity. The picture comes back to the caller in
 * onActivityResult under the given code. For capture and crop, the caller must keep the returned
 * Uri, because that is where the other app writes. uploadPhoto chains compressImage and
 * parseUploadImgUrl, and getDiskCacheDir picks the storage root that the crop and compress steps
 * write into. The class keeps no fields of its own.
 */
package com.alibaba.wireless.anchor.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.share.model.FileUploader;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public final class PhotoUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private PhotoUtil(){

    }


    /**
     * Asks an installed crop activity to cut imageUri to a 1:1 square scaled to 720 by 720 JPEG.
     * The result goes to a timestamped file under the cache root instead of coming back as bitmap
     * data. Returns that file Uri so the caller can read it once the result for requestCode
     * arrives. Returns null if building or starting the intent throws, for example when no
     * activity handles the crop action.
     */
    public static Uri startPhotoZoom(Activity activity, Uri imageUri, int requestCode) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 720);
            intent.putExtra("outputY", 720);
            String fileName = System.currentTimeMillis() + "crop.jgp";
            String path = PhotoUtil.getDiskCacheDir(activity, "crop");
            // On API 24 and later the grant flags are added and the source Uri is also put into
            // ClipData, so the URI grant reaches the crop app.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setClipData(ClipData.newRawUri("output", imageUri));
            }
            Uri corpUri = Uri.fromFile(new File(path,fileName));
            intent.putExtra("output", corpUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            activity.startActivityForResult(intent, requestCode);
            return corpUri;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The chosen image's Uri comes back in the result data delivered under requestCode.
     */
    public static void toPhoto(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Recursively deletes every regular file under dir; the directories themselves are left in
     * place. Returns quietly on null, missing or non-directory input, and when listFiles returns
     * null.
     */
    private static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteDirWihtFile(file);
            }
        }
    }


    /**
     * Launches a camera capture into a fresh file in an icon folder at the external storage root,
     * after deleting every file already there. If camera or storage permission is missing, it
     * requests perms under requestCode and returns null without launching. Otherwise the capture
     * result arrives under type, not requestCode.
     */
    @AfterPermissionGranted(101)
    public static Uri takePhoto(Activity activity, String title, int type, int requestCode, String... perms){
        if (!EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(activity,
                    title,
                    requestCode, perms);
            return null;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = SystemClock.currentThreadTimeMillis() + ".png";
        File file = new File(Environment.getExternalStorageDirectory(), "/icon");
        if (file.exists()) {
            deleteDirWihtFile(file);
        } else {
            file.mkdirs();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(file, fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            uri = Uri.fromFile(new File(file, fileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        activity.startActivityForResult(intent, type);
        return uri;
    }


    public static String uploadPhoto(Context context, Uri uri,String bizCode){
        return uploadPhoto(context, uri, bizCode, LoginStorage.getInstance().getMemberId());
    }

    /**
     * Returns the hosted image URL or null. The image is first re-encoded by compressImage into a
     * cache JPEG, then FileUploader.syncUpload receives bizCode, memberId and that path, and its
     * reply is parsed by parseUploadImgUrl. Each failure point (null uri, no compressed file, no
     * URL in the reply) shows the same toast before returning null.
     */
    public static String uploadPhoto(Context context, Uri uri,String bizCode,String memberId) {
        if (uri == null) {
            ToastUtil.show(AppUtil.getApplication(), "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
            return null;
        }
        FileUploader uploader = new FileUploader();
        String path = compressImage(context, uri);
        if(TextUtils.isEmpty(path)){
            ToastUtil.show(AppUtil.getApplication(), "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
            return null;
        }
        String result = uploader.syncUpload(bizCode, memberId, path);
        String iconUrl = parseUploadImgUrl(result);
        if(!TextUtils.isEmpty(iconUrl)){
            return iconUrl;
        }else{
            ToastUtil.show(AppUtil.getApplication(), "\u4e0a\u4f20\u56fe\u7247\u5931\u8d25");
        }
        return null;
    }

    /**
     * Returns imageUrl only when the success field is present and true. Text that cannot be parsed
     * is logged and yields null, as does a missing or false flag.
     */
    public static String parseUploadImgUrl(String result) {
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
        String imageUrl = jsonObject.getString("imageUrl");
        if (success !=null && success) {
            return imageUrl;
        }

        return null;
    }

    /**
     * Decodes the image behind uri in two passes and writes it as a quality-75 JPEG in the cache.
     * Returns the absolute path, or null if the Uri cannot be opened or decoding or writing fails.
     */
    public static String compressImage(Context context, Uri uri){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap origin = null;
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            // first pass only reads the image bounds
            BitmapFactory.decodeStream(input, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        float realWidth = options.outWidth;
        float realHeight = options.outHeight;
        // Ratios to a 720 by 1280 target, rounded up. Example: 3000 by 4000 gives ceil(4000/1280)
        // = 4 and ceil(3000/720) = 5, so inSampleSize is 5. Sampling applies only when both exceed
        // 1, so 600 by 4000 decodes at full size.
        int scaleHeight = (int)Math.ceil(realHeight / 1280);
        int scaleWidth = (int)Math.ceil(realWidth / 720);
        int scale;
        if(scaleHeight > 1 && scaleWidth > 1){
            if(scaleHeight > scaleWidth){
                scale = scaleHeight;
            }else{
                scale = scaleWidth;
            }
            options.inSampleSize = scale;
        }
        // The second pass opens a new stream because the bounds pass consumed the first.
        options.inJustDecodeBounds = false;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            if (Global.isDebug()) {
                Log.i("checkFile", "original  " + uri);
            }
            origin = BitmapFactory.decodeStream(is, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        String path = null;
        // path is set only when compress succeeds, and the bitmap is recycled in finally either
        // way.
        if (origin != null){
            String cacheDir = PhotoUtil.getDiskCacheDir(context, "cover");
            File file = new File(cacheDir + "/cover" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                if(origin.compress(Bitmap.CompressFormat.JPEG, 75, out)){
                    path = file.getAbsolutePath();
                    out.flush();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                origin.recycle();
            }
        }
        return path;
    }

    @TargetApi(9)
    public static String getDiskCacheDir(Context context, String dirName) {
        String cachePath = "";
        // The internal cache is chosen only when external storage is unmounted and removable.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            cachePath = context.getCacheDir().getPath();
        } else {
            File externalCacheDir = context.getExternalCacheDir();
            // the external cache dir is null while shared storage is unavailable
            cachePath = externalCacheDir != null ? externalCacheDir.getPath() : context.getCacheDir().getPath();
        }

        // Creates the dirName subdirectory under the chosen root but returns the root path itself.
        File file = new File(cachePath, dirName);
        if (!file.exists()){
            file.mkdirs();
        }
        return cachePath;
    }

    /**
     * Lowers JPEG quality by 10 from 100 and writes the last encoding to filePath. Integer
     * division by 1024 lets anything under 101 KB pass. The loop also ends at quality 0 whatever
     * the size. Returns the same Bitmap, or null if the write fails.
     */
    public static Bitmap compressImage(final Bitmap image, String filePath) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            // lower the quality step by step until the image is at most 100 KB
            while ( baos.toByteArray().length / 1024 > 100 && options > 0) {
                baos.reset();
                options -= 10;
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            }
            try (FileOutputStream fos = new FileOutputStream(filePath)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
            return image;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }

    /**
     * Writes a quality-60 JPEG into an image folder at the external storage root and broadcasts a
     * media-scan request. The broadcast goes out before the compress result is checked. Returns
     * that result, or false on I/O error after closing the stream.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {

        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "image";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            boolean isSuccess = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            if (isSuccess) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.close();
                }catch (Exception ignored){}
            }
            return false;
        }
    }

}
