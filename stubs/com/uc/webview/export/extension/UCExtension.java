// Stand-in for the UC WebView SDK class com.uc.webview.export.extension.UCExtension: UC's extra features of one web view.
// The UC engine is not here: snapshots draw the system web view into the caller's bitmap, the core status is absent, and
// the UC client and settings given are kept.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.webkit.ValueCallback;

public class UCExtension {
    private final com.uc.webview.export.WebView view;
    private final UCSettings settings = new UCSettings();
    private UCClient client;
    private boolean preRender;

    public UCExtension(com.uc.webview.export.WebView view) {
        this.view = view;
    }

    /** The UC core's status of the given kind: there is no UC core, so the callback gets null. */
    public <T> T getCoreStatus(int kind, ValueCallback<Object> callback) {
        if (callback != null) callback.onReceiveValue(null);
        return null;
    }

    /** Draws the whole page, scaled to width x height, into a new bitmap handed to the callback. */
    public void getCurrentPageFullSnapshot(Bitmap.Config config, int width, int height, ValueCallback<Bitmap> callback) {
        Bitmap bitmap = null;
        if (view != null && width > 0 && height > 0 && view.getWidth() > 0 && view.getHeight() > 0) {
            bitmap = Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(width / (float) view.getWidth(), height / (float) view.getHeight());
            view.draw(canvas);
        }
        if (callback != null) callback.onReceiveValue(bitmap);
    }

    /** Draws the part src of the visible page into the part dst of the bitmap; false when nothing can be drawn. */
    public boolean getCurrentPageSnapshot(Rect src, Rect dst, Bitmap bitmap, boolean withScrollBar, int flags) {
        if (view == null || bitmap == null || bitmap.isRecycled() || src == null || dst == null
                || src.width() <= 0 || src.height() <= 0 || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(dst);
        canvas.translate(dst.left, dst.top);
        canvas.scale(dst.width() / (float) src.width(), dst.height() / (float) src.height());
        canvas.translate(-src.left - view.getScrollX(), -src.top - view.getScrollY());
        boolean bars = view.isVerticalScrollBarEnabled();
        if (!withScrollBar) view.setVerticalScrollBarEnabled(false);
        view.draw(canvas);
        if (!withScrollBar) view.setVerticalScrollBarEnabled(bars);
        return true;
    }

    public UCSettings getUCSettings() { return settings; }

    /** Touch events always go to the page. */
    public boolean ignoreTouchEvent() { return false; }

    public void setClient(UCClient client) { this.client = client; }

    public UCClient getClient() { return client; }

    /** Marks the view as rendering a page ahead of showing it. */
    public void setIsPreRender(boolean preRender) { this.preRender = preRender; }

    public boolean isPreRender() { return preRender; }
}
