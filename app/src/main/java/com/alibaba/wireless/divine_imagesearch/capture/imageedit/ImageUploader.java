/*
 * Decodes a picture given as a path or a file/content URI into a bitmap on an AsyncTask, saves a
 * JPEG copy whose path becomes the upload source, and reports outcomes to the caller's Handler as
 * numbered messages. analyse must be called first: it stores the URI, orientation and origin code
 * that takePictureFlow reads. The bitmap and mImageSource it fills are then read by getMinSize,
 * getThumbImage and the upload thread from startUpload. A volatile cancel flag, set by cancelTask,
 * is rechecked between steps on every thread.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.divine_imagesearch.capture.adapter.FileUploader;
import com.alibaba.wireless.util.AppUtil;
import com.cyrarex.imagesearch.adapter.FileUploaderAdapter;
import com.cyrarex.imagesearch.utils.MediaUtil;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploader {
    /**
     * Read at the top of every method; when InstrumentAPI.support accepts it for that method's
     * key, the arguments go to surgeon$dispatch and the method's own body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * True between startSearch and endSearch; the thread started by startUpload returns without
     * uploading while it is false.
     */
    public AtomicBoolean atomicBoolean = new AtomicBoolean(false);

    private static final String TAG = "SearchResultFragment";
    private Bitmap mSourceImageBitmap;
    private String mImageSource;
    private String mPicUri;
    /**
     * Sent as arg1 of message 20001 on failure: -2 for an empty URI, -3 when takePictureFlow ends
     * without a bitmap, otherwise the initial 0.
     */
    private int mErrorCode = 0;
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILED = -1000;
    private int mOrientation = 0;
    private int mFrom;

    /**
     * Volatile because cancelTask writes it on the caller's thread while the AsyncTask worker and
     * the upload thread read it.
     */
    private volatile boolean mCancelled = false;
    private final Handler activityHandler;
    // init task
    private AsyncTask mInitTask;

    private FileUploaderAdapter mFileUploader;
    private final Context mContext;

    public ImageUploader(Context context, Handler handler){
        mContext = context;
        activityHandler = handler;
        mFileUploader = new FileUploader("imgsearch");
        // An AsyncTask instance runs only once, so a second analyse on the same uploader makes
        // executeOnExecutor throw IllegalStateException.
        mInitTask= new HandlePictureTask();
    }

    /**
     * 分析照相机拍下的照片
     */
    public ImageUploader analyse(String picUri, int orientation, int from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ImageUploader) surgeon.surgeon$dispatch("1", new Object[]{this, picUri, orientation, from});
        }
        // These fields must be stored before execution because doInBackground reads them on the
        // pool thread.
        mPicUri = picUri;
        mOrientation = orientation;
        mFrom = from;
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queueing
        // on the serial default executor.
        mInitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return this;
    }

    /**
     * 获取最小的长或者宽
     */
    public int getMinSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // Returns 0 while no bitmap is held, such as before decoding or after doClear released it;
        // a 3000x4000 bitmap gives 3000.
        return mSourceImageBitmap == null ? 0
                : Math.min(mSourceImageBitmap.getWidth(), mSourceImageBitmap.getHeight());
    }

    /**
     * 压缩成指定尺寸的bitmap
     */
    public Bitmap getThumbImage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Scales and center-crops the source to 90x120 pixels, leaving the source bitmap in place;
        // with no bitmap held the result is null.
        return ThumbnailUtils.extractThumbnail(mSourceImageBitmap, 90, 120);
    }

    /**
     * 获取原图bitmap
     */
    public Bitmap getSourceImageBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return mSourceImageBitmap;
    }

    /**
     * Runs takePictureFlow on a pool thread and reports on the main thread, sharing the outer
     * uploader's fields; the result is a boxed status, or null when cancelled before starting.
     */
    public class HandlePictureTask extends AsyncTask {
        private static transient ISurgeon $surgeonFlag;

        private HandlePictureTask() {}

        @Override
        protected Object doInBackground(Object[] params) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon.surgeon$dispatch("1", new Object[]{this, params});
            }
            if(mCancelled){
                return null;
            }
            if (!TextUtils.isEmpty(mPicUri)) {
                return takePictureFlow(mPicUri, mOrientation);
            } else {
                // An empty URI fails without touching the bitmap, giving error code -2.
                mErrorCode = -2;
                return STATUS_FAILED;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, result});
                return;
            }

            // After a cancel, the bitmap from the discarded decode is recycled here, because
            // doClear frees it only if the task had already finished; no message is sent.
            if(mCancelled){
                if(mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()){
                    mSourceImageBitmap.recycle();
                }
                return;
            }

            if(activityHandler == null){
                return;
            }

            // A null result is reported as 20001 with arg1 -1.
            if(result == null){
                Message message = Message.obtain();
                message.what = 20001;
                message.arg1 = -1;
                activityHandler.sendMessage(message);
                return;
            }

            int status = (int)result;
            // Success needs a non-failed status and a bitmap with positive width and height;
            // status 0 with a null bitmap still goes to the 20001 branch.
            if (status != STATUS_FAILED &&
                    mSourceImageBitmap != null && mSourceImageBitmap.getWidth() > 0 && mSourceImageBitmap.getHeight() > 0) {
                activityHandler.sendEmptyMessage(20002);
                // Origin 20 with a plain path or file URI already sent 20000 from takePictureFlow
                // before decoding, so it is not sent twice; a content URI from origin 20 gets it
                // here.
                if (mFrom == 20 && !"content".equals(Uri.parse(mPicUri).getScheme())){
                    return;
                }
                activityHandler.sendEmptyMessage(20000);
            } else {
                Message message = Message.obtain();
                message.what = 20001;
                message.arg1 = mErrorCode;
                activityHandler.sendMessage(message);
            }
        }
    }

    /**
     * Sets mSourceImageBitmap and mImageSource along a route chosen by mFrom and the URI scheme,
     * using the configured quality and maxSize. It returns STATUS_SUCCESS or STATUS_FAILED.
     * mCancelled is rechecked around the slow decode and save steps, so a cancel stops work before
     * the next one.
     */
    private int takePictureFlow(String picPath, int orientation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this, picPath, orientation});
        }
        if(mCancelled){
            return STATUS_FAILED;
        }
        int quality = SearchModel.getQuality(mContext);
        int maxSize = SearchModel.getMaxSize(mContext);

        // Origin 10 with an absolute path decodes downsampled to maxSize, applies the caller's
        // orientation, then saves a JPEG. This route returns before mErrorCode is set, so a
        // failure here reports the code it already held.
        if(!mCancelled && mFrom == 10 && picPath.startsWith("/")){
            Bitmap bitmap = MediaUtil.decodeSampledBitmapFromFile(
                    AppUtil.getApplication(), Uri.parse(picPath), maxSize);
            if(mCancelled){
                return STATUS_FAILED;
            }
            mSourceImageBitmap = MediaUtil.bitmapResize(bitmap, orientation, 1, 1, maxSize);
            if(mCancelled){
                return STATUS_FAILED;
            }
            if(mSourceImageBitmap != null && !mCancelled){
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }
            return mSourceImageBitmap == null ? STATUS_FAILED : STATUS_SUCCESS;
        }

        // The remaining routes split on scheme: none (a bare path), file, or content. Any other
        // scheme leaves the bitmap null and ends in the -3 failure below.
        Uri uri = Uri.parse(picPath);
        String scheme = uri.getScheme();
        if (scheme == null) {
            // Origin 20 uploads the file itself without re-encoding. The handler gets 20000 before
            // the full-resolution BitmapFactory decode, which applies no downsampling.
            if(mFrom == 20){
                mImageSource = picPath;
                activityHandler.sendEmptyMessage(20000);
                if(mCancelled){
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            }else if(mFrom != 90 && mFrom != 80){
                if(mCancelled){
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = MediaUtil.bitmapResize(MediaUtil.decodeSampledBitmapFromFile(
                        AppUtil.getApplication(), uri, maxSize), 1, 1, 1, maxSize);
                if(mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled() && !mCancelled){
                    mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
                }
            } else {
                if(mCancelled){
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = MediaUtil.bitmapResize(MediaUtil.decodeSampledBitmapFromFile(
                        AppUtil.getApplication(), uri, maxSize), 0, 1, 1, maxSize);
                if(mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled() && !mCancelled){
                    mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
                }
                new File(picPath).delete();
            }
        } else if (scheme.equals("file")) {
            // Same as the bare-path route for origin 20, but the file path comes from the URI's
            // path component.
            if(mFrom == 20){
                mImageSource = uri.getPath();
                activityHandler.sendEmptyMessage(20000);
                if(mCancelled){
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                if(mCancelled){
                    return STATUS_FAILED;
                }
                // Non-20 file URIs are downsampled, resized with orientation argument 1, and
                // re-encoded as JPEG.
                Bitmap bitmap = MediaUtil.decodeSampledBitmapFromFile(
                        AppUtil.getApplication(), uri, maxSize);
                mSourceImageBitmap = MediaUtil.bitmapResize(bitmap, 1, 1, 1, maxSize);
                if(mCancelled){
                    return STATUS_FAILED;
                }
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }
        } else if (scheme.equals("content")) {
            if(mCancelled){
                return STATUS_FAILED;
            }
            // Content URIs are read through getBitmapFromAlbum and saved only when a bitmap came
            // back and no cancel arrived.
            mSourceImageBitmap = MediaUtil.getBitmapFromAlbum(mContext, uri, maxSize);
            if(!mCancelled && mSourceImageBitmap != null){
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }
        }
        // A missing bitmap, or a cancel during the last step, maps to error code -3.
        if (mSourceImageBitmap == null || mCancelled) {
            mErrorCode = -3;
            return STATUS_FAILED;
        }
        return STATUS_SUCCESS;
    }

    /**
     * 生成图片元数据
     * <p/>
     * 元数据包含图片路径、尺寸、采集设备以及是否带有GPS信息
     *
     * @param imagePath 图片路径
     * @return 图片元信息
     */
    public static String forgeImageMetaInfo(Context context, String imagePath) {
        // Produces URL-encoded JSON holding the path, optional manufacturer, device, width and
        // height, and a GPS flag. It returns "" for empty input, a path that cannot be resolved,
        // or a read or JSON failure.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{context, imagePath});
        }
        if (TextUtils.isEmpty(imagePath)) {
            return "";
        }

        // A bare path is used as is, a file URI gives its path, and a content URI is resolved
        // through the MediaStore DATA column. Other schemes give null and thus "".
        String filePath = imagePath;
        Uri imgUri = Uri.parse(imagePath);
        if (imgUri.getScheme() != null) {
            if (TextUtils.equals(imgUri.getScheme(), "file")) {
                filePath = imgUri.getPath();
            } else if (TextUtils.equals(imgUri.getScheme(), "content")) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor c = null;
                try {
                    c = MediaStore.Images.Media.query(context.getContentResolver(),
                            imgUri, filePathColumn, null, null, null);
                    // Takes the first row's DATA value; a null cursor, no rows, or an exception
                    // all yield "".
                    if (c != null && c.moveToFirst() && c.getCount() != 0) {
                        filePath = c.getString(0);
                    } else {
                        filePath = "";
                    }
                } catch (Exception e) {
                    filePath = "";
                } finally {
                    // Closed in finally, so the cursor is released on success, empty result and
                    // exception alike.
                    if (c != null) {
                        c.close();
                    }
                }
            } else {
                filePath = null;
            }
        }

        Log.w(TAG, "image meta real path " + filePath);
        if (TextUtils.isEmpty(filePath)) {
            return "";
        } else {
            try {
                JSONObject meta = new JSONObject();
                meta.put("path", filePath);
                // Throws IOException when the file cannot be read, which the catch below turns
                // into "".
                ExifInterface exif = new ExifInterface(filePath);
                String Manufacturer = exif.getAttribute(ExifInterface.TAG_MAKE);
                if (!TextUtils.isEmpty(Manufacturer)) {
                    meta.put("manufacturer", Manufacturer);
                }
                String device = exif.getAttribute(ExifInterface.TAG_MODEL);
                if (!TextUtils.isEmpty(device)) {
                    meta.put("device", device);
                }
                String width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                if (!TextUtils.isEmpty(width)) {
                    meta.put("width", width);
                }
                String height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                if (!TextUtils.isEmpty(height)) {
                    meta.put("height", height);
                }
                String GPS = "";
                float[] latlon = new float[2];
                // Only whether coordinates exist is recorded; the latitude and longitude
                // themselves are discarded.
                if (exif.getLatLong(latlon)) {
                    GPS = "true";
                } else {
                    GPS = "false";
                }
                meta.put("GPS", GPS);
                // URLEncoder turns quotes, braces and colons into percent escapes and spaces into
                // '+'.
                return URLEncoder.encode(meta.toString(), "UTF-8");

            } catch (IOException e) {
                return "";
            } catch (JSONException e) {
                return "";
            }
        }
    }

    /** 设置正在搜索的标志*/
    public void startSearch(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "7")){
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        atomicBoolean.set(true);
    }

    /**取消正在搜索的标志*/
    public void endSearch(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "8")){
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        atomicBoolean.set(false);
    }

    /**
     * 处理图片信息,上传图片到服务端
     */
    public void startUpload(){
        ISurgeon surgeon = $surgeonFlag;
        if(InstrumentAPI.support(surgeon, "9")){
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        (new Thread(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // 未处于搜索状态时不上传
                if(!atomicBoolean.get()){
                    return;
                }

                if(mCancelled){
                    return;
                }

                // With no saved copy, for example after a failed decode or an early cancel, the
                // handler gets 30001 and nothing is uploaded.
                if (TextUtils.isEmpty(mImageSource)) {
                    if(activityHandler != null){
                        activityHandler.sendEmptyMessage(30001);
                    }
                    return;
                }
                // The upload runs on this new thread, not on the caller's.
                doUploadImage(mImageSource);
            }
        })).start();
    }



    /**
     * 上传图片文件
     *
     * @param imgPath 图片路径
     */
    private void doUploadImage(String imgPath) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, imgPath});
            return;
        }
        // Rechecked because the thread may start after cancelTask has run.
        if (mCancelled) {
            return;
        }
        // Hands the path and the caller's Handler to the FileUploader built in the constructor.
        mFileUploader.doUploadFile(imgPath, activityHandler);
    }

    public void cancelTask(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // The flag is set first so running steps stop at their next check. Then the bitmap is
        // freed if possible, and the uploader is asked to cancel for the current source path,
        // which is still null if no copy was saved.
        mCancelled = true;
        doClear();
        mFileUploader.cancel(mImageSource);
    }


    private void doClear() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // Recycles only once the task has FINISHED; while it is pending or running, onPostExecute
        // does the recycling after it sees mCancelled.
        if (mInitTask.getStatus() == AsyncTask.Status.FINISHED && mSourceImageBitmap != null &&
                !mSourceImageBitmap.isRecycled()) {
            mSourceImageBitmap.recycle();
            mSourceImageBitmap = null;
        }


    }

}
