/*
 * Shows a WebView page whose URL comes from the STR_URL_KEY intent extra, under a title bar placed
 * below the status bar. Its WebViewClient catches the member back, login and feedback URL
 * prefixes, closes the activity and opens a page through Nav instead. A failed load of the
 * register or reset-password pages starts MyAliLocalWebViewErrorActivity with the failing URL, and
 * a RESULT_OK reply makes onActivityResult reload that URL. Local asset pages get values pushed in
 * through javascript: URLs once they finish loading. Each override first offers its call to its
 * $surgeonFlag hook and skips its own body when the hook takes it.
 */
package com.alibaba.wireless.workbench.myali;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;

/**
 * 我的阿里 -> 关于阿里 wapapp
 */
public class MyAliLocalWebViewActivity extends V6BaseTitleActivity {

    /**
     * Hook for this class's methods: when InstrumentAPI.support accepts it for a method's id
     * string, the call and its arguments go to surgeon$dispatch instead of the body. Each
     * anonymous class below has its own field with its own ids.
     */
    private static transient ISurgeon $surgeonFlag;

    private WebView webView = null;

    /**
     * Extra key that carries the failing URL to the error activity and back in its result.
     */
    public static String FAILURL = "FAIL_URL";

    public static final String STR_ALIPAY_KEY = "MY_ALIPAY_ACCOUNT_KEY";

    /**
     * Result code set just before finishing when the member back page is reached.
     */
    private static final int REGISTER_RESPONSE = 10022;
    public static final String STR_URL_KEY = "MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY";
    public static final int URLLOAD_ERROR = 10033;
    /**
     * Request code for the error activity; onActivityResult checks only resultCode, not this
     * value.
     */
    private static final int URLLOAD_REQUEST = 10044;

    /**
     * Page opened through Nav after this activity closes on the back or login prefixes.
     */
    private static final String STR_MYALI_URL = "http://home.m.market.example/index.htm?tag_skip=tag_skip_my_ali";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(STR_URL_KEY);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.v5_myali_webview_layout, null);

        // With an immersive status bar the content starts at the top of the screen, so the action
        // bar gets a top margin of the status bar height, for example 24 pixels of margin for a
        // 24-pixel bar.
        setImmersive(true);
        mSystemBarDecorator.enableImmersiveStatusBar(true);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.getStatusBarHeight();
        layout.findViewById(R.id.v5_myali_actionbar).setLayoutParams(params);

        webView = (WebView) layout.findViewById(R.id.v5_myali_web);
        // Keeps the WebView from offering to store passwords typed into forms.
        webView.getSettings().setSavePassword(false);
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, view, url});
                }

                // Returning true stops the WebView from loading the URL itself; the http and https
                // forms of each prefix are both matched.
                if(url != null && (url.startsWith("http://m.1688.com/touch/member/back") ||
                        url.startsWith("https://m.1688.com/touch/member/back"))){
                    // The result is set before finish so the caller receives REGISTER_RESPONSE.
                    setResult(REGISTER_RESPONSE);
                    finish();
                    Nav.from(null).to(Uri.parse(STR_MYALI_URL));
                    return true;
                }
                if((url != null && url.startsWith("http://m.1688.com/page/login.htm")) ||
                        url.startsWith("https://m.1688.com/page/login.htm")){
                    finish();
                    Nav.from(null).to(Uri.parse(STR_MYALI_URL));
                    return true;
                }
                if((url != null && url.startsWith("http://feedback.m.1688.com")) ||
                        url.startsWith("https://feedback.m.1688.com")){
                    finish();
                    if(url.startsWith("http://")){
                            url = url.replaceFirst("http://", "https://");
                    }
                    Nav.from(null).to(Uri.parse(url));
                    return true;
                }
                // Every other URL takes the default handling, which lets the WebView load it.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, view, errorCode, description, failingUrl});
                    return;
                }
                String url = failingUrl;
                // A local about page that fails with a query string is reloaded without it, for
                // example "aboutus.html?x=1" becomes "aboutus.html".
                if (url.contains("?")) {
                    if (url.startsWith("file:///android_asset/about/page/aboutus.html")) {
                        url = url.substring(0, url.indexOf("?"));
                        view.loadUrl(url);
                    }
                }
                // Only the http register and reset-password pages open the error screen; its reply
                // is handled in onActivityResult.
                if(failingUrl != null && (failingUrl.startsWith("http://m.1688.com/touch/member/register/") ||
                        failingUrl.startsWith("http://m.1688.com/touch/member/resetPassword"))){
                    Intent intent = new Intent();
                    intent.putExtra(FAILURL, failingUrl);
                    intent.setClass(MyAliLocalWebViewActivity.this, MyAliLocalWebViewErrorActivity.class);
                    startActivityForResult(intent, URLLOAD_REQUEST);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, view, url});
                    return;
                }
                // The version is pushed only when the URL is exactly the about page with no query
                // string; the account check below runs either way.
                if (url.contains("?")) {

                } else if (url.equals("file:///android_asset/about/page/aboutus.html")) {
                    view.loadUrl("javascript:setVersion('" + AppUtil.getVersionName() + "')");
                }
                if (url != null && url.equals("file:///android_asset/alipay/page/alipay_binded.html")) {
                    // String.valueOf turns a missing extra into the text "null" rather than a null
                    // reference.
                    String account = String.valueOf(getIntent().getStringExtra(STR_ALIPAY_KEY));
                    // The account is escaped so that its quotes or line breaks cannot end the
                    // single-quoted JavaScript string.
                    view.loadUrl("javascript:setAccount('" + escapeJsString(account) + "')");
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                    String mimetype, long contentLength) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, url, userAgent, contentDisposition, mimetype, contentLength});
                    return;
                }
                // The download is never started; for a non-null URL a toast explains that the app
                // does not download files.
                if (url != null) {
                    Toast.makeText(getBaseContext(), "1688客户端不支持APK下载，如有需要，请用手机浏览器打开相关页面进行操作。",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });

        setContentView(layout);
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Four lowercase hex digits cover every char value up to 0xffff.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @Override
    protected void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.onResume();
        if (webView != null) {
            // WebView timers are process-wide, so they must be resumed for any WebView to keep
            // running.
            webView.resumeTimers();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, keyCode, event});
        }
        // Back first walks the WebView history; only when there is none left does the key go to
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        // The error activity returns its own launching intent, so the FAILURL extra still holds
        // the URL that failed.
        if(resultCode== Activity.RESULT_OK){
            String url = data.getStringExtra(FAILURL);
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getCommonTitle() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // A missing or empty title extra falls back to the default title.
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            return "关于我们";
        }
        return title;
    }

    @Override
    protected void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing the field after destroy makes the null check in onResume skip the destroyed
        // WebView.
        if(webView!=null){
            webView.destroy();
            webView = null;
        }
    }
}
