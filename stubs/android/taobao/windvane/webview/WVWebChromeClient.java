package android.taobao.windvane.webview;

import android.content.Context;

// Stand-in for the WindVane class WVWebChromeClient: the container's chrome client of a system web view; the app overrides its callbacks.
public class WVWebChromeClient extends android.webkit.WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }
}
