/*
 * A final web view client that adds nothing and only hands its Context to the inherited base
 * client.
 */
package browser.webview;

import android.content.Context;

import com.taobao.browser.webview.BrowserCommonUCWebViewClient;

public final class CommonUcWebViewClient extends BrowserCommonUCWebViewClient {
    public CommonUcWebViewClient(final Context context) {
        super(context);
    }
}
