/*
 * Extends PreloadWebViewClient so that slow page loads, load errors and SSL errors are each
 * reported to MtopTracker.trackMap as a map of string details labelled OVERTIME_ERROR,
 * RECEIVED_ERROR or SSL_ERROR. Each override first checks InstrumentAPI for a handler registered
 * under its id and, if one exists, forwards the call to surgeon$dispatch without running the
 * superclass or the report.
 */
package hybrid;

import android.content.Context;
import android.net.http.SslError;
import android.taobao.zenlarex.extra.uc.e;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebView;

import java.util.HashMap;

import app.cart3.MtopTracker;

public final class WebViewErrorReporter extends PreloadWebViewClient {
    private static transient ISurgeon $surgeonFlag;

    public WebViewErrorReporter(Context context) {
        super(context);
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "3")) {
            super.onPageFinished(webView, url);
            // getPageCostTime comes from the superclass after its own onPageFinished has run; a
            // value of 1500 is reported with costTime "1500", while 999 produces no report.
            long pageCostTime = getPageCostTime();
            // Only pages that took at least one second are reported
            if (pageCostTime >= 1000) {
                HashMap map = e.a("ERROR_TYPE", "OVERTIME_ERROR");
                map.put("costTime", String.valueOf(pageCostTime));
                map.put("url", url);
                MtopTracker.trackMap(map);
                return;
            }
            return;
        }
        iSurgeon.surgeon$dispatch("3", new Object[]{this, webView, url});
    }

    @Override
    public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, webView, Integer.valueOf(errorCode), description, failingUrl});
            return;
        }
        // The superclass handles the error first; the report then carries the code, description
        // and failing URL as strings.
        super.onReceivedError(webView, errorCode, description, failingUrl);
        HashMap map = e.a("ERROR_TYPE", "RECEIVED_ERROR");
        map.put("errorCode", String.valueOf(errorCode));
        map.put("description", description);
        map.put("url", failingUrl);
        MtopTracker.trackMap(map);
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, webView, sslErrorHandler, sslError});
            return;
        }
        // The superclass decides how sslErrorHandler is used; this override only adds a report.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        HashMap map = e.a("ERROR_TYPE", "SSL_ERROR");
        // A null sslError still yields a report, with a fixed placeholder under "info" in place of
        // its text.
        if (sslError == null) {
            map.put("info", "error info is null");
        } else {
            map.put("info", sslError.toString());
        }
        MtopTracker.trackMap(map);
    }
}
