/*
 * PreloadWebViewClient subclass that adds nothing beyond passing the context up.
 */
package app.webview2;

import android.content.Context;

import com.alibaba.wireless.zenlarex.web.PreloadWebViewClient;

public class PreloadWebView extends PreloadWebViewClient {
    public PreloadWebView(Context _context) {
        super(_context);
    }
}
