/*
 * Shows and dismisses template menus in a chat screen, in one of four containers: a DrawerActivity
 * dialog, or the chat-top, upon-input and under-input layouts that the ChattingFragment supplies.
 * present_template and dismiss read their parameters from a string map and route on the container
 * name. When that name is none of the four, they use the first recognised name in the JSON
 * "optional" list. Show handlers render the body on the main thread through generateView. They
 * then store the body in the "showTypeContent" preferences under a userId+conversationId+suffix
 * key when the strategy is persistent, and delete that key otherwise. Dismiss handlers clear the
 * container and delete the key only when the strategy is persistent.
 */
package com.alibaba.mobileim.extra.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionResult;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.WANGWANG;
import com.alibaba.mobileim.gingko.plugin.action.WANGX;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.template.FlexGridViewManager;
import com.alibaba.mobileim.ui.web.DrawerActivity;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.util.IKeepClassForProguard;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public action takes a Context and a Map<String, String> of string parameters and returns an
 * ActionResult.
 */
public class Menu implements IKeepClassForProguard {

    /**
     * Supplies the three container layouts. The show paths dereference it directly, while the
     * removal runnables null-check it when they run.
     */
    private ChattingFragment fragment;

    // view work is posted to the main thread
    private Handler handler = new Handler(Looper.getMainLooper());

    static {
        // Runs once at class load; each call hands a fixed id to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(-505186415);
        ReportUtil.addClassCallTime(-1721253237);
    }

    public Menu(ChattingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 透传action 展现菜单
     */
    @WANGWANG
    @WANGX
    public ActionResult present_template(Context context,
                                         Map<String, String> map) {

        // Success only reflects whether a container name was given. It stays true even when
        // nothing is rendered, the fallback JSON is malformed, or no fallback name matches.
        ActionResult result = new ActionResult();
        //业务参数
        String container = map.get("container");//dialog, uponinput, chattop, underinput
        String menuname = map.get("menuname");
        String body = map.get("body");
        String strategy = map.get("strategy");// transient, persistent
        String conversationId = map.get("conversationId");
        String multiContainers = map.get("optional");
        String userId = map.get("longuserid");
        // The kit for this user supplies the user context for the drawer, and the WX context for
        // actions fired by template clicks and web links.
        YWIMKit ywimKit = YWAPI.getIMKitInstance(userId);

        // Only the exact string "persistent" enables saving. A null, "transient" or any other
        // value makes the show handlers delete a previously saved body for that container.
        boolean persistent = TextUtils.equals(strategy, "persistent");

        if (!TextUtils.isEmpty(container)) {
            switch (container) {
                case "dialog":
                    handleDialogMenu(context, userId,  body, conversationId, ywimKit, persistent);
                    break;
                case "uponinput":
                    handleUponInputMenu(context, userId, body, conversationId, ywimKit, fragment.getUponInputView(), persistent);
                    break;
                case "chattop":
                    handleChatTopMenu(context, userId, body, conversationId, ywimKit, fragment.getChatTopView(), persistent);
                    break;
                case "underinput":
                    handleUnderInputMenu(context, userId, body, conversationId, ywimKit, fragment.getUnderInputView(), persistent);
                    break;
                // Fallback for an unknown container name, driven by "optional", e.g.
                // {"containers":["foo","chattop"],"text":"..."}. Here "foo" matches no case and is
                // skipped, "chattop" is handled, and the loop stops.
                default://兼容处理展现问题
                    boolean hasReadyToHandle = false;
                    // Without "optional", an unknown container shows nothing and gives no toast,
                    // but the result is still success.
                    if (multiContainers == null) {
                        break;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(multiContainers);
                        JSONArray jsonArray = jsonObject.optJSONArray("containers");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Guarantees that at most one container is used, even when the
                                // list names several valid ones.
                                if (hasReadyToHandle) {
                                    break;
                                }
                                String containerString = jsonArray.optString(i);
                                switch (containerString) {
                                    case "dialog":
                                        handleDialogMenu(context, userId, body, conversationId, ywimKit, persistent);
                                        hasReadyToHandle = true;
                                        break;
                                    case "uponinput":
                                        handleUponInputMenu(context, userId, body, conversationId, ywimKit, fragment.getUponInputView(), persistent);
                                        hasReadyToHandle = true;
                                        break;
                                    case "chattop":
                                        handleChatTopMenu(context, userId, body, conversationId, ywimKit, fragment.getChatTopView(), persistent);
                                        hasReadyToHandle = true;
                                        break;
                                    case "underinput":
                                        handleUnderInputMenu(context, userId, body, conversationId, ywimKit, fragment.getUnderInputView(), persistent);
                                        hasReadyToHandle = true;
                                        break;
                                }

                            }
                        }
                        // Reached when the list is absent, empty, or names no known container; the
                        // toast shows the "text" value from the same JSON.
                        if (!hasReadyToHandle) {
                            String toastText = jsonObject.optString("text");
                            IMNotificationUtils.getInstance().showToast(context, toastText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return result;
    }

    @WANGWANG
    @WANGX
    public ActionResult dismiss(Context context,
                                Map<String, String> map) {

        // Mirrors present_template, except that no body or kit is needed and the non-persistent
        // strategy leaves saved bodies untouched.
        ActionResult result = new ActionResult();
        //业务参数
        String container = map.get("container");//dialog, uponinput, chattop, underinput
        String menuname = map.get("menuname");
        String strategy = map.get("strategy");// transient, persistent
        String conversationId = map.get("conversationId");
        String multiContainers = map.get("optional");
        String userId = map.get("longuserid");
        boolean persistent = TextUtils.equals(strategy, "persistent");

        // An empty or missing container returns failure without touching any view or preference.
        if (!TextUtils.isEmpty(container)) {
            switch (container) {
                case "dialog":
                    handleDialogRemove(context, userId, conversationId, persistent);
                    break;
                case "uponinput":
                    handleRemoveUponInputView(conversationId, userId, persistent);
                    break;
                case "chattop":
                    handleRemoveChatTopView(conversationId, userId, persistent);
                    break;
                case "underinput":
                    handleRemoveUnderInputView(conversationId, userId, persistent);
                    break;
                // Same first-match fallback as in present_template: the first recognised entry of
                // "optional" is dismissed, and the toast shows "text" when none matches.
                default://兼容处理消失问题
                    boolean hasReadyToHandle = false;
                    if (multiContainers == null) {
                        break;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(multiContainers);
                        JSONArray jsonArray = jsonObject.optJSONArray("containers");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (hasReadyToHandle) {
                                    break;
                                }
                                String containerString = jsonArray.optString(i);
                                switch (containerString) {
                                    case "dialog":
                                        handleDialogRemove(context, userId, conversationId, persistent);
                                        hasReadyToHandle = true;
                                        break;
                                    case "uponinput":
                                        handleRemoveUponInputView(conversationId, userId, persistent);
                                        hasReadyToHandle = true;
                                        break;
                                    case "chattop":
                                        handleRemoveChatTopView(conversationId, userId, persistent);
                                        hasReadyToHandle = true;
                                        break;
                                    case "underinput":
                                        handleRemoveUnderInputView(conversationId, userId, persistent);
                                        hasReadyToHandle = true;
                                        break;
                                }
                            }
                        }

                        if (!hasReadyToHandle) {
                            String toastText = jsonObject.optString("text");
                            IMNotificationUtils.getInstance().showToast(context, toastText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }
        return result;
    }

    /**
     * generateView only posts the rendering, so the preference write below completes its apply()
     * before the view is built. The key concatenates without separators, e.g. userId "7" and
     * conversation "c1" give "7c1showTypeUnderInput".
     */
    private void handleUnderInputMenu(Context context, String userId, String body, String conversationId, YWIMKit ywimKit, Object view, boolean persistent) {
        generateView(context, body, ywimKit, view);
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().putString(userId + conversationId + "showTypeUnderInput", body).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeUnderInput").apply();
        }
    }

    /**
     * Same pattern as the under-input handler, with the suffix "showTypeChatTop" on the saved key.
     */
    private void handleChatTopMenu(Context context, String userId, String body, String conversationId, YWIMKit ywimKit, Object view, boolean persistent) {
        generateView(context, body, ywimKit, view);
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().putString(userId + conversationId + "showTypeChatTop", body).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeChatTop").apply();
        }
    }

    /**
     * Renders a template body into extra on the main thread. Anything that is not a
     * RelativeLayout, null included, is ignored silently. Existing children are cleared before
     * parsing, so a body without "template" or "data" leaves the container empty. Template 20014
     * builds a flex grid, 20001 loads the "text" value as a URL, and 20002 loads it as HTML.
     */
    private void generateView(final Context context, final String body, final YWIMKit ywimKit, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (extra instanceof RelativeLayout) {
                    removeAllViewsAndDestroyWebViews((RelativeLayout) extra);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        JSONObject templateObj = jsonObject.optJSONObject("template");
                        if (templateObj == null) {
                            return;
                        }
                        long id = templateObj.optLong("id");
                        JSONObject data = templateObj.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        // The grid uses 12 columns across the container's measured width in dp. A
                        // 360 dp wide layout gives 30 dp per column; before the first layout pass
                        // the measured width is 0, so each column width is 0.
                        if (id == 20014) {
                            float columeCount = 12.0f;
                            float columnWidth = DensityUtil.px2dip(context, ((RelativeLayout) extra).getMeasuredWidth()) / columeCount;
                            FlexGridTemplateMsg flexGridMsg = new FlexGridTemplateMsg();
                            JSONObject boxJSONObj = null;
                            // Absent "body", "layout" or "style" keys are passed on as null.
                            if (data.has("body")) {
                                boxJSONObj = data.optJSONObject("body");
                            }
                            JSONObject actionsJSONObj = null;
                            if (data.has("layout")) {
                                actionsJSONObj = data.optJSONObject("layout");
                            }
                            JSONObject styleJSONObj = null;
                            if (data.has("style")) {
                                styleJSONObj = data.optJSONObject("style");
                            }

                            // The "layout" object is passed in the second position, named
                            // actionsJSONObj here.
                            Box box = flexGridMsg.getViewFromTmp(styleJSONObj, actionsJSONObj, boxJSONObj, true);
                            // Every clickable grid item gets the same TemplateOnClickListener,
                            // which runs the actions stored in the item's tag.
                            FlexGridViewManager.getContentLayoutFromMsg(context, columnWidth, (RelativeLayout) extra, box,
                                    0, false, new TemplateOnClickListener(context, ywimKit), null, null, null);
                        } else if (id == 20001) { //url
                            if (data.has("text")) {
                                String url = data.getString("text");
                                // The custom client routes taps on links in the page to the action
                                // system instead of navigating inside the web view.
                                XBHybridWebView webView = new XBHybridWebView(context);
                                webView.setWebViewClient(new CustomHybridWebViewClient(context, ywimKit));
                                ((RelativeLayout) extra).addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                webView.loadUrl(url);
                            }
                        } else if (id == 20002) {//html
                            if (data.has("text")) {
                                String html = data.getString("text");
                                XBHybridWebView webView = new XBHybridWebView(context);
                                webView.setWebViewClient(new CustomHybridWebViewClient(context, ywimKit));
                                // A null base URL loads the HTML with no origin for relative
                                // links. Unlike the URL branch, the content is loaded before the
                                // view is attached.
                                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
                                ((RelativeLayout) extra).addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Collects the WebViews first, because removeAllViews empties the child list. Each WebView is
     * destroyed only after it is detached, as Android requires for WebView.destroy. Only direct
     * children are examined, so WebViews nested deeper are detached but not destroyed.
     */
    private void removeAllViewsAndDestroyWebViews(RelativeLayout layout) {
        List<WebView> webViews = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof WebView) {
                webViews.add((WebView) child);
            }
        }
        layout.removeAllViews();
        for (WebView webView : webViews) {
            webView.destroy();
        }
    }

    /**
     * Same pattern as the other layout handlers, with the suffix "showTypeUponInput" on the saved
     * key.
     */
    private void handleUponInputMenu(Context context, String userId, String body, String conversationId, YWIMKit ywimKit, Object view, boolean persistent) {
        generateView(context, body, ywimKit, view);

        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().putString(userId + conversationId + "showTypeUponInput", body).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeUponInput").apply();
        }

    }

    /**
     * Runs on the calling thread instead of the handler. FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context start the drawer. The body, user context and conversation id travel as
     * extras, and the drawer renders them.
     */
    private void handleDialogMenu(Context context, String userId, String body, String conversationId, YWIMKit ywimKit, boolean persistent) {


        Intent intent = new Intent(context,
                DrawerActivity.class);
        intent.putExtra("EXTRA_CONTENT", body);
        intent.putExtra("user_context", ywimKit.getUserContext());
        intent.putExtra("EXTRA_CONVERSATION_ID", conversationId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The open animation is suppressed only when the context is an Activity, because other
        // contexts have no transition to override.
        if (context instanceof Activity)
            ((Activity) context).overridePendingTransition(0, 0);
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().putString(userId + conversationId + "showTypeDialog", body).apply();
        } else {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeDialog").apply();
        }
    }


    /**
     * 关闭弹窗菜单，持久化时同时清除保存的内容
     */
    private void handleDialogRemove(Context context, String userId, String conversationId,
                                    boolean persistent) {
        // Sends the FINISH_DRAWER action through the in-process LocalBroadcastManager, so only
        // receivers registered there get it. When the strategy is not persistent, the saved dialog
        // body stays in preferences.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("FINISH_DRAWER"));
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeDialog").apply();
        }
    }

    /**
     * The view is cleared asynchronously on the main thread, while the preference key is deleted
     * right away on the calling thread.
     */
    private void handleRemoveUnderInputView(String conversationId, String userId,
                                            boolean persistent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The fragment and view are checked when the runnable executes, not when it is
                // posted.
                if (fragment != null && fragment.getUnderInputView() != null) {
                    fragment.getUnderInputView().removeAllViews();
                }
            }
        });
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeUnderInput").apply();
        }
    }

    /**
     * Same as the under-input removal, but for the chat-top layout and its "showTypeChatTop" key.
     */
    private void handleRemoveChatTopView(String conversationId, String userId,
                                         boolean persistent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getChatTopView() != null) {
                    fragment.getChatTopView().removeAllViews();
                }
            }
        });
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeChatTop").apply();
        }
    }

    /**
     * Same as the under-input removal, but for the upon-input layout and its "showTypeUponInput"
     * key.
     */
    private void handleRemoveUponInputView(String conversationId, String userId,
                                           boolean persistent) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null && fragment.getUponInputView() != null) {
                    fragment.getUponInputView().removeAllViews();
                }
            }
        });
        if (persistent) {
            IMPrefsTools.getPreferences(IMChannel.getApplication(), "showTypeContent").edit().remove(userId + conversationId + "showTypeUponInput").apply();
        }
    }


    /**
     * Inner class that holds the Context and kit captured when the grid was rendered, so actions
     * run with that render's account.
     */
    class TemplateOnClickListener implements View.OnClickListener {
        private Context context;
        private YWIMKit ywimKit;

        public TemplateOnClickListener(Context context, YWIMKit ywimKit) {
            this.context = context;
            this.ywimKit = ywimKit;
        }

        @Override
        public void onClick(View v) {
            // Throttles clicks through IMClickManager. The key is the same resource id for every
            // template item, so a quick click on a different item is dropped as well.
            if (!IMClickManager.getInstance().isClickable700ms(R.id.template_item_action)) {
                return;
            }
            // The action list is read from the tag stored under the same resource id. A missing
            // tag, a tag that is not a List, or an empty list does nothing.
            Object objTag = v.getTag(R.id.template_item_action);
            if (objTag != null && objTag instanceof List<?>) {
                List actions = (List) objTag;
                if (actions != null && !actions.isEmpty()) {
                    ActionUtils.callActions(context, actions, ywimKit.getIMCore().getWxAccount().getWXContext());
                }
            }
        }

    }

    /**
     * Hybrid client that turns taps on links into actions and passes every other navigation to
     * HybridWebViewClient.
     */
    private class CustomHybridWebViewClient extends HybridWebViewClient {
        private YWIMKit ywimKit;

        public CustomHybridWebViewClient(Context context, YWIMKit ywimKit) {
            super(context);
            this.ywimKit = ywimKit;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The hit-test type describes the element the user last touched. Anchor or
            // image-anchor types mean a link tap, as opposed to a redirect or a script-driven
            // load.
            int type = view.getHitTestResult().getType();
            if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // Only http and https links are wrapped. Other schemes, such as action URLs, go to
                // callSingleAction unchanged.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Uri.encode percent-encodes the whole original URL, so its ':', '/', '?' and
                    // '&' characters stay inside the single url parameter of the wrapper.
                    url = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                }
                ActionUtils.callSingleAction(mContext, url, ywimKit.getIMCore().getWxAccount().getWXContext());
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


}
