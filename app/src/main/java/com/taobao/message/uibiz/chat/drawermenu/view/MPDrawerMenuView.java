/*
 * Drawer panel for the chat page that shows either a web page or a dynamically inflated layout,
 * driven by MPDrawerMenuState. render switches on the state string. show and showNeedInflate
 * inflate the layout once, fill it from the Bundle payload and slide the content panel up;
 * showNeedInflate does this after 200 ms. dismiss slides the panel down. When the dismiss
 * animation ends, the web view is destroyed, the inflated flag is cleared and a local
 * FINISH_DRAWER broadcast is sent. Link clicks and JS prompts from the page are passed up as
 * BubbleEvents.
 */
package com.taobao.message.uibiz.chat.drawermenu.view;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuState;
import com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.wangxin.inflater.data.util.DensityUtil;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;
import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebView;

import java.util.HashMap;

/**
 * 聊天页面引流服务MPM抽屉菜单 View
 */
public class MPDrawerMenuView extends BaseReactView<MPDrawerMenuState>
    implements View.OnClickListener, XBWVUCWebView.OnWebviewTitleReceivedListener {

    private static final String TAG = "MPDrawerMenuView";
    private Context context;
    private FrameLayout container;
    private RoundedRelativeLayout contentContainer;
    private RoundedRelativeLayout menuContainer;
    private TextView menuTitle;
    /**
     * isShowing is set as soon as a show or dismiss animation starts. showMenu needs it false and
     * dismissMenu needs it true, so repeated calls in the same direction are ignored.
     */
    private boolean isShowing;
    /**
     * This flag becomes true when a show animation ends or a dismiss is cancelled. It becomes
     * false when a dismiss ends or a show is cancelled. showMenu also requires it to be false.
     */
    private boolean isAnimationShown = false;
    private MPDrawerMenuPresenter mpDrawerMenuPresenter;
    private XBWVUCWebView mWebView;
    private DynamicInflater dynamicInflater;
    /**
     * Guards inflate so the layout is built only once. destroyWebView resets it, so the next show
     * rebuilds the layout with a new web view.
     */
    private boolean inflated = false;

    public MPDrawerMenuView(MPDrawerMenuPresenter mpDrawerMenuPresenter) {
        this.mpDrawerMenuPresenter = mpDrawerMenuPresenter;
    }

    @Override
    protected View createView(RuntimeContext runtimeContext, ViewGroup container) {
        context = runtimeContext.getContext();
        this.container = new FrameLayout(context);
        return this.container;
    }

    /**
     * 动态inflate布局
     */
    private void inflate() {
        if (!inflated) {
            // Removes any earlier menu view, which after destroyWebView still holds the destroyed
            // web view.
            container.removeAllViews();

            View menuView = LayoutInflater.from(context).inflate(R.layout.mp_drawer_menu, container, false);
            contentContainer = menuView.findViewById(R.id.mp_drawer_content_container);
            menuContainer = menuView.findViewById(R.id.mp_drawer_menu_container);
            menuTitle = menuView.findViewById(R.id.mp_drawer_menu_title_center_tv);
            mWebView = menuView.findViewById(R.id.mp_drawer_content_webview);
            View mMenuLeftTitleImageView = menuView.findViewById(R.id.mp_drawer_menu_title_left_iv);

            Rect validRect = new Rect();

            // Touches outside the content panel's hit rectangle close the drawer and are consumed.
            // Touches inside return false and reach the children. The same Rect is refilled on
            // every event.
            menuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    contentContainer.getHitRect(validRect);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (!validRect.contains(x, y)) {
                        dismissMenu();
                        return true;
                    }
                    return false;
                }
            });

            mMenuLeftTitleImageView.setOnClickListener(this);

            mWebView.setWebviewTitleReceivedListener(this);
            mWebView.setWebViewClient(new CustomHybridWebViewClient(context));
            mWebView.setWebChromeClient(new CustomHybridWebChromeClient());
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // 2: no cache
            mWebView.getSettings().setCacheMode(2);
            mWebView.getSettings().setAppCacheEnabled(false);
            menuView.setOnClickListener(this);

            container.addView(menuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            inflated = true;
        }
    }

    @Override
    protected void render(View view, final MPDrawerMenuState state) {
        // Looks up the WindVane UC web view class by name. In debug builds a missing class shows a
        // toast and skips rendering; otherwise rendering goes on.
        boolean sdkDependNotFound = false;
        try {
            Class.forName("android.taobao.windvane.extra.uc.WVUCWebView");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            sdkDependNotFound = true;
        }
        if (sdkDependNotFound && Env.isDebug()) {
            TBToast.makeText(context, "缺少windvane依赖 from MPDrawerMenuView").show();
            return;
        }

        // Unknown state strings fall through every branch and change nothing.
        if ("show".equals(state.state)) {
            inflate();
            generateView(state.payload);
            showMenu();
        } else if ("showNeedInflate".equals(state.state)) {
            inflate();
            generateView(state.payload);
            // Unlike show, this path waits 200 ms on the UI handler before starting the slide-up.
            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showMenu();
                }
            }, 200);
        } else if ("dismiss".equals(state.state)) {
            dismissMenu();
        }
    }

    /**
     * 回退和点击相关
     */
    @Override
    public void onClick(View v) {
        // A click on the root view or on the left title image closes the drawer; clicks with any
        // other id are ignored.
        if (v.equals(getView())) {
            dismissMenu();
            return;
        }
        if (v.getId() == R.id.mp_drawer_menu_title_left_iv) {
            dismissMenu();
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        if (!TextUtils.isEmpty(s)) {
            menuTitle.setText(s);
        }
    }

    /**
     * 生成界面(动态云)
     */
    private void generateView(Bundle data) {
        // The title can be set three times in order: from EXTRA_TITLE, then from header.title in
        // the EXTRA_CONTENT JSON, and later by any page title the web view reports.
        String title = data.getString("EXTRA_TITLE");
        menuTitle.setText(title);

        String content = data.getString("EXTRA_CONTENT");
        // A missing header, template or data object yields null, and the next call on it throws a
        // NullPointerException. That exception is logged just like malformed JSON, and any title
        // already set stays.
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            JSONObject header = jsonObject.getJSONObject("header");
            String dHeaderTitle = header.getString("title");
            menuTitle.setText(dHeaderTitle);

            JSONObject template = jsonObject.getJSONObject("template");
            // getLongValue gives 0 when id is absent. That matches no branch, so nothing is
            // loaded.
            long templateId = template.getLongValue("id");
            JSONObject actionData = template.getJSONObject("data");
            // This template hides the web view and renders template.data through DynamicInflater.
            // The inflater is built on first use and reused afterwards, and each inflated view is
            // appended to menuContainer's existing children.
            if (templateId == 20014) {
                mWebView.setVisibility(View.GONE);

                if (dynamicInflater == null) {
                    DynamicInflaterBuilder builder = new DynamicInflaterBuilder(context);
                    dynamicInflater = builder.build();
                }
                if (dynamicInflater != null) {
                    View v = dynamicInflater.inflate(actionData.toString());
                    menuContainer.addView(v);
                }
            } else if (templateId == 20001) { //url
                // The text field holds a URL here and an HTML string in the next branch. Without a
                // text key, the web view is left unchanged.
                if (actionData.containsKey("text")) {
                    String url = actionData.getString("text");
                    mWebView.loadUrl(url);
                    mWebView.setVisibility(View.VISIBLE);
                }
            } else if (templateId == 20002) {
                if (actionData.containsKey("text")) {
                    String htmlText = actionData.getString("text");
                    // The HTML is loaded as UTF-8 with no base URL and no history URL.
                    mWebView.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            MessageLog.e(TAG, "generateView:", e);
        } catch (NullPointerException e) {
            MessageLog.e(TAG, "generateView:", e);
        }
    }

    private void showMenu() {
        // Starts only when the layout exists and neither flag marks the menu as up. translationYBy
        // moves the panel up by 447 dp over 300 ms relative to its current position, so each show
        // must be matched by one dismiss to return it.
        if (contentContainer != null && !isAnimationShown && !isShowing) {
            isShowing = true;
            contentContainer.animate().translationYBy(-DensityUtil.dip2px(context, 447)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    MessageLog.i(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    contentContainer.postInvalidate();
                    isAnimationShown = true;
                    MessageLog.i(TAG, "onAnimationEnd");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimationShown = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    private void dismissMenu() {
        // Runs only while isShowing. It moves the panel down by the same 447 dp, back to where
        // showMenu found it.
        if (contentContainer != null && isShowing) {
            isShowing = false;
            contentContainer.animate().translationYBy(DensityUtil.dip2px(context, 447)).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimationShown = false;
                    // Cleanup happens only when the animation ends. Destroying the web view also
                    // marks the layout for re-inflation. FINISH_DRAWER then goes out through
                    // LocalBroadcastManager to receivers in this process.
                    destroyWebView();
                    Intent intent = new Intent("FINISH_DRAWER");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimationShown = true;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }).start();
        }
    }

    private void destroyWebView() {
        // The title listener is cleared before destroy so later callbacks no longer reach this
        // view. mWebView is nulled, so a second call does nothing.
        if (mWebView != null) {
            inflated = false;
            mWebView.setWebviewTitleReceivedListener(null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    private class CustomHybridWebViewClient extends WVUCWebViewClient {

        CustomHybridWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            //点击超链接
            int type = webView.getHitTestResult().getType();
            // 7: anchor, 8: image anchor
            if (type == 7 || type == 8) {
                //用户主动点击
                if (s.startsWith("http://") || s.startsWith("https://")) {
                    s = "wangx://h5/autologinopen?url=" + Uri.encode(s);
                }
                dispatchActionEvent(s);
            } else if (type == 0) {
                //非用户主动点击
                dispatchActionEvent(s);
            } else {
                return super.shouldOverrideUrlLoading(webView, s);
            }
            return true;
        }
    }

    private class CustomHybridWebChromeClient extends WVUCWebChromeClient {
        /**
         * The prompt message is parsed as a URI whose query parameter (or, if empty, params) holds
         * URL-encoded JSON. When its event is sendCard, the whole object is dispatched as
         * MPMEventDrawerSendDataAction. Any input that parses without throwing confirms the prompt
         * and returns true.
         */
        @Override
        public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            if (!TextUtils.isEmpty(s1)) {
                Uri uri = Uri.parse(s1);
                String e = uri.getQueryParameter("query");
                if (TextUtils.isEmpty(e)) {
                    e = uri.getQueryParameter("params");
                }
                try {
                    JSONObject jsonObject = JSON.parseObject(Uri.decode(e));
                    if (TextUtils.equals(jsonObject.getString("event"), "sendCard")) {

                        BubbleEvent bizEvent = new BubbleEvent("MPMEventDrawerSendDataAction");
                        bizEvent.data = new HashMap(1);
                        bizEvent.data.put("MPMParamDrawerSendData", jsonObject);
                        dispatch(bizEvent);
                    }

                    jsPromptResult.confirm();
                    return true;
                } catch (JSONException e1) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "onJsPrompt: " + e1);
                    }
                } catch (NullPointerException ne) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "onJsPrompt: " + ne);
                    }
                }
            }

            // Reached for an empty message or after a JSONException or NullPointerException. The
            // prompt is cancelled, then the parent handler runs.
            jsPromptResult.cancel();
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

    }

    /**
     * Wraps the URL under MPMParamDrawerActionUrl in an MPMEventDrawerUrlActionClick BubbleEvent
     * and dispatches it from this view.
     */
    private void dispatchActionEvent(String url) {
        BubbleEvent bizEvent = new BubbleEvent("MPMEventDrawerUrlActionClick");
        bizEvent.data = new HashMap(1);
        bizEvent.data.put("MPMParamDrawerActionUrl", url);
        dispatch(bizEvent);
    }
}
