/*
 * Photo helpers for picking, capturing, cropping, compressing, uploading and saving images. The
 * capture and crop methods build an Intent with an output Uri and launch it, either on the
 * Activity or through AliWvContext posted on Handler_. They hand back the Uri so the caller can
 * find the image in its result callback. uploadPhoto chains compressImage into a local JPEG,
 * FileUploader.syncUpload and parseUploadImgUrl. Where files go depends on the API level, chosen
 * by getDiskCacheDir and getDiskCacheDirPrivate.
 */
package com.alibaba.wireless.zenlarex.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.share.model.FileUploader;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.zenlarex.core.AliWvContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pub.devrel.easypermissions.EasyPermissions;

public class PhotoUtil {
    public static final String TAG = "AliZenlaRex.PhotoUtil";

    /** 图片裁剪 -- Activity回调从参数传入 */
    public static Uri startPhotoZoom(final Activity activity, Uri uri, final int requestCode) {
        Uri photoOutputUri = null;
        try {
            String cropName = System.currentTimeMillis() + "crop.jpg";

            //通过File创建文件夹和保存在文件夹中文件名字
            String dirPath = getDiskCacheDir(activity, "1688");
            File photoOutputFile = new File(dirPath,cropName);
            photoOutputUri = Uri.fromFile(photoOutputFile);
            Uri cropOutputUri = photoOutputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus .fileProvider. If no such provider is
                // declared or its paths don't cover dirPath, getUriForFile throws
                // IllegalArgumentException and the method returns null.
                cropOutputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoOutputFile);
            }

            //图片裁剪Intent
            final Intent intent = setupCropIntent(uri, cropOutputUri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Log.e(TAG, "startPhotoZoom: ", e);
            return null;
        }
        return photoOutputUri;
    }

    /** 图片裁剪 -- Activity回调从参数传入 */
    public static Uri startPhotoZoom(final AliWvContext wvContext, Uri uri, final int requestCode, final AliWvContext.OnActivityResultListener l) {
        // Same flow as the Activity version, but the launch is posted through Handler_ and the
        // result goes to l via wvContext. The Uri is returned before the crop activity starts, and
        // errors inside the posted task are not caught by this try.
        Uri photoOutputUri = null;
        try {
            Activity activity = wvContext.getActivity();

            String cropName = System.currentTimeMillis() + "crop.jpg";

            //通过File创建文件夹和保存在文件夹中文件名字
            String dirPath = getDiskCacheDir(activity, "1688");
            File photoOutputFile = new File(dirPath,cropName);
            photoOutputUri = Uri.fromFile(photoOutputFile);
            Uri cropOutputUri = photoOutputUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cropOutputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoOutputFile);
            }

            //图片裁剪Intent
            final Intent intent = setupCropIntent(uri, cropOutputUri);

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    wvContext.startActivityForResult(intent, requestCode, l);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "startPhotoZoom: ", e);
            return null;
        }
        return photoOutputUri;
    }

    /** 图片裁剪 -- Activity回调从参数传入,数据存在应用私有目录 */
    public static Uri startPhotoZoomInPrivatePath(final AliWvContext wvContext, Uri uri, final int requestCode,
                                                  final AliWvContext.OnActivityResultListener l) {
        Uri photoOutputUri = null;
        try {
            Activity activity = wvContext.getActivity();

            String cropName = System.currentTimeMillis() + "crop.jpg";

            //通过File创建文件夹和保存在文件夹中文件名字
            String dirPath = getDiskCacheDirPrivate(activity, "1688");
            File photoOutputFile = new File(dirPath,cropName);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                photoOutputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoOutputFile);
            }else{
                photoOutputUri = Uri.fromFile(photoOutputFile);
            }


            //图片裁剪Intent
            final Intent intent = setupCropIntent(uri, photoOutputUri);

            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    wvContext.startActivityForResult(intent, requestCode, l);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "startPhotoZoom: ", e);
            return null;
        }
        return photoOutputUri;
    }

    /**
     * Builds a crop request for a square image scaled to 720x720 JPEG. With a null output Uri the
     * crop app is asked to return the bitmap in the result Intent instead of writing a file.
     */
    private static Intent setupCropIntent(Uri uri, Uri photoOutputUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, photoOutputUri));
        }
        //Uri不为null，则按Uri指定的路径输出，并且不输出到Intent.
        boolean returnData = photoOutputUri == null;
        if (!returnData)intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
        intent.putExtra("return-data", returnData);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        //解决图片缩放的问题
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        return intent;
    }

    //相册
    public static void toPhoto(Activity activity, int requestCode) {
        // The picked image's Uri arrives as the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//图片
        activity.startActivityForResult(intent, requestCode);
    }

    //删除文件夹里面的文件（保留文件夹本身）
    private static void deleteDirWithFile(File dir) {
        // Recurses into subfolders but deletes only regular files, so the folder tree itself
        // stays. A null listing, as on an I/O error, skips that level, and failed deletes are
        // ignored.
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        File[] files = dir.listFiles();
        if(files == null)return;
        for (File file : files) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWithFile(file); // 递归删除子文件夹中的文件
        }
    }

    /**
     * Checks CAMERA and, if AliWvPermissionHelper returns any write permissions, only the first of
     * them. When either is missing it requests the caller's permissions and returns null, so the
     * caller must call again once they are granted. Otherwise it launches the camera and returns
     * the Uri the photo will be written to.
     */
    public static Uri takePhoto(Activity activity,String tip,int requestCode, int rcPerm, String... permissions){
        //判断权限
        boolean hasCamera = EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA);
        String[] writePermissions = AliWvPermissionHelper.getWritePermissions();
        boolean hasWritePermission = true;
        if(writePermissions.length > 0){
            hasWritePermission = EasyPermissions.hasPermissions(activity, writePermissions[0]);
        }
        if(!hasCamera){
            EasyPermissions.requestPermissions(activity, tip, rcPerm, permissions);
        }else if(!hasWritePermission){
            EasyPermissions.requestPermissions(activity, tip, rcPerm, permissions);
        }else{
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The name comes from the calling thread's CPU time in milliseconds, not wall-clock
            // time. It need not be unique across calls because the folder's files are cleared
            // first.
            String imageName = SystemClock.currentThreadTimeMillis() + ".png";
            File file = new File(Environment.getExternalStorageDirectory(), "/icon");
            // Files from earlier captures in this folder are deleted, so a caller still holding an
            // older returned Uri loses that image.
            if (file.exists()) {
                deleteDirWithFile(file);
            }else{
                file.mkdirs();
            }
            Uri photoOutputUri = null;
            //Android 7.0 添加到intent里面的file路径需要转换成uri 意思就是 file:// ---> content://
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // On API 24+ the FileProvider paths must cover the icon folder under the external
                // storage root, or getUriForFile throws IllegalArgumentException out of this
                // method and no camera starts.
                photoOutputUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", new File(file, imageName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
            } else {
                photoOutputUri = Uri.fromFile(new File(file, imageName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
            }
            activity.startActivityForResult(intent, requestCode);
            // With EXTRA_OUTPUT set, the camera writes the full image to this Uri, so the caller
            // reads it from here rather than from the result Intent.
            return photoOutputUri;
        }
        return null;
    }

    public static String uploadPhoto(Context context, Uri uri, String type) {
        String memberId = LoginStorage.getInstance().getMemberId();
        return uploadPhoto(context, uri, type, memberId);
    }

    /**
     * Returns the uploaded image URL. It returns null after a failure toast when uri is null, when
     * compression gives no path, or when the upload reply has no successful URL.
     */
    public static String uploadPhoto(Context context, Uri uri, String type, String memberId) {
        String imgUrl = null;
        if (null == uri) {
            ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
            return imgUrl;
        }

        FileUploader fileUploader = new FileUploader();
        String picPath = compressImage(context, uri);
        if (!TextUtils.isEmpty(picPath)) {
            String jsonStr = fileUploader.syncUpload(type, memberId, picPath);
            imgUrl = parseUploadImgUrl(jsonStr);
        }
        if (TextUtils.isEmpty(imgUrl)) {
            ToastUtil.show(AppUtil.getApplication(), "上传图片失败");
        }
        return imgUrl;
    }

    /**
     * Expects a JSON object with a boolean success and a string imageUrl.
     * {"success":true,"imageUrl":"a"} gives "a"; success false or missing, or text that fails to
     * parse, gives null.
     */
    public static String parseUploadImgUrl(String uploadContentStr) {
        JSONObject uploadImgJson = null;
        try {
            uploadImgJson = JSON.parseObject(uploadContentStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uploadImgJson == null) {
            return null;
        }
        Boolean success = uploadImgJson.getBoolean("success");
        String imgUrl = uploadImgJson.getString("imageUrl");
        if (success != null && success) {
            return imgUrl;
        }
        return null;
    }

    //将uri转图片并压缩保存返回图片地址
    public static String compressImage(Context context, Uri uri) {
        // Makes two passes over the same Uri. The first reads only the dimensions; the second
        // decodes with a sample size that brings the image near 720 wide by 1280 high, and a new
        // stream is opened because the first pass consumed its own. The result is saved as a JPEG
        // in the directory getDiskCacheDir gives for cover.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;  //只去读取图片内容参数到options中，不加载到内存中
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: a 3000x4000 image gives height ceil(4000/1280)=4 and width ceil(3000/720)=5, so
        // scale is 5; the decoder rounds inSampleSize down to a power of two, 4, giving 750x1000.
        // A 1000x1000 image gives height 1 and width 2, and since both must exceed 1, scale stays
        // 1.
        int height = (int) Math.ceil((float) options.outHeight / 1280);
        int width = (int) Math.ceil((float) options.outWidth / 720);
        int scale = 1;

        //如果两种宽高比都大于1
        if (height > 1 && width > 1) {
            //选择宽高中的最大值，这样保证不至于图片宽高其中一个方向无法加载
            if (height > width) {
                scale = height;
            } else {
                scale = width;
            }
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;  //这次要把图片读取到内存中进行压缩处理
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (Global.isDebug()) {
            Log.i("checkFile", "original  " + uri);
        }
        if (bitmap != null) {
            String dirPath = getDiskCacheDir(context, "cover");
            // The output is named cover plus the current milliseconds with .jpg. Below R it lands
            // in the cache root, since getDiskCacheDir ignores path there.
            File file = new File(dirPath + "/cover" + System.currentTimeMillis() + ".jpg");
            // Writes at quality 75. The path is returned only when compress reports success;
            // otherwise the method falls through to null.
            try (FileOutputStream out = new FileOutputStream(file)) {
                //将bitmap对象写入文件中
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out)) {
                    String picPath = file.getAbsolutePath();
                    out.flush();
                    return picPath;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Recycled whether writing succeeded or failed; the bitmap is local and never
                // returned.
                bitmap.recycle();
                bitmap = null;
            }
        }
        return null;
    }

    /**
     * 获取图片缓存保存的路径
     */
    public static String getDiskCacheDir(Context context, String path) {
        // On R and above returns the public Pictures folder, with path as a subfolder created if
        // missing. Below R path is ignored: the result is the app's external cache dir when
        // storage is mounted or not removable and that dir exists, else the internal cache dir.
        // For example, path cover gives Pictures/cover on R+ but the bare cache root below R.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            //Android R及以上使用公共Pictures目录
            final String cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
            if (path != null && !path.isEmpty()) {
                File packageDir = new File(cachePath, path);
                if(!packageDir.exists()) {
                    packageDir.mkdirs();
                }
                return packageDir.getPath();
            }
            return cachePath;
        }
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    /**
     * 获取app的个人私有目录
     */
    public static String getDiskCacheDirPrivate(Context context, String path) {
        // Same as getDiskCacheDir, except that on R+ the base is the app-specific external
        // Pictures dir, which is removed with the app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            //创建app对应Pictures的路径
            final String cachePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
            if (path != null && !path.isEmpty()) {
                File packageDir = new File(cachePath, path);
                if(!packageDir.exists()) {
                    packageDir.mkdirs();
                }
                return packageDir.getPath();
            }
            return cachePath;
        }
        return (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }

    /***
     * 压缩保存输出流 会自动判断是否超过最大值
     **/
    public static Bitmap compressImage(Bitmap image, String outPath) {

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality starts at 100 and drops by 10 while the JPEG is over 100 KB in whole
            // kilobytes, stopping at 0 even if still larger. For example, sizes of 150, 110 and 95
            // KB at qualities 100, 90 and 80 write the quality-80 bytes. The input bitmap itself
            // is returned, or null if writing fails.
            int quality = 100;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            // Integer division lets up to 103423 bytes through, since 103423/1024 is 100.
            while (baos.toByteArray().length / 1024 > 100 && quality > 0) {
                baos.reset();
                quality -= 10;
                image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            try (FileOutputStream fos = new FileOutputStream(outPath)) {
                fos.write(baos.toByteArray());
                fos.flush();
            }
            return image;


        }catch (IOException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将Bitmap保存在本地指定路径下
     *
     * @param context context
     * @param bm      图片对象
     */
    public static boolean saveImageToGallery(Context context, Bitmap bm) {
        // 首先保存图片
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "image";
        // The JPEG is written at quality 60 through OutputStreamUtil. Below Android 11 that uses
        // this file in the image folder under the external storage root; on 11+ it uses only the
        // file's name for a MediaStore entry under DCIM.
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";

        File file = new File(appDir, fileName);
        OutputStream fos = null;
        try {
            fos = OutputStreamUtil.getImageOutputStream(file);
            boolean isSuccess = bm.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();

            // The broadcast asks the media scanner to index this file path so the image appears in
            // the gallery.
            Uri uri = Uri.fromFile(file);
            IntentPackageAdapter.sendBroadcast(context, new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            // Returns compress's result. Any IOException from opening, flushing or closing gives
            // false, after a best-effort close.
            return isSuccess;
        } catch (IOException e) {
            if(fos != null){
                try {
                    fos.close();
                } catch (Exception e1) {
                    //ignore
                }
            }
        }
        return false;
    }

    /**
     * Uses WEBP above API 23 and JPEG at 23 and below, but the MIME type is always recorded as
     * image/jpeg. Data goes through MediaStore under Pictures/dir. Returns the inserted Uri, or
     * null after a toast if insert failed, or when the write failed and the entry was removed.
     */
    public static Uri saveImageToPictures(Bitmap bm,String fileName,String dir){
        // Pictures/dir is created on disk so createTempFile below has a folder to work in; the
        // MediaStore entry itself is placed by RELATIVE_PATH.
        File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // 首先保存图片
        //DIRECTORY_PICTURES :表示是系统相册目录的位置
        //自定义一个存放图片的文件夹
        File appDir = new File(publicDir,dir);
        //判断是否存在
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        //判断系统的版本大小
        Bitmap.CompressFormat bitmapFormat = Bitmap.CompressFormat.WEBP;
        String extensionName;
        if(android.os.Build.VERSION.SDK_INT<=23){
            bitmapFormat = Bitmap.CompressFormat.JPEG;
            extensionName = ".jpg";
        }else{
            extensionName = ".webp";
        }
        if(fileName==null || fileName.isEmpty()){
            fileName = "1688";
        }
        try{
            // Used only to get a unique name; the empty file it creates in appDir is deleted again.
            // The fileName prefix must be at least three characters, as createTempFile requires. On
            // IOException a timestamped name is used instead.
            File tempFile = File.createTempFile(fileName,extensionName,appDir);
            fileName = tempFile.getName();
            tempFile.delete();
        }catch (IOException e){
            File tempFile = new File(appDir,fileName+"_"+System.currentTimeMillis()+extensionName);
            fileName = tempFile.getName();
        }
        final String fileName2 = fileName;

        //插入到本地图库
        Uri mImageUri = null;
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(MediaStore.Images.Media.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + File.separator + dir);
        mContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName2);
        mContentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        ContentResolver resolver = AppUtil.getApplication().getContentResolver();
        mImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                mContentValues);
        if (null == mImageUri) {
            ToastUtil.showToast("创建文件失败");
        }
        // 写入Uri 的图片数据输出流
        java.io.OutputStream outputStream = null;
        try {
            outputStream = resolver.openOutputStream(mImageUri);
            // Only an exception here deletes the inserted entry and makes the method return null,
            // so no empty image is left in the gallery.
            bm.compress(bitmapFormat, 100, outputStream);
        } catch (Exception e) {
            Log.e(TAG,"写入数据失败"+e);
            if (mImageUri != null) {
                resolver.delete(mImageUri, null, null);
                mImageUri = null;
            }
        } finally {
            // The stream is flushed and closed on both paths; errors there are only printed and do
            // not change the returned Uri.
            if(null != outputStream){
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mImageUri;
    }
}
