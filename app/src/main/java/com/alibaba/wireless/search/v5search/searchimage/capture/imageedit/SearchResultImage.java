/*
 * Turns a picture chosen for image search into a bitmap, a local file path for upload, and status
 * messages for the caller's handler. The constructor starts a background task that decodes the
 * picture from the model's picUri, choosing a decode path by source and URI scheme, and
 * onPostExecute reports the outcome as messages 20001, 20002 and 20000. Upload is a separate step:
 * startSearch opens the gate, then startUpload sends the stored path through the file uploader on
 * a new thread. mCancelled, set by onDestroy, is checked between steps so that late work stops and
 * the bitmap is freed.
 */
package com.alibaba.wireless.search.v5search.searchimage.capture.imageedit;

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

    private static final int STATUS_SUCCESS = 0;
    private static final int STATUS_FAILED = -1000;
    /**
     * Volatile because the decode task and the upload thread read it while onDestroy sets it on
     * another thread; it is only ever set to true.
     */
    private volatile boolean mCancelled;
    private final Context mContext;
    private AsyncTask mInitTask;
    private final SearchParamModel mSearchParam;
    /**
     * Sent as arg1 of message 20001: -2 when the model or picUri is missing, -3 when no bitmap
     * could be produced.
     */
    private int mErrorCode = 0;
    /**
     * Path handed to the uploader: the picture's own path for source 20 with a plain or file path,
     * otherwise the temporary JPEG saved from the decoded bitmap.
     */
    private String mImageSource;
    private final Handler activityHandler;
    private static final String TAG = "SearchResultFragment";
    private Bitmap mSourceImageBitmap;
    private FileUploaderAdapter mFileUploader;
    /**
     * Upload gate: startUpload proceeds only if this is already true and skips the upload
     * otherwise.
     */
    public AtomicBoolean atomicBoolean = new AtomicBoolean(false);

    public SearchResultImage(Context mContext, SearchParamModel mSearchParam, Handler activityHandler) {
        super();
        this.mContext = mContext;
        this.mSearchParam = mSearchParam;
        this.activityHandler = activityHandler;
        this.mFileUploader = new FileUploader("imgsearch");
        // The task starts at once on the shared thread pool, so the caller receives messages
        // without calling anything else.
        mInitTask = new HandlePictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class HandlePictureTask extends AsyncTask<Object, Integer, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            // 取消了，不再处理
            if (mCancelled) {
                return null;
            }

            if (mSearchParam == null) {
                mErrorCode = -2;
                return STATUS_FAILED;
            }

            // 解析用户图片
            int orientation = mSearchParam.orientation;
            int scaleX = mSearchParam.scaleX;
            int scaleY = mSearchParam.scaleY;
            String picurl = mSearchParam.picUrl;
            String pictureUri = mSearchParam.picUri;

            // Only picUri is decoded, so a model that has just picUrl fails with error -2, the
            // same as one that has neither.
            if (TextUtils.isEmpty(pictureUri) && TextUtils.isEmpty(picurl)) {
                mErrorCode = -2;
                return STATUS_FAILED;
            } else if (!TextUtils.isEmpty(pictureUri)) {
                return takePictureFlow(pictureUri, orientation, scaleX, scaleY);
            } else {
                mErrorCode = -2;
                return STATUS_FAILED;
            }

        }


        @Override
        protected void onPostExecute(Object result) {
            // When cancelled, the bitmap is freed here because doClear only frees it if the task
            // had already finished.
            if (mCancelled) {
                if (mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()) {
                    mSourceImageBitmap.recycle();
                }
                return;
            }

            // 使用不支持的图片，提示
            if (result == null) {
                if (activityHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 20001;
                    msg.arg1 = -1;
                    activityHandler.sendMessage(msg);
                }
                return;
            }

            int i = (Integer) result;

            // A success status still counts as a failure when the bitmap is missing or has zero
            // width or height.
            if (i == STATUS_FAILED || mSourceImageBitmap == null || mSourceImageBitmap.getWidth() <= 0 || mSourceImageBitmap.getHeight() <= 0) {
                if (activityHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = 20001;
                    msg.arg1 = mErrorCode;
                    activityHandler.sendMessage(msg);
                }
            } else if (i == STATUS_SUCCESS) {
                if (activityHandler != null) {
                    activityHandler.sendEmptyMessage(20002);
                }

                // Source 20 with a plain or file path already sent 20000 during decoding, so it is
                // not sent a second time.
                if (20 != mSearchParam.from || "content".equals(Uri.parse(mSearchParam.picUri).getScheme())) {
                    activityHandler.sendEmptyMessage(20000);
                }
            }
        }

    }

    /**
     * Also used by ImageRegionEditor, which subtracts this height from the screen height.
     */
    public static int getStatusBarHeight(Context context) {
        return AlbumUtils.getStatusBarHeight(context);
    }

    public int getMinSize() {
        // Returns the shorter side of the decoded bitmap, e.g. 800 for 800x1200, or 0 before
        // decoding succeeds or after doClear frees it.
        return mSourceImageBitmap == null ? 0 : Math.min(mSourceImageBitmap.getWidth(), mSourceImageBitmap.getHeight());
    }


    public Bitmap getThumbImage() {
        // ThumbnailUtils scales and center-crops the bitmap to exactly 90 wide by 120 high.
        return ThumbnailUtils.extractThumbnail(mSourceImageBitmap, 90, 120);
    }


    public Bitmap getSourceImageBitmap() {
        return mSourceImageBitmap;
    }

    /**
     * 处理本地相机
     */
    private int takePictureFlow(String pictureUri, int orientation, int scaleX, int scaleY) {
        int i;
        if (mCancelled) {
            return STATUS_FAILED;
        }

        final int quality = SearchModel.getQuality(mContext);
        final int maxsize = SearchModel.getMaxSize(mContext);
        // Source 10 with an absolute path is the only branch that applies the model's orientation
        // when resizing; the other sampled branches pass 1.
        if (!mCancelled && 10 == mSearchParam.from && pictureUri.startsWith("/")) {
            Bitmap rawBitmap = MediaUtil.decodeSampledBitmapFromFile(pictureUri, maxsize);

            if (mCancelled) {
                return STATUS_FAILED;
            }

            mSourceImageBitmap = MediaUtil.bitmapResize(rawBitmap, orientation, 1, 1, maxsize);

            if (mCancelled) {
                return STATUS_FAILED;
            }

            if (mSourceImageBitmap != null && !mCancelled) {
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }

            if (mSourceImageBitmap == null) {
                mErrorCode = -3;
                return STATUS_FAILED;
            }
            return STATUS_SUCCESS;
        }

        // Other pictures are sorted by scheme into none, file or content; any other scheme decodes
        // nothing and ends with error -3 below.
        Uri uri = Uri.parse(pictureUri);
        String scheme = uri.getScheme();
        if (scheme == null) {
            if (20 == mSearchParam.from) {
                // For source 20 the file itself becomes the upload source and is decoded at full
                // size with BitmapFactory, with no sampling, resize or temporary copy; message
                // 20000 goes out before decoding.
                mImageSource = pictureUri;

                activityHandler.sendEmptyMessage(20000);

                // 用户取消了
                if (mCancelled) {
                    return STATUS_FAILED;
                }

                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                // 用户取消了
                if (mCancelled) {
                    return STATUS_FAILED;
                }

                Bitmap rawBitmap = MediaUtil.decodeSampledBitmapFromFile(uri.getPath(), maxsize);

                mSourceImageBitmap = MediaUtil.bitmapResize(rawBitmap, 1, 1, 1, maxsize);

                if (mSourceImageBitmap != null && !mCancelled && !mSourceImageBitmap.isRecycled()) {
                    mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
                }
            }
        } else if (scheme.equals("file")) {
            if (20 == mSearchParam.from) {
                mImageSource = uri.getPath();

                activityHandler.sendEmptyMessage(20000);

                // 用户取消了
                if (mCancelled) {
                    return STATUS_FAILED;
                }

                mSourceImageBitmap = BitmapFactory.decodeFile(mImageSource);
            } else {
                // 用户取消了
                if (mCancelled) {
                    return STATUS_FAILED;
                }

                Bitmap rawBitmap = MediaUtil.decodeSampledBitmapFromFile(uri.getPath(), maxsize);

                mSourceImageBitmap = MediaUtil.bitmapResize(rawBitmap, 1, 1, 1, maxsize);

                // 用户取消了
                if (mCancelled) {
                    return STATUS_FAILED;
                }

                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }
        } else if (scheme.equals("content")) {
            // 用户取消了
            if (mCancelled) {
                return STATUS_FAILED;
            }

            // Album pictures are decoded through the content URI and bounded by maxsize, then
            // saved as a temporary JPEG for upload.
            mSourceImageBitmap = MediaUtil.getBitmapFromAlbum(mContext, uri, maxsize);

            if (mSourceImageBitmap != null && !mCancelled) {
                mImageSource = MediaUtil.saveTmp(mContext, mSourceImageBitmap, Bitmap.CompressFormat.JPEG, quality);
            }
        }

        // The common exit turns a missing bitmap or a cancellation into error -3.
        if (mSourceImageBitmap != null && !mCancelled) {
            i = STATUS_SUCCESS;
        } else {
            mErrorCode = -3;
            i = STATUS_FAILED;
        }

        return i;
    }

    /**
     * Builds a URL-encoded JSON summary of a picture's EXIF data from a plain path, file URI or
     * content URI. It returns an empty string when the input is empty, no real path can be
     * resolved, or reading or building the data fails.
     */
    public static String forgeImageMetaInfo(Context context, String imageUri) {
        if (TextUtils.isEmpty(imageUri)) {
            return "";
        }

        String imageRealPath = null;
        Uri org_uri = Uri.parse(imageUri);
        if (org_uri.getScheme() == null) { // 文件getSchem为null
            imageRealPath = imageUri;
        } else if (TextUtils.equals(org_uri.getScheme(), ContentResolver.SCHEME_FILE)) {
            imageRealPath = org_uri.getPath();
        } else if (TextUtils.equals(org_uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            ContentResolver resolver = context.getContentResolver();
            String[] column = {MediaStore.Images.ImageColumns.DATA};
            Cursor cursor = null;
            try {
                // A content URI is resolved to a file path through the MediaStore DATA column; no
                // row, or any error from the query, gives an empty path.
                cursor = MediaStore.Images.Media.query(resolver, org_uri, column, null, null, null);
                if (cursor != null && cursor.moveToFirst() && cursor.getCount() != 0) {
                    imageRealPath = cursor.getString(0);
                } else {
                    imageRealPath = "";
                }
            } catch (Exception e) {
                imageRealPath = "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        if (TextUtils.isEmpty(imageRealPath)) {
            return "";
        } else {
            try {
                JSONObject imgMetaObj = new JSONObject();
                imgMetaObj.put("path", imageRealPath);
                // EXIF fields are added only when present, so a file without tags yields just path
                // and GPS "false", e.g. path /tmp/a.jpg gives the encoded form of that two-key
                // object.
                ExifInterface exif = new ExifInterface(imageRealPath);
                String manufacturer = exif.getAttribute(ExifInterface.TAG_MAKE);
                if (!TextUtils.isEmpty(manufacturer)) {
                    imgMetaObj.put("manufacturer", manufacturer);
                }
                String device = exif.getAttribute(ExifInterface.TAG_MODEL);
                if (!TextUtils.isEmpty(device)) {
                    imgMetaObj.put("device", device);
                }
                String picWidth = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
                if (!TextUtils.isEmpty(picWidth)) {
                    imgMetaObj.put("width", picWidth);
                }
                String picHeight = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);
                if (!TextUtils.isEmpty(picHeight)) {
                    imgMetaObj.put("height", picHeight);
                }
                float[] latlong = new float[2];
                if (exif.getLatLong(latlong)) {
                    imgMetaObj.put("GPS", "true");
                } else {
                    imgMetaObj.put("GPS", "false");
                }
                return URLEncoder.encode(imgMetaObj.toString(), "UTF-8");
            } catch (IOException e) {
                return "";
            } catch (JSONException e) {
                return "";
            }

        }
    }

    public void startSearch() {

        // Opens the upload gate that startUpload reads; endSearch closes it.
        atomicBoolean.set(true);

    }

    public void endSearch() {
        atomicBoolean.set(false);
    }

    public void startUpload() {

        // The gate and cancellation are read when the new thread runs, not when startUpload is
        // called.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The empty branch skips the upload when no search has started or it was cancelled.
                if (!atomicBoolean.get() || mCancelled) {
                } else {
                    // With no saved source, message 30001 is sent instead of uploading.
                    if (TextUtils.isEmpty(mImageSource)) {
                        if (activityHandler != null) {
                            activityHandler.sendEmptyMessage(30001);
                        }
                    } else {
                        doUploadImage(mImageSource);
                    }
                }
            }
        }).start();


    }


    // 上传文件
    private void doUploadImage(final String source) {
        // Cancellation is checked again here because it may be set after the upload thread passed
        // its gate.
        if (!mCancelled) {
            mFileUploader.doUploadFile(source, activityHandler);
        }
    }

    public void onDestroy() {
        // Cancellation is set first so background steps stop, then the bitmap is freed and any
        // upload of the current source is cancelled.
        mCancelled = true;
        doClear();
        mFileUploader.cancel(mImageSource);
    }

    private void doClear() {
        // While the decode task is still running, the bitmap is left alone; onPostExecute then
        // sees mCancelled and recycles it.
        if (mInitTask.getStatus() == AsyncTask.Status.FINISHED) {
            if (mSourceImageBitmap != null && !mSourceImageBitmap.isRecycled()) {
                mSourceImageBitmap.recycle();
                mSourceImageBitmap = null;
            }
        }
    }
}
