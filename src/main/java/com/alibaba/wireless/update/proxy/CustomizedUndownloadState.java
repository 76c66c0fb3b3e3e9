/*
 * Replaces the update library's undownloaded state with one that downloads directly through
 * MyDownloader on the calling thread. It records the download URLs and md5 in preferences, picks
 * the full or patch URL, saves the file, and then hands the file path to UpdateService. On failure
 * it returns the processor to its undownloaded state and resets the cached data.
 */
package com.alibaba.wireless.update.proxy;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.update.UpdateActionType;
import com.alibaba.android.update.UpdateService;
import com.alibaba.android.update.UpdateUtils;
import com.alibaba.android.update.state.State;

import java.io.File;

public class CustomizedUndownloadState extends State {

    private static final String TAG = "CustomizedUndownloadState";

    @Override
    public void download(String url, String patchUrl, boolean md5OrPatch, String title, String apkName, String md5, boolean wifi, boolean silent) {
        super.download(url, patchUrl, md5OrPatch, title, apkName, md5, wifi, silent);

        Context context = mProcessor.getContext();
        // Resetting comes before saving so that the url, patch url and md5 written next are what
        // remain recorded for this download.
        resetCache();
        saveCache(url, patchUrl, md5);

        // md5OrPatch true selects the patch URL; false selects the full package URL.
        String downurl = !md5OrPatch?url:patchUrl;
        final String FILE_PATH = UpdateUtils.getDownloadDirectory(context);
        String installationPackage = UpdateUtils.isApk(downurl)? "apk" :
                UpdateUtils.isPatch(downurl)? "patch" : "";

        // For apkName "app" and a patch URL this gives <download dir>/app.patch; a URL that is
        // neither apk nor patch leaves the name ending in a dot.
        String fileName = FILE_PATH+ File.separator + apkName + "."+ installationPackage;
        MyDownloader downloader = new MyDownloader();
        if (downloader .download(fileName, downurl, mOnProgressListener)) {
            mEditor.putString("update_preference_downloaded_file_path", fileName);
            mEditor.apply();
            // Both branches send ACTION_DOWNLOAD_COMLETE with the file path and differ only in the
            // title extra, which for silent downloads is the fixed string "title_update_silent".
            if (silent) {
                final Intent intent = new Intent(context, UpdateService.class);
                intent.setAction(UpdateActionType.ACTION_DOWNLOAD_COMLETE.toString());
                intent.putExtra("extra_install_file_path", fileName);
                final String tips = "title_update_silent";
                intent.putExtra("extra_install_file_title", tips);
                context.startService(intent);
            } else {
                final Intent intent = new Intent(context, UpdateService.class);
                intent.setAction(UpdateActionType.ACTION_DOWNLOAD_COMLETE.toString());
                intent.putExtra("extra_install_file_path", fileName);
                intent.putExtra("extra_install_file_title", title);
                context.startService(intent);
            }
            return;
        } else {
            fail();
        }
    }

    @Override
    public void fail() {
        // The processor moves back to its undownloaded state before the cached data is reset.
        mProcessor.setState(mProcessor.getUndownloadState());
        resetCache();
    }

    private void saveCache(String url, String patchUrl, String md5) {
        logger.logd(TAG, "update->UndownloadState: save, url: "+url+", patchUrl: "+patchUrl+", md5: "+md5);

        //保存url, md5到preference
        mEditor.putString("update_preference_url", url);
        mEditor.putString("update_preference_url_patch", patchUrl);
        mEditor.putString("update_preference_apk_md5", md5);
        mEditor.apply();
    }

    private void resetCache() {
        logger.logd(TAG,"update->UndownloadState: resetCache");
        Context context = mProcessor.getContext();
        UpdateUtils.reset(context);
    }

    @Override
    public String toString() {
        return TAG;
    }

}
