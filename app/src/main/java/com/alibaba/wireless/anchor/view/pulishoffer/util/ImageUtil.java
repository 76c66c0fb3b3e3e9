/*
 * Saves bitmaps as quality-100 JPEG files in a folder under the app's private files directory. It
 * uploads a saved file through an UploadPhotoProgressTask on one shared background thread, and
 * reads image sizes without decoding pixels. captureScreenshot chains these steps: it reaches the
 * activity's player view by reflection, finds the first TextureView under it and grabs its current
 * frame, then saves that frame and passes the path to uploadImg. Any failure on the save side
 * shows up as an empty path, which uploadImg turns into onFinish(false, "").
 */
package com.alibaba.wireless.anchor.view.pulishoffer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.anchor.assistant.AsstArtcLiveActivity;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.mtop.detail.AliLiveAnchorDetailData;
import com.alibaba.wireless.anchor.view.pulishoffer.publish.UploadPhotoProgressTask;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.mediaplay.MediaPlayViewProxy;
import com.taobao.taolive.sdk.ui.component.VideoFrame;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageUtil {

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    /**
     * One thread is shared by every upload, so tasks queued by uploadImg run one at a time in the
     * order they were submitted.
     */
    private final static ExecutorService UPLOAD_PHOTO_SERVICE = Executors.newSingleThreadExecutor();

    /**
     * The file is named after the current milliseconds, as in <millis>.jpg, so two saves in the
     * same millisecond write to the same file. The method returns the absolute path, or "" when
     * the folder is unusable or writing fails.
     */
    public static String saveImage(Bitmap bitmap, Context context) {
        // 创建文件路径
        File masterFile = new File(context.getFilesDir(), "1688SaveImage");
        // 判断文件夹是否存在
        if (!masterFile.exists()) {
            masterFile.mkdirs();
        }
        // Checking existence again after mkdirs shows whether the folder was actually created; if
        // not, the empty result makes uploadImg report failure.
        if (!masterFile.exists()) {
            return "";
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        // 建立保存文件
        File saveImgFile = new File(masterFile, fileName);
        // This stays "" unless every write step succeeds, and callers treat "" as failure.
        String path = "";
        FileOutputStream fos = null;
        // 开始写图片数据文件
        try {
            // If compress throws, the stream is closed, the partial file is removed and the method returns "".
            fos = new FileOutputStream(saveImgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The path is taken only after flush and close have both succeeded.
            path = saveImgFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            saveImgFile.delete();
        }
        return path;
    }

    /**
     * Does nothing at all for a null callback; every other call ends in exactly one callback,
     * either from the upload task or with (false, ""), which an empty path also gets.
     */
    public static void uploadImg(Activity activity, String iconPath, final BitmapUploadCallback callback) {
        if (TextUtils.isEmpty(iconPath)) {
            if (callback != null) {
                callback.onFinish(false, "");
            }
            return;
        }
        if (callback == null) {
            return;
        }
        try {
            String memberId;
            // UploadPhotoProgressTask needs the member id from the current live data. Without that
            // data or its feed model, the upload is refused with (false, "").
            AliLiveAnchorDetailData aliLiveAnchorDetailData = LiveDataManager.getInstance().getLiveData();
            if (aliLiveAnchorDetailData != null && aliLiveAnchorDetailData.feedModel != null) {
                memberId = aliLiveAnchorDetailData.feedModel.memberId;
            } else {
                callback.onFinish(false, "");
                return;
            }
            File saveImgFile = new File(iconPath);
            UploadPhotoProgressTask uploadPhotoProgressTask = new UploadPhotoProgressTask(activity, "", memberId, saveImgFile, callback);
            // From here on the task holds the callback and is the one that calls onFinish.
            uploadPhotoProgressTask.executeOnExecutor(UPLOAD_PHOTO_SERVICE);


        } catch (Throwable e) {
            if (Global.isDebug()) {
                e.printStackTrace();
            }
            callback.onFinish(false, "");
        }
    }

    /**
     * 获取图片宽高
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int w = options.outWidth;
        int h = options.outHeight;
        return new int[]{w, h};
    }

    /**
     * The activity must be an AsstArtcLiveActivity, because it is cast directly. The player proxy
     * comes from VideoFrame's field mTaoVideoView, read by reflection. Saving and the upload
     * hand-off happen on the calling thread.
     */
    public static void captureScreenshot(Activity activity, final BitmapUploadCallback callback){
        AsstArtcLiveActivity artcLiveActivity = (AsstArtcLiveActivity) activity;
        MediaPlayViewProxy proxy = (MediaPlayViewProxy) AliReflect.fieldGet(VideoFrame.class, artcLiveActivity.mVideoFrame, "mTaoVideoView");
        View taoVideoView = proxy.getView();
        View videoTextureView = findVideoTextureView(taoVideoView);
        Bitmap videoBitmap = null;
        if (videoTextureView != null) {
            TextureView textureView = (TextureView) videoTextureView;
            videoBitmap = textureView.getBitmap();
        }
        // If no TextureView was found, or it gave no bitmap, videoBitmap is null. The compress
        // call in saveImage then throws inside its try, the result is "", and the callback
        // receives (false, "").
        String path = saveImage(videoBitmap, activity);
        uploadImg(activity, path, callback);
    }


    /**
     * The search is depth-first in child order and returns the first TextureView it meets, or the
     * root itself if it is one. It returns null for a null root, a non-group leaf, or a tree with
     * no TextureView.
     */
    public static View findVideoTextureView(View rootView) {
        if (rootView instanceof TextureView) {
            return rootView;
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int chidrenCount = viewGroup.getChildCount();
            for (int i = 0; i < chidrenCount; i++) {
                View view = viewGroup.getChildAt(i);
                View videoTextureView = findVideoTextureView(view);
                if (videoTextureView != null) {
                    return videoTextureView;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * On every failure path in this class, imagePath is "".
     */
    public interface BitmapUploadCallback {
        void onFinish(boolean success, String imagePath);
    }
}
