/*
 * Supplies the permission framework's dialogs through AuthDialogProxy: an open-auth consent
 * dialog, a local-permission AlertDialog and a notice dialog that shows no UI. Both visible
 * dialogs are built and shown in a task posted to the UI executor from RVExecutorService; if that
 * service is absent, show does nothing. Callers set content and listeners first and call show
 * last, because the queued task reads those fields when it runs. A tap on the consent dialog's
 * cancel button records a refusal in SPUtils for each scope. showAuthDescDialog displays
 * authorization protocol pages in a web view, either directly or through a list with a two-level
 * back.
 */
package com.alibaba.triver.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.model.AuthProtocol;
import com.alibaba.ariver.permission.view.IOpenAuthDialog;
import com.alibaba.ariver.permission.view.IOpenAuthNoticeDialog;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.proxy.IAuthUIProxy;
import com.alibaba.triver.kit.api.proxy.IDarkModeProxy;
import com.alibaba.triver.kit.api.utils.InternationalUtil;
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.List;
import java.util.Map;

public class AuthDialogExtention implements AuthDialogProxy {

    static {
        Dog.watch(24, "com.alibaba.ariver:ariver-permission");
        Dog.watch(4, "com.taobao.android:triver");
    }

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        // Each call returns a fresh dialog object, so no state carries over between requests.
        return new OpenAuthDialogImpl(context);
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        return new LocalPermissionDialogImpl(context);
    }

    /**
     * 授权完成后出现一个通知框
     */
    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        // The returned object displays nothing: its show immediately fires the negative listener.
        return new OpenAuthNoticeDialog(context);
    }

    /**
     * Every method has an empty body, so show displays nothing and no listener is ever fired.
     */
    public static class OpenAuthNoticeDialogImpl implements IOpenAuthNoticeDialog {

        static {
            Dog.watch(24, "com.alibaba.ariver:ariver-permission");
            Dog.watch(4, "com.taobao.android:triver");
        }

        @Override
        public void cancel() {

        }

        @Override
        public void setNegativeListener(View.OnClickListener listener) {

        }

        @Override
        public void setPositiveListener(View.OnClickListener listener) {

        }

        @Override
        public void show() {

        }
    }

    /**
     * Shows no UI. show invokes the listener given to setNegativeListener at once, passing a blank
     * View as the click source, so the caller's negative path runs as soon as show is called.
     */
    public static class OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {

        private View mView;
        private View.OnClickListener mOnClickListener;

        static {
            Dog.watch(24, "com.alibaba.ariver:ariver-permission");
            Dog.watch(4, "com.taobao.android:triver");
        }

        public OpenAuthNoticeDialog(Context context) {
            // A blank View made only to serve as the source argument of the listener call in show.
            mView = new View(context);
        }

        @Override
	    public void setPositiveListener(View.OnClickListener listener) {

	    }

        @Override
        public void setNegativeListener(View.OnClickListener listener) {
            // Only this listener is stored, and a later call replaces it; the positive listener is
            // ignored.
            mOnClickListener = listener;
        }

        @Override
        public void show() {
            // setNegativeListener must be called before show, because the stored listener is
            // invoked without a null check.
            mOnClickListener.onClick(mView);
        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Wraps an AlertDialog.Builder. The setters configure the builder, and show creates a new
     * non-cancelable dialog from it in a task on the UI thread, so the builder's state when that
     * task runs is what appears.
     */
    public static class LocalPermissionDialogImpl implements LocalPermissionDialog {

        AlertDialog.Builder authDialogBuilder;
        Context context;

        static {
            Dog.watch(24, "com.alibaba.ariver:ariver-permission");
            Dog.watch(4, "com.taobao.android:triver");
        }

        public LocalPermissionDialogImpl(Context context) {
	        authDialogBuilder = new AlertDialog.Builder(context);
	        this.context = context;
        }

	    @Override
	    public void setPositiveListener(final View.OnClickListener onClickListener) {
		    if (null != authDialogBuilder) {
			    // Clicks on the grant button reach the caller's listener with a null View, not the
			    // button.
			    authDialogBuilder.setPositiveButton(R.string.triver_core_grant,
					    new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
							    if (null != onClickListener) {
								    onClickListener.onClick(null);
							    }
						    }
					    });
		    }
	    }

	    @Override
	    public void setNegativeListener(final View.OnClickListener onClickListener) {
		    if (null != authDialogBuilder) {
			    // As with the grant button, the caller's listener receives a null View.
			    authDialogBuilder.setNegativeButton(R.string.triver_core_cancel,
					    new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
							    if (null != onClickListener) {
								    onClickListener.onClick(null);
							    }
						    }
					    });
		    }
	    }

	    @Override
	    public void setDialogContent(String s, String s1, String s2) {
		    if (null != authDialogBuilder) {
			    // Only the first argument becomes the message; s1 and s2 are ignored.
			    authDialogBuilder.setMessage(s);
		    }
	    }

	    @Override
	    public void show() {
		    RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
		    // Without an executor service the dialog is never shown and no listener fires.
		    if (executorService != null) {
			    executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
				    @Override
				    public void run() {
					    // The task may run after the Activity has begun finishing, and adding a
					    // window for such an Activity fails, so the task gives up instead.
					    if (context instanceof Activity && ((Activity) context).isFinishing()) {
						    return;
					    }
					    if (authDialogBuilder != null) {
						    AlertDialog authDialog = authDialogBuilder.create();
						    // Back and outside touches cannot close it; only the two buttons do.
						    authDialog.setCancelable(false);
						    authDialog.show();
					    }
				    }
			    });
		    }
	    }
    }

    /**
     * The body is empty, so no error tip is ever displayed.
     */
    @Override
    public void showErrorTipDialog(Context context, String s, String s1) {

    }

    /**
     * Consent dialog for open authorization. setContent and the listener setters only store
     * values. show builds the view and dialog in a UI-thread task that reads those fields, and
     * cancel stops a pending show or dismisses a shown dialog.
     */
    public static class OpenAuthDialogImpl implements IOpenAuthDialog {

        AlertDialog    authDialog;
        Context        context;
        View.OnClickListener confirmListener;
        View.OnClickListener cancelListener;
        View           cancelBtn;
        View           grantBtn;
        View view;
        private String appName;
        private String appLogo;
        private String appAlias;
        private List<String>    authTexts;
        private List<AuthProtocol>   protocols;
        private Page                 page;
        private List<String>         scopeNicks;
        /**
         * cancel writes this flag and the queued UI task reads it; volatile makes the write
         * visible to that task even when cancel runs on another thread.
         */
        private volatile boolean     cancelled;

        static {
            Dog.watch(24, "com.alibaba.ariver:ariver-permission");
            Dog.watch(4, "com.taobao.android:triver");
        }

        public OpenAuthDialogImpl(Context context) {
            this.context = context;
        }

        @Override
        public void setContent(String appName, String appLogo, Page mPage, List<String> scopeNicks, List<String> authTexts, List<AuthProtocol> protocols, String secondText, Map<String, String> params) {
            this.appLogo = appLogo;
            this.appName = appName;
            this.authTexts=authTexts;
            this.protocols=protocols;
            this.page=mPage;
            this.scopeNicks=scopeNicks;
            if (params!=null) {
                appAlias = params.get("appAlias");
            }
        }

        @Override
        public void setOnCloseClickListener(View.OnClickListener listener) {
            this.cancelListener = listener;
        }

        @Override
        public void setOnConfirmClickListener(View.OnClickListener listener) {
            this.confirmListener = listener;
        }

        @Override
        public void show() {
            // The flag is reset so that a dialog cancelled earlier can be shown again.
            cancelled = false;
            RVExecutorService executorService = RVProxy.get(RVExecutorService.class);
            if (executorService != null) {
                executorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // Checked at run time, so a cancel issued after show but before this task
                        // runs prevents the dialog from appearing at all.
                        if (cancelled || (context instanceof Activity && ((Activity) context).isFinishing())) {
                            return;
                        }
                        // This local view shadows the view field, which therefore stays unset.
                        View view = View.inflate(context, R.layout.triver_dialog_auth, null);
                        cancelBtn = view.findViewById(R.id.open_auth_btn_cancel);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // When the page has no app, the tap is ignored: the cancel
                                // listener is not called and the dialog stays on screen.
                                if (page.getApp() == null) {
                                    return;
                                }
                                // The caller's cancel listener runs first, and only afterwards is
                                // the refusal written per scope.
                                cancelListener.onClick(v);
                                //记录用户已经拒绝授权
                                String appId = page.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                String userId = RVProxy.get(RVAccountService.class).getUserId();
                                if (scopeNicks != null) {
                                    for (String scopeNick : scopeNicks) {
                                        // The key is the plain concatenation of scope, app key and
                                        // user id. For example, scope "scope.userInfo", app key
                                        // "123" and user "u1" give "scope.userInfo123u1", which is
                                        // stored as "false".
                                        String sp_key = scopeNick + appId + userId;
                                        SPUtils.writeString(sp_key, Boolean.FALSE.toString());

                                    }
                                }

                            }
                        });
                        grantBtn = view.findViewById(R.id.open_auth_btn_grant);

                        // The grant button uses the confirm listener as it stands when this task
                        // runs, and no refusal or grant is recorded here.
                        grantBtn.setOnClickListener(confirmListener);
                        // A new AlertDialog is created on each show, and the field is overwritten
                        // so that cancel acts on the latest dialog.
                        authDialog = new AlertDialog.Builder(context, R.style.triver_wopc_dialog).create();

                        // 深色模式
                        if (RVProxy.get(IDarkModeProxy.class) != null) {
                            // Auto dark styling is applied only when the dark-mode proxy exists
                            // and reports dark mode as enabled for this context.
                            if (RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
                                RVProxy.get(IDarkModeProxy.class).enableAutoDark(authDialog);
                            }
                        }

                        IAuthUIProxy authUIProxy = RVProxy.get(IAuthUIProxy.class);
                        if (authUIProxy!=null) {
                            // The proxy's drawable replaces the layout's grant background only
                            // when it is non-null.
                            Drawable authGrantBgDrawable = authUIProxy.getAuthGrantBgDrawable(context);
                            if (authGrantBgDrawable!=null) {
                                grantBtn.setBackgroundDrawable(authGrantBgDrawable);
                            }
                        }
                        TUrlImageView appIcon = (TUrlImageView) view.findViewById(R.id.open_auth_app_icon);
                        // The icon gets a RoundFeature before the logo URL is loaded into it.
                        RoundFeature feature = new RoundFeature();
                        appIcon.addFeature(feature);
                        appIcon.setImageUrl(appLogo);
                        ViewGroup itemLayout = (ViewGroup) view.findViewById(R.id.open_auth_desc_layout);
                        TextView appNameView = (TextView) view.findViewById(R.id.open_auth_grant_title);
                        appNameView.setText(appName);

                        // 未读到小程序配置上的简称，准备隐藏简称的TextView
                        TextView appAliasTV = (TextView) view.findViewById(R.id.open_auth_grant_simple_title);
                        // With no alias, the height is set to 0 before layout so that the TextView
                        // takes no space while staying in the hierarchy.
                        if(TextUtils.isEmpty(appAlias)){
                            appAliasTV.getLayoutParams().height=0;
                        }else{
                            // The alias is shown wrapped in corner brackets after a label.
                            appAliasTV.setText("「简称："+appAlias+"」");
                        }

                        // One inflated row is added per auth text, in list order; a null list adds
                        // no rows.
                        if (authTexts != null) {
                            for (String authText : authTexts) {
                                ViewGroup textItem = (ViewGroup) View.inflate(context, R.layout.triver_auth_desc_text, null);
                                TextView textView = (TextView)textItem.findViewById(R.id.open_auth_desc);
                                textView.setText(authText);
                                itemLayout.addView(textItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                        // 授权协议文本及链接
                        TextView seeMoreBtn = (TextView) view.findViewById(R.id.open_auth_see_more_btn);
                        // With at least one protocol, the link text is formatted from two
                        // localized strings and a tap opens showAuthDescDialog. Otherwise
                        // INVISIBLE hides the link but keeps its space in the layout.
                        if (protocols != null && protocols.size() >= 1) {
                            String xuzhi=String.format(InternationalUtil.getString(context,
                                R.string.triver_core_xuzhi),InternationalUtil.getString(context,R.string.triver_core_shouquan_title));
                            seeMoreBtn.setText(xuzhi);
                            seeMoreBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showAuthDescDialog(context, protocols);
                                }
                            });
                        } else {
                            seeMoreBtn.setVisibility(View.INVISIBLE);
                        }

                        authDialog.setCancelable(false);
                        authDialog.show();
                        // The content view is set after show because AlertDialog installs its own
                        // content when it is first shown, which would replace a view set earlier.
                        authDialog.getWindow().setContentView(view);
                        // 弹窗内容尺寸为291dp*450dp
                        DisplayMetrics dm = new DisplayMetrics();
                        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                        // dp are converted to pixels by density and truncated; at density 3.0 this
                        // gives 873 by 1350 pixels.
                        int width=(int)(291*dm.density);
                        int height=(int)(450*dm.density);
                        authDialog.getWindow().setLayout(width, height);

                    }
                });
            }
        }

        @Override
        public void cancel() {
            // Before the queued show has run, the flag keeps it from showing the dialog.
            cancelled = true;
            // If the queued task has not run yet, authDialog may be null or an older dialog, and
            // the flag alone handles the pending show.
            if (authDialog!=null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
        }


    }
    /**
     * Shows protocols in a full-screen dialog. With none, a default localized link loads in the
     * web view; with exactly one, its link loads directly; with more than one, a list of tappable
     * names shows first and a tap loads that link over the list. The back key and the cancel
     * button share a two-level rule, and the web view is destroyed on dismiss.
     */
    public static void showAuthDescDialog(final Context context, final List<AuthProtocol> protocols) {
        final View prompView = View.inflate(context, R.layout.triver_auth_pop_window, null);
        final TextView cancelBtn = (TextView)prompView.findViewById(R.id.open_auth_desc_cancel_btn);
        final WVUCWebView webView = (WVUCWebView)prompView.findViewById(R.id.open_auth_webview);
        LinearLayout protocolLayout = (LinearLayout) prompView.findViewById(R.id.protocol_list_layout);

        // The link travels in each row's tag; views without a String tag are ignored.
        View.OnClickListener protocolClickLs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(v==null|| v.getTag()==null || !(v.getTag() instanceof String)){
                    return;
                }
                String link=(String)v.getTag();
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(link);
            }
        };
        if (protocols == null||protocols.size()==0) {
            //展示默认协议
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(InternationalUtil.getString(R.string.triver_extension_default_link));
        }else if (protocols.size()==1) {
            //直接弹窗展示
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(protocols.get(0).getLink());
        }else {
            //列表展示所有协议
            for (AuthProtocol protocol:protocols) {
                // Each name appears as bold, underlined blue 15sp text with 15-pixel vertical
                // padding, and its link is stored as the tag.
                TextView tx = new TextView(context);
                tx.setTag(protocol.getLink());
                tx.setText(protocol.getName());
                tx.setTextColor(Color.parseColor("#0000FE"));
                tx.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tx.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tx.setTextSize(15);
                tx.setOnClickListener(protocolClickLs);
                tx.setPadding(0,15,0,15);
                protocolLayout.addView(tx);
            }
            // The web view is hidden so that the list is what shows first.
            webView.setVisibility(View.GONE);
        }
        final AlertDialog        authDialog = new AlertDialog.Builder(context, R.style.triver_wopc_dialog).create();
        // The web view is destroyed when the dialog closes, so this dialog and its view cannot be
        // shown again.
        authDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.destroy();
            }
        });
        authDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // The back key is always consumed here so that the two-level rule below applies; other
            // keys pass through.
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // With three protocols and a page open, the first back hides the web view and
                    // returns to the list, and a second back dismisses. With zero or one protocol,
                    // back dismisses at once.
                    if(webView.getVisibility()==View.VISIBLE && protocols!=null && protocols.size()>1){
                        // 第二级返回
                        webView.setVisibility(View.GONE);
                    }else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        authDialog.setCancelable(false);
        authDialog.show();
        // As in the consent dialog, the content is set after show so that AlertDialog's own
        // content does not replace it; MATCH_PARENT makes the window fill the screen.
        authDialog.getWindow().setContentView(prompView);
        authDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same two-level rule as the back key applies here, and taps while the dialog
                // is not showing do nothing.
                if (v.getId() == R.id.open_auth_desc_cancel_btn && authDialog.isShowing()) {
                    if(webView.getVisibility()==View.VISIBLE && protocols!=null && protocols.size()>1){
                        // 第二级返回
                        webView.setVisibility(View.GONE);
                    }else if (authDialog != null) {
                        authDialog.dismiss();
                    }
                }
            }
        });

    }
}
