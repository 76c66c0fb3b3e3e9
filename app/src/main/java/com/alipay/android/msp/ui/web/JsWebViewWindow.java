/*
 * A window with a title bar above a WebView. The constructor inflates the layout and looks up the
 * back, title, progress, refresh and help views, while init creates the WebView, adds it to the
 * frame and configures it. mWebView stays null until init runs, so getWebView returns null and
 * reload does nothing before then. The button type passed to init decides whether help or refresh
 * shows, and showReFreshView later respects the same choice. destroy detaches the clients and
 * releases the WebView, after which reload does nothing.
 */
package com.alipay.android.msp.ui.web;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alipay.android.msp.framework.helper.MspConfig;
import com.alipay.android.msp.utils.LogUtil;

import java.lang.reflect.Method;

public class JsWebViewWindow extends LinearLayout implements IWebViewWindow{
	private WebView mWebView = null;
	private FrameLayout mFrameWebView = null;
    private Context mContext = null;
	private TextView mTitltView = null;
	private ProgressBar mProgressBar = null;
	private ImageView mFreshView = null;
	private ImageView mHelpView = null;
    private View mBackView = null;
    /**
     * Passed to setAllowFileAccess in init; it stays false because nothing in this class changes
     * it.
     */
    private boolean mAccessFile = false;
    private String mHelpUrl;

	/**
	 * "help", "refresh" and "none" pick the buttons directly; any other value in init, and only an
	 * empty value in showReFreshView, falls back to whether mHelpUrl is set.
	 */
	private String mBtnType;

	static {
		Dog.watch(311, "com.alipay.android.app:minipaysdk");
	}

	public JsWebViewWindow(Context context){
        super(context);
        mContext = context;
        LayoutInflater factory = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view, so the findViewById calls below search within
        // it.
        factory.inflate(R.layout.mini_web_view_child, this,true);
        mBackView = this.findViewById(R.id.title_back_layout);
        mTitltView = (TextView) findViewById(R.id.mini_web_title);
        mProgressBar = (ProgressBar) findViewById(R.id.mini_web_progressbar);
        mFreshView = (ImageView) findViewById(R.id.mini_web_refresh);
        mHelpView = (ImageView) findViewById(R.id.mini_web_help);

	}

    /**
     * Meant to be called once after construction, since each call creates a new WebView and adds
     * it to the frame.
     */
    public void init(boolean setUserAgent,String mHelpUrl, String mBtnType){
        mWebView = new WebView(mContext);
		this.mHelpUrl = mHelpUrl;
		this.mBtnType = mBtnType;
        mFrameWebView = (FrameLayout) findViewById(R.id.mini_webView_frame);
        mFrameWebView.addView(mWebView);
        mWebView.getSettings().setUseWideViewPort(true);
        // 5L * 1024 * 1024 = 5,242,880 bytes, computed as a long to match the setter.
        mWebView.getSettings().setAppCacheMaxSize(5L * 1024 * 1024);
        mWebView.getSettings().setAppCachePath(mContext.getCacheDir().getAbsolutePath());
        mWebView.getSettings().setAllowFileAccess(mAccessFile);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setVerticalScrollbarOverlay(true);

        if (setUserAgent) {
            WebSettings webSettings = mWebView.getSettings();
            String ua = webSettings.getUserAgentString();

            // Keeps only the text before the first '(' and appends the SDK agent; for example,
            // "Mozilla/5.0 (Linux; ...) ..." becomes "Mozilla/5.0 " followed by the SDK string. An
            // agent without '(' is left unchanged, and the render priority is then not raised
            // either.
            if(!TextUtils.isEmpty(ua)&&ua.contains("(")){
                ua = ua.substring(0, ua.indexOf("("))
                        + MspConfig.getInstance().getSdkUserAgent(mContext.getApplicationContext());
                webSettings.setUserAgentString(ua);
                WebSettings.RenderPriority renderPriority = WebSettings.RenderPriority.HIGH;
                webSettings.setRenderPriority(renderPriority);

            }
        }

        if (Build.VERSION.SDK_INT >= 7) {
            try {
                // Looked up by reflection, so that when the settings class lacks the method,
                // getMethod throws and the catch only logs it.
                Method method = mWebView.getSettings().getClass().getMethod("setDomStorageEnabled", new Class<?>[]{boolean.class});

                if (method != null) {
                    method.invoke(mWebView.getSettings(), true);
                }
            } catch (Exception e) {
                LogUtil.printExceptionStackTrace(e);
            }
        }


        try {
            // getMethod throws instead of returning null when the method is absent, so in that
            // case the catch below runs and none of the three names is removed.
            Method method = mWebView.getClass().getMethod("removeJavascriptInterface", String.class);

            if (method != null) {
                method.invoke(mWebView, "searchBoxJavaBridge_");
                method.invoke(mWebView, "accessibility");
                method.invoke(mWebView, "accessibilityTraversal");
            }
        } catch (Exception e) {
            LogUtil.printExceptionStackTrace(e);
        }

		// Example: type "help" shows help and hides refresh. An unrecognised type with a non-empty
		// help URL does the same, and with an empty URL it leaves both buttons at their layout
		// visibility.
		if(TextUtils.equals("help",mBtnType)){
			mHelpView.setVisibility(VISIBLE);
			mFreshView.setVisibility(GONE);
		}else if(TextUtils.equals("refresh",mBtnType)){
			mHelpView.setVisibility(GONE);
			mFreshView.setVisibility(VISIBLE);
		}else if(TextUtils.equals("none",mBtnType)) {
			mHelpView.setVisibility(GONE);
			mFreshView.setVisibility(GONE);
		}else{
			if(!TextUtils.isEmpty(mHelpUrl)) {
				mHelpView.setVisibility(VISIBLE);
				mFreshView.setVisibility(GONE);
			}
		}

    }

	@Override
	public TextView getTitleView() {
		return mTitltView;
	}

	@Override
	public ImageView getHelpView() {
		return mHelpView;
	}

	@Override
	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	@Override
	public ImageView getFreshView() {
		return mFreshView;
	}

	@Override
	public void showReFreshView(boolean showRefsh){

		// Only "refresh" and an empty type react; any other type, including unknown ones that init
		// treated as the fallback, leaves refresh as init set it.
		if(TextUtils.equals(mBtnType,"refresh")){
			mFreshView.setVisibility(showRefsh?VISIBLE:GONE);
		}else if(TextUtils.isEmpty(mBtnType)){
			if(!TextUtils.isEmpty(mHelpUrl)){
				mFreshView.setVisibility(GONE);
			}else{
				mFreshView.setVisibility(showRefsh?VISIBLE:GONE);
			}
		}
	}

	@Override
	public View getBackView() {
		return mBackView;
	}

	public WebView getWebView() {
		return mWebView;
	}

	@Override
	public void destroy(){
        if(mWebView != null){
            // Clears the clients and the download listener before destroy so the WebView keeps no
            // reference to them; nulling the field makes a second destroy or a later reload a
            // no-op.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.setDownloadListener(null);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
	}

	@Override
    public void reload(){
        if(mWebView != null)
            mWebView.reload();
    }

}
