/*
 * Drives a media-pick UI: it loads the list of media folders, opens the first one, and gives the
 * UI separate video and image sources for the chosen folder. init shows loading and hands the
 * folder source to the UI; the folder observer then calls changeFolder when data arrives. For the
 * multi-pick UI it first deletes the temporary export folders.
 */
package com.taobao.android.ugcvision.template.modules.mediapick;

import android.app.Activity;

import com.taobao.android.mediapick.datasource.SimpleMediaDataSource;
import com.taobao.android.mediapick.media.MediaBucket;
import com.taobao.android.ugcvision.template.modules.mediapick.constant.UGCMediaPickConstant;
import com.taobao.android.ugcvision.template.modules.mediapick.datasource.AllBucketDataSource;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.UGCMediaPickUI;
import com.taobao.android.ugcvision.template.modules.mediapick.ui.UGCMutiMediaPickUI;
import com.taobao.android.ugcvision.template.util.FileUtil;

import java.io.File;
import java.util.List;

public class UGCMediaPickPresenter {

    private Activity mActivity;

    private UGCMediaPickUI mUI;

    public UGCMediaPickPresenter(Activity activity, UGCMediaPickUI ui) {

        mActivity = activity;
        mUI = ui;
    }

    public void init() {

        AllBucketDataSource folderDataSource = new AllBucketDataSource();

        folderDataSource.addObsever(() -> {

            List list = folderDataSource.getData();
            // Only a non-empty list whose first item is a MediaBucket opens a folder; otherwise
            // the loading state stays on.
            if (list != null && list.size() > 0 && list.get(0) instanceof MediaBucket) {
                changeFolder((MediaBucket)list.get(0));
            }
        });
        mUI.showLoading();
        mUI.setFolderDataSource(folderDataSource);
        if (mUI instanceof UGCMutiMediaPickUI) {
            clearTempFile();
        }
    }

    private void clearTempFile() {
        FileUtil.deleteRecursive(new File(UGCMediaPickConstant.EXPORT_PATH_CLIP));
        FileUtil.deleteRecursive(new File("/ugcpic"));
        FileUtil.deleteRecursive(new File("ugcvideocover"));
    }

    public void changeFolder(MediaBucket bucket) {

        // Each folder change shows loading again and builds fresh sources that replace the UI's
        // previous ones.
        mUI.showLoading();

        SimpleMediaDataSource videoDataSource = new SimpleMediaDataSource(bucket, 2);
        SimpleMediaDataSource imageDataSource = new SimpleMediaDataSource(bucket, 1);

        // Only the image source's observer hides loading, so the video source finishing on its own
        // leaves it shown.
        imageDataSource.addObsever(() -> mUI.hideLoading());

        mUI.setFolderName(bucket.displayName);

        //设置图片,视频的数据源
        mUI.setVideoDataSource(videoDataSource);
        mUI.setImageDataSource(imageDataSource);

    }
}
