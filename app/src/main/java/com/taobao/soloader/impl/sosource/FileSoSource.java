/*
 * Wraps one native library file on disk as a SoSource. prepareSo marks it PREPARED when the file
 * exists. loadLibrary loads it with System.load, waiting for a bounded time while another
 * preparation is under way, and turns the outcome into a SoLoaderError. destroy deletes the file.
 * HttpZipSoSource creates one of these for each extracted library.
 */
package com.taobao.soloader.impl.sosource;

import com.taobao.soloader.ConfigManager;
import com.taobao.soloader.LogUtils;
import com.taobao.soloader.Monitor;
import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;
import com.taobao.soloader.impl.config.RemoteConfig;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class FileSoSource extends SoSource {
    /**
     * Public and mutable, and null after the no-argument constructor until setTargetSoFile is
     * called.
     */
    public File mTargetSoFile = null;
    public FileSoSource() {

    }

    public FileSoSource(String targetSoFilePath) {
        mTargetSoFile = new File(targetSoFilePath);
    }

    public FileSoSource(File targetSoFile) {
        mTargetSoFile = targetSoFile;
    }

    public void setTargetSoFile(File targetFile) {
        mTargetSoFile = targetFile;
    }

    @Override
    public String soName() {
        // Returns null when the file is unset or missing, so a source without a file has no name.
        if (mTargetSoFile == null) {
            return null;
        }
        if (!mTargetSoFile.exists()) {
            return null;
        }
        return SoLoaderUtils.cutSoName(mTargetSoFile.getName());
    }

    @Override
    public void prepareSo() {
        if (mTargetSoFile == null) {
            return;
        }
        if (mTargetSoFile.exists()) {
            mSoStatus = SoStatus.PREPARED;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mTargetSoFile == null) {
            return;
        }
        if (mTargetSoFile.exists()) {
            SoLoaderUtils.deleteDir(mTargetSoFile);
        }
    }

    @Override
    public String soPath() {
        if (mTargetSoFile == null) {
            return null;
        }
        return mTargetSoFile.getAbsolutePath();
    }

    @Override
    public SoLoaderConstants.SoLoaderError loadLibrary() {
        if (mSoStatus == SoStatus.UnPREPARE) {
            // An unprepared source is prepared inline, on the caller's thread.
            prepareSo();
        } else if (mSoStatus == SoStatus.PREPARING) {
            // Wait up to loadSoWaitTime milliseconds, or 100 when there is no RemoteConfig. The
            // wait ends early only if something calls mPrepareSoCallback.finish, and a timeout is
            // not reported separately: the status checks below decide.
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            mPrepareSoCallback = new PrepareSoCallback() {
                @Override
                public void finish(boolean flag) {
                    countDownLatch.countDown();
                }
            };
            // Rechecked after installing the callback so a preparation that finished in between
            // causes no wait.
            if (mSoStatus == SoStatus.PREPARING) {
                try {
                    RemoteConfig remoteConfig = ConfigManager.getInstance().getRemoteConfig();
                    long awaitTime = 100L;
                    if (remoteConfig != null) {
                        awaitTime = remoteConfig.loadSoWaitTime();
                    }
                    countDownLatch.await(awaitTime, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // On interrupt the latch is released and the wait is reported as
                    // WAIT_SO_READY_TIME_OUT.
                    countDownLatch.countDown();
                    LogUtils.throwAble(e);
                    Monitor.CommitError(SoLoaderConstants.WAIT_SO_READY_TIME_OUT, e);
                }
            }
        }
        if (mSoStatus == SoStatus.PREPARED) {
            try {
                System.load(mTargetSoFile.getAbsolutePath());
            } catch (Throwable t) {
                // A failed load moves to FAILED, so later calls skip loading and return
                // SO_FILE_NOT_PREPARED.
                mSoStatus = SoStatus.FAILED;
                SoLoaderConstants.SoLoaderError loadfailed = SoLoaderConstants.LOAD_SO_FAILED.copy();
                loadfailed.msg = SoLoaderUtils.getStackTrace(t);
                LogUtils.throwAble(t);
                Monitor.CommitError(loadfailed, t);
                return loadfailed;
            }
            mSoStatus = SoStatus.LOADED;
        }
        // Also reached by a repeat call after a successful load, which returns SUCCESS without
        // loading again.
        if (mSoStatus == SoStatus.LOADED) {
            return SoLoaderConstants.SUCCESS;
        }
        // Covers FAILED, a source still PREPARING after the wait, and an unprepared source whose
        // file is missing.
        SoLoaderConstants.SoLoaderError loadFileFailed = SoLoaderConstants.SO_FILE_NOT_PREPARED.copy();
        loadFileFailed.msg = "So file not be prepared";
        return loadFileFailed;
    }


    /**
     * volatile so a callback installed by loadLibrary is visible to the thread that finishes
     * preparing.
     */
    public volatile PrepareSoCallback mPrepareSoCallback = null;
    public interface PrepareSoCallback {
        void finish(boolean flag);
    }
}
