/*
 * Decides whether an image viewer should offer a button to fetch an image's full original, and
 * fetches that original. The original of a network image lives in the app cache directory, in a
 * file named by MD5Util's string for its URL. hasOriginalFile and downloadOrginalFile build that
 * same path, so once a download finishes, later checks find the file and needShowOriginalBtn stops
 * offering the button. Local paths are always treated as already original.
 */
package com.taobao.message.uibiz.mediaviewer.view.image;

import android.text.TextUtils;
import android.webkit.URLUtil;

import anetwork.channel.download.DownloadManager;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.uibiz.mediaviewer.base.FullImageItem;
import com.taobao.message.uikit.media.query.bean.ImageItem;

import java.io.File;

public class ImageProvider {

    /**
     * Feature switch from the constructor; when it is false, needShowOriginalBtn returns false for
     * every item.
     */
    private boolean needOriginalFunction;

    public ImageProvider(boolean needOriginalFunction) {
        this.needOriginalFunction = needOriginalFunction;
    }

    /**
     * item must be non-null; callback may be null, and then each notification is skipped. An empty
     * path fails at once. A non-network path succeeds at once with the path itself and no
     * download.
     */
    public void downloadOrginalFile(ImageItem item, final IDownloadCallback callback) {
        String originUrl = item.getImagePath();
        if (TextUtils.isEmpty(originUrl)) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        if (!URLUtil.isNetworkUrl(originUrl)) {
            //本地图片直接返回成功
            if (callback != null) {
                callback.onSuccess(originUrl);
            }
            return;
        }

        // Same cache path as in hasOriginalFile; the two must stay in step or a downloaded
        // original will not be found.
        File targetFile = new File(Env.getApplication()
                .getCacheDir(), MD5Util.getInstance().getMD5String(originUrl));

        DownloadManager.a_2.a.b(originUrl, targetFile.getParent(), targetFile.getName(),
                new DownloadManager.DownloadListener() {
                    @Override
                    public void onFail(int requestId, int statusCode, String phrase) {
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onProgress(int requestId, long cur, long total) {
                        if (callback != null && total > 0) {
                            // Percent as a float ratio, e.g. cur 512 of total 2048 gives 25; an
                            // unknown total (0 or less) reports no progress.
                            callback.onProgress((int)(cur*1.0f / total * 100));
                        }
                    }

                    @Override
                    public void onSuccess(int requestId, String s) {
                        if (callback != null) {
                            callback.onSuccess(s);
                        }
                    }
                });
    }

    /**
     * Only checks that the cache file exists. An empty path gives false and any non-network path
     * gives true.
     */
    public boolean hasOriginalFile(ImageItem item) {
        String originUrl = item.getImagePath();
        if (TextUtils.isEmpty(originUrl)) {
            return false;
        }

        if (!URLUtil.isNetworkUrl(originUrl)) {
            //本地图片直接认为有原图
            return true;
        }

        File targetFile = new File(Env.getApplication()
                .getCacheDir(), MD5Util.getInstance().getMD5String(originUrl));

        if (targetFile.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Each check can veto the button: the feature switch off, a null item or one whose type is not
     * 0, a FullImageItem without an original, a non-network URL, or an original already in the
     * cache.
     */
    public boolean needShowOriginalBtn(ImageItem item) {
        if (!needOriginalFunction) {
            return false;
        }

        if (item == null || item.getType() != 0) {
            return false;
        }

        if (item instanceof FullImageItem && !((FullImageItem)item).isHasOriginal()) {
            return false;
        }

        String url = item.getImagePath();
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }

        if (hasOriginalFile(item) ) {
            return false;
        } else {
            return true;
        }
    }

    public interface IDownloadCallback {
        void onProgress(int progress);
        void onSuccess(String filePath);
        void onFail();
    }
}
