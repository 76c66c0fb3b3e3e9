/*
 * Looks at the newest image in shared external storage and, if it was added within the last two
 * minutes and does not repeat the one recorded just before, hands its path and orientation to the
 * registered observer so a floating tip can be shown. checkTips stores the observer and runs the
 * check; destroy clears it, after which checks still run and update the stored record but report
 * nothing. The content resolver and observer are static, so all callers share one observer.
 * showTipsView builds the tip view and adds it to a container supplied by the caller.
 */
package com.alibaba.wireless.home.component.navigator.imagesearch;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.R;
import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;

public class SearchTipsHelper {
    private static final String PATH_KEY = "search_tips_image_path_key";
    private static final String TIME_KEY = "search_tips_image_time_key";
    /**
     * Seconds; compared against the seconds-based DATE_ADDED column.
     */
    private static final int LIMIT_TIME = 60 * 2;
    private static IImageObserver mImageObserver;
    private static ContentResolver mContentResolver;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public static void checkTips(IImageObserver observer){
        mImageObserver = observer;
        checkAlbum();
    }

    public static void checkAlbum(){
        if(mContentResolver == null) {
            mContentResolver = AppUtil.getApplication().getContentResolver();
        }
        Cursor imageCursor = null;
        try {
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] imageProjection = {MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_ADDED, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.ImageColumns.DATA};
            // The sort clause carries "limit 1" so only the single newest row comes back; from
            // Android 10 QContentResolver passes it as query arguments, which newer systems require.
            imageCursor = QContentResolver.query(mContentResolver, imageUri, imageProjection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc limit 1");
            if (imageCursor != null && imageCursor.moveToFirst()) {
                long dateTime = imageCursor.getLong(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                String path = imageCursor.getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                int orientation = imageCursor.getInt(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                File file = new File(path);
                if (!file.exists() || file.getParentFile() == null) {
                    return;
                }
                String imagePath = file.getAbsolutePath();
                // now is in milliseconds and is divided by 1000 below; e.g. an image added 90 s
                // ago passes, while one added 150 s ago stops here.
                long now = System.currentTimeMillis();
                //第一步:筛选是否为最近拍照图片
                if(now / 1000 - dateTime >= LIMIT_TIME) {
                    return;
                }
                //第二步:筛选是否为重复图片
                String md5 = MD5.getNewMD5(imagePath);
                CommonPreferences preferences = CommonPreferences.getInstance(AppUtil.getApplication());
                String lastPath = preferences.getString(PATH_KEY);
                // The new digest and time are written before the comparison, so every recent image
                // refreshes the stored pair even when it is then rejected as a repeat.
                preferences.setString(PATH_KEY, md5);
                Long lastTime = preferences.getLong(TIME_KEY);
                preferences.setLong(TIME_KEY, now);

                // Reports only when the last record is over two minutes old or names a different
                // image; the same photo seen again within that window is skipped.
                if(now - lastTime <= 2 * 60 * 1000
                        && md5.equals(lastPath)) {
                    return;
                }

                if(mImageObserver != null) {
                    mImageObserver.onImageCreate(imagePath,orientation);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (imageCursor != null) {
                    imageCursor.close();
                }
            } catch (Exception e) {

            }

        }
    }

    public static void destroy(){
        mImageObserver = null;
    }

    /**
     * Inflating with a null root leaves the view without layout params, so match-parent params are
     * supplied when it is added; the container is made visible so it can show the tip.
     */
    public static void showTipsView(String path, int orientation, String spm, ViewGroup viewGroup){
        SearchTipsView view = (SearchTipsView) View.inflate(AppUtil.getApplication(), R.layout.home_imagesearch_floatview,null);
        view.setImagePath(path, orientation);
        view.setSpm(spm);
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
