/*
 * Builds the chat bubble views for cloud auto-reply template messages and handles taps on their
 * items. setProps must run first, because it stores the conversation context and derives every
 * width, text size and margin from the screen width. handleCloudAutoReply then picks a bubble
 * width from the template layout and, for each sub item, adds either a goods card from
 * RecognizeGoodsHandler or a TextView that setItemDetail configures. When an item's single action
 * starts with AUTO_REPLY_PROTOCOL, a tap turns it into a protocol request sent through
 * CascProtocolService on a pool thread, with IMRequestStatusUtil tracking status per payload.
 * Other actions go to IWXActionService, and items without actions get their web URLs turned into
 * MyUrlSpan links.
 */
package com.taobao.message.chat.component.messageflow.view.extend.template;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatConstants;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.IMClickManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.view.extend.goods.msgcard.RecognizeGoodsHandler;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.CloudAutoReplyTemplateMsg;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.FlexTemplate;
import com.taobao.message.chat.component.messageflow.view.extend.template.model.SubItem;
import com.taobao.message.chat.component.messageflow.view.extend.wxaction.IWXActionService;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolReq;
import com.taobao.message.datasdk.ext.wx.casc.CascProtocolService;
import com.taobao.message.datasdk.ext.wx.utils.AppBuildInfo;
import com.taobao.message.datasdk.ext.wx.utils.IWxCallback;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.core.DelayInitContainer;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.ThreadPoolManager;
import com.taobao.message.kit.tools.callback.RequestCallbackWrapper;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MD5Util;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.PatternsUtil;
import com.taobao.message.kit.util.TaobaoItemUrlMatch;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.message.uikit.other.PageHelper;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One helper serves one Activity, and its layout fields are shared mutable state, so every later
 * bubble uses the values from the latest setProps call.
 */
public class CloudAutoReplyHelper {
    /**
     * Selects the protocol-request path in the click handler, but only for an item whose action
     * array has exactly one entry starting with this prefix.
     */
    public static final String AUTO_REPLY_PROTOCOL = "wangwang://p2sconversation/package";
    private static final String LAYOUT_SIDE = "side";
    private static final String LAYOUT_WIDESIDE = "wideside";
    private static final String TAG = "CloudAutoReplyHelper";
    private static final String LAYOUT_FULLSCREEN = "fullscreen";
    private static final String LAYOUT_CENTER = "center";
    /**
     * Reused across setItemDetail calls, it holds the matcher for the last label scanned for web
     * URLs.
     */
    private Matcher matcher;
    private MessageFlowContract.Props props;
    private Activity mContext;
    private String identifier;
    private String targetId;
    private String dataSourceType;
    private String bizType;
    /**
     * Created on first use in setItemDetail and then kept for later items.
     */
    private Pattern webPattern;
    private String convCode;
    private String targetType;
    private int sideWidth = 0; //左右气泡宽度
    /**
     * These widths stay zero until setProps runs, so a bubble built before that gets a width of
     * zero, even when wd is set.
     */
    private int LAYOUT_SIDE_WIDTH = 0; // 小气泡宽度
    private int LAYOUT_WIDESIDE_WIDTH = 0;// 宽气泡宽度
    private int LAYOUT_FULLSCREEN_WIDTH = 0; // 全屏宽度
    private int LAYOUR_CENTER_WIDTH = 0;//中气泡宽度
    /**
     * This and the sizes and margins below are in pixels, all derived in setProps from
     * contentWidth.
     */
    private float titleTextSize;

    private float rightMargin;//右侧间距
    private float linkBottomMargin;//消息文字底部间距
    private float textBottomMargin;//普通消息底部间距
    private int contentWidth;

    private float leftMargin;

    private float linkTextSize;

    private RecognizeGoodsHandler mRecognizeGoodsHandler;
    /**
     * True when the config value close_rich_text_identify_link equals "1" in any case; item URLs
     * in labels are then left as text and never turned into goods cards.
     */
    private boolean isCloseRichTextIdentifyLink;
    /**
     * The switch is read only here, so a config change reaches only helpers created afterwards.
     */
    public CloudAutoReplyHelper(Activity context) {
        this.mContext = context;
        mRecognizeGoodsHandler = new RecognizeGoodsHandler(context);
        isCloseRichTextIdentifyLink = ConfigCenterManager.getConfig("message_box_switch", "close_rich_text_identify_link", "0").equalsIgnoreCase("1");;
    }

    /**
     * Flattens the arrays in order, skipping null arrays and null or empty strings; for example
     * ["a",""], null, ["b"] gives [a, b].
     */
    private List<String> getAllActions(String[]... args) {
        List<String> actions = new ArrayList<>();
        if (args != null) {
            for (int i = 0; i < args.length; i++) {
                String[] elems = args[i];
                if (elems != null && elems.length > 0) {
                    for (int j = 0; j < elems.length; j++) {
                        if (!TextUtils.isEmpty(elems[j])) {
                            actions.add(elems[j]);
                        }
                    }
                }
            }
        }
        return actions;
    }

    /**
     * Splits the raw query on '&' and keeps each name in first-seen order. Tracing "a=1&b&c=3":
     * the first segment ends at 3 with '=' at 1, giving a; the next ends at 5, and the '=' at 7
     * lies past it, so the whole segment b is the name; the last gives c. An empty query still
     * runs the loop once and yields an empty name.
     */
    private Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                Set<String> names = new LinkedHashSet();
                int start = 0;

                do {
                    int next = query.indexOf('&', start);
                    int end = next == -1 ? query.length() : next;
                    int separator = query.indexOf('=', start);
                    // An '=' counts only if it lies inside the current segment; otherwise the
                    // whole segment becomes the name.
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    // Names are decoded before insertion, so an encoded name and its plain form
                    // collapse into a single entry.
                    names.add(Uri.decode(name));
                    start = end + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }

    /**
     * 发送请求协议
     */
    private void sendAutoReplyRsp(String scene, JSONObject data, String toId, CascProtocolReq.ChannelType channelType) {
        try {
            // The key is the MD5 of the payload's JSON text, so taps that produce the same
            // parameters share one status entry.
            final String key = MD5Util.getInstance().getMD5String(data.toString());

            // The request goes out only when the key is unknown or reports start or finish; it is
            // then moved to load status until a callback marks it finished.
            if (!IMRequestStatusUtil.contains(key)
                    || IMRequestStatusUtil.isStart(key) || IMRequestStatusUtil.isFinish(key)) {
                IMRequestStatusUtil.setLoadStatus(key);
                // The request's error and success paths both end here, so each one marks the key
                // finished and the same payload can be sent again.
                IWxCallback callback = new IWxCallback() {

                    @Override
                    public void onError(int code, String info) {
                        MessageLog.w(TAG, "reqAutoReply error" + code + "  info:" + info);
                        IMRequestStatusUtil.setFinishStatus(key);
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(Object... result) {
                        if (MessageLog.isDebug()) {
                            MessageLog.d(TAG, "reqAutoReply success");
                        }
                        IMRequestStatusUtil.setFinishStatus(key);
                    }
                };
                // Wraps the payload with the system and app versions, the target id and a fromId
                // read from the payload itself, which is present only when the action query
                // carried a fromId key.
                JSONObject failData = new JSONObject();
                failData.put("version", Env.getSystemVersion());
                failData.put("data", data);
                failData.put("fromId", data.getString("fromId"));
                failData.put("toId", toId);
                failData.put("appVersion", AppBuildInfo.getAppVersionName());
                String protocolMsg = failData.toJSONString();
                // The scene is the serviceType from the action query, and it stays null when the
                // query had none.
                CascProtocolReq req = new CascProtocolReq(scene, "cntaobao", protocolMsg, toId, channelType);
                CascProtocolService aCascProtocolService = GlobalContainer.getInstance().get(CascProtocolService.class);
                aCascProtocolService.cascRequest(identifier, req, new RequestCallbackWrapper<String>() {

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        MessageLog.e(TAG, "send auto reply data failed:" + errorCode + "|" + errorMessage);
                        callback.onError(errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess(String templates) {
                        callback.onSuccess();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the bubble on every bind: holder.itemView is emptied, and a new outer layout
     * wrapping a vertical sub_layout is returned. The returned layout is not attached to
     * holder.itemView here.
     */
    public View handleCloudAutoReply(TemplateMessageView.TemplateViewHolder holder, final int position, FlexTemplate msgTemplate, final OnCloudAutoReplyLongClickLisenter onCloudAutoReplyLongClickLisenter, MessageVO messageVO, MessageFlowContract.Interface messageFlowInterface) {
        CloudAutoReplyTemplateMsg templateMsg = (CloudAutoReplyTemplateMsg) msgTemplate.getmTemplateMsg();
        final Template mTemplate = msgTemplate.getTemplate();
        ArrayList<SubItem> messages = templateMsg.getItems();
        holder.itemView.removeAllViews();
        holder.itemView.setPadding(0, 0, 0, 0);
        final LinearLayout mMainLayout = new LinearLayout(mContext);
        mMainLayout.setOrientation(LinearLayout.VERTICAL);
        mMainLayout.setBackgroundResource(R.drawable.chat_item_selector);
        final LinearLayout sub_layout = new LinearLayout(mContext);
        sub_layout.setOrientation(LinearLayout.VERTICAL);
        String layout = mTemplate.getLayout();
        double wd = mTemplate.getWd();
        // An unknown or missing layout falls back to the center width, and a nonzero wd then
        // overrides any layout as a fraction of the full width. On a 1080 px screen, "side" gives
        // 702 px and wd 0.5 gives 540 px.
        int free = LAYOUR_CENTER_WIDTH;
        if (TextUtils.equals(layout, LAYOUT_SIDE)) {
            free = LAYOUT_SIDE_WIDTH;
        } else if (TextUtils.equals(layout, LAYOUT_WIDESIDE)) {
            free = LAYOUT_WIDESIDE_WIDTH;
        } else if (TextUtils.equals(layout, LAYOUT_FULLSCREEN)) {
            free = LAYOUT_FULLSCREEN_WIDTH;
        } else if (TextUtils.equals(layout, LAYOUT_CENTER)) {
            free = LAYOUR_CENTER_WIDTH;
        }
        if (wd != 0) { //设置了布局参数，图片宽度为气泡宽度
            free = (int) (LAYOUT_FULLSCREEN_WIDTH * wd);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = free;
        mMainLayout.addView(sub_layout, lp);
        if (null != messages) { //模版
            for (int i = 0; i < messages.size(); i++) {
                // Carriage returns become line breaks before URL detection, so each line is tested
                // on its own.
                String text = messages.get(i).getLabel().replace("\r", "\n");
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = (int) leftMargin;
                params.rightMargin = (int) rightMargin;
                // Long presses on any item view report the whole bubble layout to the listener;
                // returning false leaves the press unconsumed.
                View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onCloudAutoReplyLongClickLisenter.onLongClick(mMainLayout);
                        return false;
                    }
                };
                // Set once a goods card replaces the text; while it stays false, the item falls
                // through to a plain TextView.
                boolean isCardView = false;
                try {
                    if (!isCloseRichTextIdentifyLink) {
                        String[] lines = text.split("\n");
                        if (lines.length > 0) {
                            ArrayList<String> itemUrlList = new ArrayList<>();
                            for (String url : lines) {
                                // Only whole lines are tested, so a URL embedded in a sentence on
                                // the same line is not collected.
                                if (TaobaoItemUrlMatch.getInstance().isTaobaoItemUrl(url, Env.getApplication())) {
                                    itemUrlList.add(url);
                                }
                            }
                            if (mRecognizeGoodsHandler != null) {
                                if (itemUrlList.size() > 0) {
                                    // The card receives the full text and the matched lines, plus
                                    // flags for headType 1 and for whether the bubble holds more
                                    // than one item.
                                    View view = mRecognizeGoodsHandler.getView(longClickListener, new SpannableString(text), itemUrlList, messageVO, messageFlowInterface, messageVO.headType == 1, messages.size() > 1);
                                    // The handler's view may still sit in an earlier parent, and
                                    // clearing that parent detaches it; addView throws for a view
                                    // that already has a parent.
                                    if (view.getParent() instanceof ViewGroup && ((ViewGroup) view.getParent()).getChildCount() > 0) {
                                        ((ViewGroup) view.getParent()).removeAllViews();
                                    }
                                    sub_layout.addView(view, params);
                                    isCardView = true;
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    // A failure in detection or card building is printed only in debug builds, and
                    // the item is then shown as text.
                    if (Env.isDebug()) {
                        e.printStackTrace();
                    }
                }

                if (!isCardView) {
                    // Writes the normalized label back into the model, because setItemDetail reads
                    // getLabel again.
                    messages.get(i).setLabel(text);
                    TextView textView = new TextView(mContext);
                    // The actions go under the template_item_action key and the position under the
                    // default tag, so both can live on the same view.
                    setTag(textView, getAllActions(new String[][]{messages.get(i).getAction()}));
                    textView.setTag(position);
                    // Only the first item gets a top margin.
                    if (i == 0) {
                        params.topMargin = (int) textBottomMargin;
                    }
                    // setItemDetail may set params.bottomMargin to the link margin; with a single
                    // item, the following step resets it to textBottomMargin.
                    setItemDetail(params, messages.get(i), textView, mTemplate);
                    textView.setOnLongClickListener(longClickListener);
                    //当只有一个文字的时候 需要设置底部间距
                    if (messages.size() == 1) {
                        params.bottomMargin = (int) textBottomMargin;
                    }
                    sub_layout.addView(textView, params);
                }
            }
        }

        return mMainLayout;
    }

    /**
     * Gives the text view its label, size, color and click behavior. It returns early, leaving the
     * view empty, when no IWXActionService is registered for identifier and dataSourceType or when
     * the model or view is null. An empty converted label also leaves the text unset.
     */
    public void setItemDetail(LinearLayout.LayoutParams textParams, final SubItem model, final TextView textView, final Template mTemplate) {
        final IWXActionService aSyriBexService = DelayInitContainer.getInstance().get(IWXActionService.class, identifier, dataSourceType);
        if (null == aSyriBexService) {
            return;
        }
        if (null == model || null == textView) {
            return;
        }
        // Expression codes in the label are converted to image spans through a cache.
        SpannableString spanStr = ExpressionTable.getExpressionStringWithCache(mContext, model.getLabel());
        if (!TextUtils.isEmpty(spanStr)) {
            SpannableStringBuilder sb = new SpannableStringBuilder(spanStr);
            // The 16 sp size is only a default, because both branches below replace it with a
            // pixel size set in setProps.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // An item counts as a link when it has at least one action entry, even an empty
            // string.
            if (null != model.getAction() && model.getAction().length > 0) { //链接
                textParams.bottomMargin = (int) linkBottomMargin;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, linkTextSize);
                textView.setTextColor(mContext.getResources().getColor(R.color.mp_chat_item_msg_auto_reply_action));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that IMClickManager.isClickable1s rejects for this view id are
                        // dropped.
                        if (!IMClickManager.getInstance().isClickable1s(textView.getId())) {
                            return;
                        }
                        if (model.getAction().length == 1 && !TextUtils.isEmpty(model.getAction()[0])
                                && model.getAction()[0].startsWith(AUTO_REPLY_PROTOCOL)) {
                            //智能补商品协议
                            ThreadPoolManager.getInstance().doAsyncRun(new BaseRunnable() {
                                @Override
                                public void execute() {
                                    if (MessageLog.isDebug()) {
                                        MessageLog.d("BaseRunnable", "run: 开始处理点击事件");
                                    }
                                    String url = model.getAction()[0];
                                    Uri uri = Uri.parse(url);
                                    if (uri != null) {
                                        JSONObject protocolParams = new JSONObject();
                                        // The conversation code, when setProps found one, is added
                                        // to the payload as paas_client_cid.
                                        if (null != convCode) {
                                            protocolParams.put("paas_client_cid", convCode);
                                        }
                                        Set<String> paramsKey = getQueryParameterNames(uri);
                                        String serviceType = null;
                                        String toId = null;
                                        CascProtocolReq.ChannelType channelType = CascProtocolReq.ChannelType.PAAS;
                                        // serviceType (any case) becomes both the scene and a
                                        // payload field, toId (any case) becomes only the target,
                                        // and an exact "api" key switches the channel to SAAS
                                        // whatever its value. Every other key is copied, and a
                                        // repeated key appears once with its first value. For
                                        // serviceType=s&toId=t&api=1&k=v the result is scene s,
                                        // target t, channel SAAS and payload {serviceType:s, k:v}.
                                        if (!paramsKey.isEmpty()) {
                                            Iterator iterator = paramsKey.iterator();

                                            while (iterator.hasNext()) {
                                                String key = (String) iterator.next();
                                                if (key.equalsIgnoreCase("serviceType")) {
                                                    serviceType = uri.getQueryParameter(key);
                                                    protocolParams.put(key, serviceType);

                                                } else if (key.equalsIgnoreCase("toId")) {
                                                    toId = uri.getQueryParameter(key);
                                                } else if (key.equals("api")) {
                                                    channelType = CascProtocolReq.ChannelType.SAAS;
                                                } else {
                                                    String value = uri.getQueryParameter(key);
                                                    try {
                                                        protocolParams.put(key, value);
                                                    } catch (JSONException e) {
                                                        MessageLog.e("WxException", e.getMessage(), e);

                                                    }
                                                }
                                            }

                                        }
                                        sendAutoReplyRsp(serviceType, protocolParams, toId, channelType);
                                    }
                                }
                            });
                        } else {
                            //模版消息协议的点击事件
                            Object obj = textView.getTag(R.id.template_item_action);
                            // Template actions are read back from the view tag set in
                            // handleCloudAutoReply rather than from the model, then sent along
                            // with the conversation's identifier, bizType, targetId and
                            // targetType.
                            if (null != obj && (obj instanceof List)) {
                                List<String> actions = (List<String>) obj;
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("identifier", identifier);
                                map.put("bizType", bizType);
                                map.put("targetId", targetId);
                                map.put("targetType", targetType);
                                // Results arrive through TemplateMsgCallback, which acts only on
                                // result intents.
                                aSyriBexService.callActions(mContext, actions, map, null, mTemplate, new TemplateMsgCallback());
                            }
                        }

                    }
                });
            } else {//首行
                // For plain text, the title size and a dark color are applied, and every web URL
                // the pattern finds becomes a MyUrlSpan.
                textParams.bottomMargin = (int) textBottomMargin;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
                textView.setLinksClickable(true); // 设置是否可以响应链接事件

                textView.setTextColor(Color.parseColor("#333333"));

                if (webPattern == null) {
                    webPattern = PatternsUtil.getWebUrlPattern();
                }
                matcher = webPattern.matcher(sb);
                while (matcher.find()) {
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start joins the
                    // link, while text inserted at its end does not.
                    sb.setSpan(new MyUrlSpan(mContext, sb.subSequence(matcher.start(), matcher.end()).toString()),
                            matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setLinkTextColor(mContext.getResources().getColor(R.color.mp_chat_item_msg_link_left));
                // Without LinkMovementMethod the spans would be colored but would not receive
                // taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());//启用点击事件

            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(sb);
        }
    }

    /**
     * Must run before handleCloudAutoReply, because it reads the conversation parameters from
     * openContext and derives every width, size and margin from the screen width.
     */
    public void setProps(MessageFlowContract.Props props, OpenContext openContext) {
        this.props = props;
        this.identifier = openContext.getIdentifier();
        // bizType is kept as a string, and a missing value becomes "-1".
        this.bizType = openContext.getParam().getInt("bizType", -1) + "";
        this.targetId = openContext.getParam().getString("targetId");
        this.targetType = openContext.getParam().getString("targetType");
        this.dataSourceType = ChatConstants.getDataSourceType(openContext.getParam());
        // convCode is replaced only when conversation_code is present, so a value from an earlier
        // call survives a call without it.
        if (openContext.getParam() != null && openContext.getParam().getString("conversation_code") != null) {
            this.convCode = openContext.getParam().getString("conversation_code");
        }
        // Window width minus the right content margin dimension, taken on both sides.
        sideWidth = mContext.getWindowManager().getDefaultDisplay().getWidth() - 2 * mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_right_content_margin);
        android.util.DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        LAYOUT_FULLSCREEN_WIDTH = DisplayMetrics.getwidthPixels(dm);
        // Each bubble width is a fixed fraction of the full width, truncated to int; at 1080 px
        // this gives side 702, wideside 866 and center 1010.
        LAYOUT_SIDE_WIDTH = (int) (0.65066665f * LAYOUT_FULLSCREEN_WIDTH);
        LAYOUT_WIDESIDE_WIDTH = (int) (0.80266666f * LAYOUT_FULLSCREEN_WIDTH);
        LAYOUR_CENTER_WIDTH = (int) (0.936f * LAYOUT_FULLSCREEN_WIDTH);
        // Sizes scale with the side width. At 702 px, the title and link text are about 46.0 px
        // and the side margins about 28.8 px. The link bottom margin is about 57.5 px and the text
        // bottom margin about 25.9 px, which become 28, 57 and 25 once cast to int.
        contentWidth = LAYOUT_SIDE_WIDTH;
        titleTextSize = contentWidth * 0.06557377f;

        linkTextSize = contentWidth * 0.06557377f;
        rightMargin = leftMargin = contentWidth * 0.040983606f;
        linkBottomMargin = contentWidth * 0.08196721f;
        textBottomMargin = contentWidth * 0.036885247f;
    }

    private void setTag(View view, List<String> actions) {
        view.setTag(R.id.template_item_action, actions);
    }

    /**
     * Receives the whole bubble layout rather than the pressed child, and the listener in
     * handleCloudAutoReply ignores the return value.
     */
    public interface OnCloudAutoReplyLongClickLisenter {
        boolean onLongClick(View view);
    }

    /**
     * Opens detected web links through PageHelper with the stored Activity; without an Activity or
     * URL, it falls back to URLSpan's own click handling.
     */
    public static class MyUrlSpan extends URLSpan {

        private Activity mContext;

        public MyUrlSpan(Activity mContext, String url) {
            super(url);
            this.mContext = mContext;
        }

        @Override
        public void onClick(View widget) {
            if (mContext != null && !TextUtils.isEmpty(getURL())) {
                final PageInfo pageInfo = new PageInfo(Uri.parse(getURL()), null);
                PageHelper handler = new PageHelper(mContext);
                handler.open(pageInfo, null);
            } else {
                super.onClick(widget);
            }
        }
    }

    /**
     * Inner so that it can reach the helper's Activity. Success and error do nothing, and a result
     * intent is started through IntentPackageAdapter, with a missing target activity only printed.
     */
    public class TemplateMsgCallback implements IWXActionService.IActionCallback {
        private TemplateMsgCallback() {
        }

        @Override
        public void onSuccess(Map<String, Object> data) {
        }

        @Override
        public void onError(int errCode, String error) {

        }

        @Override
        public void onSuccessResultIntent(int requestCode, Intent data) {
            try {
                IntentPackageAdapter.startActivity(mContext, data);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
