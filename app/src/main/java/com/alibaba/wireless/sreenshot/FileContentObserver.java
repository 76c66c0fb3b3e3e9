/*
 * Watches the MediaStore external images collection and turns each newly added screenshot image
 * into a CREATE callback for subclasses. The constructor takes the application's content resolver,
 * startWatching registers the inner observer on it and stopWatching removes it. On each change
 * notification the inner observer checks the read permission and queries the changed URI for its
 * highest _id row. It then filters that row by a non-empty existing path, the parent folder name,
 * its age and the last path it already dispatched. Errors are swallowed and logged, and the cursor
 * is closed on every exit.
 */
package com.alibaba.wireless.sreenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.wireless.comp.QContentResolver;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.application.common.ApmManager;

import java.io.File;
import java.text.SimpleDateFormat;

public abstract class FileContentObserver {
    private final static String TAG = "FileContentObserver";
    private ContentResolver mContentResolver;
    /**
     * Registers with notifyForDescendants set to true, so item URIs below the collection also
     * notify; pair every call with stopWatching.
     */
    public void startWatching() {
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mInnerObserver);
    }
    /**
     * 停止监听
     */
    public void stopWatching() {
        mContentResolver.unregisterContentObserver(mInnerObserver);
    }
    /**
     * 收到MediaImages更新事件，会对第一条记录做相应的判断是否匹配条件，如果匹配则生成这个图片的路径，吐出下层接口
     * @param event 事件类型，目前只有 CREATE 创建事件
     * @param path 文件路径
     */
    abstract void onEvent(int event, final String path);
    /**
     * 监听到有更新
     */
    private final ContentObserver mInnerObserver = new ContentObserver(null) {
        // Data path of the last image handed to onEvent; a repeated notification for the same row
        // is dropped; it lives only as long as this observer instance.
        private String lastPath;
        // The observer was built with a null Handler, so this runs on a binder thread, not the
        // main thread.
        public void onChange(boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            Log.d(TAG, "onChange\tselfChange:" + selfChange + "\turi:" + uri);
            // Window in milliseconds that the file's lastModified age is checked against further
            // down: 10 s in the foreground, 60 s when the preference says background, and 60 s
            // when the key is missing because the default is true.
            int expireTime = 10 * 1000;
            boolean inBackground = ApmManager.getAppPreferences().getBoolean("isInBackground", true);
            if(inBackground) {
                expireTime = 60 * 1000;
            }
            // The bare collection URI carries no item id, so only item URIs such as
            // .../images/media/123 go on.
            if(uri == null || uri.toString().endsWith("images/media")) {
                return;
            }
            String permission;
            // From API 33 images are read under READ_MEDIA_IMAGES; older releases check
            // WRITE_EXTERNAL_STORAGE instead; without the permission the event is silently
            // ignored.
            if(Build.VERSION.SDK_INT >= 33) {
                permission = android.Manifest.permission.READ_MEDIA_IMAGES;
            } else {
                permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }
            boolean hasPermission = PermissionHelper.hasPermissions(AppUtil.getApplication(), permission);
            Log.d(TAG, "onChange\thas permission:"+ hasPermission);
            if(!hasPermission) {
                return;
            }
            Cursor cursor = null;
            try {
                if (uri != null && uri.toString().indexOf("images/media") != -1) {
                    if (Global.isDebug()) {
                        Log.d(TAG, uri + "");
                    }
                    // Sorting by _id descending makes moveToFirst land on the newest row the URI
                    // returns.
                    cursor = QContentResolver.query(mContentResolver, uri, null, null, null, "_id desc ");
                    if (cursor != null && cursor.moveToFirst()) {
                        // DATE_ADDED is stored in seconds since the epoch, hence the * 1000 when
                        // it is logged.
                        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        File file = new File(data);
                        if (!file.exists()) {
                            return;
                        }
                        if (file.getParentFile() == null) {
                            return;
                        }
                        // Only images whose parent directory name, lowercased, equals one of the
                        // two accepted folder names count; for example
                        // /sdcard/DCIM/Screenshots/a.png passes because "Screenshots" lowercases
                        // to "screenshots".
                        if (!"screenshots".equals(file.getParentFile().getName().toLowerCase())
                                && !"截屏".equals(file.getParentFile().getName().toLowerCase())) {
                            return;
                        }
                        if (Global.isDebug()) {
                            Log.d(TAG, "文件创建时间 : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateAdded * 1000));
                        }
                        // date_added is in seconds
                        long timeToNow = System.currentTimeMillis() / 1000 - dateAdded;
                        if (timeToNow > 10 * 1000) {
                            if (Global.isDebug()) {
                                Log.d(TAG, "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                            }
                        } else {
                            // The duplicate check runs before the age check, so a second
                            // notification for an already dispatched file returns here.
                            if (!TextUtils.isEmpty(lastPath) && lastPath.equals(data)) {
                                if (Global.isDebug()) {
                                    Log.d(TAG, "已经处理过了，不再响应, path = " + file.getAbsolutePath());
                                }
                                return;
                            }
                            // Age is taken from the file's modification time in milliseconds, and
                            // the absolute value also rejects times far in the future; e.g. a file
                            // modified 12 s ago gives 12000, dropped in the foreground (limit
                            // 10000) but passed in the background (limit 60000).
                            if (Math.abs(System.currentTimeMillis() - (file.lastModified())) > expireTime) {
                                if (Global.isDebug()) {
                                    Log.d(TAG, "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                                }
                            } else {
                                // lastPath is updated only when an event is actually dispatched,
                                // and before onEvent runs.
                                this.lastPath = data;
                                FileContentObserver.this.onEvent(FileObserver.CREATE, file.getAbsolutePath());
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                if(Global.isDebug()) {
                    e.printStackTrace();
                } else {
                    Log.v("Logger", String.format("class[%s], %s", TAG, "" + e));
                }
            } finally {
                // The early returns above also pass through this finally, so the cursor is
                // released on every path.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable e) {
                    }
                }
            }
        }
    };

    /**
     * The resolver must be set here before startWatching or stopWatching can run.
     */
    public FileContentObserver() {
        mContentResolver = AppUtil.getApplication().getContentResolver();
    }
}
