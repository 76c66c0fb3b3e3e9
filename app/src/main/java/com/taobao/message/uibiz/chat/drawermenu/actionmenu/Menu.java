/*
 * Shows, records or removes server-described UI in a chat screen through two action methods,
 * present_template and dismiss: a drawer dialog, a view above the input area, a bubble popup over
 * the input, and a short-lived text tip pinned above the message flow. Each action reads a
 * container name, or a JSON list of fallback containers, and hands off to a handler. Depending on
 * a "persistent" strategy, the handler stores or clears the content in one shared preferences file
 * under a key built from the account's long nick, the conversation id and a show-type suffix.
 * Views come from generateView, which builds either a template-inflated view or a hybrid web view
 * from the content JSON. Fields keep the last input header, bubble and tip, so a later dismiss
 * acts on the same instance; bubble show and dismiss also dispatch bubble events through the
 * component group and send tracking calls.
 */
package com.taobao.message.uibiz.chat.drawermenu.actionmenu;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionResult;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.ActionUtils;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGWANG;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.annotation.WANGX;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.container.common.component.BaseComponentGroup;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.AccountUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uibiz.chat.MPChatBizComponentService;
import com.taobao.message.uibiz.chat.drawermenu.MPDrawerMenuComponent;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble.BubblePopupWindow;
import com.taobao.message.uibiz.chat.drawermenu.actionmenu.bubble.BubbleRelativeLayout;
import com.taobao.message.uikit.util.DensityUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.wangxin.inflater.data.adapter.IActionHandler;
import com.taobao.wangxin.inflater.data.adapter.IImageLoader;
import com.taobao.wangxin.inflater.data.bean.Template;
import com.taobao.wangxin.inflater.dynamic.DynamicInflater;
import com.taobao.wangxin.inflater.dynamic.DynamicInflaterBuilder;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one component group: identifier and identifierType are fixed in the
 * constructor, while the view and popup fields change as actions run.
 */
public class Menu implements Serializable {

    private static final String TAG = "Menu";

    /**
     * Event names dispatched through the component group: the show event carries nick and
     * bubbleBizType from handleMenuBubble, and the click event is sent when a popBubble container
     * is dismissed.
     */
    public static final String EVENT_BUBBLE_CLICK = "event.message.chat.bubbleClick";
    public static final String EVENT_BUBBLE_SHOW = "event.message.chat.bubbleShow";

    /**
     * Used as the name of the preferences file opened by getSharedPreferences; the SHOW_TYPE
     * values below that this class uses serve as key suffixes appended to longNick +
     * conversationId.
     */
    public static final String SHOW_TYPE_CONTENT = "showTypeContent";
    public static final String SHOW_TYPE_DIALOG = "showTypeDialog";
    public static final String SHOW_TYPE_UNDERINPUT = "showTypeUnderInput";
    public static final String SHOW_TYPE_UPONINPUT = "showTypeUponInput";
    public static final String SHOW_TYPE_CHATTOP = "showTypeChatTop";
    public static final String SHOW_TYPE_MENU_BUBBLE = "showTypeMenuBubble";
    public static final String SHOW_TYPE_CHAT_TOP_TIP = "showTypeChatTopTip";

    public static final String SHOW_TYPE_DIALOG_TMP = "showTypeDialogTmp";
    public static final String SHOW_TYPE_UPONINPUT_TMP = "showTypeUponInputTmp";
    public static final String SHOW_TYPE_CHATTOP_TMP = "showTypeChatTopTmp";
    public static final String SHOW_TYPE_MENU_BUBBLE_TMP = "showTypeMenuBubbleTmp";
    public static final String SHOW_TYPE_CHATTOP_PARAM = "showTypeChatTopParam";
    public static final String SHOW_TYPE_MENU_BUBBLE_PARAM = "showTypeMenuBubbleParam";
    public static final String SHOW_TYPE_CHAT_TOP_TIP_PARAM = "showTypeChatTopTipParam";
    public static final String SHOW_TYPE_CHAT_TOP_TIP_TMP = "showTypeChatTopTipTmp";

    public static final String DRAWER_CONTENT = "DRAWER_CONTENT";

    /**
     * Copied from the runtime context once, and later used as the lookup pair for
     * MPChatBizComponentService in showDrawerMenu.
     */
    private final String identifier;
    private final String identifierType;
    private OpenContext openContext;
    /**
     * Opened lazily by getSharedPreferences; access it only through that method, since the field
     * starts null.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Set by handleUponInputMenu to the last view added above the input; handleRemoveUponInputView
     * removes whatever this field holds when its posted runnable runs.
     */
    private View upOnInputMenuView;
    /**
     * Built on the first template 20014 content and then reused, so it keeps the context passed to
     * that first build.
     */
    private DynamicInflater dynamicInflater;
    /**
     * The current bubble; showBubbleMenu replaces it on each show after dismissing any visible
     * one, and the field is never reset to null.
     */
    private BubblePopupWindow bubblePopupWindow;
    /**
     * The tip view currently added as a fixed header; handleChatTopTips replaces it, and both the
     * delayed tip removal and handleRemoveChatTopView remove whatever it holds at run time.
     */
    private TextView chatTopTipsView;
    private BaseComponentGroup baseComponentGroup;


    /**
     * The runtime context must already be available on the group, because its identifier and
     * parameters are read here and again later through openContext.
     */
    public Menu(BaseComponentGroup baseComponentGroup) {
        this.openContext = baseComponentGroup.getRuntimeContext();
        this.baseComponentGroup = baseComponentGroup;
        identifier = openContext.getIdentifier();
        identifierType = ChatConstants.getDataSourceType(openContext.getParam());
    }

    /**
     * Removes the UI in the named container on the chat screen and, only for the "persistent"
     * strategy, deletes the stored content key. Returns success whenever container is non-empty,
     * even if no handler matched or the optional JSON failed to parse; an empty or missing
     * container gives failure with nothing done.
     */
    @WANGWANG
    @WANGX
    public ActionResult dismiss(Context context, Map<String, String> params, Map<String, Object> bizContext) {
        boolean flag = false;
        ActionResult result = new ActionResult();
        String container = params.get("container");
        String conversationId = params.get("conversationId");
        String optional = params.get("optional");
        // bizContext must carry the session identifier as a String. An unknown account leaves
        // longNick empty, so keys become conversationId + suffix, e.g. "123showTypeDialog"; a null
        // conversationId is concatenated as "null".
        String seaNick = (String) bizContext.get("identifier");
        IAccount account = AccountContainer.getInstance().getAccount(seaNick);
        String longNick = "";
        if (account != null) {
            longNick = account.getLongNick();
        }

        String strategy = params.get("strategy");
        String bubbleBizType = params.get("bubbleBizType");
        // Only the exact value "persistent" deletes stored keys; any other strategy removes the
        // view and leaves stored content untouched.
        boolean isPersistent = TextUtils.equals(strategy, "persistent");

        if (!TextUtils.isEmpty(container)) {

            //                1. 容器位置（container）dialog,uponinput,chattop,popbubble
            switch (container) {
                case "dialog":
                    flag = true;
                    dismissDrawerMenu();
                    if (isPersistent) {
                        getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_DIALOG).apply();
                    }
                    break;
                case "uponinput":
                    flag = true;
                    handleRemoveUponInputView(conversationId, longNick, isPersistent);
                    break;
                case "chattop":
                    flag = true;
                    handleRemoveChatTopView(conversationId, longNick, isPersistent);
                    break;
                // popBubble is recognised only as the direct container value; the optional
                // fallback list below handles dialog, uponinput and chattop only.
                case "popBubble":
                    flag = true;
                    handleRemovePopBubbleView(conversationId, longNick, isPersistent, bubbleBizType);
                    break;
                default:
                    // Unrecognised containers fall back to optional, a JSON object whose
                    // "containers" array lists candidates in order; without optional nothing
                    // happens, but success is still reported.
                    if (optional == null) {
                        break;
                    }
                    try {
                        JSONObject jsonObject = JSON.parseObject(optional);
                        JSONArray jsonArray = jsonObject.getJSONArray("containers");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                // The first recognised entry sets flag, and later entries are
                                // skipped, e.g. ["foo","chattop","dialog"] removes only the
                                // chattop view.
                                if (!flag) {
                                    String s = jsonArray.getString(i);
                                    switch (s) {
                                        case "dialog":
                                            flag = true;
                                            dismissDrawerMenu();
                                            if (isPersistent) {
                                                getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_DIALOG).apply();
                                            }
                                            break;
                                        case "uponinput":
                                            flag = true;
                                            handleRemoveUponInputView(conversationId, longNick, isPersistent);
                                            break;
                                        case "chattop":
                                            flag = true;
                                            handleRemoveChatTopView(conversationId, longNick, isPersistent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        if (!flag) {
                            MessageLog.e(TAG, "unknown show type!!!");
                        }
                    } catch (JSONException e) {
                        MessageLog.e(TAG, "dismiss:", e);
                    }
                    break;
            }

            // Success here only means a container was given, not that anything was removed.
            result.setSuccess(true);
        } else {
            result.setSuccess(false);
        }

        return result;
    }

    @WANGWANG
    @WANGX
    public ActionResult present_template(final Context context, Map<String, String> params, Map<String, Object> bizContext) {
        boolean flag = false;
        ActionResult result = new ActionResult();

        String container = params.get("container");
        // body wins when non-empty: body "" with content "{...}" uses content, and body "{a}" with
        // content "{b}" uses "{a}".
        String content = params.get("body") != null && !TextUtils.isEmpty(params.get("body")) ? params.get("body") : params.get("content");
        String conversationId = params.get("conversationId");
        String optional = params.get("optional");
        String sessionIdentifier = (String) bizContext.get("identifier");
        IAccount account = AccountContainer.getInstance().getAccount(sessionIdentifier);
        String longNick = "";
        if (null != account) {
            longNick = account.getLongNick();
        }
        String strategy = params.get("strategy");
        String showParams = params.get("showParams");
        boolean isPersistent = TextUtils.equals(strategy, "persistent");

        // Checked before any container is handled, so nothing is stored or shown for a closing
        // screen.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            result.setSuccess(false);
            MessageLog.e(TAG, "activity is finishing");
            return result;
        }

        if (!TextUtils.isEmpty(container)) {

            //                1. 容器位置（container）dialog,uponinput,chattop,popbubble
            switch (container) {
                case "dialog":
                    flag = true;
                    handleDialogMenu(context, longNick, content, conversationId, isPersistent);

                    break;
                case "uponinput":
                    flag = true;
                    handleUponInputMenu(context, longNick, content, conversationId, isPersistent);
                    break;
                case "chattop":
                    flag = true;
                    handleChatTopMenu(context, longNick, content, conversationId, isPersistent);
                    break;
                case "popBubble":
                    flag = true;
                    handleMenuBubble(context, longNick, content, conversationId, isPersistent, showParams);
                    break;
                case "chatTopTips":
                    flag = true;
                    handleChatTopTips(context, longNick, content, conversationId, isPersistent, showParams);
                    break;
                default:
                    // The fallback list handles dialog, uponinput and chattop only; popBubble and
                    // chatTopTips must be named directly in container.
                    if (optional == null) {
                        break;
                    }
                    try {
                        JSONObject jsonObject = JSON.parseObject(optional);
                        JSONArray jsonArray = jsonObject.getJSONArray("containers");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                if (!flag) {
                                    String s = jsonArray.getString(i);
                                    switch (s) {
                                        case "dialog":
                                            flag = true;
                                            handleDialogMenu(context, longNick, content, conversationId, isPersistent);
                                            break;
                                        case "uponinput":
                                            flag = true;
                                            handleUponInputMenu(context, longNick, content, conversationId, isPersistent);
                                            break;
                                        case "chattop":
                                            flag = true;
                                            handleChatTopMenu(context, longNick, content, conversationId, isPersistent);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                        if (!flag) {
                            // Logs optional's "text" field to help identify content that matched
                            // no container.
                            MessageLog.e(TAG, "unknown show type!!!", jsonObject.getString("text"));
                        }

                    } catch (JSONException e) {
                        MessageLog.e(TAG, "present_template:", e);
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
     * Only records or clears the content for this conversation; no view is built or shown in this
     * method.
     */
    private void handleChatTopMenu(Context context, String longNick, String content, String conversationId, boolean isPersistent) {
        if (isPersistent) {
            getSharedPreferences().edit().putString(longNick + conversationId + SHOW_TYPE_CHATTOP, content).apply();
        } else {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_CHATTOP).apply();
        }
    }

    /**
     * Replaces any current tip with a new single-line text header on the UI thread, clears both
     * stored tip keys whatever the strategy, and schedules the header's removal after
     * show_duration seconds (default 2).
     */
    private void handleChatTopTips(final Context context, String longNick, final String content, String conversationId, boolean isPersistent, String showParams) {

        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removes the previous tip first, so only one tip header is present at a time.
                if(chatTopTipsView != null){
                    if(baseComponentGroup instanceof ChatComponent){
                        MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatComponent) baseComponentGroup).getMessageFlowInterface();
                        if(messageFlowInterface != null){
                            messageFlowInterface.removeFixedHeaderView(chatTopTipsView);
                        }
                    }
                }
                chatTopTipsView = new TextView(context);
                chatTopTipsView.setText(content);
                chatTopTipsView.setSingleLine(true);
                chatTopTipsView.setEllipsize(TextUtils.TruncateAt.END);
                chatTopTipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                chatTopTipsView.setTextColor(Color.parseColor("#333333"));
                chatTopTipsView.setBackgroundColor(Color.WHITE);
                // 10 dp vertical and 12 dp horizontal padding, converted to pixels for the current
                // density.
                int fixHeight = DensityUtil.dip2px(context, 10);
                int fixPd = DensityUtil.dip2px(context, 12);
                chatTopTipsView.setPadding(fixPd,fixHeight,fixPd,fixHeight);

                if(baseComponentGroup instanceof ChatComponent){
                    MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatContract.IChat) baseComponentGroup).getMessageFlowInterface();
                    if(messageFlowInterface != null){
                        messageFlowInterface.addFixedHeaderView(chatTopTipsView);
                    }
                }

            }
        });
        // Tip content is never persisted here: both the content key and its PARAM key are removed
        // even when isPersistent is true.
        getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_CHAT_TOP_TIP).remove(longNick + conversationId + SHOW_TYPE_CHAT_TOP_TIP_PARAM).apply();

        // In seconds; e.g. {"show_duration":5} gives a 5000 ms delay below. A showParams that
        // fails to parse skips the scheduling, so the tip stays until replaced or removed through
        // a chattop dismiss.
        int showDuration = 2;
        try {
            if (!TextUtils.isEmpty(showParams)) {
                JSONObject jsonObject = JSON.parseObject(showParams);
                if (jsonObject.containsKey("show_duration")) {
                    showDuration = jsonObject.getIntValue("show_duration");
                }
            }

            UIHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Removes whatever chatTopTipsView holds when the delay ends, not necessarily
                    // the view created by this call.
                    if(baseComponentGroup instanceof ChatComponent){
                        MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatComponent) baseComponentGroup).getMessageFlowInterface();
                        if(messageFlowInterface != null){
                            messageFlowInterface.removeFixedHeaderView(chatTopTipsView);
                        }
                    }
                }
            }, showDuration * 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the bubble view, shows it over the input on the UI thread for show_duration seconds
     * (default 8), reports the show when a conversation id is present, and stores or clears the
     * content by strategy.
     */
    private void handleMenuBubble(final Context context, String longNick, final String content, String conversationId, boolean isPersistent, final String showParams) {
        // The view is built on the calling thread before the post, so generateView runs before any
        // UI work is queued.
        final View view = generateView(context, content);

        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Parsed inside the runnable; a parse failure keeps the default of 8 seconds.
                int showDuration = 8;
                if (!TextUtils.isEmpty(showParams)) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(showParams);
                        if (jsonObject.containsKey("show_duration")) {
                            showDuration = jsonObject.getIntValue("show_duration");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Menu.this.showBubbleMenu(view, showDuration);
            }
        });

        // Without a conversation id no show event or tracking call is made, but the bubble is
        // still shown and the content still stored or cleared.
        if (!TextUtils.isEmpty(conversationId)) {
            Map<String, Object> props = new HashMap<>();
            props.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(conversationId)));
            try {
                JSONObject jsonObject = JSON.parseObject(content);
                // bubbleBizType comes from content's header.title; a content without it sends the
                // event with nick only, and a content that fails to parse is logged and the event
                // still goes out.
                if (jsonObject.containsKey("header")) {
                    JSONObject headerJsonObject = jsonObject.getJSONObject("header");
                    if (headerJsonObject.containsKey("title")) {
                        props.put("bubbleBizType", headerJsonObject.getString("title"));
                    }
                }
            } catch (JSONException e) {
                MessageLog.e(TAG, "handleMenuBubble:", e);
            }
            BubbleEvent<Map> event = new BubbleEvent<>(EVENT_BUBBLE_SHOW);
            event.data = props;
            baseComponentGroup.dispatch(event);

            // Bubble_Show
            ChatTBSUtil.ctrlClick("Bubble_Show", compatMap2Props(event.data));

        }
        if (isPersistent) {
            getSharedPreferences().edit().putString(longNick + conversationId + SHOW_TYPE_MENU_BUBBLE, content).apply();
        } else {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_MENU_BUBBLE).apply();
        }
    }

    /**
     * Copies only String-valued entries; e.g. {"nick":"a","bubbleBizType":null} gives
     * {"nick":"a"}, because null is not an instance of String.
     */
    private Map<String, String> compatMap2Props(Map<String, Object> data) {
        Map<String, String> props = new HashMap<>();
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            if (entry.getValue() instanceof String) {
                props.put(entry.getKey(), (String) entry.getValue());
            }
        }

        return props;
    }

    /**
     * Builds a view from content's template object: for id 20014 a dynamically inflated view, for
     * 20001 a web view loading data.text as a URL, for 20002 a web view rendering data.text as
     * HTML. Returns null for any other id, a missing data.text, a failed inflation or a JSON parse
     * error.
     */
    private View generateView(final Context context, final String content) {
        try {
            JSONObject jsonObject = JSON.parseObject(content);
            JSONObject templateJsonObject = jsonObject.getJSONObject("template");
            long templateId = templateJsonObject.getLongValue("id");
            JSONObject dataJsonObject = templateJsonObject.getJSONObject("data");
            if (templateId == 20014) {
                // Created once and then reused for all later 20014 contents, keeping the image
                // loader and action handler built here.
                if (dynamicInflater == null) {
                    dynamicInflater = new DynamicInflaterBuilder(context)
                        .setImageLoader(new IImageLoader() {
                            @Override
                            public void loadImage(ImageView imageView, String s) {
                                // Non-network strings, such as local paths or empty values, are
                                // ignored and the ImageView is left unchanged.
                                if (URLUtil.isNetworkUrl(s)) {
                                    Phenix.instance().load(s).into(imageView);
                                }
                            }
                        })
                        .setActionHandler(new IActionHandler() {
                            @Override
                            public void callActions(final View view, final Context context, final Template template, final List<String> list) {
                                // Looked up on each action call with the group's identifier and
                                // data source type, so a service registered after inflation is
                                // still found; if none is found the actions are logged and
                                // dropped.
                                IWXActionService syriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, baseComponentGroup.getRuntimeContext().getIdentifier(), ChatConstants.getDataSourceType(baseComponentGroup.getRuntimeContext().getParam()));
                                if (syriBexService == null) {
                                    MessageLog.e(TAG, "syriBexService is null! identifier:" + baseComponentGroup.getRuntimeContext().getIdentifier() + ", identifierType: " + ChatConstants.getDataSourceType(baseComponentGroup.getRuntimeContext().getParam()));
                                    return;
                                }
                                Map<String, Object> bizContext = new HashMap<>();
                                bizContext.put("identifier", openContext.getIdentifier());
                                // bizType is sent as a string; a missing parameter becomes "-1".
                                bizContext.put("bizType", "" + openContext.getParam().getInt("bizType", -1));
                                bizContext.put("targetId", openContext.getParam().getString("targetId"));
                                bizContext.put("targetType", openContext.getParam().getString("targetType"));
                                syriBexService.callActions(openContext.getContext(), list, bizContext, view, template, null);
                            }
                        })
                        .build();
                }

                if (dynamicInflater != null) {
                    // The full content string is passed to the inflater, not just the template
                    // object.
                    View contentView = dynamicInflater.inflate(content);
                    if (contentView != null) {
                        if (contentView instanceof ViewGroup) {
                            View contentLayout = ((ViewGroup) contentView).findViewById(R.id.content_layout);
                            if (contentLayout != null && contentLayout instanceof ViewGroup) {
                                // When the inflated root has a content_layout group, only its
                                // first child is returned. It is detached first because Android
                                // refuses to add a view that already has a parent to another
                                // parent.
                                View toShow = ((ViewGroup) contentLayout).getChildAt(0);
                                if (toShow != null) {
                                    ((ViewGroup) contentLayout).removeViewAt(0);
                                    return toShow;
                                }
                            }
                        }
                        return contentView;
                    }

                } else {
                    MessageLog.e(TAG, "dynamicInflater is null");
                }
            } else if (templateId == 20001) {
                // 网页
                if (dataJsonObject.containsKey("text")) {
                    // 20001 treats data.text as a URL to load.
                    String secondConfirmWebContent2 = dataJsonObject.getString("text");
                    XBHybridWebView hybridWebView = new XBHybridWebView(context);
                    hybridWebView.setWebViewClient(new CustomHybridWebViewClient(context));
                    hybridWebView.loadUrl(secondConfirmWebContent2);
                    return hybridWebView;
                }

            } else if (templateId == 20002) {
                // 内嵌H5容器
                if (dataJsonObject.containsKey("text")) {
                    // 20002 treats data.text as HTML markup, loaded with no base URL.
                    String secondConfirmWebContent2 = dataJsonObject.getString("text");
                    XBHybridWebView hybridWebView = new XBHybridWebView(context);
                    hybridWebView.setWebViewClient(new CustomHybridWebViewClient(context));
                    hybridWebView.loadDataWithBaseURL(null, secondConfirmWebContent2, "text/html", "utf-8", null);
                    return hybridWebView;
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the view and adds it above the input right away, keeping it in upOnInputMenuView so a
     * later dismiss can remove it; if the group is not a ChatComponent, the view is only stored.
     */
    private void handleUponInputMenu(Context context, String longNick, String content, String conversationId, boolean isPersistent) {
        upOnInputMenuView = generateView(context, content);
        if (baseComponentGroup instanceof ChatComponent) {
            ((ChatComponent) baseComponentGroup).addInputHeader(upOnInputMenuView, true);
        }

        if (isPersistent) {
            getSharedPreferences().edit().putString(longNick + conversationId + SHOW_TYPE_UPONINPUT, content).apply();
        } else {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_UPONINPUT).apply();
        }
    }

    /**
     * Asks the drawer menu component to show the content, suppresses the Activity's transition
     * animation, then stores or clears the content by strategy.
     */
    private void handleDialogMenu(Context context, String longNick, String content, String conversationId, boolean isPersistent) {
        // The content is passed as bizCode with an empty biz.
        showDrawerMenu(content, "");

        // overridePendingTransition(0, 0) turns off the enter and exit animation of the pending
        // transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
        if (isPersistent) {
            getSharedPreferences().edit().putString(longNick + conversationId + SHOW_TYPE_DIALOG, content).apply();
        } else {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_DIALOG).apply();
        }
    }

    /**
     * Removes the current tip header (chatTopTipsView) on the UI thread and, for persistent
     * dismissal, the stored chattop content.
     */
    private void handleRemoveChatTopView(String conversationId, String longNick, boolean isPersistent) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if(baseComponentGroup instanceof ChatComponent){
                    MessageFlowContract.IMessageFlow messageFlowInterface = ((ChatComponent) baseComponentGroup).getMessageFlowInterface();
                    if(messageFlowInterface != null){
                        messageFlowInterface.removeFixedHeaderView(chatTopTipsView);
                    }
                }
            }
        });

        if (isPersistent) {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_CHATTOP).apply();
        }

    }

    /**
     * Removal is posted to the UI thread and uses the field's value at run time; the stored key is
     * removed only for a persistent dismissal.
     */
    private void handleRemoveUponInputView(String conversationId, String longNick, boolean isPersistent) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (baseComponentGroup instanceof ChatComponent) {
                    ((ChatComponent) baseComponentGroup).removeInputHeader(upOnInputMenuView, true);
                }
            }
        });

        if (isPersistent) {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_UPONINPUT).apply();
        }
    }

    /**
     * Reports the dismissal as a bubble click event with nick and the caller-given bubbleBizType,
     * sends the matching tracking call, then hides the bubble on the UI thread.
     */
    private void handleRemovePopBubbleView(String conversationId, String longNick, boolean isPersistent, String bubbleBizType) {
        Map<String, Object> props = new HashMap<>(2);
        props.put("nick", AccountUtils.getShortNick(AccountUtils.getMainAccountId(conversationId)));
        // bubbleBizType may be null when the dismiss parameters lack it; it stays in the event but
        // is dropped from the tracking props.
        props.put("bubbleBizType", bubbleBizType);
        BubbleEvent<Map> event = new BubbleEvent<>(EVENT_BUBBLE_CLICK);
        event.data = props;
        baseComponentGroup.dispatch(event);

        // Bubble_Click
        ChatTBSUtil.ctrlClick("Bubble_Click", compatMap2Props(event.data));

        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                Menu.this.hideBubbleMenu();
            }
        });
        if (isPersistent) {
            getSharedPreferences().edit().remove(longNick + conversationId + SHOW_TYPE_MENU_BUBBLE).apply();
        }
    }

    /**
     * Anchors the bubble to the input area's view, placed right-aligned above it, and closes it
     * automatically after showDuration seconds unless it is dismissed first.
     */
    private void showBubbleMenu(View view, int showDuration) {
        View anchorView = null;
        if (baseComponentGroup instanceof ChatComponent) {
            InputContract.IInput inputInterface = ((ChatComponent) baseComponentGroup).getInputInterface();
            if (inputInterface != null) {
                anchorView = inputInterface.getUIView();
            }
        }

        // Without a ChatComponent or an input view, nothing is shown and no timer is scheduled.
        if (anchorView == null) {
            return;
        }

        // Only one bubble is kept: a visible one is dismissed before the new window is created.
        if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
            bubblePopupWindow.dismiss();
        }

        bubblePopupWindow = new BubblePopupWindow(openContext.getContext());
        bubblePopupWindow.setBubbleView(view);
        // 9 dp in pixels, e.g. 27 px at density 3. With an anchor 1080 px wide and a bubble 600 px
        // wide, bubbleX = 1080 - 600 - 27 + PADDING = 453 + PADDING; a bubble wider than the
        // anchor gives a negative value that becomes 0.
        int offsetX = DensityUtil.dip2px(openContext.getContext(), 9);
        // Right-align the bubble with the input area, clamped to the left edge
        int bubbleX = anchorView.getWidth() - bubblePopupWindow.getMeasuredWidth() - offsetX + BubbleRelativeLayout.PADDING;
        if (bubbleX < 0) {
            bubbleX = 0;
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Anchor's top edge on screen minus the bubble height, e.g. top 1700 and height 300 give
        // 1400.
        int bubbleY = location[1] - bubblePopupWindow.getMeasureHeight();

        // Dismisses through the field, and skips the dismissal if the Activity is gone or
        // finishing.
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (openContext.getContext() != null && !openContext.getContext().isFinishing()) {
                    if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                        bubblePopupWindow.dismiss();
                    }
                }
            }
        };
        bubblePopupWindow.show(anchorView, Gravity.TOP, bubbleX, bubbleY, 0.0F, false);
        // Clearing the timer on dismiss matters because the runnable reads the field: a stale
        // timer from an earlier bubble would otherwise close a newer one.
        bubblePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UIHandler.removeCallbacks(runnable);
            }
        });

        // Seconds to milliseconds, e.g. the default 8 gives 8000 ms.
        UIHandler.postDelayed(runnable, showDuration * 1000);
    }

    /**
     * Dismisses the current bubble only while the Activity is not finishing; a null or already
     * hidden bubble is ignored.
     */
    private void hideBubbleMenu() {
        if (!openContext.getContext().isFinishing()) {
            if (bubblePopupWindow != null && bubblePopupWindow.isShowing()) {
                bubblePopupWindow.dismiss();
            }
        }
    }

    private void dismissDrawerMenu() {
        if (baseComponentGroup != null) {

            // Looks the component up by name each time; if it has not been assembled, nothing is
            // dismissed.
            MPDrawerMenuComponent menuComponent = (MPDrawerMenuComponent) baseComponentGroup.getComponentByName("MPDrawerMenuComponent");
            if (menuComponent != null) {
                menuComponent.dismiss();
            }
        }

    }

    /**
     * Runs on the UI thread. It first has the chat biz service assemble the drawer component, so
     * the name lookup that follows can find it, then shows it.
     */
    private void showDrawerMenu(final String bizCode, final String biz) {
        UIHandler.post(() -> {
            MPChatBizComponentService mpChatBizComponentService = GlobalContainer.getInstance().get(MPChatBizComponentService.class, identifier, identifierType);
            if (mpChatBizComponentService != null) {
                mpChatBizComponentService.assembleBizComponents("MPDrawerMenuComponent");
            }

            if (baseComponentGroup != null) {
                MPDrawerMenuComponent menuComponent = (MPDrawerMenuComponent) baseComponentGroup.getComponentByName("MPDrawerMenuComponent");
                if (menuComponent != null) {
                    // Arguments are passed as (biz, bizCode), the reverse of this method's
                    // parameter order.
                    menuComponent.show(biz, bizCode);
                }
            }

        });
    }

    /**
     * Opens the app-wide private preferences file named "showTypeContent" on first use, so every
     * Menu instance shares the same store and keys are kept apart only by the nick, conversation
     * and suffix prefix.
     */
    private SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            sharedPreferences = Env.getApplication().getSharedPreferences(SHOW_TYPE_CONTENT,
                Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * Web view client for template web views: link and image-link taps are turned into app actions
     * instead of loading inside the web view.
     */
    private class CustomHybridWebViewClient extends HybridWebViewClient {
        /**
         * Evaluated when the client is constructed, looking up the account for this Menu's
         * identifier.
         */
        String account = AccountContainer.getInstance().getAccount(identifier).getLongNick();

        private CustomHybridWebViewClient(Context context) {
            super(context);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            WebView.HitTestResult result = webView.getHitTestResult();
            String finalUrl = url;
            int type = result.getType();
            // Only taps on anchors or image anchors are intercepted; other loads, such as the
            // initial load or script navigation, go to the base client.
            if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // http and https links are wrapped: the whole original URL is percent-encoded
                    // into the url parameter of the wangx autologinopen action. Other schemes are
                    // passed on unchanged.
                    finalUrl = "wangx://h5/autologinopen?url=" + Uri.encode(url);
                }
                Map<String, Object> bizContext = new HashMap<>();
                bizContext.put("identifier", openContext.getIdentifier());
                bizContext.put("bizType", "" + openContext.getParam().getInt("bizType", -1));
                bizContext.put("targetId", openContext.getParam().getString("targetId"));
                bizContext.put("targetType", openContext.getParam().getString("targetType"));
                // mContext is the context held by the base client; returning true keeps the web
                // view from loading the URL itself.
                ActionUtils.callSingleAction(mContext, finalUrl, bizContext);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }


    }
}
