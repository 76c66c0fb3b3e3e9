/*
 * Shows a panel that slides up over the screen with content built from a JSON payload in the
 * launch intent, either a natively rendered flex-grid template or a web view that loads a URL or
 * inline HTML. Every way of closing it (back, the title back action, a click on parentContent, or
 * a local FINISH_DRAWER broadcast) runs the slide-down animation, which destroys the web view and
 * finishes the activity. Link taps inside the web view are routed to app actions instead of
 * loading. A JS prompt carrying a sendCard event is enriched and sent over the socket channel, and
 * a successful send closes the panel. onNewIntent rebuilds the content on the same instance and
 * stops later resumes from replaying the appear animation.
 */
package com.alibaba.mobileim.ui.web;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebChromeClient;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.mobileim.kit.template.FlexGridViewManager;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DrawerActivity extends IMBaseActivity implements View.OnClickListener, OnWebviewTitleReceivedListener{

    /**
     * Expected shape, as read by generateView: an object with "header.title" and a "template"
     * object holding a numeric "id" and a "data" object.
     */
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";//JSON String
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * Used as the local broadcast action; any broadcast with it, sent while the receiver is
     * registered, starts the closing animation.
     */
    public static final String FINISH_DRAWER="FINISH_DRAWER";
    public static final String EXTRA_CONVERSATION_ID="EXTRA_CONVERSATION_ID";
    private static final String TAG="DrawerActivity";

    private XBHybridWebView mWebView;
    private String titleExtra;
    private RoundedRelativeLayout mContainer;
    private RoundedRelativeLayout layout_2;
    /**
     * Becomes true only when the appear animation ends, so showAppearAnimate cannot add a second
     * 448dp upward offset on a later resume.
     */
    private boolean isAnimationShown = false;
    private CoTitleBar mCoTitle;
    /**
     * Never reset once onNewIntent sets it, so for the rest of this instance's life onResume
     * schedules no appear animation.
     */
    private boolean isFromNewIntent=false;
    private String conversationId;
    /**
     * Bound to the main looper so the delayed appear animation and the close after a successful
     * send both run on the UI thread, whatever thread the send callback uses.
     */
    private Handler handler=new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏标题栏（应用图标和应用名称区域）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        //屏幕方向设置为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.aliwx_custom_hybird_drawer);
        // Remote debugging of web content is switched on only for SDK levels above 19 and only
        // when IMChannel.DEBUG is set.
        if (Build.VERSION.SDK_INT > 19) {
            if (IMChannel.DEBUG) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
        IntentFilter finishFilter = new IntentFilter(FINISH_DRAWER);
        // Paired with the unregister call in onDestroy; the receiver lives exactly as long as this
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishBroadcastReceiver, finishFilter);

        layout_2 = (RoundedRelativeLayout) findViewById(R.id.layout);
        // Only the top corners are rounded, 10dp each, converted to pixels for the current screen
        // density.
        layout_2.setTopLeftRadius(DensityUtil.dip2px(this,10));
        layout_2.setTopRightRadius(DensityUtil.dip2px(this,10));

        mCoTitle = (CoTitleBar) findViewById(R.id.cotitle);
        mCoTitle.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mCoTitle.setTitleTextColor(Color.parseColor("#333333"));
        mCoTitle.setBackActionDrawable(getResources().getDrawable(R.drawable.aliwx_msg_delete_normal));
        mCoTitle.setDividerColor(Color.parseColor("#dcdee3"));
        mCoTitle.setBackActionVisible(true);
        mCoTitle.setActionTextColor(Color.parseColor("#FFFFFF"));

        mContainer = (RoundedRelativeLayout) findViewById(R.id.container);
        mWebView = (XBHybridWebView)findViewById(R.id.webview);
        mWebView.setWebviewTitleReceivedListener(this);
        mWebView.setWebViewClient(new CustomHybridWebViewClient(this));
        mWebView.setWebChromeClient(new CustomHybridWebChromeClient());
        //使用软件层渲染
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With no cache, each load fetches fresh content; destroyWebview also clears whatever
        // cache was written.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setAppCacheEnabled(false);

        // Same builder that onNewIntent uses, so a new payload replaces the content of an already
        // visible panel.
        generateView(getIntent());
        findViewById(R.id.parentContent).setOnClickListener(this);
    }

    private void generateView(Intent data){
        // The intent title is shown first; if the JSON parses, header.title then replaces it, even
        // with an empty string, because optString returns "" for a missing key.
        titleExtra = data.getStringExtra(EXTRA_TITLE);
        mCoTitle.setTitle(titleExtra);
        String strJson = data.getStringExtra(EXTRA_CONTENT);
        conversationId=data.getStringExtra(EXTRA_CONVERSATION_ID);

        try {
            JSONObject jsonObject = new JSONObject(strJson);
            JSONObject jsonHeader = jsonObject.optJSONObject("header");
            String title = jsonHeader.optString("title");
            mCoTitle.setTitle(title);
            JSONObject jsonContent = jsonObject.optJSONObject("template");
            // optLong yields 0 when "id" is missing, which matches no branch and leaves the layout
            // untouched.
            long tmpId = jsonContent.optLong("id");
            JSONObject jsonData = jsonContent.optJSONObject("data");
            // Native branch: the web view is hidden, and the grid unit is the screen width in dp
            // divided by 12, e.g. 360dp gives 30.
            if(tmpId == 20014) {
                mWebView.setVisibility(View.GONE);
                float mContentWidth = (DensityUtil.px2dip(this,
                        getResources().getDisplayMetrics().widthPixels) / 12f);
                FlexGridTemplateMsg msg = new FlexGridTemplateMsg();
                JSONObject body = null;
                // Each of body, layout and style is passed as null when its key is absent.
                if (jsonData.has("body"))
                    body = jsonData.optJSONObject("body");
                JSONObject layout = null;
                if (jsonData.has("layout"))
                    layout = jsonData.optJSONObject("layout");

                JSONObject style = null;
                if (jsonData.has("style"))
                    style = jsonData.optJSONObject("style");
                Box rootView = msg.getViewFromTmp(style, layout, body, true);
                // Rendered into mContainer; taps on action items go to TemplateOnClickListener.
                FlexGridViewManager.getContentLayoutFromMsg(this, mContentWidth, mContainer,
                        rootView, 0, false, new TemplateOnClickListener(), null, null, null);
            } else if (tmpId == 20001) {
                String text;
                if (jsonData.has("text")) {
                    text = jsonData.getString("text");
                    mWebView.loadUrl(text);
                    mWebView.setVisibility(View.VISIBLE);
                }
            } else if (tmpId == 20002) {
                String text;
                if (jsonData.has("text")) {
                    text = jsonData.getString("text");
                    mWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                    mWebView.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The 200ms delay runs the slide-up after the activity is visible; after the first run,
        // isAnimationShown makes later calls do nothing.
        if(!isFromNewIntent) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAppearAnimate();
                }
            }, 200);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.parentContent) {
            showDisappearAnimate();
        } else if (v.getId() == R.id.title_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        showDisappearAnimate();
    }

    private void showAppearAnimate() {
        if (layout_2 != null && !isAnimationShown) {
            // translationYBy is relative to the current offset, e.g. 448dp at density 2 moves the
            // panel 896px up; a cancel clears the flag so a later call may retry.
            layout_2.animate()
                    .translationYBy(-DensityUtil.dip2px(this,448))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isAnimationShown=true;
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            isAnimationShown=false;
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    }).start();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The panel is already on screen, so only the content is rebuilt; getIntent still returns
        // the original intent because setIntent is not called.
        isFromNewIntent=true;
        generateView(intent);
    }

    private void showDisappearAnimate() {
        if (layout_2 != null) {
            // Moves the panel down by the same 448dp the appear animation moved it up, and has no
            // flag check, so it runs on every close request.
            layout_2.animate()
                    .translationYBy(DensityUtil.dip2px(this,448))
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animator) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            isAnimationShown=false;
                            // On a normal end the web view is torn down before finish(); on cancel
                            // it is left for onDestroy to destroy.
                            destroyWebview();
                            finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            isAnimationShown=true;
                            finish();
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    }).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Also reached after the closing animation has already destroyed the web view; the null
        // check in destroyWebview makes that second call a no-op.
        destroyWebview();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishBroadcastReceiver);
        super.onDestroy();
    }

    private void destroyWebview() {
        if (mWebView != null) {
            mWebView.setWebviewTitleReceivedListener(null);
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            // Nulling the field is what makes repeated calls safe and stops later code from
            // touching a destroyed view.
            mWebView = null;
        }
    }

    /**
     * Page titles are ignored, so the title stays as set from the intent or the JSON header.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    class TemplateOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            // Clicks rejected by the 700 ms check in IMClickManager for this id are dropped, so a
            // quick double tap runs the actions once.
            if (!IMClickManager.getInstance().isClickable700ms(R.id.template_item_action)) {
                return;
            }
            // Renderers store the list of actions as a tag under template_item_action; any other
            // tag type is ignored.
            Object tag = button.getTag(R.id.template_item_action);
            if (tag != null && tag instanceof List) {
                List actions = (List) tag;
                if(actions!=null&&!actions.isEmpty()) {
                    ActionUtils
                            .callActions(DrawerActivity.this, actions,
                                    mUserContext.getIMCore().getWxAccount().getWXContext());
                }
            }
        }
    }

    private class CustomHybridWebViewClient extends HybridWebViewClient {
        public CustomHybridWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            //只拦截点击链接（类型7、8）触发的跳转
            if (hitTestResult.getType() != 7 && hitTestResult.getType() != 8) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                String router;
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    router = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                } else {
                    router = url;
                }
                ActionUtils.callSingleAction(DrawerActivity.this, router,
                        getIMKit().getIMCore().getWxAccount().getWXContext());
                // Returning true keeps the web view from loading the URL itself; the action
                // handler owns the navigation.
                return true;
            }
        }
    }

    private class CustomHybridWebChromeClient extends HybridWebChromeClient {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt message acts as a command URI; an empty one is cancelled and left to the
            // base client.
            if (TextUtils.isEmpty(message)) {
                result.cancel();
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
            Uri uri = Uri.parse(message);
            // getQueryParameter already decodes the value, and it is decoded again before JSON
            // parsing.
            String query = uri.getQueryParameter("query");
            try {
                // A missing query is handled like malformed JSON: logged, then the prompt is
                // cancelled and passed to the base client.
                if (query == null) throw new JSONException("no query parameter");
                JSONObject json = new JSONObject(Uri.decode(query));
                // Any valid JSON confirms the prompt; only the sendCard event actually sends
                // something.
                if (TextUtils.equals(json.optString("event"), "sendCard")) {
                    JSONObject biz = json.optJSONObject("biz");

                    // biz.data arrives as a JSON string; it is parsed, given the app key, and
                    // stored back as a nested object rather than a string.
                    String data = biz.optString("data");
                    JSONObject bizJsonObject = new JSONObject(data);
                    bizJsonObject.put("appkey", SysUtil.getAppkey());
                    biz.put("data", bizJsonObject);

                    // Sender id, IM version and a "yyyy-MM-dd HH:mm:ss" timestamp are added before
                    // the whole biz object is sent as text.
                    biz.put("sender", AccountUtils.hupanIdToTbId(getIMKit().getIMCore().getUserContext().getLongUserId()));
                    biz.put("version", IMChannel.getIMVersion());
                    biz.put("sentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));

                    sendCard(getIMKit().getIMCore().getWxAccount().getWXContext(), biz.toString());
                }
                result.confirm();
                return true;
            } catch (JSONException e) {
                WxLog.d(TAG, "onJsPrompt: " + e);
                e.printStackTrace();
            }
            result.cancel();
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        public void sendCard(EgoAccount egoAccount, String card) {

            // Only success has an effect: it posts onBackPressed to the main thread, which closes
            // the panel; errors and progress are ignored, so a failed send leaves it open.
            SocketChannel.getInstance().reqCascSiteApp(egoAccount, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onBackPressed();
                        }
                    });
                }

                @Override
                public void onError(int code, String info) {
                }

                @Override
                public void onProgress(int progress) {
                }
            }, card, "qianniu_server", 10);

        }
    }

    /**
     * Registered in onCreate for FINISH_DRAWER; each matching local broadcast starts the closing
     * animation.
     */
    BroadcastReceiver finishBroadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showDisappearAnimate();
        }
    };
}
