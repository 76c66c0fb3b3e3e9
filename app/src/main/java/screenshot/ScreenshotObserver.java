/*
 * Watches the MediaStore images collection and turns each burst of change notifications into at
 * most one screenshot callback. register() subscribes the inner observer. onChange timestamps each
 * uri and restarts a 500 ms timer on Handler_'s handler. When the timer fires, pendingCheck picks
 * the newest uri, and handleChange queries it, filters by folder, age and repeat, and then calls
 * the subclass's onScreenshotTaken. The inner observer holds its owner only weakly, so it stops
 * producing callbacks once the owner is collected.
 */
package screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;

import app.compat.query.ContentResolverCompat;
import app.permission.PermissionRequester;
import logging.AppLog;
import logging.GlobalFlags;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public abstract class ScreenshotObserver {
    private static transient ISurgeon $surgeonFlag;
    public final MediaChangeObserver imagesObserver;
    public final ContentResolver resolver;

    public final void register() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // notifyForDescendants is true, so changes to individual item uris under the collection
        // are delivered, not only changes to the collection uri itself.
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        MediaChangeObserver mediaChangeObserver = this.imagesObserver;
        this.resolver.registerContentObserver(uri, true, mediaChangeObserver);
    }

    /**
     * Receives the absolute path of a file that passed every filter in handleChange, on the thread
     * that runs pendingCheck.
     */
    public abstract void onScreenshotTaken(String str);

    public ScreenshotObserver() {
        ContentResolver contentResolver = AppUtil.getApplication().getContentResolver();
        this.resolver = contentResolver;
        this.imagesObserver = new MediaChangeObserver(this);
    }

    public static final class MediaChangeObserver extends ContentObserver {
        private static transient ISurgeon $surgeonFlag;
        /**
         * Path of the last file reported, used to drop repeat notifications for the same file; it
         * is read and written only in handleChange.
         */
        public String lastPath;
        /**
         * Evaluated once when the observer is created: READ_MEDIA_IMAGES on API 33 and above,
         * WRITE_EXTERNAL_STORAGE below. A permission granted later is not seen by this instance.
         */
        public final boolean hasPermission;
        public final WeakReference<ScreenshotObserver> owner;
        /**
         * Maps each changed uri to the time of its latest notification. It is guarded by
         * synchronizing on the map, because onChange and pendingCheck can run on different
         * threads.
         */
        public final HashMap<Uri, Long> pendingUris;
        public final Runnable pendingCheck;

        public MediaChangeObserver(ScreenshotObserver screenshotObserver) {
            // A null handler makes onChange run directly on the thread that delivers the
            // notification rather than on a looper.
            super(null);
            this.pendingUris = new HashMap<>();
            // Handles the most recently changed uri once the changes have settled
            this.pendingCheck = new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                    } else if (!MediaChangeObserver.this.pendingUris.isEmpty()) {
                        Uri uri = null;
                        long j = 0;
                        synchronized (MediaChangeObserver.this.pendingUris) {
                            // Keeps the entry with the largest timestamp, that is, the most recent
                            // notification; on ties, the first entry met in iteration order wins.
                            for (Map.Entry entry : MediaChangeObserver.this.pendingUris.entrySet()) {
                                if (((Long) entry.getValue()).longValue() > j) {
                                    j = ((Long) entry.getValue()).longValue();
                                    uri = (Uri) entry.getKey();
                                }
                            }
                        }
                        MediaChangeObserver.handleChange(MediaChangeObserver.this, uri);
                    }
                }
            };
            this.owner = new WeakReference<>(screenshotObserver);
            this.hasPermission = PermissionRequester.hasPermission(AppUtil.getApplication(),
                    Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                            : "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        @Override
        public final void onChange(boolean z, Uri uri) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this, z, uri});
                return;
            }
            super.onChange(z, uri);
            AppLog.logDebug("FileContentObserver", "onChange\turi:" + uri);
            synchronized (this.pendingUris) {
                this.pendingUris.put(uri, Long.valueOf(System.currentTimeMillis()));
            }
            // Removing and then reposting restarts the 500 ms delay, so a burst of notifications
            // runs pendingCheck once, 500 ms after the last one.
            Handler handler = Handler_.getHandler();
            handler.removeCallbacks(this.pendingCheck);
            Handler_.getHandler().postDelayed(this.pendingCheck, 500L);
        }

        public static void handleChange(MediaChangeObserver observer, Uri uri) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{observer, uri});
                return;
            }
            AppLog.logDebug("FileContentObserver", "handleChange\turi:" + uri);
            // i is the allowed gap in milliseconds between now and the file's last-modified time.
            // It is 10000 normally and 60000 when the isInBackground flag from a_2.e() is true or
            // absent.
            int i = 10000;
            if (com.taobao.application.common.a_2.e().getBoolean("isInBackground", true)) {
                i = 10000 * 6;
            }
            // A uri ending in images/media is the collection itself rather than one item, so there
            // is no single row to check.
            if (uri == null || uri.toString().endsWith("images/media")) {
                return;
            }
            boolean z = observer.hasPermission;
            AppLog.logDebug("FileContentObserver", "handleChange\thas permission:" + z);
            if (!z) {
                return;
            }
            Cursor cursor = null;
            try {
                if (uri.toString().indexOf("images/media") == -1) {
                    return;
                }
                if (GlobalFlags.isDebuggable()) {
                    AppLog.logDebug("FileContentObserver", "" + uri);
                }
                ScreenshotObserver screenshotObserver = observer.owner.get();
                if (screenshotObserver == null) {
                    return;
                }
                // Rows are sorted by _id descending, so moveToFirst lands on the newest entry.
                // date_added is in seconds and _data holds the file path. A missing column makes
                // getColumnIndex return -1, and the read then throws into the catch below.
                cursor = ContentResolverCompat.query(screenshotObserver.resolver, uri, null, "date_added", null, "_id desc ");
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        long j = cursor.getLong(cursor.getColumnIndex("date_added"));
                        String string = cursor.getString(cursor.getColumnIndex("_data"));
                        if (!TextUtils.isEmpty(string)) {
                            File file = new File(string);
                            // Only files whose parent folder is named screenshots in any letter
                            // case, or the Chinese folder name shown, are treated as screenshots.
                            if (file.exists() && file.getParentFile() != null && ("screenshots".equals(file.getParentFile().getName().toLowerCase()) || "截屏".equals(file.getParentFile().getName().toLowerCase()))) {
                                if (GlobalFlags.isDebuggable()) {
                                    // date_added is in seconds, so it is multiplied by 1000 before
                                    // formatting.
                                    AppLog.logDebug("FileContentObserver", "文件创建时间 : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(j * 1000)));
                                }
                                // Rejects rows added more than 10000 seconds ago. For example,
                                // date_added 1000 with now at 12000 seconds gives 11000, so the
                                // row is ignored.
                                if (System.currentTimeMillis() / 1000 - j > 10000) {
                                    if (GlobalFlags.isDebuggable()) {
                                        AppLog.logDebug("FileContentObserver", "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                                    }
                                    return;
                                }
                                if (!TextUtils.isEmpty(observer.lastPath) && observer.lastPath.equals(string)) {
                                    if (GlobalFlags.isDebuggable()) {
                                        AppLog.logDebug("FileContentObserver", "已经处理过了，不再响应, path = " + file.getAbsolutePath());
                                    }
                                    return;
                                } else if (Math.abs(System.currentTimeMillis() - file.lastModified()) > i) {
                                    if (GlobalFlags.isDebuggable()) {
                                        AppLog.logDebug("FileContentObserver", "截屏文件过期了，不再响应, path = " + file.getAbsolutePath());
                                    }
                                    return;
                                } else {
                                    // lastPath is updated before the owner is notified, so a later
                                    // notification for the same file is dropped even if
                                    // onScreenshotTaken throws.
                                    observer.lastPath = string;
                                    screenshotObserver.onScreenshotTaken(file.getAbsolutePath());
                                    return;
                                }
                            }
                        }
                    } else {
                        AppLog.logDebug("FileContentObserver", "handleChange\tnot screenshot");
                    }
                }
            } catch (Throwable th) {
                if (GlobalFlags.isDebuggable()) {
                    th.printStackTrace();
                } else {
                    AppLog.logVerbose("Logger", String.format("class[%s], %s", ScreenshotObserver.class.getSimpleName(), "" + th));
                }
            } finally {
                // The cursor is closed on every exit path, including the early returns inside the
                // try.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }
}
