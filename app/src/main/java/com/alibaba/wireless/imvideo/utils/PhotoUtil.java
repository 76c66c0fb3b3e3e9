/*
 * Picks, captures, shrinks, uploads and saves photos. takePhoto requests camera and storage
 * permission, empties an "icon" folder on external storage and records the capture path in a
 * static field. compressImage later reads that path for the rotation angle, so orientation fixing
 * depends on takePhoto having run first. compressImage samples the image down, optionally rotates
 * it and writes a JPEG into the cache; uploadPhoto sends that file through FileUploader and
 * extracts the URL from the JSON reply. Upload failures show a toast and return null.
 */
package com.alibaba.wireless.imvideo.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.taobao.windvane.util.ImageTool;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.share.model.FileUploader;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 拍照工具类
 */
public final class PhotoUtil {
    /**
     * 权限请求响应码
     */
    public static final int PER_TAKE_PHOTO_RC = 101;

    /**
     * Holds whatever takePhoto set last and is independent of the uri later passed to
     * compressImage.
     */
    private static String takePhotoPath;

    private PhotoUtil() { }

    /**
     * Opens an image picker over the external media store; the choice comes back in the fragment's
     * onActivityResult under requestCode.
     */
    public static void toPhoto(Fragment fragment, int requestCode) {
        final Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 递归删除目录下的文件
     */
    private static void deleteDirWihtFile(File dir) {
        // Deletes only regular files and recurses into subfolders; directories themselves are
        // kept, so the folder tree survives empty.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递归处理子目录
        }
    }

    /**
     * 打开相机，没有权限时先请求权限
     * @return 相机返回的存放图片的uri，请求权限时为null
     */
    @AfterPermissionGranted(PER_TAKE_PHOTO_RC)
    public static Uri takePhoto(Fragment fragment, String rationale, int requestCode, int permissionRequestCode) {
        String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        // Check permissions
        if (!EasyPermissions.hasPermissions(fragment.getContext(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(fragment, rationale, permissionRequestCode, permission);
            return null;
        }


        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//打开相机的Intent
        // The name comes from the calling thread's running time in milliseconds; because the
        // folder is emptied first, earlier captures there are gone.
        String fileName = SystemClock.currentThreadTimeMillis()+".png";//fileName
        File fileFloder = new File(Environment.getExternalStorageDirectory(), "/icon");
        if (fileFloder.exists()){
            deleteDirWihtFile(fileFloder);
        } else{
            fileFloder.mkdirs();
        }

        File file = new File(fileFloder, fileName);
        takePhotoPath = file.getAbsolutePath();
        Uri tempUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String authority = fragment.getContext().getPackageName() + ".fileProvider";
            tempUri = FileProvider.getUriForFile(fragment.getContext(), authority, file);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);//这样就将文件的存储方式和uri指定到了Camera应用中
        }else{
            tempUri = Uri.fromFile(file);
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);//这样就将文件的存储方式和uri指定到了Camera应用中
        }

        fragment.startActivityForResult(takeIntent, requestCode);
        return tempUri;
    }

    /**
     * Uses the logged-in member's id from LoginStorage.
     */
    public static String uploadPhoto(Context context, Uri uri, String bizCode, boolean fixOrientation) {
        return uploadPhoto(context, uri, bizCode, LoginStorage.getInstance().getMemberId(), fixOrientation);
    }

    /**
     * 上传照片
     * @param context context
     * @param uri 裁剪或相机返回的文件uri
     * @param bizCode 业务code
     * @param fixOrientation 是否纠正照片方向
     * @return 返回已上传照片的url
     */
    public static String uploadPhoto(Context context, Uri uri, String bizCode, String memberId, boolean fixOrientation) {
        if (null == uri) {
            ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
            return null;
        }

        FileUploader uploader = new FileUploader();
        String filePath = PhotoUtil.compressImage(context, uri, fixOrientation);
        if (TextUtils.isEmpty(filePath)) {
            ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
            return null;
        }

        String uploadResult = uploader.syncUpload(bizCode, memberId, filePath);
        String photoUrl = parseUploadImgUrl(uploadResult);
        if (!TextUtils.isEmpty(photoUrl)) {
            return photoUrl;
        } else {
            ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
            return null;
        }
    }

    /**
     * 获取图片上传链接
     */
    public static String parseUploadImgUrl(String uploadResult) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(uploadResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return null;
        }

        Boolean success = jsonObject.getBoolean("success");
        String img = jsonObject.getString("imageUrl");
        if (success != null && success == true) {
            return img;
        }
        return null;
    }


    /**
     * Scales so the longer side is at most maxSize, keeping the aspect ratio, then rotates by
     * rotate degrees when positive. A 2560x1440 bitmap with maxSize 1280 gets scale 0.5 and
     * becomes 1280x720. A bitmap already within maxSize and rotate 0 comes back as the same
     * object.
     */
    public static Bitmap fixBitmap(Bitmap bitmap, int maxSize, int rotate) {
        Bitmap result;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int longSide = width > height ? width : height;
        if (longSide > maxSize) {
            float scale = (float) maxSize / longSide;
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            result = Bitmap.createBitmap(bitmap, 0, 0, width, height, scaleMatrix, true);
        } else {
            result = bitmap;
        }
        if (rotate > 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate((float) rotate);
            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
        }
        return result;
    }


    /**
     * Decodes in two passes, bounds only and then sampled pixels, and returns the written JPEG
     * path or null.
     */
    public static String compressImage(Context context, Uri uri, boolean fixOrientation) {
        int rotate = 0;
        if (fixOrientation) {
            //读取图片的旋转角度
            rotate = ImageTool.readRotationDegree(takePhotoPath);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置为true，只获取图片大小
        options.inJustDecodeBounds = true;

        try {
            // 返回为空
            InputStream boundsStream = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(boundsStream, null, options);
            } finally {
                closeQuietly(boundsStream);
            }
            int imgHeight = options.outHeight;
            int imgWidth = options.outWidth;

            // 计算缩放比
            int heightRatio = (int) Math.ceil(imgHeight / (float) 1280);
            int widthRatio = (int) Math.ceil(imgWidth / (float) 720);
            if (heightRatio > 1 && widthRatio > 1) {
                if (heightRatio > widthRatio) {
                    options.inSampleSize = heightRatio;
                } else {
                    options.inSampleSize = widthRatio;
                }
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            // The uri is opened again because the bounds pass consumed and closed the first
            // stream.
            InputStream bitmapStream = context.getContentResolver().openInputStream(uri);
            try {
                bitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
            } finally {
                closeQuietly(bitmapStream);
            }
            if (fixOrientation) {
                if (rotate != 0) {
                    // Rotation also caps the longer side at 1280 through fixBitmap; without
                    // rotation, sampling is the only size limit.
                    bitmap = fixBitmap(bitmap, 1280, rotate);
                }
            }
            if (Global.isDebug()) {
                Log.i("checkFile", "original  " + uri);
            }
            if (bitmap != null) {
                // getDiskCacheDir returns the cache root, so the file lands there with "cover" as
                // a name prefix. Quality is 75. The path is returned only when compress reports
                // success, and the bitmap is recycled either way, so it cannot be used afterwards.
                String diskCacheDir = getDiskCacheDir(context, "cover");
                File compressFile = new File(diskCacheDir + "/cover" + System.currentTimeMillis() + ".jpg");
                String path = null;
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(compressFile);
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, os)) {
                        path = compressFile.getAbsolutePath();
                        os.flush();
                        os.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(os);
                    bitmap.recycle();
                }
                return path;
            }
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    /**
     * Prefers the external cache when external storage is mounted or not removable, and the
     * internal cache otherwise. It creates the uniqueName subfolder but returns the parent cache
     * path.
     */
    public static String getDiskCacheDir(Context context, String uniqueName) {
        final String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        File dir = new File(cachePath, uniqueName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return cachePath;
    }

    /**
     * Null-tolerant close that ignores IOException; the finally blocks call it after an explicit
     * close, and closing a stream a second time has no effect.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // 关流异常忽略
        }
    }

    /**
     * Re-encodes as JPEG from quality 100, lowering it by 10 while the bytes divided by 1024
     * exceed 100, so up to 103423 bytes pass. It stops at quality 0 at the latest and then writes
     * the bytes to path. It returns the unchanged input bitmap, not the smaller JPEG, and returns
     * null only when writing fails.
     */
    public static Bitmap compressImage(Bitmap image, String path) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            int options = 100;
            while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();// 重置baos即清空baos
                options -= 10;// 每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            }
            FileOutputStream fos = new FileOutputStream(path);// 这个是输出的路径
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } finally {
                closeQuietly(fos);
            }
            return image;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将图片保存到sd
     *
     * @param imageBitmap 具体的bitmap对象
     */
    public static boolean saveImageToGallery(Context context, Bitmap imageBitmap) {
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "image";

        File filePicture = new File(savePath);

        if (!filePicture.exists()) {
            filePicture.mkdir();
        }
        boolean result = false;

        // 像sd卡中写入图片
        String fileName = System.currentTimeMillis() + ".jpg";
        File realFile = new File(filePicture, fileName);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(realFile);

            result = imageBitmap.compress(Bitmap.CompressFormat.JPEG,
                    60, fos);
            fos.flush();
            fos.close();

            Uri localUri = Uri.fromFile(realFile);

            //通知图库更新
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
            context.sendBroadcast(localIntent);
        } catch (IOException e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e1) {
                    // 关流异常忽略
                }
            }
            return false;
        }

        if (result) {
            return true;
        } else {
            return false;
        }
    }
}
