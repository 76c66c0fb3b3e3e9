/*
 * Web view client that tracks the sheet's page load and reports it. onPageStarted stamps startTime
 * and attaches the view. Once progress reaches 100, onPageFinished logs the elapsed time; if the
 * sheet is still open, it also hides the error page, attaches the view, sends handler message 1
 * and pushes the peak status to the page. Both error callbacks log a tracking event carrying
 * pageName and an error message, and a load error in strict mode also sends handler message 2.
 */
package app.sheet.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.webview2.PreloadWebView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.zenlarex.web.AliWebView;
import com.uc.webview.export.WebResourceError;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

import java.util.HashMap;

public final class SheetWebViewClient extends PreloadWebView {

    /**
     * Instrumentation hook; each overridden method checks its own key ("1" to "4") and, when
     * supported, hands its arguments to the hook instead of running the body below.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * 组件所在的wv容器
     */
    public final WebSheetContent sheet;

    public final AliWebView webView;

    /**
     * Simple class name of the hosting activity, sent as pageName with every error event.
     */
    public final String pageName;

    /**
     * Wall-clock milliseconds of the latest onPageStarted; it stays 0 until the first start.
     */
    public long startTime = 0;

    public SheetWebViewClient(WebSheetContent sheet, Context context, AliWebView wv, String pageName) {
        super(context);
        this.sheet = sheet;
        this.webView = wv;
        this.pageName = pageName;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, webView, url});
            return;
        }
        super.onPageFinished(webView, url);
        // Progress is read from the field, not the callback argument; a finish reported below 100
        // percent is ignored, so the steps below run only for a fully loaded page.
        if (this.webView.getProgress() != 100) {
            return;
        }
        // Elapsed time is now minus startTime; a start at 1000 and a finish at 1850 logs "850".
        DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onPageFinished",
                String.valueOf(System.currentTimeMillis() - startTime), url, null);
        if (sheet.isFinishing()) {
            return;
        }
        sheet.hideErrorPage3();
        sheet.attachContent(webView);
        sheet.handler.sendEmptyMessage(1);
        sheet.fireStatusChanged();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, webView, url, bitmap});
            return;
        }
        super.onPageStarted(webView, url, bitmap);
        startTime = System.currentTimeMillis();
        sheet.attachContent(webView);
        DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onPageStarted", "", url, null);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, webView, webResourceRequest, webResourceError});
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (sheet.isFinishing()) {
            return;
        }
        // In strict mode the sheet's handler receives message 2 before the error is logged;
        // otherwise only the log is written.
        if (sheet.config.isStrictMode()) {
            sheet.handler.sendEmptyMessage(2);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("pageName", pageName);
        // An empty or null description falls back to the numeric code, so an error with no
        // description and code -2 logs "-2".
        if (TextUtils.isEmpty(webResourceError.getDescription())) {
            params.put("errorMessage", String.valueOf(webResourceError.getErrorCode()));
        } else {
            params.put("errorMessage", String.valueOf(webResourceError.getDescription()));
        }
        DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onReceivedError", "", webView.getUrl(), params);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, webView, webResourceRequest, webResourceResponse});
            return;
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (sheet.isFinishing()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("pageName", pageName);
        // HTTP errors use the same fallback: an empty reason phrase with status 404 logs "404".
        // The event name is still "onReceivedError", so both kinds of error share one tracking
        // key.
        if (TextUtils.isEmpty(webResourceResponse.getReasonPhrase())) {
            params.put("errorMessage", String.valueOf(webResourceResponse.getStatusCode()));
        } else {
            params.put("errorMessage", String.valueOf(webResourceResponse.getReasonPhrase()));
        }
        DataTrack.getInstance().customEvent("Yacht_SemiFloat_H5", "onReceivedError", "", webView.getUrl(), params);
    }
}
