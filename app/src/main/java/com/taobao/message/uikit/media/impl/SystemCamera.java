/*
 * Launches the system camera to capture a photo into a cache file, then shrinks, rotates and
 * re-saves it as a JPEG before reporting to a listener. A take-photo call builds an image-capture
 * intent whose output is image.jpg in a cache directory chosen by platform level and free space,
 * and records that directory in mImageCacheDir. When the camera returns under request code 0x66,
 * onActivityResult decodes the file with a sample size derived from the 800x1400 bounds, applies
 * the EXIF rotation and hands the bitmap to AsyncSaveFileTask. That task writes the copy off the
 * main thread, registers it with ResourceCacheHelper and then calls the listener back.
 */
package com.taobao.message.uikit.media.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.taobao.message.kit.cache.ResourceCacheHelper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;
import com.taobao.message.uikit.atyresult.ActivityResultHelper;
import com.taobao.message.uikit.atyresult.ActivityResultResponseData;
import com.taobao.message.uikit.media.Camera;
import com.taobao.message.uikit.media.CameraV2;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.util.BitmapUtil;
import com.taobao.message.uikit.util.ThrowableExtKt;
import com.taobao.message.uikit.util.UIEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SystemCamera implements CameraV2 {
    /**
     * Width and height bounds in pixels, used only to pick the decode sample size in
     * onActivityResult.
     */
    private final int oWidth=800;
    private final int oHeight=1400;
    private Activity mActivity;
    private Camera.OnCaptureImageListener mListener;
    private static final String TAG = "SystemCamera";
    /**
     * Directory the last capture intent pointed the camera at, kept so onActivityResult reads the
     * same file even if free space has since changed the choice made by getImageCachePath.
     */
    private String mImageCacheDir;
    /**
     * Threshold compared with the result of FileUtil.getFreeMSpace for the app cache dir, in
     * whatever unit that method returns.
     */
    public static final float MIN_IMAGECACHE_SIZE = 10;


    public SystemCamera(Activity activity,
                        Camera.OnCaptureImageListener listener){
        mActivity = activity;
        mListener = listener;
    }
    /**
     * Delivers the result through ActivityResultHelper, whose callback forwards it to
     * onActivityResult, so the host activity does not have to forward results; 0x66 must match the
     * code checked there. Returns false when there is no activity, or when the activity is not a
     * FragmentActivity, after reporting that through throwOrLog.
     */
    @Override
    public boolean doTakePhotoV2() {
        if(mActivity == null)
            return false;
        Intent intent = generateCameraIntent();

            if(mActivity instanceof FragmentActivity){
                ActivityResultHelper.of((FragmentActivity) mActivity).startActivityForResult(intent, 0x66, new Function1<ActivityResultResponseData, Unit>() {
                    @Override
                    public Unit invoke(ActivityResultResponseData activityResultResponseData) {
                        onActivityResult(activityResultResponseData.getRequestCode(),activityResultResponseData.getResultCode(),activityResultResponseData.getData());
                        return null;
                    }
                });
            }else {
                ThrowableExtKt.throwOrLog(mActivity.getClass().getName()+"is Not SupportActivity","imgSend");
                return false;
            }
        return true;
    }

    /**
     * Starts the camera on the plain activity, so the result goes to that activity and reaches
     * this class only if the host passes it to onActivityResult.
     */
    @Override
    public boolean doTakePhoto() {
        Log.i(TAG," into doTakePhoto() .0 !");
        Intent intent = generateCameraIntent();
        mActivity.startActivityForResult(intent, 0x66);
        return true;
    }

    private Intent generateCameraIntent() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        String cacheDir = getImageCachePath();
        mImageCacheDir = cacheDir;
        // From Android 7.0 a file URI handed to another app raises FileUriExposedException, so a
        // FileProvider content URI is used and the camera app is granted write access to it;
        // setFlags replaces any flags already on the intent.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            File imageFile = new File(cacheDir,"image.jpg");
            // The authority is the package name plus the suffix from
            // UIEnv.getFileProviderAuthority and must match a provider declared for this app whose
            // paths cover the chosen cache directory.
            Uri imagePath = FileProvider.getUriForFile(mActivity,mActivity.getPackageName() + UIEnv.getFileProviderAuthority(), imageFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,imagePath);
        }else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cacheDir, "image.jpg")));
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
        return intent;
    }

    /**
     * Uses the app's internal cache dir only above API 29 with free space over
     * MIN_IMAGECACHE_SIZE; otherwise, including every lower level where freesize stays 0, it uses
     * FileUtil.getDiskCacheDir under "image".
     */
    private String getImageCachePath(){
        String cacheDir;
        long freesize=0;
        if(Build.VERSION.SDK_INT>29){
            freesize=FileUtil.getFreeMSpace(Env.getApplication().getCacheDir());
        }
        if(Build.VERSION.SDK_INT>29&&freesize> MIN_IMAGECACHE_SIZE){
            cacheDir= Env.getApplication().getCacheDir().getAbsolutePath();
        }else {
            cacheDir= FileUtil.getDiskCacheDir(Env.getApplication().getApplicationContext(),"image");
        }
        return cacheDir;
    }



    /**
     * Ignores any result other than RESULT_OK and any code other than 0x66, and returns false in
     * every case, including after the save task has started.
     */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
            return false;
        if(requestCode == 0x66) {
            // Recomputing the directory here can give a different one than the camera wrote to if
            // free space has changed.
            String cacheDir = mImageCacheDir != null ? mImageCacheDir : getImageCachePath();
            final String path = new File(cacheDir, "image.jpg").getAbsolutePath();
            //缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the stored dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            float hr = (float) (options.outHeight) / (float) oHeight;
            float wr = (float) (options.outWidth) / (float) oWidth;
            int h = (int) Math.ceil(hr);
            int w = (int) Math.ceil(wr);

            // Example: a 3000x4000 photo gives wr 3.75 and hr about 2.86, so w is 4 and h is 3,
            // and the larger, 4, becomes inSampleSize. If either ratio is at most 1, no sample
            // size is set and the full image is decoded. The bounds are measured before rotation.
            if (h > 1 && w > 1) {
                if (h > w) {
                    options.inSampleSize = h;
                } else {
                    options.inSampleSize = w;
                }
            }

            // The rotation comes from the file's EXIF data because BitmapFactory does not apply it
            // when decoding.
            int digree = readPictureDegree(path);

            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            bitmap = BitmapUtil.rotate(bitmap, digree);

            // The timestamp name gives each capture its own saved copy, while image.jpg is
            // overwritten by the next capture. The task takes over the bitmap from here and
            // recycles it.
            new AsyncSaveFileTask(bitmap, new File(path), System.currentTimeMillis() + ".jpg", mListener).execute();
        }

        return false;
    }

    /**
     * Writes the bitmap as a JPEG off the main thread and maps the outcome to one of three codes,
     * which onPostExecute turns into listener calls. The file field starts as the camera's
     * image.jpg and is replaced by the new copy once a bitmap is written.
     */
    private class AsyncSaveFileTask extends AsyncTask<Object, java.lang.Void, Integer> {


        private Bitmap bmp;
        private Camera.OnCaptureImageListener callback;
        private String filename;
        private final static int SUCCESS_SAVE = 0;
        private final static int FAIL_GET = 1;
        private final static int FAIL_FULL = 2;
        File file;

        public AsyncSaveFileTask(Bitmap bp,File file, String filename, Camera.OnCaptureImageListener callback) {
            this.bmp = bp;
            this.filename = filename;
            this.callback = callback;
            this.file = file;
        }

        @Override
        protected Integer doInBackground(Object... params) {
            int result = SUCCESS_SAVE;

            // With a bitmap, the copy goes to a ResourceCacheHelper path at JPEG quality 70, and
            // any exception there, not only a full disk, yields FAIL_FULL. Without one, because
            // the decode failed, the result is still success if the original file exists.
            if (bmp != null) {
                FileOutputStream fos = null;
                try {
                    String localPath = ResourceCacheHelper.getInstance().makeLocalPath("common","photo",filename);
                    file = new File(localPath);
                    file.createNewFile();
                    fos = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);
                } catch (Exception e) {
                    e.printStackTrace();
                    result = FAIL_FULL;
                } finally {
                    if (fos != null) {
                        try {

                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                if (file==null || !file.exists()) {
                    result = FAIL_GET;
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            switch (result) {
                case SUCCESS_SAVE: {
                    // The saved path is registered as both key and value, and the listener is told
                    // only after that finishes. A null bitmap reports success with a null item,
                    // since no copy was written.
                    ResourceCacheHelper.getInstance().asyncSaveLocalPath("common", "photo", file.getAbsolutePath(), file.getAbsolutePath(), new ResourceCacheHelper.CacheListener() {
                        @Override
                        public void onGetFinished(String key, String value) {
                            if (bmp!=null) {
                                if (callback != null) {
                                    ImageItem item = new ImageItem();
                                    item.setImagePath(file.getAbsolutePath());
                                    callback.onCaptureImageSaveFinish(item, true);
                                }
                            }else{
                                if (callback != null) {
                                    callback.onCaptureImageSaveFinish(null, true);
                                }
                            }
                        }
                    });


                }
                break;
                case FAIL_GET: {
                    Log.e(TAG, "Fail_Get Image.");
                    if (callback != null) {
                        callback.onCaptureImageSaveError();
                    }
                }
                break;
                case FAIL_FULL: {
                    Log.e(TAG, "Fail_Full Image.");
                    if (callback != null) {
                        callback.onCaptureImageSaveError();
                    }
                }
                break;
            }
            // Recycled before the cache listener may run; that listener only tests the bmp
            // reference, so recycling does not change its outcome.
            if (bmp != null) {
                bmp.recycle();
            }
        }

    }

    /**
     * Maps EXIF orientation to 0, 90, 180 or 270 degrees; mirrored or unknown orientations and any
     * read error give 0.
     */
    private int readPictureDegree(String path) {
        int digree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return digree;
    }
}
