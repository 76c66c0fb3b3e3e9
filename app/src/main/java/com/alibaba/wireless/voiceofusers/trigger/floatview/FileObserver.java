/*
 * Detects new screenshots by polling the Pictures/Screenshots and DCIM/Screenshots folders on a
 * background HandlerThread. The constructor records each folder's modified time and the file paths
 * already present. Every 3.5 s, checkFileChanged compares the folder times with those records; for
 * a folder whose time changed, it calls onEvent with CREATE for each path not seen before.
 * startWatching builds the thread and Handler on first use, or otherwise just restarts the timer.
 * stopWatching quits the thread, so the next start builds a new one.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class FileObserver {
    public final static String TAG = "FeedbackMgr_Observer";
    /** 检查间隔 */
    private final static long DURATION = 3500L;
    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Maps each folder path to its last seen modified time as a string. A folder missing at setup
     * is stored as "0".
     */
    private Map<String, String> screenshotFileModifyMap = new HashMap<>();
    private final File[] mFileDire;//监听目录
    /**
     * Every path seen across both folders. Entries are only added, so a path reported once is
     * never reported again.
     */
    private final List<String> mScreenShotFiles = new ArrayList<>(); //监听目录里文件的路径
    /**
     * Counts live instances: the constructor raises the count, finalization lowers it, and each
     * change is logged at warning level.
     */
    private static class FileObserverThread extends HandlerThread{
        private static int count = 0;
        public FileObserverThread(String name) {
            super(name);
            count++;
            FDLogger.w(TAG, "create thread, count = " + count);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            count--;
            FDLogger.w(TAG, "finalize thread, count = " + count);
        }
    }


    abstract void onEvent(int event, String path);

    public FileObserver() {
        mFileDire = getScreenShotDirePath();
        setup();
    }

    private void initThread() {
        try {
            if (mThread != null) {
                // Quits any earlier thread before building a new one, so a repeated init does not
                // leave the old looper running.
                mThread.quit();
            }

            FDLogger.d(TAG, "initThread");
            mThread = new FileObserverThread("ScreenshotsObserver");
            mThread.start();

            mHandler =
                    new Handler(mThread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            try {
                                // Message 0 is the only poll tick. After a check it is re-queued
                                // DURATION later, and a null mHandler, set by stopWatching, ends
                                // the loop.
                                if (msg != null && msg.what == 0) {
                                    checkFileChanged();
                                    if (mHandler != null) {
                                        // Removing pending ticks before sending keeps a single
                                        // tick queued instead of letting ticks multiply.
                                        mHandler.removeMessages(0);
                                        mHandler.sendEmptyMessageDelayed(0, DURATION);
                                    }
                                }
                            } catch (Throwable exc) {
                                FDLogger.printExc(FileObserver.class, exc);
                            }
                        }
                    };
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURATION);
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    public void startWatching() {
        // Locks on the instance so two startWatching callers cannot both see a null handler and
        // start two threads.
        synchronized (this) {
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler.sendEmptyMessageDelayed(0, DURATION);
                FDLogger.d(TAG, "startWatching");
            } else {
                initThread();
            }
        }
    }

    public void stopWatching() {
        try {
            FDLogger.d(TAG, "stopWatching");
            if (mThread != null) {
                mThread.quit();
            }
            // Dropping the handler makes the next startWatching call go through initThread again.
            mHandler = null;
        } catch (Throwable exc) {
            exc.printStackTrace();
        }
    }

    private void setup() {
        FDLogger.d(TAG, "setup");
        try {
            for (int i = 0; i < mFileDire.length; i++) {
                File file = mFileDire[i];
                // The folder time is recorded even for a folder that does not exist yet, so the
                // folder's later creation reads as a change.
                screenshotFileModifyMap.put(file.toString(), String.valueOf(file.lastModified()));
                //监听目录存在并且是目录
                if (file.exists() && file.isDirectory()) {
                    //读取截图目录内的文件
                    File[] files = file.listFiles();
                    if (files != null){
                        //存在文件
                        if (files.length != 0) {
                            for (File item : files) {
                                if (item != null && item.exists()) {
                                    FDLogger.v(TAG, "setup , " + item.getAbsolutePath());
                                    mScreenShotFiles.add(item.getAbsolutePath());
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            FDLogger.printExc(FileObserver.class , e);
        }

    }

    private void checkFileChanged() {
        try {
            for (int i = 0; i < mFileDire.length; i++) {
                File file = mFileDire[i];
                // File.lastModified returns 0 for a missing folder, so absent folders are skipped.
                // A file added to a folder changes the folder's time, which triggers a rescan of
                // that folder.
                long lastModifyTime = file.lastModified();
                //目录存在文件修改时间
                if (lastModifyTime != 0) {
                    //目录前后的文件的修改时间不一致
                    if (!String.valueOf(lastModifyTime).equals(screenshotFileModifyMap.get(file.toString()))) {
                        screenshotFileModifyMap.put(file.toString(), String.valueOf(lastModifyTime));
                        if (file.exists() && file.isDirectory()) {
                            File[] files = file.listFiles();
                            if (files != null && files.length != 0) {
                                for (File item : files) {
                                    if (item != null && item.exists()) {
                                        //判断文件是新增文件才处理
                                        if (!mScreenShotFiles.contains(item.getAbsolutePath())) {
                                            File newAddFile = null;
                                            if (!mScreenShotFiles.contains(item.getAbsolutePath())) {
                                                mScreenShotFiles.add(item.getAbsolutePath());
                                                newAddFile = file;
                                            }
                                            if (newAddFile != null) {
                                                onEvent(android.os.FileObserver.CREATE, item.getAbsolutePath());
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            FDLogger.printExc(FileObserver.class, e);
        }

    }

    private File[] getScreenShotDirePath() {
        try {
            return new File[] {
                    //截图目录：Pictures/Screenshots
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Screenshots" + File.separator),
                    //截图目录：DCIM/Screenshots
                    new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Screenshots" + File.separator)
            };
        } catch (Throwable e) {
            // With an empty array, the loops in setup and checkFileChanged do nothing.
            return new File[]{};
        }
    }
}
