/*
 * A FileSoSource described by a PatchObject. prepareSo keeps an existing file that passes
 * PatchObjectFileCheck. Otherwise it deletes the file, downloads downloadUrl into it on the
 * calling thread and checks it again. soPath returns a path only while the file passes that check.
 */
package com.taobao.soloader.impl.sosource;

import android.text.TextUtils;

import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.object.PatchObject;

import java.io.File;

public class HttpSoSource extends FileSoSource {
    private File mSoFile = null;
    private PatchObject mPatchObject = null;
    public HttpSoSource(PatchObject patchObject) {
        mPatchObject = patchObject;
    }

    public File getSoFile() {
        return mSoFile;
    }

    public PatchObject getSoObject() {
        return mPatchObject;
    }

    @Override
    public String soPath() {
        // SUCCESS is compared by reference, so the check must return that exact constant.
        if (SoLoaderConstants.SUCCESS == SoLoaderUtils.PatchObjectFileCheck(mPatchObject, mSoFile)) {
            return mSoFile.getAbsolutePath();
        }
        return null;
    }

    @Override
    public void prepareSo() {
        if (mPatchObject == null) {
            return;
        }
        // A second call during PREPARING returns at once instead of starting another download.
        if (mSoStatus == SoSource.SoStatus.PREPARING) {
            return;
        }
        mSoStatus = SoSource.SoStatus.PREPARING;
        // An empty URL or an unset file fails at once without any network access.
        if (TextUtils.isEmpty(mPatchObject.downloadUrl)) {
            mSoStatus = SoSource.SoStatus.FAILED;
            return;
        }
        if (mSoFile == null) {
            mSoStatus = SoSource.SoStatus.FAILED;
            mSoStatus.msg = "";
            return;
        }
        Runnable getSoRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Status becomes PREPARED only when the downloaded file passes the patch
                    // check; a download that completes but fails the check ends in FAILED.
                    SoLoaderUtils.downloadToFile(mPatchObject.downloadUrl, mSoFile);
                    if (SoLoaderUtils.PatchObjectFileCheck(mPatchObject, mSoFile) == SoLoaderConstants.SUCCESS) {
                        mSoStatus = SoSource.SoStatus.PREPARED;
                    } else {
                        mSoStatus = SoSource.SoStatus.FAILED;
                    }
                } catch (Exception e) {
                    mSoStatus = SoSource.SoStatus.FAILED;
                    mSoStatus.msg = SoLoaderUtils.getStackTrace(e);
                    e.printStackTrace();
                }
            }
        };
        // A valid existing file skips the download; an invalid one is deleted first so the
        // download starts from an empty target.
        if (SoLoaderUtils.PatchObjectFileCheck(mPatchObject, mSoFile) == SoLoaderConstants.SUCCESS) {
            mSoStatus = SoSource.SoStatus.PREPARED;
        } else {
            SoLoaderUtils.deleteDir(mSoFile);
            // The runnable is run directly, not posted, so prepareSo blocks until the download
            // ends.
            getSoRunnable.run();
        }
    }
}
