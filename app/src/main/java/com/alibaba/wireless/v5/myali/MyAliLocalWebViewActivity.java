/*
 * Hosts a WebView that shows a page whose URL arrives as an intent extra, and steers navigation
 * away from it for certain page prefixes. A WebViewClient ends the activity and opens other pages
 * through Nav, hands failed registration or password-reset loads to an error activity, and injects
 * data into two bundled asset pages once they finish loading. The error activity's result comes
 * back through onActivityResult, which reloads the failed URL. The back key walks the web history
 * before leaving, and onDestroy releases the WebView.
 */
package com.alibaba.wireless.v5.myali;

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

import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.V6BaseTitleActivity;
import com.alibaba.wireless.widget.layout.SafeWebView;

public class MyAliLocalWebViewActivity extends V6BaseTitleActivity {
	private WebView webView = null;

	/**
	 * Page opened through Nav after the member-back or login page is intercepted.
	 */
	private static final String STR_MYALI_URL = "http://home.m.market.example/index.htm?tag_skip=tag_skip_my_ali";

	public static final int URLLOAD_ERROR=10033;

	private static final int URLLOAD_REQUEST=10044;

	private static final int REGISTER_RESPONSE = 10022;

	/**
	 * Extra key shared with the error activity for passing the failed URL in both directions.
	 */
	public static String FAILURL="FAIL_URL";

	public static final String STR_URL_KEY = "MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY";

	public static final String STR_ALIPAY_KEY = "MY_ALIPAY_ACCOUNT_KEY";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String url = intent.getStringExtra(STR_URL_KEY);
		LinearLayout layout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.v5_myali_webview_layout,null);
		webView = (SafeWebView) layout.findViewById(R.id.v5_myali_web);

		//禁用密码保存
		webView.getSettings().setSavePassword(false);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){

				boolean flag = true;
				// Each matched prefix ends this activity and navigates elsewhere, returning true
				// so the WebView does not load the URL itself; only this first branch sets
				// REGISTER_RESPONSE as the result code.
				if((url!=null)&&(url.startsWith("http://m.market.example/touch/member/back"))){
				//会员页返回
					MyAliLocalWebViewActivity.this.setResult(
							REGISTER_RESPONSE);
					MyAliLocalWebViewActivity.this.finish();
					Nav.from(null).to(Uri.parse(STR_MYALI_URL));
				}
				//登录页
				else if((url!=null)&&url.startsWith("http://m.market.example/page/login.htm")){

					MyAliLocalWebViewActivity.this.finish();
					Nav.from(null).to(Uri.parse(STR_MYALI_URL));
				}
				//意见反馈
				else if((url!=null)&&(url.startsWith("http://feedback.m.market.example"))){

					MyAliLocalWebViewActivity.this.finish();
					Nav.from(null).to(Uri.parse(url));
				}
				else{
					// Unmatched URLs keep the default client behavior.
					flag = super.shouldOverrideUrlLoading(view, url);
				}
				return flag;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// For the about page loaded with a query, reload it without the query, so
				// "...aboutus.html?x=1" becomes "...aboutus.html".
				if(failingUrl.contains("?") && failingUrl.startsWith("file:///android_asset/about/page/aboutus.html")){
					view.loadUrl(failingUrl.substring(0,failingUrl.indexOf("?")));
				}
				if(failingUrl!=null){
					// Only registration and password-reset failures open the error screen, which
					// can send the URL back for a retry.
					if (  failingUrl.startsWith("http://m.market.example/touch/member/register/")
							||failingUrl.startsWith("http://m.market.example/touch/member/resetPassword") ) {
						Intent intent = new Intent();
						intent.putExtra(FAILURL, failingUrl);
						intent.setClass(MyAliLocalWebViewActivity.this, MyAliLocalWebViewErrorActivity.class);
						MyAliLocalWebViewActivity.this.startActivityForResult(intent,
								URLLOAD_REQUEST);
					}

				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The about page gets the app version through its setVersion function, and only
				// when it was loaded without a query string.
				if(!url.contains("?")){
					if (url.equals("file:///android_asset/about/page/aboutus.html")) {
						String version = AppUtil.getVersionName();
						view.loadUrl("javascript:setVersion('"+version+"')");
					}
				}
				if ((url != null) && url.equals("file:///android_asset/alipay/page/alipay_binded.html")) {
					Intent intent = getIntent();
					String account = intent.getStringExtra(STR_ALIPAY_KEY);
					// String.valueOf turns a missing extra into the text "null"; escaping keeps
					// the account inside the single-quoted JavaScript literal.
					view.loadUrl("javascript:setAccount('"+escapeJsString(String.valueOf(account))+"')");
				}

			}
		});

		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				// Downloads are never started here; any download URL only triggers a toast.
				if (url != null) {
					Toast.makeText(
							MyAliLocalWebViewActivity.this.getBaseContext(),
							"Market客户端不支持APK下载，如有需要，请用手机浏览器打开相关页面进行操作。",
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
			if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>'
					|| c == '&' || c == '%' || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// resumeTimers acts on all WebViews in the process, not only this one.
			webView.resumeTimers();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event){

		boolean flag = false;

		// Back moves through the web history while any exists; otherwise the normal key handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack() == true) {
			webView.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request returning RESULT_OK reloads the URL the error activity sent back under
		// FAILURL.
		if( Activity.RESULT_OK == resultCode) {
			String failUrl = data.getStringExtra(MyAliLocalWebViewActivity.FAILURL);
			webView.loadUrl(failUrl);
		}
	}

	@Override
	protected String getCommonTitle() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Falls back to the default title when the extra is missing or empty.
		if(TextUtils.isEmpty(title))
		{
			title="关于我们";
		}
		return title;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Nulling the field lets the null check in onResume skip the destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
	}

}
