/*
 * Supplies the permission layer with its authorization dialogs: each factory method returns a
 * fresh open-auth dialog, local-permission dialog or notice dialog for the given context. The
 * open-auth dialog stores content and listeners through setters. Its show() then queues the view
 * building on the UI executor, where the task inflates the layout, fills in logo, title and one
 * row per auth text, and links to showAuthDescDialog when protocols exist. showAuthDescDialog
 * opens a full-screen dialog that either loads one protocol page in a web view or lists several
 * protocols as tappable links that open in that web view. A volatile cancelled flag is shared
 * between show() and cancel(), so a cancel that arrives before the queued task runs keeps the
 * dialog from appearing.
 */
package com.alibaba.triver.kit.extensions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.alibaba.triver.kit.api.utils.SPUtils;
import com.alibaba.wireless.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.util.List;

/**
 * Each getter builds a new instance per call, so no dialog state carries over between requests.
 */
public class AuthDialogExtention implements AuthDialogProxy {

    @Override
    public IOpenAuthDialog getOpenAuthDialog(Context context) {
        return new OpenAuthDialogImpl(context);
    }

    @Override
    public LocalPermissionDialog getLocalPermissionDialog(Context context) {
        return new LocalPermissionDialogImpl(context);
    }

    @Override
    public IOpenAuthNoticeDialog getAuthNoticeDialog(Context context) {
        return new OpenAuthNoticeDialog(context);
    }

    @Override
    public void showErrorTipDialog(Context context, String title, String msg) {
    }

    /**
     * Builds the protocol dialog anew on each call from a layout holding a cancel button, a web
     * view and a container for links. With several protocols the web view starts hidden and the
     * links fill the container. Tapping one link shows the web view over the list, and back or
     * cancel then hides it instead of closing the dialog.
     */
    public static void showAuthDescDialog(Context c, List<AuthProtocol> protocols) {

        View authDescView = View.inflate(c, R.layout.triver_auth_pop_window, null);
        TextView cancelDescBtn = (TextView) authDescView.findViewById(R.id.open_auth_desc_cancel_btn);
        final WVUCWebView webView = (WVUCWebView) authDescView.findViewById(R.id.open_auth_webview);
        LinearLayout layout = (LinearLayout) authDescView.findViewById(R.id.protocol_list_layout);

        // Links carry their URL in the view tag, and a tap on a view without a String tag is
        // ignored, so only the rows added below open a page.
        final OnClickListener layoutOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null && v.getTag() != null && (v.getTag() instanceof String)) {
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl((String) v.getTag());
                }
            }
        };

        if (protocols != null && protocols.size() != 0) {
            // A single protocol needs no list: its link loads at once and the container stays
            // empty.
            if (protocols.size() == 1) {
                webView.setVisibility(View.VISIBLE);
                webView.loadUrl(protocols.get(0).getLink());
            } else {
                for (AuthProtocol authProtocol : protocols) {
                    TextView textView = new TextView(c);
                    textView.setTag(authProtocol.getLink());
                    textView.setText(authProtocol.getName());
                    textView.setTextColor(Color.parseColor("#0000FE"));
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textView.setTextSize(15);
                    textView.setOnClickListener(layoutOnClickListener);
                    // Padding values are raw pixels, while setTextSize(15) above is in scaled
                    // pixels.
                    textView.setPadding(0, 15, 0, 15);
                    layout.addView(textView);
                }
                webView.setVisibility(View.GONE);
            }
        } else {
            // A null or empty list falls back to a fixed default page in the web view.
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("http://www.taobao.com/market/photo/topsq.php");
        }
        final AlertDialog authDescDialog = new AlertDialog.Builder(c, R.style.triver_wopc_dialog).create();
        // Dismissal is the one place the web view is destroyed, and both the back key and the
        // cancel button end here once no page needs hiding.
        authDescDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                webView.destroy();
            }
        });
        // Back is always consumed. With more than one protocol and a page open, it returns to the
        // link list; otherwise it dismisses. The dialog is not cancelable, so this listener is the
        // only thing that makes back close it.
        authDescDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (webView.getVisibility() == View.VISIBLE && null != protocols && protocols.size() > 1) {
                        webView.setVisibility(View.GONE);
                        return true;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
        authDescDialog.setCancelable(false);
        authDescDialog.show();
        // Content and size are applied after show(), since an AlertDialog sets up its own content
        // when first shown and would replace a view installed earlier. MATCH_PARENT on both axes
        // makes it fill the screen.
        authDescDialog.getWindow().setContentView(authDescView);

        authDescDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);


        // Mirrors the back-key rule: with several protocols, the first tap hides an open page and
        // the next tap closes the dialog.
        cancelDescBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.open_auth_desc_cancel_btn) {
                    if (authDescDialog.isShowing()) {
                        if (webView.getVisibility() == View.VISIBLE && null != protocols && protocols.size() > 1) {
                            webView.setVisibility(View.GONE);
                            return;
                        }
                        if (authDescDialog != null) {
                            authDescDialog.dismiss();
                        }
                    }
                }
            }
        });
    }


    /**
     * Keeps the setter-supplied data until the queued task in show() builds the UI. authDialog
     * stays null until that task has run once, which cancel() accounts for.
     */
    static public class OpenAuthDialogImpl implements IOpenAuthDialog {

        Context context;
        View view;
        AlertDialog authDialog;
        View.OnClickListener cancelListener;
        View.OnClickListener confirmListener;
        private List<AuthProtocol> protocols;
        private String appName;
        private String appLogo;
        private List<String> authTexts;
        private Page page;
        View cancelBtn;
        View grantBtn;
        private List<String> scopeNicks;
        private String isvAgentDesc;
        private volatile boolean cancelled;

        public OpenAuthDialogImpl(Context c) {
            this.context = c;
        }

        /**
         * Only stores references. The queued task reads them when it runs, so values set after
         * show() but before that task executes still take effect.
         */
        @Override
        public void setContent(String appName, String appLogo, Page page, List<String> scopeNick,
                               List<String> authTexts, List<AuthProtocol> protocols, String isvAgentDesc) {
            this.appLogo = appLogo;
            this.appName = appName;
            this.authTexts = authTexts;
            this.protocols = protocols;
            this.page = page;
            this.scopeNicks = scopeNick;
            this.isvAgentDesc = isvAgentDesc;
        }

        @Override
        public void setOnCloseClickListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        @Override
        public void setOnConfirmClickListener(View.OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
        }

        @Override
        public void show() {

            // The flag is cleared first so an earlier cancel() does not block a new show. If no
            // executor service is registered, nothing is queued and no dialog appears.
            cancelled = false;
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // This runs later on the UI thread. If the activity began finishing in the
                        // meantime, there is no longer a window to attach the dialog to, so
                        // nothing is shown. The same applies if cancel() was called first.
                        if (cancelled || (context instanceof Activity && ((Activity) context).isFinishing())) {
                            return;
                        }

                        // A new local view tree and a new AlertDialog are built on every run, and
                        // the dialog replaces whatever authDialog held before.
                        View view = View.inflate(context, R.layout.triver_dialog_auth, null);

                        cancelBtn = view.findViewById(R.id.open_auth_btn_cancel);
                        cancelBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Without an app the tap does nothing, not even the cancel
                                // listener. Otherwise the listener runs first, then each scope
                                // nick is stored as "false" under scopeNick + appKey + uid; for
                                // example nick "a", app key "k1" and user "u9" give the key
                                // "ak1u9".
                                if (page.getApp() == null) return;
                                cancelListener.onClick(v);
                                String appKey = page.getApp().getData(AppModel.class).getAppInfoModel().getAppKey();
                                String uid = RVProxy.get(RVAccountService.class).getUserId();
                                if (scopeNicks != null) {
                                    //store user unAuth.
                                    for (String scopeNick : scopeNicks) {
                                        String key = scopeNick + appKey + uid;
                                        SPUtils.writeString(key, "false");
                                    }
                                }
                            }
                        });

                        grantBtn = view.findViewById(R.id.open_auth_btn_grant);
                        // The confirm listener is attached as given, so it receives the button
                        // view directly, with no app check and nothing stored.
                        grantBtn.setOnClickListener(confirmListener);

                        authDialog = new AlertDialog.Builder(context, R.style.triver_wopc_dialog).create();
                        // Auto dark is applied only when a dark-mode proxy is registered and
                        // reports dark mode on for this context.
                        if (RVProxy.get(IDarkModeProxy.class) != null) {
                            if (RVProxy.get(IDarkModeProxy.class).isDarkModeEnable(context)) {
                                RVProxy.get(IDarkModeProxy.class).enableAutoDark(authDialog);
                            }
                        }
                        // The grant button keeps its layout background unless a UI proxy is
                        // present and returns a non-null drawable.
                        IAuthUIProxy authUIProxy = RVProxy.get(IAuthUIProxy.class);
                        if (authUIProxy != null) {
                            Drawable grantBackground = authUIProxy.getAuthGrantBgDrawable(context);
                            if (grantBackground != null) {
                                grantBtn.setBackgroundDrawable(grantBackground);
                            }
                        }


                        TUrlImageView appLogoView = (TUrlImageView) view.findViewById(R.id.open_auth_app_icon);
                        appLogoView.addFeature(new RoundFeature());

                        appLogoView.setImageUrl(appLogo);

                        ViewGroup authDescView = (ViewGroup) view.findViewById(R.id.open_auth_desc_layout);

                        TextView grantTitleView = (TextView) view.findViewById(R.id.open_auth_grant_title);
                        // The app name is concatenated into a fixed prompt, so a null name appears
                        // as the text "null".
                        grantTitleView.setText("请允许[" + appName + "]进行以下操作:");

                        // Adds one inflated row per auth text, each at full width. authTexts must
                        // be non-null by the time this task runs.
                        for (String authText : authTexts) {
                            ViewGroup parent = (ViewGroup) View.inflate(context, R.layout.triver_auth_desc_text, null);
                            TextView tv = (TextView) parent.findViewById(R.id.open_auth_desc);
                            tv.setText(authText);
                            authDescView.addView(parent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        }

                        TextView seeMoreBtn = (TextView) view.findViewById(R.id.open_auth_see_more_btn);
                        if (protocols == null || protocols.size() < 1) {
                            // INVISIBLE rather than GONE keeps the button's space, so the layout
                            // does not shift when there are no protocols.
                            seeMoreBtn.setVisibility(View.INVISIBLE);
                        } else {
                            seeMoreBtn.setText(context.getString(R.string.triver_core_xuzhi, "用户授权协议"));
                            seeMoreBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Opens the protocol dialog on top of this one, with the same
                                    // context and protocol list.
                                    showAuthDescDialog(context, protocols);
                                }
                            });
                        }

                        // Not cancelable, so back presses and outside taps leave the dialog open.
                        authDialog.setCancelable(false);
                        authDialog.show();
                        authDialog.getWindow().setContentView(view);

                        DisplayMetrics dm = new DisplayMetrics();
                        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        Display display = wm.getDefaultDisplay();
                        display.getMetrics(dm);
                        // A fixed size in density-independent units is converted to pixels, and
                        // the cast truncates: at density 3.0 this gives 1128 px high by 924 px
                        // wide, and at 1.5 it gives 564 by 462.
                        int height = (int) (376 * dm.density);
                        int width = (int) (308 * dm.density);
                        authDialog.getWindow().setLayout(width, height);
                    }
                });
            }


        }

        @Override
        public void cancel() {
            // Before the queued show has run, the flag below keeps it from showing the dialog.
            cancelled = true;
            // Before the first queued run authDialog is still null, so at that point only the flag
            // above acts.
            if (authDialog != null && authDialog.isShowing()) {
                authDialog.dismiss();
            }
        }
    }

    /**
     * Collects button and message settings on one builder. Each show() creates a new dialog from
     * whatever has been set by the time its queued task runs.
     */
    static public class LocalPermissionDialogImpl implements LocalPermissionDialog {
        AlertDialog.Builder authDialogBuilder;
        Context context;

        public LocalPermissionDialogImpl(Context context) {
            authDialogBuilder = new AlertDialog.Builder(context);
            this.context = context;
        }

        @Override
        public void setPositiveListener(final View.OnClickListener onClickListener) {
            if (authDialogBuilder != null) {
                // The caption comes from a string resource. The wrapped listener is called with
                // null as its view, so it must not rely on that argument.
                authDialogBuilder.setPositiveButton(R.string.triver_core_grant, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }

                    }
                });
            }
        }

        @Override
        public void setNegativeListener(final View.OnClickListener onClickListener) {
            if (authDialogBuilder != null) {
                // Same wrapping as the positive button, with the cancel caption.
                authDialogBuilder.setNegativeButton(R.string.triver_core_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onClickListener != null) {
                            onClickListener.onClick(null);
                        }

                    }
                });
            }
        }

        @Override
        public void setDialogContent(String message, String positive, String nagetive) {
            if (authDialogBuilder != null) {
                authDialogBuilder.setMessage(message);
            }
        }

        @Override
        public void show() {

            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class);
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing activity has no window to host the dialog, so the run stops
                        // there. Otherwise a non-cancelable dialog is shown, and it closes through
                        // its buttons.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) {
                            return;
                        }

                        if (authDialogBuilder != null) {
                            AlertDialog dialog = authDialogBuilder.create();
                            dialog.setCancelable(false);
                            dialog.show();
                        }

                    }
                });
            }
        }
    }

    /**
     * Shows no UI. show() calls the negative listener straight away with the plain View built in
     * the constructor, so setNegativeListener must be called before show(). The positive listener
     * and cancel() have no effect.
     */
    public static class OpenAuthNoticeDialog implements IOpenAuthNoticeDialog {
        private View mView;
        private OnClickListener mOnClickListener;

        public OpenAuthNoticeDialog(Context context) {
            mView = new View(context);
        }

        @Override
        public void setNegativeListener(OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        @Override
        public void show() {
            mOnClickListener.onClick(mView);
        }

        @Override
        public void setPositiveListener(OnClickListener onClickListener) {

        }

        @Override
        public void cancel() {

        }
    }

    /**
     * Every method is empty, so using this type shows nothing and invokes no listener.
     */
    public static class OpenAuthNoticeDialogImpl implements IOpenAuthNoticeDialog {
        @Override
        public void setPositiveListener(OnClickListener onClickListener) {

        }

        @Override
        public void setNegativeListener(OnClickListener onClickListener) {

        }

        @Override
        public void show() {

        }

        @Override
        public void cancel() {

        }
    }

}
