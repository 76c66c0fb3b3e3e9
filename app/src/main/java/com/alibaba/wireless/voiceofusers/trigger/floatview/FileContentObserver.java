/*
 * Turns MediaStore image inserts into screenshot events for a subclass. startWatching registers an
 * inner ContentObserver on the external images collection and its descendant URIs; stopWatching
 * removes it. On each change the observer checks the image permission, asking once through
 * PermissionHelper if it is missing. It then reads the newest row under the changed URI and calls
 * onEvent with CREATE only for a recent, unseen file in a screenshots folder. The two static flags
 * are shared by every instance and limit how often the permission prompt appears.
 */
package com.alibaba.wireless.voiceofusers.trigger.floatview;

import android.Manifest;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.support.utils.FDLogger;

import java.io.File;
import java.text.SimpleDateFormat;

public abstract class FileContentObserver {
    private static final String TAG = "FeedbackMgr_Observer";
    /**
     * Set while a permission request is pending so repeated change callbacks do not stack prompts.
     * Cleared on denial and at the end of every afterPermissionGranted run.
     */
    private static boolean hasShowWindow = false;
    /**
     * Nothing in this code resets it, so after one denial no further prompt is shown for the rest
     * of the process.
     */
    private static boolean hasPermissionDenied = false;
    private ContentResolver mContentResolver;
    private ContentObserver mInnerObserver = new ContentObserver(null) {
        // Path last passed to onEvent, used to drop a repeated notification for the same
        // screenshot.
        private String lastPath;

        private String getImagePermission() {
            // From API 33 image reads are gated by READ_MEDIA_IMAGES; below that the storage
            // permission is checked instead.
            if (Build.VERSION.SDK_INT >= 33) {
                return "android.permission.READ_MEDIA_IMAGES";
            } else {
                return Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            Log.d("FileContentObserver", "onChange" + "\t" + "selfChange:" + selfChange + "\t" + "uri:" + uri);
            if (uri == null) {
                return;
            }

            // The bare collection URI carries no item id. Only item URIs such as
            // .../images/media/123 go on to be read.
            if (uri.toString().endsWith("images/media")) {
                return;
            }

            if (PermissionHelper.hasPermissions(AppUtil.getApplication(), getImagePermission())){
                afterPermissionGranted(uri);
            } else {
                boolean isMROApp = AppUtil.getPackageName().equals("com.alibaba.mro");
                String desc = "截屏反馈及分享功能需要使用外部存储权限";
                if (!isMROApp) {
                    if (AppUtil.getPackageName().equals("com.alibaba.wireless.microsupply")) {
                        desc = "采源宝截屏反馈及分享功能需要使用外部存储权限";
                    }
                }
                // Prompts only when no request is pending and none has been denied. Otherwise this
                // change is dropped without being read.
                if (!hasShowWindow && !hasPermissionDenied) {
                    hasShowWindow = true;
                    PermissionHelper.buildPermissionTask(AppUtil.getApplication(), new String[]{getImagePermission()})
                            .setDescStr(desc)
                            .setCancellable(true)
                            .setTaskOnPermissionGranted(new Runnable() {
                                @Override
                                public void run() {
                                    afterPermissionGranted(uri);
                                }
                            })
                            .setTaskOnPermissionDenied(new Runnable() {
                                @Override
                                public void run() {
                                    hasShowWindow = false;
                                    hasPermissionDenied = true;
                                    Log.e("locate", "申请权限失败");
                                }
                            })
                            .execute();
                }
            }
        }


        private void afterPermissionGranted(Uri uri) {
            Cursor cursor = null;
            try {
                if (uri == null) {
                    return;
                }

                if (uri.toString().indexOf("images/media")!=-1) {
                    FDLogger.d(TAG, "" + uri);
                    // Sorting by _id descending puts the most recently inserted row first, and
                    // that is the only row read.
                    cursor = QContentResolver.query(mContentResolver, uri, null, null, null, "_id desc ");
                    if (cursor == null) {
                        return;
                    }

                    if (cursor.moveToFirst()) {
                        long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                        if (TextUtils.isEmpty(path)) {
                            return;
                        }

                        File file = new File(path);
                        if (!file.exists()) {
                            return;
                        }

                        if (file.getParentFile() == null) {
                            return;
                        }

                        // Only files whose parent folder is named screenshots, in any letter case,
                        // or the localized screenshot folder name pass this check.
                        if (!"screenshots".equals(file.getParentFile().getName().toLowerCase())
                                && !"截屏".equals(file.getParentFile().getName().toLowerCase())) {
                            return;
                        }

                        if (FDLogger.DEBUG) {
                            FDLogger.d(TAG, "文件创建时间 : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time * 1000L));
                        }

                        // DATE_ADDED is stored in seconds, so the current time is converted to
                        // seconds before the subtraction. A row added 10001 s ago is rejected.
                        long curSecond = System.currentTimeMillis() / 1000l;
                        // 添加时间超过10000秒
                        if (curSecond - time > 10000L) {
                            FDLogger.d(TAG, "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                            return;
                        }

                        // 判断是否处理过
                        if (!TextUtils.isEmpty(lastPath) && lastPath.equals(path)) {
                            FDLogger.d(TAG, "已经处理过了，不再响应, path = " + file.getAbsolutePath());
                            return;
                        }

                        // 是否近10s修改过的
                        if (Math.abs(System.currentTimeMillis() - file.lastModified()) > 10000L) {
                            FDLogger.d(TAG, "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                            return;
                        }

                        // Recorded before onEvent, so a repeat notification for this path is
                        // skipped even if onEvent throws.
                        lastPath = path;
                        onEvent(android.os.FileObserver.CREATE, file.getAbsolutePath());
                    }
                }

            } catch (Throwable exc) {
                FDLogger.printExc(FileContentObserver.class, exc);
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignore) {
                    }
                }
                // Clearing the flag here lets a later change with missing permission prompt again,
                // as long as no denial has occurred.
                hasShowWindow = false;
            }

        }
    };


    abstract void onEvent(int event, String path);

    public FileContentObserver() {
        // The resolver comes from FeedbackMgr's context, so FeedbackMgr must already hold a
        // context when an instance is built.
        mContentResolver = FeedbackMgr.getInstance().getContext().getContentResolver();
    }

    public void startWatching() {
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mInnerObserver);
    }

    public void stopWatching() {
        mContentResolver.unregisterContentObserver(mInnerObserver);
    }
}
