/*
 * Shows a web page inside a LoginWebView in a dialog, with agree, disagree and close controls.
 * Callers set the URL and the button texts and listeners before the view is created. onCreateView
 * then builds the web view into the layout, wires each control to dismiss the dialog and then call
 * its listener, attaches the chrome and view clients, and loads the URL. Both clients hold the
 * dialog weakly, and the view client forwards URL interception to overrideUrlLoading so subclasses
 * can take it over. onStart sizes the window, and onDestroyView removes and destroys the web view.
 */
package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.webview.LoginWebView;
import com.ali.user.mobile.webview.LoginWebViewClient;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;

public class WebProtocolDialog extends DialogFragment {

    /**
     * Loaded only at the end of onCreateView, so it must be set through setUrl before the view is
     * created; setting it later does not load it by itself.
     */
    protected String mUrl;

    private String mPositiveText;

    private String mNegtiveText;

    private OnClickListener mPositiveListener;

    /**
     * Shared by the disagree button and the close icon, so both report the same way.
     */
    private OnClickListener mNegtiveListener;

    /**
     * Captured in onAttach and used as the context for the web view and both clients, so
     * createWebView depends on onAttach having run first.
     */
    public Activity mAttachedActivity;

    protected LoginWebView mWebView;

    protected Button agreeBtn;

    protected RelativeLayout mAPRelativeLayout;
    protected WebUrlHelper urlHelper;

    static {
        ReportUtil.addClassCallTime(-2036438617);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AliUserDialogTheme);
    }

    /**
     * Subclasses may return another layout, but it must contain aliuser_id_webview as a
     * RelativeLayout, because that view is cast and used with no null check.
     */
    protected int getLayoutContent(){
        return R.layout.aliuser_web_protocol;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAttachedActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features can only be requested before the dialog's content is set, which is why
        // this comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutContent(), container);
        mAPRelativeLayout = (RelativeLayout)view.findViewById(R.id.aliuser_id_webview);
        // createWebView must assign mWebView before it is added to the container and before init
        // is called on it.
        createWebView();
        mAPRelativeLayout.addView(mWebView);
        mWebView.init();

        agreeBtn = (Button) view.findViewById(R.id.aliuser_protocol_agree);
        if (agreeBtn != null) {
            if (!TextUtils.isEmpty(mPositiveText)) {
                agreeBtn.setText(mPositiveText);
            }
            agreeBtn.setOnClickListener(new OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Dismisses before calling the listener, and allows state loss so a click that
                    // arrives after the activity saved its state does not throw.
                    dismissAllowingStateLoss();
                    if(mPositiveListener != null){
                        mPositiveListener.onClick(view);
                    }
                }
            });
        }

        // The disagree button is shown only when mNegtiveText is non-empty, otherwise it is
        // removed from the layout.
        Button button = (Button) view.findViewById(R.id.aliuser_protocol_disagree);
        if (button != null) {
            if (!TextUtils.isEmpty(mNegtiveText)) {
                button.setText(mNegtiveText);
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }

            button.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if(mNegtiveListener != null){
                        mNegtiveListener.onClick(view);
                    }
                }
            });
        }

        ImageView cancel = (ImageView) view.findViewById(R.id.aliuser_protocol_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    dismissAllowingStateLoss();
                    if (mNegtiveListener != null) {
                        mNegtiveListener.onClick(view);
                    }
                }
            });
        }

        setCancelable(true);
        // Both clients are attached before loadUrl, so the first page load already goes through
        // their callbacks.
        setWebChromClient();
        setWebViewClient();
        loadUrl(mUrl);

        return view;
    }

    public void setConfirmButtonBackground(Drawable drawable) {
        if (agreeBtn != null) {
            agreeBtn.setBackgroundDrawable(drawable);
        }
    }

    protected void setWebViewClient() {
        try{
            mWebView.setWebViewClient(new MyLoginWebViewClient(this));
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

    protected void setWebChromClient(){
        mWebView.setWebChromeClient(new LoginWebChromeClient(this));
    }

    protected void createWebView(){
        mWebView = new LoginWebView(mAttachedActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
    }

    protected void loadUrl(String url){
        // A null or empty URL, or a web view already destroyed by onDestroyView, results in
        // nothing being loaded.
        if(!TextUtils.isEmpty(url) && mWebView != null){
            if (Debuggable.isDebug()) {
                TLogAdapter.d("login.web", "load url="+url);
            }
            mWebView.loadUrl(url);
        }
    }

    /**
     * Returning false leaves every URL to the web view; subclasses override this to intercept
     * navigation.
     */
    protected boolean overrideUrlLoading(WebView webView, String url){
        return false;
    }

    //---Getter and Setter--
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public void setPositive(String positiveText, OnClickListener listener) {
        mPositiveText = positiveText;
        mPositiveListener = listener;
    }

    public void setNagetive(OnClickListener listener) {
        mNegtiveListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Uses 84% of the screen width, truncated to an int; for example, 1080 px gives 907.2,
            // so the window is 907 px wide, while its height wraps the content.
            double displayWidth = dm.widthPixels * 0.84;
            dialog.getWindow().setLayout((int) displayWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaches the web view from its container before destroying it, and nulls the field so
        // later loadUrl calls are skipped.
        if (mWebView != null) {
            if (mAPRelativeLayout != null) {
                mAPRelativeLayout.removeView(mWebView);
            }
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try{
            // If the fragment manager has already saved its state, super.show throws, and the
            // dialog is then simply not shown.
            super.show(manager, tag);
        }catch(IllegalStateException e){
            //忽略IllegalStateException
        }
    }

    /**
     * Holds the dialog through a weak reference so the client does not keep it alive; once the
     * dialog is gone, every URL is left to the web view.
     */
    static class MyLoginWebViewClient extends LoginWebViewClient {

        WeakReference<WebProtocolDialog> reference;

        static {
            ReportUtil.addClassCallTime(-1412459996);
        }

        public MyLoginWebViewClient(WebProtocolDialog dialog) {
            super(dialog.mAttachedActivity);
            reference = new WeakReference<WebProtocolDialog>(dialog);
        }

        @Override
        protected boolean overrideUrlLoading(WebView view, String url) {

            WebProtocolDialog dialog = reference.get();
            if (dialog != null) {
                return dialog.overrideUrlLoading(view, url);
            }

            return false;
        }
    }


    public static class LoginWebChromeClient extends WVUCWebChromeClient {
        WeakReference<WebProtocolDialog> reference;

        static {
            ReportUtil.addClassCallTime(-342701907);
        }

        public LoginWebChromeClient(WebProtocolDialog context) {
            super(context.mAttachedActivity);
            reference = new WeakReference<WebProtocolDialog>(context);
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            super.onReceivedTitle(view, s);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            try{
                return super.onJsPrompt(view,url,message,defaultValue,result);
            }catch (Throwable throwable){
                return false;
            }
        }
    }

}
