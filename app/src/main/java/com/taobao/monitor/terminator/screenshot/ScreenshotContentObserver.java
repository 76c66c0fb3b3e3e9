/*
 * Watches the device's image media stores and latches a flag when a newly added image's file path
 * looks like a screenshot. Callers poll the flag and clear it themselves. Observer registration is
 * posted to a shared handler, and change callbacks run on that same handler. The flag is volatile
 * because it is set there and read by whoever polls it.
 */
package com.taobao.monitor.terminator.screenshot;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.monitor.terminator.common.Global;

public class ScreenshotContentObserver implements ScreenshotObserver {
static{ReportUtil.addClassCallTime(-1163123712);ReportUtil.addClassCallTime(483770981);}

    /**
     * Stays true from the first matching change until resetScreenshotStatus is called.
     */
    private volatile boolean hasScreenShot;

    public ScreenshotContentObserver() {
        // Registration is deferred to the shared handler's thread, so the observer may not be
        // active right after construction.
        Global.instance().handler().post(new Runnable() {
            @Override
            public void run() {
                init();
            }
        });
    }

    private void init() {
        final ContentResolver cr = Global.instance().context().getContentResolver();
        InnerContentObserver mInnerObserver = new InnerContentObserver(Global.instance().handler(), new ScreenshotListener() {
            @Override
            public void onScreenShotEvent() {
                hasScreenShot = true;
            }
        });
        try {
            // Descendant URIs are included, so changes to single images also notify. A failed
            // registration is swallowed and leaves the flag permanently false.
            cr.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mInnerObserver);
            cr.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, mInnerObserver);
        } catch (Throwable ignored) {

        }
    }

    private static class InnerContentObserver extends ContentObserver {

        private final ScreenshotListener listener;

        private InnerContentObserver(Handler handler, ScreenshotListener listener) {
            super(handler);
            this.listener = listener;
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            // The uri argument is used as the query target. A null path, from a query failure or
            // an empty result, is treated as no screenshot.
            String path = doUri2FilePath(uri);
            if (path != null && matchPath(path)) {
                listener.onScreenShotEvent();
            }
        }

        private String doUri2FilePath(Uri uri) {
            String str = null;
            Cursor cursor = null;
            try {
                cursor = Global.instance().context().getContentResolver().query(uri, MEDIA_PROJECTIONS,
                        null, null, "date_added desc limit 1");
                if (cursor == null) {
                    return null;
                }
                if (cursor.moveToFirst()) {
                    // Only the "_data" file path column is read, even though the projection also
                    // requests the date taken.
                    str = cursor.getString(cursor.getColumnIndex("_data"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closed in finally so the cursor is released on both the normal and the exception
                // path.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return str;
        }

        private boolean matchPath(String file) {
            // The case-insensitive substring match means any path containing one of these keywords
            // counts.
            String path = file.toLowerCase();
            if (path.contains("screenshot") || path.contains("jietu") || path.contains("jieping")) {
                return true;
            }
            return false;
        }

    }

    private interface ScreenshotListener {

        void onScreenShotEvent();

    }

    @Override
    public void resetScreenshotStatus() {
        hasScreenShot = false;
    }

    @Override
    public boolean hasNewScreenshotStatus() {
        return hasScreenShot;
    }

    private static final String[] MEDIA_PROJECTIONS = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN, };

}
