/*
 * Prepares a picked or captured image for image search and uploads it. Building an instance starts
 * a background task at once; it decodes the image named by the model's picUri, scales it to the
 * configured maximum, and usually saves a temporary JPEG. The task reports to the activity handler
 * with message codes: 20000 when the image path is ready, 20002 on success, and 20001 with an
 * error code in arg1 on failure. startSearch must come before startUpload, which sends the saved
 * file on a new thread or posts 30001 when there is none. onDestroy sets a cancel flag that each
 * stage checks, and it frees the bitmap.
 */
package com.alibaba.wireless.v5.search.searchimage.capture.imageedit;

import android.content.ContentResolver;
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

import com.alibaba.wireless.divine_imagesearch.capture.SearchModel;
import com.alibaba.wireless.divine_imagesearch.capture.SearchParamModel;
import com.alibaba.wireless.divine_imagesearch.capture.adapter.FileUploader;
import com.alibaba.wireless.divine_imagesearch.capture.album.AlbumUtils;
import com.cyrarex.imagesearch.adapter.FileUploaderAdapter;
import com.cyrarex.imagesearch.utils.MediaUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultImage {
    private static final String TAG = "SearchResultFragment";
    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILED = -1000;
    /**
     * Set by startSearch and cleared by endSearch. The upload thread reads it to decide whether to
     * go on.
     */
    public AtomicBoolean atomicBoolean = new AtomicBoolean(false);
    private final Context mContext;
    private final SearchParamModel mSearchParam;
    private final Handler activityHandler;

    private String mImageSource;
    private Bitmap mSourceImageBitmap;

    private FileUploaderAdapter mFileUploader;

    /**
     * Kept so that doClear can tell whether decoding has finished before it recycles the bitmap.
     */
    private AsyncTask mInitTask;
    /**
     * -2 means missing parameters or URI, and -3 means decoding produced no bitmap. The value is
     * sent as arg1 of message 20001.
     */
    private int mErrorCode = 0;
    /**
     * Volatile because onDestroy writes it on the caller's thread while the background task and
     * the upload thread read it.
     */
    private volatile boolean mCancelled;

    public SearchResultImage(Context context, SearchParamModel searchParamModel, Handler imActivityHandler) {
        this.mContext = context;
        this.mSearchParam = searchParamModel;
        this.activityHandler = imActivityHandler;
        mFileUploader = new FileUploader("imgsearch");
        // The handler must be ready for messages as soon as the instance is built, because
        // decoding starts here.
        mInitTask = new HandlePictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static int getStatusBarHeight(Context context) {
        return AlbumUtils.getStatusBarHeight(context);
    }


    public int getMinSize() {
        // Returns the shorter side, for example 600 for an 800x600 bitmap, or 0 before a bitmap
        // exists.
        return null == mSourceImageBitmap ? 0 : Math.min(mSourceImageBitmap.getWidth(), mSourceImageBitmap.getHeight());
    }

    public Bitmap getThumbImage() {
        // Center-cropped and scaled to 90 pixels wide by 120 high.
        return ThumbnailUtils.extractThumbnail(mSourceImageBitmap, 90, 120);
    }

    public Bitmap getSourceImageBitmap(){
        return mSourceImageBitmap;
    }


    /**
     * Decodes the image according to its source kind, fills mSourceImageBitmap and mImageSource,
     * and returns STATUS_SUCCESS or STATUS_FAILED. The cancel flag is checked between the slow
     * steps so that a destroyed owner stops the work early. The orientation argument is used only
     * in the branch for source 10 with an absolute path.
     */
    private int takePictureFlow(String uriString, int photoV5Orientation, int photoV5ScaleX, int photoV5ScaleY) {
        int result = STATUS_SUCCESS;
        if(mCancelled){
            return STATUS_FAILED;
        }
        int quality = SearchModel.getQuality(mContext);
        int maxSize = SearchModel.getMaxSize(mContext);
        // Source 10 with an absolute path is decoded, resized within maxSize using the supplied
        // orientation, and saved as a temporary JPEG at the configured quality.
        if (!mCancelled && mSearchParam.from == 10 && uriString.startsWith("/")) {
            Bitmap bitmap = MediaUtil.decodeSampledBitmapFromFile(uriString, maxSize);

            if(mCancelled){
                return STATUS_FAILED;
            }
            mSourceImageBitmap = MediaUtil.bitmapResize(bitmap, photoV5Orientation, 1, 1, maxSize);

            if(mCancelled){
                return STATUS_FAILED;
            }
            if (null != mSourceImageBitmap && !mCancelled) {
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);

            }
            if (null == mSourceImageBitmap) {
                result = STATUS_FAILED;
                mErrorCode = -3;
            }
            return result;
        }

        Uri uri = Uri.parse(uriString);
        String scheme = uri.getScheme();
        // No scheme means uriString is itself a file path.
        if (scheme == null) {
            if (mSearchParam.from == 20) {
                // uri即是图片本地路径
                mImageSource = uriString;
                // For source 20 the original file is used as it is, so the handler is told at once
                // that the path is ready, and onPostExecute does not send 20000 again.
                activityHandler.sendEmptyMessage(20000);

                if(mCancelled){
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                // 否则解码并缩放图片，再保存为临时文件
                if(mCancelled){
                    return STATUS_FAILED;
                }
                // Other sources get a sampled decode and a resize within maxSize, then a temporary
                // JPEG copy that becomes the upload source.
                mSourceImageBitmap = MediaUtil.decodeSampledBitmapFromFile(uri.getPath(), maxSize);

                mSourceImageBitmap = MediaUtil.bitmapResize(mSourceImageBitmap, 1, 1, 1, maxSize);
                if (!mCancelled && null != mSourceImageBitmap && !mSourceImageBitmap.isRecycled()) {
                    mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);

                }
            }
        } else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
            if (mSearchParam.from == 20) {
                // uri的路径即是图片本地路径
                mImageSource = uri.getPath();
                activityHandler.sendEmptyMessage(20000);

                if(mCancelled){
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                // 否则解码并缩放图片，再保存为临时文件
                if(mCancelled){
                    return STATUS_FAILED;
                }
                Bitmap bitmap = MediaUtil.decodeSampledBitmapFromFile(uri.getPath(), maxSize);

                mSourceImageBitmap = MediaUtil.bitmapResize(bitmap, 1, 1, 1, maxSize);
                if(mCancelled){
                    return STATUS_FAILED;
                }
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);

            }
        } else if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
            // Content URIs are always read through the album helper and copied to a temporary
            // JPEG, whatever the source value.
            if(mCancelled){
                return STATUS_FAILED;
            }
            mSourceImageBitmap = MediaUtil.getBitmapFromAlbum(mContext, uri, maxSize);
            if (!mCancelled && null != mSourceImageBitmap) {
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }
        }

        // Any other scheme leaves the bitmap null, so it fails here with -3.
        if (null == mSourceImageBitmap || mCancelled) {
            result = STATUS_FAILED;
            mErrorCode = -3;
        }

        return result;
    }

    /**
     * Its result is null when cancelled before starting, STATUS_FAILED for missing input, or
     * otherwise the status from takePictureFlow.
     */
    private class HandlePictureTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            if(mCancelled){
                return null;
            }
            if (null == mSearchParam) {
                mErrorCode = -2;
                return STATUS_FAILED;
            }

            int orientation = mSearchParam.orientation;
            int x = mSearchParam.scaleX;
            int y = mSearchParam.scaleY;
            String picurl = mSearchParam.picUrl;
            String uriString = mSearchParam.picUri;
            int ret = -1;
            // picUrl is only tested for emptiness. With picUri empty, the task fails with -2 even
            // when picUrl is set.
            if (TextUtils.isEmpty(uriString) && TextUtils.isEmpty(picurl)) {
                mErrorCode = -2;
                return STATUS_FAILED;
            }

            if (!TextUtils.isEmpty(uriString)) {
                ret = takePictureFlow(uriString, orientation, x, y);
            } else {
                mErrorCode = -2;
                return STATUS_FAILED;
            }

            return ret;

        }

        @Override
        protected void onPostExecute(Object result) {
            // When cancelled, the decoded bitmap is recycled here, because doClear skips it while
            // the task is still running.
            if(mCancelled){
                if(mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()){
                    mSourceImageBitmap.recycle();
                }
                return;
            }

            if (result == null) {
                if (null != activityHandler) {
                    Message message = Message.obtain();
                    message.what = 20001;
                    message.arg1 = -1;
                    activityHandler.sendMessage(message);
                }
                return;
            }

            int ret = (Integer) result;
            // Success also needs a bitmap with a positive width and height, so a zero-sized decode
            // still reports 20001 with mErrorCode.
            if (ret == STATUS_FAILED || mSourceImageBitmap == null || mSourceImageBitmap.getWidth() <= 0 || mSourceImageBitmap.getHeight() <= 0) {
                if (null != activityHandler) {
                    Message message = Message.obtain();
                    message.what = 20001;
                    message.arg1 = mErrorCode;
                    activityHandler.sendMessage(message);
                }
            } else {
                if (null != activityHandler) {
                    activityHandler.sendEmptyMessage(20002);
                }
                // For from == 20 with a plain or file path, message 20000 was already sent during
                // decoding, so it is not repeated.
                if (mSearchParam.from != 20 || ContentResolver.SCHEME_CONTENT.equals(Uri.parse(mSearchParam.picUri).getScheme())) {
                    // Sent for content URIs and for every other source, since their path is only
                    // ready after saving.
                    activityHandler.sendEmptyMessage(20000);
                }
            }
        }

    }

    /***
     * 生成图片元信息（路径、EXIF），URL编码后返回
     */
    public static String forgeImageMetaInfo(Context context, String uriString) {
        // Resolves a file path from the URI, then builds a JSON object with that path and, when
        // present, the EXIF make, model, width and height, plus a GPS flag string. It returns the
        // JSON URL-encoded in UTF-8. An empty URI, an unresolved path, an unsupported scheme, or
        // an I/O or JSON error all give an empty string.
        String exif = null;

        if (TextUtils.isEmpty(uriString)) {
            exif = "";
        } else {

            Uri uri = Uri.parse(uriString);
            String realPath = null;
            if (uri.getScheme() == null) {
                //uri即是图片本地路径
                realPath = uriString;

            } else if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_FILE)) {
                //格式： file://xx/xx/xx
                realPath = uri.getPath();

            } else if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
                //格式：content://xxxxxxxxxxxxxxx
                Cursor cursor = null;
                String[] projection = {MediaStore.Images.Media.DATA};
                try {
                    // Looks up the DATA column for the content URI in MediaStore. An empty cursor
                    // or any exception leaves the path empty.
                    cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, projection, null, null, null);
                    if (cursor != null && cursor.moveToFirst() && cursor.getCount() != 0) {
                        int colunm_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        realPath = cursor.getString(colunm_index);
                    } else {
                        realPath = "";
                    }

                } catch (Exception e) {
                    realPath = "";
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            Log.w(TAG, "image meta real path " + realPath);

            if (TextUtils.isEmpty(realPath)) {
                exif = "";
            } else {
                try {
                    JSONObject exifObj = new JSONObject();
                    exifObj.put("path", realPath);
                    ExifInterface exifReader = new ExifInterface(realPath);

                    String manufacturer = exifReader.getAttribute(ExifInterface.TAG_MAKE);
                    if(!TextUtils.isEmpty(manufacturer)) {
                        exifObj.put("manufacturer", manufacturer);
                    }
                    String device = exifReader.getAttribute(ExifInterface.TAG_MODEL);
                    if(!TextUtils.isEmpty(device)){
                        exifObj.put("device", device);
                    }

                    String width  = exifReader.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                    if(!TextUtils.isEmpty(width)) {
                        exifObj.put("width",width);
                    }

                    String height = exifReader.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                    if(!TextUtils.isEmpty(height)){
                        exifObj.put("height", height);
                    }

                    //gps
                    float[] latLngs = new float[2];
                    // Only whether coordinates exist is recorded; the values read into latLngs are
                    // not added.
                    if (exifReader.getLatLong(latLngs)) {
                        exifObj.put("GPS", "true");
                    } else {
                        exifObj.put("GPS", "false");
                    }

                    // For example, {"path":"/a.jpg","GPS":"false"} encodes to
                    // %7B%22path%22%3A%22%2Fa.jpg%22%2C%22GPS%22%3A%22false%22%7D.
                    exif = URLEncoder.encode(exifObj.toString(), "UTF-8");
                } catch (IOException e) {
                    exif = "";
                } catch (JSONException e) {
                    exif = "";
                }
            }
        }

        return exif;
    }

    public void startSearch() {
        // Sets the flag that startUpload tests; upload proceeds only if this has
        // run first.
        atomicBoolean.set(true);
    }

    public void endSearch() {
        atomicBoolean.set(false);

    }

    /**
     * The flag and cancel checks run on the new thread when it starts, not at the time of this
     * call.
     */
    public void startUpload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            // 仅在搜索已开始（标志已为true）时上传
            if (!atomicBoolean.get()) {
                return;
            }
            if (mCancelled){
                return;
            }

            if (!TextUtils.isEmpty(mImageSource)) {
                doUploadImage(mImageSource);
            } else {
                if (null != activityHandler) {
                    // 30001 tells the handler that no saved image exists, for example because
                    // decoding failed or has not finished yet.
                    activityHandler.sendEmptyMessage(30001);
                }
            }
            }
        }).start();
    }

    private void doUploadImage(String imageFilePath) {

        if (!mCancelled){
            mFileUploader.doUploadFile(imageFilePath, activityHandler);
        }
    }

    public void onDestroy() {
        // The flag is set first so the background task and the upload thread stop at their next
        // check.
        mCancelled = true;
        doClear();
        // mImageSource may still be null here if decoding never got as far as saving.
        mFileUploader.cancel(mImageSource);
    }

    private void doClear() {
        // A running task may still be writing the bitmap, so it is recycled only after the task
        // has finished. Otherwise onPostExecute frees it once it sees the cancel flag.
        if (mInitTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (null != mSourceImageBitmap && !mSourceImageBitmap.isRecycled()) {
                mSourceImageBitmap.recycle();
                mSourceImageBitmap = null;
            }
        }
    }
}
