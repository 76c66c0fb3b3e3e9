/*
 * Loads the picture chosen for an image search on a background task started by the constructor. It
 * decodes the picture, shrinks it to the size limit read from SearchModel and saves a JPEG temp
 * copy, whose path is later uploaded. Progress goes to the caller's Handler as message codes:
 * 20000 and 20002 for a ready image, 20001 with an error in arg1 for a failure, and 30001 when
 * there is nothing to upload. A volatile cancel flag is checked between slow steps so that
 * cancelTask can stop decoding and uploading and free the bitmap. startSearch must run before
 * startUpload, or the upload thread exits at once. A static helper builds URL-encoded JSON from a
 * picture's EXIF data.
 */
package com.alibaba.wireless.divine_imagesearch.capture.imageedit;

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

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultImage {
    private final static String TAG = "SearchResultFragment";
    private static final int STATUS_SUCCESS = 0;
    /**
     * Only the overall result uses this value; the specific reason is kept in mErrorCode.
     */
    private static final int STATUS_FAILED = -1000;

    private final Handler activityHandler;

    private Bitmap mSourceImageBitmap;

    private String mImageSource;

    private final SearchParamModel mSearchParam;

    private AsyncTask mInitTask;

    /**
     * Written by cancelTask on the calling thread and read by the decode task and upload threads,
     * hence volatile.
     */
    private volatile boolean mCancelled;

    private FileUploaderAdapter mFileUploader;

    /**
     * Set to -2 for missing parameters and -3 when no bitmap could be produced; onPostExecute
     * sends it as arg1 of message 20001.
     */
    private int mErrorCode = 0;

    /**
     * Gate for startUpload: it is true only between startSearch and endSearch.
     */
    public AtomicBoolean atomicBoolean = new AtomicBoolean(false);

    private final Context mContext;

    public SearchResultImage(final Context context, final SearchParamModel searchParam,
                        final Handler handler) {
         this.mContext = context;
        this.mSearchParam = searchParam;
        this.activityHandler = handler;
        mFileUploader = new FileUploader("imgsearch");
        // Decoding starts right away on the parallel pool, not the serial default executor, so
        // getters may see null until onPostExecute has run.
        mInitTask = new HandlePictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static int getStatusBarHeight(Context context) {
        return AlbumUtils.getStatusBarHeight(context);
    }

    /**
     * Returns the shorter side, e.g. 800 for an 800x1200 image, or 0 before decoding finishes or
     * after cancelTask has cleared the bitmap.
     */
    public int getMinSize() {
        if (mSourceImageBitmap == null) {
            return 0;
        }
        return Math.min(mSourceImageBitmap.getWidth(), mSourceImageBitmap.getHeight());
    }

    public Bitmap getThumbImage() {
        return ThumbnailUtils.extractThumbnail(mSourceImageBitmap, 90, 120);
    }

    public Bitmap getSourceImageBitmap() {
        return mSourceImageBitmap;
    }

    /**
     * Fills mSourceImageBitmap and mImageSource and returns STATUS_SUCCESS or STATUS_FAILED. Only
     * the source-10 branch applies the rotation.
     */
    private int takePictureFlow(String photoUri, int rotate, int scaleX, int scaleY) {
        if (mCancelled) {
            return STATUS_FAILED;
        }
        int mQuality = SearchModel.getQuality(mContext);
        int mMaxSize = SearchModel.getMaxSize(mContext);
        // Source 10 with an absolute path: a sampled decode, then rotation and a resize to
        // mMaxSize, then a JPEG save at mQuality.
        if (!mCancelled && mSearchParam.from == 10 && photoUri.startsWith("/")) {
            Bitmap bmp = MediaUtil.decodeSampledBitmapFromFile(photoUri, mMaxSize);
            if (mCancelled) {
                return STATUS_FAILED;
            }
            mSourceImageBitmap = MediaUtil.bitmapResize(bmp, rotate, 1, 1, mMaxSize);
            if (mCancelled) {
                return STATUS_FAILED;
            }
            if (mSourceImageBitmap != null && !mCancelled) {
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, mQuality);
            }
            // A null bitmap skips the save above, so mImageSource stays unset and the error is -3.
            if (mSourceImageBitmap == null) {
                mErrorCode = -3;
                return STATUS_FAILED;
            }
            return STATUS_SUCCESS;
        }

        // Other inputs branch on the URI scheme: none (a bare path), file or content. Any other
        // scheme, such as http, leaves the bitmap null and fails at the final check with -3.
        Uri uri = Uri.parse(photoUri);
        final String scheme = uri.getScheme();
        if (scheme == null) {
            // Source 20 keeps the original file as the upload path without re-encoding it, and
            // decodes it at full size.
            if (mSearchParam.from == 20) {
                mImageSource = photoUri;
                // For source 20 message 20000 is sent before decoding, because the file is used as
                // is; onPostExecute sends 20000 only for other sources and content URIs, so each
                // source gets it once.
                activityHandler.sendEmptyMessage(20000);
                if (mCancelled) {
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                if (mCancelled) {
                    return STATUS_FAILED;
                }
                // Other sources do a sampled decode, resize and save a JPEG temp copy, which
                // becomes the upload path.
                mSourceImageBitmap = MediaUtil.decodeSampledBitmapFromFile(uri.getPath(), mMaxSize);
                mSourceImageBitmap = MediaUtil.bitmapResize(mSourceImageBitmap, 1, 1, 1, mMaxSize);
                if (!mCancelled && mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()) {
                    mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, mQuality);
                    // For sources 90 and 80 the original file is deleted once the temp copy
                    // exists.
                    if (mSearchParam.from == 90 || mSearchParam.from == 80) {
                        new File(photoUri).delete();
                    }
                }
            }
        } else if (scheme.equals("file")) {
            if (mSearchParam.from == 20) {
                mImageSource = uri.getPath();
                activityHandler.sendEmptyMessage(20000);
                if (mCancelled) {
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                if (mCancelled) {
                    return STATUS_FAILED;
                }
                mSourceImageBitmap = MediaUtil.decodeSampledBitmapFromFile(uri.getPath(), mMaxSize);
                mSourceImageBitmap = MediaUtil.bitmapResize(mSourceImageBitmap, 1, 1, 1, mMaxSize);
                if (mCancelled) {
                    return STATUS_FAILED;
                }
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, mQuality);
            }
        } else if (scheme.equals("content")) {
            if (mCancelled) {
                return STATUS_FAILED;
            }
            // Content URIs are read through the media helper with the same size limit.
            mSourceImageBitmap = MediaUtil.getBitmapFromAlbum(mContext, uri, mMaxSize);
            if (!mCancelled && mSourceImageBitmap != null) {
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, mQuality);
            }
        }

        // The shared exit for all scheme branches; a cancel at any point also reports failure.
        if (mSourceImageBitmap == null || mCancelled) {
            mErrorCode = -3;
            return STATUS_FAILED;
        }
        return STATUS_SUCCESS;
    }

    /**
     * Resolves a bare path, a file URI or a content URI to a filesystem path, then returns
     * URL-encoded JSON with the path, EXIF make, model, width and height, and a GPS flag. It
     * returns "" for empty input, an unresolved content row, any other scheme, or a read or JSON
     * error.
     */
    public static String forgeImageMetaInfo(Context context, String imgpath) {
        if (TextUtils.isEmpty(imgpath)) {
            return "";
        }
        Uri uri = Uri.parse(imgpath);
        String scheme = uri.getScheme();
        // Without a scheme the input is used as a plain file path
        String realPath = imgpath;
        if (scheme != null) {
            if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_FILE)) {
                realPath = uri.getPath();
            } else if (TextUtils.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
                Cursor cursor = null;
                try {
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // Queries the MediaStore DATA column for the file path. No row or any
                    // exception gives an empty path.
                    cursor = MediaStore.Images.Media.query(context.getContentResolver(), uri, proj,
                            null, null, null);

                    if (cursor != null && cursor.moveToFirst() && cursor.getCount() != 0) {
                        realPath = cursor.getString(0);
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
            } else {
                // Null for schemes such as http, which the empty check below turns into "".
                realPath = null;
            }
        }
        Log.w(TAG, "image meta real path " + realPath);
        if (TextUtils.isEmpty(realPath)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", realPath);

            // Throws IOException if the file can't be read, which ends in the final "" return.
            ExifInterface exifInterface = new ExifInterface(realPath);
            String attr = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            if (!TextUtils.isEmpty(attr)) {
                jsonObject.put("manufacturer", attr);
            }
            attr = exifInterface.getAttribute(ExifInterface.TAG_MODEL);
            if (!TextUtils.isEmpty(attr)) {
                jsonObject.put("device", attr);
            }
            attr = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            if (!TextUtils.isEmpty(attr)) {
                jsonObject.put("width", attr);
            }
            attr = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
            if (!TextUtils.isEmpty(attr)) {
                jsonObject.put("height", attr);
            }
            // Only whether coordinates exist is reported, never their values.
            float[] latlong = new float[2];
            boolean b = exifInterface.getLatLong(latlong);
            if (b) {
                jsonObject.put("GPS", "true");
            } else {
                jsonObject.put("GPS", "false");
            }

            // Form-style UTF-8 encoding, e.g. the opening brace becomes %7B and a quote becomes
            // %22.
            return URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (IOException e) {

        } catch (JSONException e) {

        }

        return "";
    }



    public void startSearch() {
        atomicBoolean.set(true);
    }

    public void endSearch() {
        atomicBoolean.set(false);
    }




    /**
     * Each call starts a new thread that checks the search flag, the cancel flag and the temp path
     * in that order. Calling it before decoding has set mImageSource yields message 30001.
     */
    public void startUpload()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 需要上传处理
                // 只有在搜索已标记开始时才继续上传，否则直接返回
                if(!atomicBoolean.get())
                {
                    return  ;
                }

                if (mCancelled) {
                    return;
                }
                if(TextUtils.isEmpty(mImageSource))
                {
                    if (activityHandler != null) {
                        activityHandler.sendEmptyMessage(30001);
                    }
                    return ;
                }
                doUploadImage(mImageSource);

            }
        }).start();


    }

    /*
    *  往图搜引擎那里传需要的处理
    * */

    private void doUploadImage(final String imagePath) {

        if (mCancelled) {
            return;
        }
        // The activity's handler is passed along so the uploader can report to the same receiver
        // as the decode task.
        mFileUploader.doUploadFile(imagePath, activityHandler);
        return;
    }

    /**
     * The flag is set first so any running decode or upload step stops at its next check. The
     * upload is then cancelled by the same path it was started with.
     */
    public void cancelTask() {
        mCancelled = true;
        doClear();
        mFileUploader.cancel(mImageSource);
    }

    private void doClear() {
        // The bitmap is recycled here only once the task has finished; while it is still running,
        // onPostExecute sees the flag and recycles it instead.
        if (mInitTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()) {
                mSourceImageBitmap.recycle();
                mSourceImageBitmap = null;
            }
        }
    }

    /**
     * Raw AsyncTask whose result is an Integer status, or null when it was cancelled before
     * starting.
     */
    private class HandlePictureTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            if (mCancelled) {
                // A null result makes onPostExecute send 20001 with arg1 -1.
                return null;
            }
            if (mSearchParam == null) {
                mErrorCode = -2;
                return STATUS_FAILED;
            }
            int picRotation = mSearchParam.orientation;
            int scaleX = mSearchParam.scaleX;
            int scaleY = mSearchParam.scaleY;
            String picUrl = mSearchParam.picUrl;
            String photoUri = mSearchParam.picUri;
            if (TextUtils.isEmpty(photoUri) && TextUtils.isEmpty(picUrl)) {
                mErrorCode = -2;
                return STATUS_FAILED;
            }
            // A picUrl without a picUri is not loaded and fails with -2.
            if (!TextUtils.isEmpty(photoUri)) {
                return takePictureFlow(photoUri, picRotation, scaleX, scaleY);
            } else {
                mErrorCode = -2;
                return STATUS_FAILED;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // After a cancel no message is sent; only the bitmap is released.
            if (mCancelled) {
                if (mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()) {
                    mSourceImageBitmap.recycle();
                }
                return;
            }
            if (result == null) {
                if (activityHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 20001;
                    msg.arg1 = -1;
                    activityHandler.sendMessage(msg);
                }
                return;
            }
            int ret = ((Integer)result).intValue();
            // A bitmap with zero width or height counts as a failure even if the status was
            // success.
            if (ret == STATUS_FAILED || mSourceImageBitmap == null
                    || mSourceImageBitmap.getWidth() <= 0 || mSourceImageBitmap.getHeight() <= 0) {
                if (activityHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 20001;
                    msg.arg1 = mErrorCode;
                    activityHandler.sendMessage(msg);
                }
                return;
            }
            if (activityHandler != null) {
                // 20002 marks a usable bitmap and is sent before 20000 on this path.
                activityHandler.sendEmptyMessage(20002);
            }
            // picUri is non-empty here, because a success result requires it, so it can be parsed
            // for its scheme.
            if (activityHandler != null && (mSearchParam.from != 20 || "content".equals(Uri.parse(mSearchParam.picUri).getScheme()))) {
                activityHandler.sendEmptyMessage(20000);
            }
        }
    }
}
