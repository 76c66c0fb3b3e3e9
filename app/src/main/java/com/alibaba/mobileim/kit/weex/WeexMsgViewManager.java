/*
 * Binds chat-list rows whose message content is a Weex card. A row is first inflated with a view
 * holder, then each bind runs in order: it resets the row, lays out the time and the unread
 * divider, picks the left or right bubble, fills in avatar, name and send state, and renders the
 * card with a WXSDKInstance. System-type messages stop after the common step and show only a
 * centred text line. Per-row state (instances, last data, last template) lives in the holder,
 * while card heights, styles and first-load flags are shared across rows in maps keyed by card
 * code. createWeexMsgConvertView must build a view before handleWeexMsgView binds it, and
 * destroy() releases every instance still tracked.
 */
package com.alibaba.mobileim.kit.weex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.callback.YWProfileCallbackParam;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWFileMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleLayout;
import com.alibaba.mobileim.gingko.model.message.weex.WeexContent;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.common.IMProfileUtil;
import com.alibaba.mobileim.kit.common.IMUtility;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.kit.video.view.CircularProgressDrawable;
import com.alibaba.mobileim.lib.model.message.AddDynamicMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.conversation.Conversation;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMConvUtil;
import com.alibaba.mobileim.utility.IMUITools;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UIUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 适配weex的view管理类
 */
public class WeexMsgViewManager {

    private static final String TAG = "WeexMsgViewManager";
    private final UserContext userContext;
    /**
     * Messages shown by the list, kept as the reference passed to the constructor; every position
     * given to the bind methods indexes into it, together with its neighbours at position - 1 and
     * position + 1.
     */
    private List<YWMessage> list;
    private final Context context;
    private final AspectChattingFragment mFragment;
    private final View.OnLongClickListener contentLongClickListener;
    private final View.OnClickListener headClickListener;
    private final View.OnClickListener reSendmsgClickListener;
    private final View.OnClickListener contentClickListener;
    private View.OnLongClickListener headLongClickListener;
    private View.OnTouchListener touchListener;
    private final View.OnTouchListener contentTouchListener;
    private View.OnClickListener msgReGetClickListener;

    private LayoutInflater inflater;
    /**
     * Supplies the default head resource used as both placeholder and error image on every avatar
     * view.
     */
    private IMBitmapCache bitmapCache;
    /**
     * Message on which showMsgTime placed the first-unread divider. Later binds compare each row's
     * message against it with equals, so the divider stays with that message as rows are recycled
     * and scrolled.
     */
    private YWMessage unreadFirstMsg;
    /**
     * Created inside the constructor's try block; getMemTpl returns cached template text for a
     * key, and renderRemote fetches a template that is not cached yet.
     */
    private WeexTemplateHelper tplHelper = null;


    /**
     * Display width in pixels, read once at construction; getRenderWidth subtracts the side space
     * from it for every card.
     */
    private final int screenWidth;
    /**
     * Last height Weex reported for a card code, written on render and refresh success. When a row
     * refreshes and its live card view has no measured height, this value sizes the loading
     * placeholder.
     */
    private Map<String, Integer> msgCode2HeightMap = new HashMap<>();

    /**
     * Every WXSDKInstance created by the set*WeexView methods. A replaced instance is removed from
     * here and destroyed at once, and destroy() destroys the ones that remain.
     */
    public List<WXSDKInstance> weexInstances = new ArrayList<>();

    /**
     * Caches the opt "style" value per card code. getStyle fills it only when opt actually
     * contains that key.
     */
    private HashMap<String, String> msgCode2StyleMap = new HashMap<>();
    /**
     * Card codes that sendActiveEvent has already fired for. Only the first event per code in this
     * manager carries firstLoad true, even when several rows show the same code.
     */
    private Set<String> mMsgCodeSet = new HashSet<>();


    /**
     * Passed to each fragment hook, and cast to Conversation to check whether a message is still
     * sending.
     */
    private YWConversation mConversation;

    static {
        ReportUtil.addClassCallTime(-1464695435);
    }

    /**
     * Stores the row listeners and the conversation for later binds. It also registers the
     * msg-wxcard Weex module, prepares the template helper and reads the screen width.
     */
    public WeexMsgViewManager(final UserContext userContext, AspectChattingFragment fragment, Context context, List<YWMessage> list, View.OnLongClickListener contentLongClickListener, View.OnClickListener headClickListener, View.OnClickListener reSendmsgClickListener, View.OnClickListener contentClickListener, View.OnLongClickListener headLongClickListener, View.OnTouchListener touchListener
            , View.OnTouchListener contentTouchListener, View.OnClickListener msgReGetClickListener, YWConversation conversation) {
        this.userContext = userContext;
        this.list = list;
        this.context = context;
        this.mFragment = fragment;
        this.contentLongClickListener = contentLongClickListener;
        this.contentClickListener = contentClickListener;
        this.headClickListener = headClickListener;
        this.reSendmsgClickListener = reSendmsgClickListener;
        this.headLongClickListener = headLongClickListener;
        this.touchListener = touchListener;
        this.contentTouchListener = contentTouchListener;
        this.msgReGetClickListener = msgReGetClickListener;
        this.mConversation = conversation;

        inflater = LayoutInflater.from(context);
        bitmapCache = IMBitmapCache.getInstance(2);

        // 注册weex模块或初始化模板工具失败时只记录日志
        try {
            WXSDKEngine.registerModule("msg-wxcard", WeexCardContainerModule.class);
            tplHelper = new WeexTemplateHelper();

            // Passes the helper's own timeout back to its setter, so the value it already holds is
            // applied again unchanged.
            tplHelper.setTimeout(tplHelper.getTimeout());
        } catch (Throwable e) {
            WxLog.d(TAG, "WeexMsgViewManager: " + e);
        }

        // The display size is read once here; its x value feeds getRenderWidth for every card.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point displaySize = new Point();

        wm.getDefaultDisplay().getSize(displaySize);
        screenWidth = displaySize.x;

    }

    /**
     * Inflates one row with no parent (handleWeexMsgView gives it AbsListView params on each
     * bind), puts the shared listeners on both bubbles and heads, and stores a new holder as the
     * view's tag. Both Weex instances start null, so the first Weex bind on either side always
     * builds a fresh card.
     */
    public View createWeexMsgConvertView() {
        View convertView = inflater.inflate(R.layout.aliwx_chatting_detail_weexmsg_item, null);
        final WeexMsgViewHolder holder = new WeexMsgViewHolder();
        // A null instance means the data and template checks in set*WeexView fail, forcing the
        // rebuild path.
        holder.leftWxInstance = null;
        holder.rightWxInstance = null;

        holder.msgItemRootLayout = convertView.findViewById(R.id.msg_item_root_layout);
        holder.senderInfoLayout = convertView.findViewById(R.id.sender_info_layout);
        holder.senderNick = (TextView)convertView.findViewById(R.id.sender_name);
        holder.leftView = (RelativeLayout) convertView.findViewById(R.id.left_content_layout);
        holder.leftView.setOnTouchListener(touchListener);
        holder.leftView.setOnClickListener(contentClickListener);
        holder.leftView.setOnLongClickListener(contentLongClickListener);
        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.leftHead.setOnClickListener(headClickListener);
        holder.leftHead.setOnLongClickListener(headLongClickListener);
        // Default and error images both use the cache's default head resource, so a failed avatar
        // load looks the same as a missing one.
        holder.leftHead.setDefaultImageResId(bitmapCache.getDefaultHeadImageResId());
        holder.leftHead.setIMErrorImageResId(bitmapCache.getDefaultHeadImageResId());


        holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        holder.rightName = (TextView) convertView.findViewById(R.id.right_name);
        holder.sysmsgLayout = convertView.findViewById(R.id.sysmsg);
        holder.sysmsgText = (TextView) convertView.findViewById(R.id.sysmsg_text);

        // The field first holds the ViewStub itself. The inflate listener swaps in the inflated
        // view, so any code that inflates the stub later reaches the real view through the holder.
        holder.centerCustomMessage = convertView.findViewById(R.id.center_custom_msg);
        ((ViewStub) holder.centerCustomMessage).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub inflateStub, View inflated) {
                holder.centerCustomMessage = inflated;
            }
        });

        holder.rightView = (RelativeLayout) convertView.findViewById(R.id.right_content_layout);
        holder.rightView.setOnTouchListener(touchListener);
        holder.rightView.setOnClickListener(contentClickListener);
        holder.rightView.setOnLongClickListener(contentLongClickListener);
        holder.rightHead  = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        holder.rightHead.setOnClickListener(headClickListener);
        holder.rightHead.setOnLongClickListener(headLongClickListener);
        holder.rightHead.setDefaultImageResId(bitmapCache.getDefaultHeadImageResId());
        holder.rightHead.setIMErrorImageResId(bitmapCache.getDefaultHeadImageResId());



        holder.time = (TextView) convertView.findViewById(R.id.show_time_text);
        holder.firstNewMsgNotify = (TextView) convertView.findViewById(R.id.first_new_msg_notify);

        // Same swap as the centre stub. The resend listener is attached only at inflation, so rows
        // whose messages never reach init or failed state never create this view.
        holder.sendState = convertView.findViewById(R.id.send_state);
        ((ViewStub) holder.sendState).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub inflateStub, View inflated) {
                holder.sendState = inflated;
                if (reSendmsgClickListener != null) {
                    holder.sendState.setOnClickListener(reSendmsgClickListener);
                }
            }
        });

        // On inflation the re-fetch listener is attached when one was given; the message tag is
        // set during each bind by contentCommonInit and commonContentPretreatment.
        holder.receiveState = convertView.findViewById(R.id.receive_state);
        ((ViewStub) holder.receiveState).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub inflateStub, View inflated) {
                holder.receiveState = inflated;
                if (msgReGetClickListener!=null) {
                    holder.receiveState.setOnClickListener(msgReGetClickListener);
                }
            }
        });

        // The unread views are tagged with the message and hidden on each bind in
        // contentCommonInit.
        holder.unReadCount = (TextView)convertView.findViewById(R.id.msg_unread_count);
        holder.unReadLayout = (LinearLayout)convertView.findViewById(R.id.msg_unread_layout);
        holder.centerCustomMsgUnreadCount = (TextView) convertView.findViewById(R.id.center_custom_msg_unread_count);
        holder.rightTime = (TextView) convertView.findViewById(R.id.audio_right_time);

        // Inflated only for messages still being sent, through
        // IMUITools.inflateViewStubIfNecessary in commonContentPretreatment.
        holder.sendStateProgress = convertView.findViewById(R.id.send_state_progress);
        ((ViewStub) holder.sendStateProgress).setOnInflateListener(new ViewStub.OnInflateListener() {

            @Override
            public void onInflate(ViewStub inflateStub, View inflated) {
                holder.sendStateProgress = inflated;
            }
        });

        // The two time stubs are hidden through setGoneSafely only for system-type messages.
        holder.leftMsgTimeStub = convertView.findViewById(R.id.left_msg_time_layout_stub);
        ((ViewStub)holder.leftMsgTimeStub).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.leftMsgTimeStub = inflated;

            }
        });

        holder.rightMsgTimeStub = convertView.findViewById(R.id.right_msg_time_layout_stub);
        ((ViewStub)holder.rightMsgTimeStub).setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                holder.rightMsgTimeStub = inflated;
            }
        });
        // Starts hidden on each bind in prepareSimpleView; handleWeexMsgView anchors it to the
        // head or to the content layout depending on the side.
        holder.mSelectBox = (CheckBox)convertView.findViewById(R.id.menu_more_selected);

        // handleWeexMsgView recognises its rows by this tag, and it returns early for any view
        // whose tag is not this holder type.
        convertView.setTag(holder);

        if (IMChannel.DEBUG) {
            WxLog.v("WeexMsgViewManager@PicPadding", "return inflateview id paddingLeft = "+holder.leftView.getPaddingLeft());
        }
        return convertView;
    }

    /**
     * Per-row views plus Weex state. Each side has one instance, the data string and template URL
     * it last rendered, and a flag for whether its first render succeeded. The old* fields let a
     * rebind skip or only refresh a card instead of rebuilding it.
     */
    private static class WeexMsgViewHolder {
        public View sysmsgLayout;
        public TextView sysmsgText;

        public RelativeLayout leftView;
        public View centerCustomMessage;
        public WXNetworkImageView leftHead;

        public TextView rightTime;

        public TextView firstNewMsgNotify;//分割线上第一条未读消息时间戳显示的控件
        public TextView time;

        public TextView leftName;
        public TextView name;
        public WXNetworkImageView head;
        public TextView title;
        public TextView content;
        public View contentLayout;

        public TextView rightName;
        public TextView unReadCount;
        public LinearLayout unReadLayout;
        public View sendState;//聊天内容框左侧一些错误标志
        public View receiveState;//聊天内容框左侧一些错误标志
        public RelativeLayout rightView;
        public WXNetworkImageView rightHead;

        public CheckBox mSelectBox; //是否选中该条选项

        public CircularProgressDrawable mProgressDrawable;
        public View senderInfoLayout;
        public TextView senderNick;

        public TextView centerCustomMsgUnreadCount;
        public View msgItemRootLayout;
        public View sendStateProgress;
        public View leftMsgTimeStub;
        public View rightMsgTimeStub;

        /**
         * Null until the first Weex bind on that side. It is replaced, and the old one destroyed,
         * whenever the template URL differs from the one recorded last.
         */
        public WXSDKInstance leftWxInstance;
        public WXSDKInstance rightWxInstance;

        /**
         * Compared with the new message's data string; an equal string means the card already
         * shows this content and only visibility is switched.
         */
        public String oldLeftWxData;
        public String oldLeftTpl;

        public String oldRightWxData;
        public String oldRightTpl;

        /**
         * Set by onRenderSuccess. onRefreshSuccess swaps the placeholder and card views only once
         * this is true.
         */
        public boolean isLeftCreated = false;
        public boolean isRightCreated = false;

        static {
            ReportUtil.addClassCallTime(-1825844478);
        }
    }

    /**
     * Binds the message at position into a row from createWeexMsgConvertView. The steps run in a
     * fixed order: hide everything, lay out time and divider, choose the side and fill content,
     * then anchor the select box. A message with a null author id skips content binding and keeps
     * only the reset views and the time.
     */
    public void handleWeexMsgView(View convertView, int position, int type, ContactHeadParser headParser) {
        if (!(convertView.getTag() instanceof WeexMsgViewHolder)) {
            return;
        }
        WeexMsgViewHolder holder = (WeexMsgViewHolder) convertView.getTag();
        // The reset runs before the bounds check, so a recycled row never shows stale content even
        // when position is out of range.
        prepareSimpleView(position, holder);
        if (list == null || position >= list.size()) {
            return;
        }

        YWMessage msg = list.get(position);
        // The time is laid out before the side is chosen, so mergeMsgHead can later read the time
        // text of the same messages.
        showMsgTime(position, holder.firstNewMsgNotify, holder.time);
        boolean isMyMsg = false;
        final String authorUserId = msg.getAuthorUserId();
        if (authorUserId != null) {
            // isMyMsg becomes true for messages not judged to be the viewer's own. The fragment
            // hook can override it: 1 forces true, 2 forces false, and any other value keeps the
            // computed result. The flag is then inverted into showAtLft, so true here puts the
            // content in the left bubble.
            isMyMsg = !UIUtils.isMyselfMsg(msg, userContext.getLongUserId());
            int bubbleLayout = mFragment.getMessageShowAtLeftOrRight(mFragment, msg, mConversation, userContext.getShortUserId());
            if (bubbleLayout == 1) {
                isMyMsg = true;
            } else if (bubbleLayout == 2) {
                isMyMsg = false;
            }
            // After this call the chosen bubble is visible and, except for system-type messages,
            // its card is rendering or already shown.
            setVisibility(holder, msg, !isMyMsg, position, type, headParser);
        }
        // Rows are inflated with no parent, so the list layout params are set again on every bind.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        convertView.setVisibility(View.VISIBLE);

        if (authorUserId != null){
            // Left-bubble rows anchor the checkbox to the head, right-bubble rows to the content
            // layout. Both sides set the same two rule verbs on the reused params, so the latest
            // bind's anchor replaces the earlier one.
            if (isMyMsg){
                mFragment.modifyLeftItemParentViewAfterSetValue(msg, holder.leftView, mFragment, mConversation);
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)holder.mSelectBox.getLayoutParams();
                rllp.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
                rllp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
                holder.mSelectBox.setLayoutParams(rllp);
            } else {
                mFragment.modifyRightItemParentViewAfterSetValue(msg, holder.rightView, mFragment, mConversation);
                RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams)holder.mSelectBox.getLayoutParams();
                rllp.addRule(RelativeLayout.ALIGN_TOP, R.id.right_content_layout);
                rllp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.right_content_layout);
                holder.mSelectBox.setLayoutParams(rllp);
            }
        }

        // For right-bubble rows with the checkbox showing, the unread-count layout is hidden so
        // both are not shown at once.
        if (!isMyMsg && holder.mSelectBox.getVisibility() == View.VISIBLE){
            if (holder.unReadLayout != null && holder.unReadLayout.getVisibility() == View.VISIBLE){
                holder.unReadLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 根据消息不同类型进行不同的显示
     *
     * @param holder WeexMsgViewHolder内容
     * @param msg  消息
     * @param showAtLft  是否在左侧显示消息
     * @param position  消息位置
     * @param type  消息类型
     * @param headParser  头像参数
     */
    private void setVisibility(WeexMsgViewHolder holder, YWMessage msg, boolean showAtLft, int position, int type, ContactHeadParser headParser) {
        // Tags and backgrounds are set for both sides first, then the chosen bubble is shown.
        // showAtLft true makes rightView visible, matching how the rest of the class treats that
        // flag.
        contentCommonInit(holder, msg, showAtLft, position);

        // 设置left 与 right view 是否可见
        if (showAtLft) {
            holder.rightView.setVisibility(View.VISIBLE);
            holder.leftView.setVisibility(View.GONE);
        } else {
            holder.leftView.setVisibility(View.VISIBLE);
            holder.rightView.setVisibility(View.GONE);
        }

        // System-type messages return true and are finished here; only other messages go on to
        // Weex rendering on the visible side.
        final boolean commonForBubble = commonContentPretreatment(holder, msg, showAtLft, position, headParser);
        if (commonForBubble) return;
        if (showAtLft) {
            setRightWeexView(holder, msg);
        } else {
            setLeftWeexView(holder, msg);
        }
    }

    /**
     * Renders the card into the left bubble in one of three ways. With the same data as last time,
     * the existing card view (child 1) is shown over the placeholder (child 0). With the same
     * template but new data, the placeholder is sized to the old card and shown, and the instance
     * is refreshed; the listener swaps the views back on refresh success. Otherwise the bubble is
     * rebuilt with a new placeholder and a new instance, rendered from the cached or the fetched
     * template.
     */
    private void setLeftWeexView(final WeexMsgViewHolder holder, final YWMessage msg) {
        // The message content is expected to parse into a non-null WeexContent, since its data,
        // template URL and opt are read straight after.
        final WeexContent content = JSON.parseObject(msg.getContent(), WeexContent.class);
        if ((holder.leftWxInstance != null) && TextUtils.equals(content.getData(), holder.oldLeftWxData)){
            // Child 1 exists only after onViewCreated has added the Weex root view; until then the
            // placeholder is left as it is.
            if (holder.leftView.getChildCount() > 1) {
                holder.leftView.getChildAt(0).setVisibility(View.GONE);
                holder.leftView.getChildAt(1).setVisibility(View.VISIBLE);
                adjustViewParam(holder.leftView.getChildAt(1), content);
            }
            return;
        }

        // Reached when the data changed; a matching template URL means the existing instance can
        // be refreshed instead of re-rendered.
        if ((holder.leftWxInstance != null) && TextUtils.equals(content.getTplUrl(), holder.oldLeftTpl)) {
            // 刷新数据
            if (holder.leftView instanceof ViewGroup) {
                ViewGroup allRootView = (ViewGroup) holder.leftView;
                if (allRootView.getChildCount() > 0) {
                    allRootView.getChildAt(0).setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams container = allRootView.getChildAt(0).getLayoutParams();
                    // Height preference: the measured height of the current card view, else the
                    // last height Weex reported for this code, else the placeholder keeps its own
                    // height. Example: a card measured at 300 px replaces a 120 px placeholder
                    // height with 300, so the row keeps its size while refreshing.
                    int realHeight = 0;
                    if (allRootView.getChildCount() > 1) {
                        allRootView.getChildAt(1).setVisibility(View.GONE);
                        realHeight = allRootView.getChildAt(1).getMeasuredHeight();
                    }
                    if (realHeight <= 0) {
                        // Falls back to the height cached by code, which another row's render may
                        // have filled.
                        Integer codeHeight = msgCode2HeightMap.get(content.code);
                        if (codeHeight != null && codeHeight > 0) {
                            realHeight = codeHeight;
                        }
                    }
                    // Params are reassigned only when the height really changes, which avoids a
                    // layout pass when it is already right.
                    if ((realHeight > 0) && realHeight != container.height) {
                        container.height = realHeight;
                        allRootView.getChildAt(0).setLayoutParams(container);
                    }
                }
            }
            // Data is recorded before the refresh, so a rebind with the same data while refreshing
            // takes the first branch.
            holder.oldLeftWxData = content.getData();
            // mergeParams returns null when the data is empty or not a JSON object; otherwise the
            // map includes the MSG$Env entry.
            holder.leftWxInstance.refreshInstance(mergeParams(holder.leftWxInstance, msg, content));
            // The event fires straight away, with firstLoad false if this code has already fired
            // once.
            sendActiveEvent(holder.leftWxInstance, msg, content);
        } else {
            // Rebuild path: the old placeholder and card view are dropped, so the bubble holds
            // only the new placeholder until onViewCreated adds the card as child 1.
            holder.leftView.removeAllViews();
            FrameLayout frameLayout = new FrameLayout(context);
            TextView textView = new TextView(context);
            textView.setText(context.getString(R.string.aliwx_loading_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            frameLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            frameLayout.addView(textView, params);

            // The placeholder height comes from the integer "height" in opt, halved and treated as
            // dp. An opt height of 200 gives 100 dp; no height, or a negative one, gives the
            // default 80, which is 40 dp. Odd values round down, so 81 also gives 40 dp. A
            // malformed opt is logged and the default is used.
            int height = -1;
            if (!TextUtils.isEmpty(content.getOpt())) {
                JSONObject opt;
                try {
                    opt = new JSONObject(content.getOpt());
                    if (opt.has("height")) {
                        height = opt.getInt("height");
                    }

                } catch (JSONException e) {
                    WxLog.e(TAG, "setLeftWeexView: ", e);
                }

            }

            if (height < 0) {
                height = 80;
            }

            // Full bubble width, and the halved height converted to pixels by DensityUtil.
            ViewGroup.LayoutParams cardParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, height /2));
            holder.leftView.addView(frameLayout, cardParams);

            // The old instance is taken out of weexInstances before it is destroyed, so destroy()
            // never reaches it a second time.
            if (holder.leftWxInstance != null) {
                weexInstances.remove(holder.leftWxInstance);
                holder.leftWxInstance.destroy();
            }

            // Each rebuild creates an instance and tracks it until it is replaced or the manager
            // is destroyed.
            holder.leftWxInstance = new WXSDKInstance(context);
            weexInstances.add(holder.leftWxInstance);

            // The callbacks close over this holder, message and content. onViewCreated adds the
            // card hidden behind the placeholder. onRenderSuccess swaps the two, stores the
            // reported height and sends the active event. onRefreshSuccess swaps them only after a
            // first render and updates the height.
            holder.leftWxInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    if (holder.leftView instanceof ViewGroup && view != null) {
                        ViewGroup allRootView = (ViewGroup)holder.leftView;
                        // INVISIBLE keeps the card measurable while the placeholder stays on top
                        // until rendering finishes.
                        view.setVisibility(View.INVISIBLE);
                        adjustViewParam(view, content);
                        allRootView.addView(view);
                    }
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                    WxLog.d(TAG, "left onRenderSuccess() called with: instance = [" + instance + "], width = [" + width + "], height = [" + height + "]");
                    holder.isLeftCreated = true;

                    if (holder.leftView instanceof ViewGroup) {
                        ViewGroup allRootView = (ViewGroup)holder.leftView;
                        if (allRootView.getChildCount() > 1) {
                            allRootView.getChildAt(0).setVisibility(View.GONE);
                            allRootView.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    }
                    // This height later sizes the placeholder when any row refreshes a card with
                    // the same code.
                    msgCode2HeightMap.put(content.code, height);
                    sendActiveEvent(holder.leftWxInstance, msg, content);
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                    WxLog.d(TAG, "left onRefreshSuccess() called with: instance = [" + instance + "], width = [" + width + "], height = [" + height + "]");
                    // Before a first successful render there is no finished card to reveal, so
                    // only the height is recorded.
                    if (holder.isLeftCreated) {
                        if (holder.leftView instanceof ViewGroup) {
                            ViewGroup allRootView = (ViewGroup) holder.leftView;
                            if (allRootView.getChildCount() > 0) {
                                allRootView.getChildAt(0).setVisibility(View.GONE);
                            }
                            if (allRootView.getChildCount() > 1) {
                                allRootView.getChildAt(1).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    msgCode2HeightMap.put(content.code, height);
                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {
                    // Errors are only logged; the placeholder stays visible.
                    WxLog.d(TAG, "left onException() called with: instance = [" + instance + "], errCode = [" + errCode + "], msg = [" + msg + "]");
                }
            });


            // Data and template are recorded before rendering, so the next bind can compare
            // against them even while the template fetch is still running.
            holder.oldLeftWxData = content.getData();
            // The data is serialised once here; the async callback renders this same string.
            String dataJsonStr = JSON.toJSONString(mergeParams(holder.leftWxInstance, msg, content));
            final String tplUrl = content.getTplUrl();
            holder.oldLeftTpl = tplUrl;

            // A cached template renders at once. An empty result starts a fetch, and the callback
            // renders with the template read from the cache under the key the fetch returns.
            String tplStr = tplHelper.getMemTpl(tplUrl);
            if (TextUtils.isEmpty(tplStr)) {
                final WXSDKInstance leftInstance = holder.leftWxInstance;
                tplHelper.renderRemote(context,tplUrl, false, new WeexTemplateHelper.TaskListener() {

                    @Override
                    public void onFinish(String result) {
                        // The row may have been rebound while the fetch ran; a destroyed instance,
                        // or one the holder no longer points to, is skipped.
                        if (leftInstance == holder.leftWxInstance && !leftInstance.isDestroy()) {
                            // The result is used as a cache key, not as template text.
                            String tplStr =  tplHelper.getMemTpl(result);
                            holder.leftWxInstance.render(tplUrl, tplStr, null, dataJsonStr, getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT, WXRenderStrategy.APPEND_ONCE);
                        }
                    }
                });
            } else {

                // When the instance already has a container view, its width is set to the render
                // width before rendering.
                if (holder.leftWxInstance.getContainerView() != null) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.leftWxInstance.getContainerView().setLayoutParams(layoutParams);
                }

                // Width comes from getRenderWidth and the height wraps the content; the cached and
                // fetched paths both use the APPEND_ONCE strategy.
                holder.leftWxInstance.render(tplUrl,tplStr, null, dataJsonStr, getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT, WXRenderStrategy.APPEND_ONCE);
            }
        }
    }


    /**
     * Right-bubble counterpart of setLeftWeexView, with the same three cases and the same child
     * order (placeholder at index 0, card at index 1), using the right-side holder fields and
     * flags.
     */
    private void setRightWeexView(final WeexMsgViewHolder holder, final YWMessage msg) {
        final WeexContent content = JSON.parseObject(msg.getContent(), WeexContent.class);

        if ((holder.rightWxInstance != null) && TextUtils.equals(content.getData(), holder.oldRightWxData)){
            if (holder.rightView.getChildCount() > 1) {
                holder.rightView.getChildAt(0).setVisibility(View.GONE);
                holder.rightView.getChildAt(1).setVisibility(View.VISIBLE);
                adjustViewParam(holder.leftView.getChildAt(1), content);
            }
            return;
        }

        // Same refresh path as on the left: the placeholder is sized from the measured card or the
        // cached height, and then the instance is refreshed.
        if ((holder.rightWxInstance != null) && TextUtils.equals(content.getTplUrl(), holder.oldRightTpl)) {
            // 刷新数据
            if (holder.rightView instanceof ViewGroup) {
                ViewGroup allRootView = (ViewGroup) holder.rightView;
                if (allRootView.getChildCount() > 0) {
                    allRootView.getChildAt(0).setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams container = allRootView.getChildAt(0).getLayoutParams();
                    int realHeight = 0;
                    if (allRootView.getChildCount() > 1) {
                        allRootView.getChildAt(1).setVisibility(View.GONE);
                        realHeight = allRootView.getChildAt(1).getMeasuredHeight();
                    }
                    if (realHeight <= 0) {
                        Integer codeHeight = msgCode2HeightMap.get(content.code);
                        if (codeHeight != null && codeHeight > 0) {
                            realHeight = codeHeight;
                        }
                    }
                    if ((realHeight > 0) && realHeight != container.height) {
                        container.height = realHeight;
                        allRootView.getChildAt(0).setLayoutParams(container);
                    }
                }
            }
            holder.oldRightWxData = content.getData();
            holder.rightWxInstance.refreshInstance(mergeParams(holder.rightWxInstance, msg, content));
            sendActiveEvent(holder.rightWxInstance, msg, content);
        } else {
            // Rebuild path for the right bubble; it drops all children before adding the new
            // placeholder.
            holder.rightView.removeAllViews();
            FrameLayout frameLayout = new FrameLayout(context);
            TextView textView = new TextView(context);
            textView.setText(context.getString(R.string.aliwx_loading_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            frameLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            frameLayout.addView(textView, params);


            // Same opt height rule as on the left: default 80, halved, in dp; malformed opt here
            // is logged at debug level.
            int height = -1;
            if (!TextUtils.isEmpty(content.getOpt())) {
                JSONObject opt;
                try {
                    opt = new JSONObject(content.getOpt());
                    if (opt.has("height")) {
                        height = opt.getInt("height");
                    }

                } catch (JSONException e) {
                    WxLog.d(TAG, "setRightWeexView: " + e);
                }
            }

            if (height < 0) {
                height = 80;
            }

            ViewGroup.LayoutParams cardParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, height / 2));
            holder.rightView.addView(frameLayout, cardParams);

            // The replaced instance leaves the tracking list before it is destroyed.
            if (holder.rightWxInstance != null) {
                weexInstances.remove(holder.rightWxInstance);
                holder.rightWxInstance.destroy();
            }


            // The new instance is tracked so destroy() can release it later.
            holder.rightWxInstance = new WXSDKInstance(context);
            weexInstances.add(holder.rightWxInstance);

            // Same callback roles as the left listener, writing to the right-side flag and view.
            holder.rightWxInstance.registerRenderListener(new IWXRenderListener() {
                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    if (holder.rightView instanceof ViewGroup && view != null) {
                        ViewGroup allRootView = (ViewGroup)holder.rightView;
                        view.setVisibility(View.INVISIBLE);
                        adjustViewParam(view, content);
                        allRootView.addView(view);
                    }
                }

                @Override
                public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
                    WxLog.d(TAG, "right onRenderSuccess() called with: instance = [" + instance + "], width = [" + width + "], height = [" + height + "]");
                    holder.isRightCreated = true;

                    if (holder.rightView instanceof ViewGroup) {
                        ViewGroup allRootView = (ViewGroup)holder.rightView;
                        if (allRootView.getChildCount() > 1) {
                            allRootView.getChildAt(0).setVisibility(View.GONE);
                            allRootView.getChildAt(1).setVisibility(View.VISIBLE);
                        }
                    }
                    msgCode2HeightMap.put(content.code, height);
                    sendActiveEvent(holder.rightWxInstance, msg, content);
                }

                @Override
                public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
                    WxLog.d(TAG, "onRightRefreshSuccess() called with: instance = [" + instance + "], width = [" + width + "], height = [" + height + "]");
                    if (holder.isRightCreated) {
                        if (holder.rightView instanceof ViewGroup) {
                            ViewGroup allRootView = (ViewGroup) holder.rightView;
                            if (allRootView.getChildCount() > 0) {
                                allRootView.getChildAt(0).setVisibility(View.GONE);
                            }
                            if (allRootView.getChildCount() > 1) {
                                allRootView.getChildAt(1).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    msgCode2HeightMap.put(content.code, height);
                }

                @Override
                public void onException(WXSDKInstance instance, String errCode, String msg) {
                    WxLog.d(TAG, "right onException() called with: instance = [" + instance + "], errCode = [" + errCode + "], msg = [" + msg + "]");
                }
            });

            // Recorded before the render starts, as on the left side.
            holder.oldRightWxData = content.getData();
            String dataJsonStr = JSON.toJSONString(mergeParams(holder.rightWxInstance, msg, content));
            final String tplUrl = content.getTplUrl();
            holder.oldRightTpl = tplUrl;

            // Cached template text renders straight away; otherwise it is fetched first.
            String tplStr = tplHelper.getMemTpl(tplUrl);
            if (TextUtils.isEmpty(tplStr)) {

                // Capturing the instance lets the callback detect that the row was rebound while
                // the fetch ran.
                final WXSDKInstance rightInstance = holder.rightWxInstance;
                tplHelper.renderRemote(context, tplUrl, false, new WeexTemplateHelper.TaskListener() {
                    @Override
                    public void onFinish(String result) {
                        // The same guard as in the left side's fetch callback.
                        if (rightInstance == holder.rightWxInstance && !rightInstance.isDestroy()) {
                            String tplStr = tplHelper.getMemTpl(result);
                            // Unlike the left side, the size is also set on the instance before
                            // the fetched template renders.
                            holder.rightWxInstance.setSize(getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT);
                            holder.rightWxInstance.render(tplUrl, tplStr, null, dataJsonStr, getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT, WXRenderStrategy.APPEND_ONCE);
                        }
                    }
                });
            } else {

                // Sets the container width only when the instance already has a container view.
                if (holder.rightWxInstance.getContainerView() != null) {
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT);
                    holder.rightWxInstance.getContainerView().setLayoutParams(layoutParams);
                }

                holder.rightWxInstance.render(tplUrl, tplStr, null, dataJsonStr, getRenderWidth(content), ViewGroup.LayoutParams.WRAP_CONTENT, WXRenderStrategy.APPEND_ONCE);
            }
        }


    }

   private void  adjustViewParam(View  target ,WeexContent content){};

    /**
     * Card width in pixels: the screen width minus 30 dp for the "feed" style, or minus 130 dp (65
     * per side) otherwise. Example at 1080 px and density 3: feed gives 990, and any other style,
     * including null, gives 690.
     */
    private int getRenderWidth(WeexContent content) {
        int width;
        int margin = 0;
        String style = getStyle(content);
        if ("feed".equals(style)) {
            width = screenWidth - DensityUtil.dip2px(context, 30);
        } else {
            width = screenWidth - DensityUtil.dip2px(context, 65 * 2);
        }


        return width - margin;
    }

    /**
     * Returns the opt "style" for the card and caches it by code the first time it is found. When
     * opt is empty, malformed or has no style, the method returns null and caches nothing, so opt
     * is parsed again on the next call.
     */
    private String getStyle(WeexContent content) {
        String style;
        if (msgCode2StyleMap.containsKey(content.code)) {
            style = msgCode2StyleMap.get(content.code);

            return style;
        }
        if (!TextUtils.isEmpty(content.getOpt())) {
            JSONObject opt;
            try {
                opt = new JSONObject(content.getOpt());
                if (opt.has("style")) {

                    style = opt.getString("style");
                    msgCode2StyleMap.put(content.getCode(), style);

                    return style;
                }

            } catch (JSONException e) {
                WxLog.d(TAG, "getStyle: " + e);
            }
        }

        return null;
    }

    /**
     * Fires the global "MSG$Event" event with type "refresh" on the instance. firstLoad is true
     * only the first time a code reaches this method. Null content returns without firing.
     */
    private void sendActiveEvent(WXSDKInstance instance, YWMessage msg, WeexContent content) {
        if (content == null) {
            return;
        }
        //fire refresh
        Map<String, Object> params = new HashMap<>();
        params.put("type", "refresh");
        // The set is shared by all rows, so a second card with the same code reports firstLoad
        // false even on its own first render.
        if (mMsgCodeSet.contains(content.code)) {
            params.put("firstLoad",false);
        } else {
            params.put("firstLoad", true);
            mMsgCodeSet.add(content.code);
        }

        instance.fireGlobalEventCallback("MSG$Event", params);
    }


    /**
     * Parses the card's data JSON. If the result is an object, it adds an "MSG$Env" entry
     * describing the message and viewer and returns that map. Empty data, or data that is an array
     * or a plain value, yields null.
     */
    private Map<String, Object> mergeParams(WXSDKInstance instance, YWMessage msg, WeexContent content) {

        Object data = null;
        if (!TextUtils.isEmpty(content.getData())) {
            data = JSON.parse(content.getData());
        }

        // JSON.parse gives a map only for a JSON object, so only objects get the environment
        // entry.
        if (data instanceof Map) {
            Map dataMap = (Map)data;
            dataMap.put("MSG$Env", getEnvMap(msg, content));
            return dataMap;
        }

        return null;
    }

    /**
     * Environment for the template: the viewer id, a fixed version 1, the card code, and the
     * author's id and name under both send* and sender* keys.
     */
    private Map<String, Object> getEnvMap(YWMessage msg, WeexContent content) {
        Map<String, Object> env = new HashMap<>(8);
        env.put("userId", userContext.getUserIdForAMPSdk());
        env.put("version", 1);
        env.put("code", content.getCode());
        env.put("sendId", msg.getAuthorUserId());
        env.put("sendNick", msg.getAuthorUserName());
        env.put("senderId", msg.getAuthorUserId());
        env.put("senderNick", msg.getAuthorUserName());
        // The id is added as a string, and only when it is non-zero.
        if (content.getId() != 0) {
            env.put("id", String.valueOf(content.getId()));
        }
        return env;
    }
    /**
     * In the shown code this is called only from the system-message branch of
     * commonContentPretreatment. It sets the bottom padding from the next message: a system-type
     * neighbour on either side gets the system margin, anything else the normal padding, and the
     * last row is left for mergeMsgHead. It then decides whether to merge heads with the previous
     * message.
     */
    private void handleMsgContentBottomPadding(WeexMsgViewHolder holder, int position) {
        YWMessage curMsg = list.get(position);

        //当前消息是否是系统消息，如果是则不合并消息
        boolean mergeCurMessage = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();

        // All spacing values are read from dimension resources as pixel sizes on each call.
        int sysMsgMarginTop = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        YWMessage nextMsg = null;
        boolean curMsgIsNormalMsg = true;
        // The last row has no next message, so the padding block is skipped, and if merging stays
        // on, mergeMsgHead applies the normal padding.
        if (position < list.size() - 1) {
            nextMsg = list.get(position+1);
        }
        if (nextMsg != null) {
            // -1、-3、65360 为系统类消息
            boolean nextMsgIsSysMsg = false;
            if (nextMsg.getSubType() == -1 || nextMsg.getSubType() == -3
                    || nextMsg.getSubType() == 65360) {
                nextMsgIsSysMsg = true;
                // A system-type next message also marks the current message as not normal, which
                // later forces the normal bottom padding in mergeMsgHead.
                curMsgIsNormalMsg = false;
            }
            boolean curMsgIsSysMsg = false;
            if (curMsg.getSubType() == -1 || curMsg.getSubType() == -3
                    || curMsg.getSubType() == 65360) {
                curMsgIsSysMsg = true;
                // Merging is switched off only here, inside the next-message check, so a
                // system-type message in the last row keeps the global setting.
                mergeCurMessage = false;
            }

            if (nextMsgIsSysMsg || curMsgIsSysMsg) {
                // Left and right padding stay the chat defaults; only the bottom value depends on
                // the neighbours.
                holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, sysMsgMarginTop);
            } else {
                holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            }
        }

        //居中及全屏的模板消息不合并
        if (curMsg instanceof AddDynamicMessage) {
            AddDynamicMessage msg = (AddDynamicMessage)curMsg;
            if (TextUtils.equals("center", msg.mTemplate.getLayout())) {
                mergeCurMessage = false;
            }
            if(TextUtils.equals("fullscreen", msg.mTemplate.getLayout())){
                mergeCurMessage = false;
            }
        }
        if (curMsg instanceof TemplateMessage){
            TemplateMessage msg = (TemplateMessage)curMsg;
            if (TextUtils.equals("center", msg.getLayout())) {
                mergeCurMessage = false;
            }
            if(TextUtils.equals("fullscreen", msg.getLayout())){
                mergeCurMessage = false;
            }
        }

        YWMessage preMsg = null;
        if (position > 0) {
            preMsg = list.get(position-1);
        }
        if (!mergeCurMessage) {
            return;
        }
        // Stops when the previous list entry is null at a later position; at position 0, preMsg is
        // null and mergeMsgHead handles that case.
        if (preMsg == null && position > 0) {
            return;
        }
        mergeMsgHead(holder, preMsg, nextMsg, curMsg, curMsgIsNormalMsg);


    }

    /**
     * Sets the bottom padding from the next message, and hides the head and name on a row that
     * continues a run from the same author. Padding is normal when this is the last row, when the
     * next row shows a time or has another author, or when the current message is not normal;
     * otherwise it is 8 dp. Example: three messages from one author with no time text, the third
     * last in the list: the first keeps its head, the second and third hide theirs, and the first
     * two get 8 dp bottom padding.
     */
    private void mergeMsgHead(WeexMsgViewHolder holder, YWMessage preMsg, YWMessage nextMsg, YWMessage curMsg, boolean curMsgIsNormalMsg) {

        int paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int paddingRight = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int padding8 = context.getResources().getDimensionPixelSize(R.dimen.dimen_8);
        // The last row always gets the normal padding.
        if (nextMsg == null) {
            // 最后一条消息的paddingBottom 应该等于普通消息的paddingBottom
            holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
        } else {
            // nextMsg must be a Message for this cast; its time text comes from
            // getMessageTimeVisable.
            if (!TextUtils.isEmpty(((Message)nextMsg).getMessageTimeVisable()) || !nextMsg.getAuthorId().equals(curMsg.getAuthorId())
                    || !curMsgIsNormalMsg) {
                // 下一条消息显示时间、发信人不同或为系统消息时使用普通消息的paddingBottom
                holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            } else {
                holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, padding8);
            }
        }

        // Head merging needs a previous message that is not system-type; otherwise only the
        // padding set above applies.
        if (preMsg == null || preMsg.getSubType() == -1 || preMsg.getSubType() == -3
                || preMsg.getSubType() == 65360) {
            return;
        }
        // The side is chosen by comparing the author id with the viewer's long id, not by the
        // showAtLft flag used elsewhere.
        if (curMsg.getAuthorId().equals(userContext.getLongUserId())) {
            int nameVisibility = holder.rightName.getVisibility();
            int rightHeadVisibility = holder.rightHead.getVisibility();
            // 不显示时间且与上一条消息发信人相同时隐藏头像和名字
            if (TextUtils.isEmpty(((Message)curMsg).getMessageTimeVisable()) && preMsg.getAuthorId().equals(curMsg.getAuthorId())) {
                holder.rightName.setVisibility(View.GONE);
                // INVISIBLE keeps the head's space, so the bubble stays aligned with the rows
                // above.
                holder.rightHead.setVisibility(View.INVISIBLE);
            } else {
                // Otherwise the visibility read just above is set back unchanged.
                holder.rightName.setVisibility(nameVisibility);
                holder.rightHead.setVisibility(rightHeadVisibility);
            }
        } else {
            int nameVisibility = holder.leftName.getVisibility();
            int leftHeadVisibility = holder.leftHead.getVisibility();
            // 不显示时间且与上一条消息发信人相同时隐藏头像和名字
            if (TextUtils.isEmpty(((Message)curMsg).getMessageTimeVisable()) && preMsg.getAuthorId().equals(curMsg.getAuthorId())) {
                holder.leftName.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.INVISIBLE);
            } else {
                holder.leftName.setVisibility(nameVisibility);
                holder.leftHead.setVisibility(leftHeadVisibility);
            }
        }
    }

    /**
     * 部分消息左右都进行初始化
     *
     * @param holder WeexMsgViewHolder
     * @param msg 消息
     * @param showAtLft 左侧显示消息
     * @param position 消息位置
     */
    private void contentCommonInit(final WeexMsgViewHolder holder, YWMessage msg,
            boolean showAtLft, int position) {
        // The bubbles are tagged with the position and the state views with the message;
        // commonContentPretreatment later adds the message and type tags under ids on the visible
        // bubble.
        if (holder.receiveState != null) {
            holder.receiveState.setTag(msg);
        }

        holder.rightView.setTag(position);
        holder.sendState.setTag(msg);
        holder.leftView.setTag(position);

        // The head tag under open_contact_profile holds the row position as an Integer.
        holder.leftHead.setTag(R.id.open_contact_profile, Integer.valueOf(position));
        holder.rightHead.setTag(R.id.open_contact_profile, Integer.valueOf(position));

        if (holder.unReadLayout != null) {
            holder.unReadLayout.setTag(msg);
            // The unread views start hidden on each bind.
            holder.unReadLayout.setVisibility(View.GONE);
        }

        if (holder.centerCustomMsgUnreadCount != null) {
            holder.centerCustomMsgUnreadCount.setTag(msg);
            holder.centerCustomMsgUnreadCount.setVisibility(View.GONE);

        }

        // The progress view may still be the stub here; hiding a stub is allowed.
        holder.sendStateProgress.setVisibility(View.GONE);

        // The background hook's result decides. -1 makes the visible bubble transparent; any other
        // non-zero value above -2 is set as a resource on that bubble; 0 or anything at or below
        // -2 falls back to the default bordered bubble on both sides. Example: 0 gives a 1 dp
        // #E6E6E6 stroke with 5 dp corners.
        int resId = mFragment.getMsgBackgroundResId(mConversation, msg, showAtLft);
        if (resId != 0 && resId > -2) {
            if (resId == -1) {
                if (showAtLft) {
                    holder.rightView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    holder.leftView.setBackgroundColor(Color.TRANSPARENT);
                }

            } else {
                if (showAtLft) {
                    holder.rightView.setBackgroundResource(resId);
                } else {
                    holder.leftView.setBackgroundResource(resId);
                }
            }

        } else {
            {
                // 没有自定义背景时使用默认的气泡描边样式
                if (holder.leftView instanceof WXBubbleLayout) {
                    WXBubbleLayout bubbleLayout = (WXBubbleLayout)holder.leftView;
                    // setWillNotDraw(false) makes the layout run its own drawing, which the stroke
                    // needs.
                    bubbleLayout.setWillNotDraw(false);
                    bubbleLayout.setPadding(0,0,0,0);
                    bubbleLayout.setCornersRadius(DensityUtil.dip2px(context, 5));
                    bubbleLayout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    bubbleLayout.setStrokeWidth(DensityUtil.dip2px(context, 1));

                }

                if (holder.rightView instanceof WXBubbleLayout) {
                    WXBubbleLayout bubbleLayout = (WXBubbleLayout)holder.rightView;

                    bubbleLayout.setWillNotDraw(false);
                    bubbleLayout.setPadding(0,0,0,0);
                    bubbleLayout.setCornersRadius(DensityUtil.dip2px(context, 5));
                    bubbleLayout.setStrokeColor(Color.parseColor("#E6E6E6"));
                    bubbleLayout.setStrokeWidth(DensityUtil.dip2px(context, 1));

                }

                // Background resources are cleared on both sides, so a recycled row does not keep
                // a custom background from an earlier bind.
                holder.leftView.setBackgroundResource(0);
                holder.rightView.setBackgroundResource(0);
            }

        }
    }

    // 显示消息的发送时间及第一条未读消息的提示
    private void showMsgTime(int position, TextView firstNewMsgTime, TextView time) {
        final YWMessage curNewMsg = list.get(position);
        // Animated messages hide the time and return before the divider logic, so the divider view
        // keeps whatever visibility it had.
        if (!shouldShowMsgTime(curNewMsg)) {
            time.setVisibility(View.GONE);
            return;
        }
        int normalMargin = context.getResources().getDimensionPixelSize(R.dimen.aliwx_chat_msg_time_v_margin);
        // The unread count is read only from a ChattingFragment; any other fragment counts as
        // zero, which never matches a valid position below.
        int unReadCount = 0;
        if (mFragment instanceof ChattingFragment) {
            unReadCount = ((ChattingFragment)mFragment).getUnreadMsgCount();

        }

        // The divider goes on the first unread row: with 20 messages and 3 unread, that is
        // position 17. The count is then reset to 0 so no later row matches, and the message is
        // remembered in unreadFirstMsg; the block after this if/else places the divider and time
        // for it.
        if (list.size() - unReadCount == position) {
            if (list.size() > 0) {
                //当收到的消息等于未读消息第一条时，设置成第一条未读消息
                firstNewMsgTime.setVisibility(View.VISIBLE);
                if (mFragment instanceof ChattingFragment) {
                    ((ChattingFragment)mFragment).setUnreadMsgCount(0);
                }
                // unreadFirstMsg now equals this row's message, so the final block runs for this
                // bind.
                unreadFirstMsg = list.get(position);

            }
        }else {
            // curNewMsg must be a Message for this cast.
            String msgTimeStr = ((Message)curNewMsg).getMessageTimeVisable();
            String customTimeStr = null;
            if (!TextUtils.isEmpty(msgTimeStr)) {
                // The fragment may replace the stored time text; an empty result falls back to the
                // stored text.
                customTimeStr = mFragment.getCustomTimeString(mFragment, mConversation, curNewMsg.getTime(), msgTimeStr);
            }
            if (TextUtils.isEmpty(msgTimeStr) && TextUtils.isEmpty(customTimeStr)) {
                time.setVisibility(View.GONE);
                // 如果是第一条消息，且没有时间条，那么默认隐藏时间的View
                if (position == 0) {
                    time.setVisibility(View.INVISIBLE);
                    // INVISIBLE with height 0 and a bottom margin keeps the spacing at the top of
                    // the list without showing any text.
                    RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    timeParam.height = 0;
                    timeParam.bottomMargin = normalMargin;
                    timeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(timeParam);
                }
            } else {
                if (TextUtils.isEmpty(customTimeStr)){
                    customTimeStr = msgTimeStr;
                }
                time.setVisibility(View.VISIBLE);
                time.setText(customTimeStr);
                // The first row gets a top margin as well; other rows get only a bottom margin.
                if (position == 0) {
                    RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    timeParam.topMargin = normalMargin;
                    timeParam.bottomMargin = normalMargin;
                    timeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(timeParam);
                } else {
                    RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(time.getLayoutParams());
                    timeParam.topMargin = 0;
                    timeParam.bottomMargin = normalMargin;
                    timeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    time.setLayoutParams(timeParam);
                }
            }
        }

        // Runs on every bind, so when the remembered message scrolls back into view its row gets
        // the divider again; every other row hides the divider.
        if (list.get(position).equals(unreadFirstMsg)){
            firstNewMsgTime.setVisibility(View.VISIBLE);
            // New params are built from the current ones, so rules added on earlier binds carry
            // over.
            RelativeLayout.LayoutParams timeParam = new RelativeLayout.LayoutParams(time.getLayoutParams());
            RelativeLayout.LayoutParams newMsgframeParam = new RelativeLayout.LayoutParams(firstNewMsgTime.getLayoutParams());

            newMsgframeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            timeParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            String msgTimeStr = ((Message)curNewMsg).getMessageTimeVisable();
            if (!TextUtils.isEmpty(msgTimeStr)){
                time.setVisibility(View.VISIBLE);
                time.setText(msgTimeStr);
                // The time sits below the divider; the divider gets a top margin only at position
                // 0.
                timeParam.addRule(RelativeLayout.BELOW, firstNewMsgTime.getId());
                timeParam.topMargin = normalMargin;
                timeParam.bottomMargin = normalMargin;
                if (position == 0){
                    newMsgframeParam.topMargin = normalMargin;
                }
                time.setLayoutParams(timeParam);
                firstNewMsgTime.setLayoutParams(newMsgframeParam);
            } else {
                // Without time text, the time view collapses to zero height below the divider, and
                // the divider takes the bottom margin instead.
                time.setVisibility(View.INVISIBLE);
                timeParam.addRule(RelativeLayout.BELOW, firstNewMsgTime.getId());
                timeParam.height = 0;
                newMsgframeParam.bottomMargin = normalMargin;
                if (position == 0){
                    newMsgframeParam.topMargin = normalMargin;
                }
                time.setLayoutParams(timeParam);
                firstNewMsgTime.setLayoutParams(newMsgframeParam);
            }

        }else {
            firstNewMsgTime.setVisibility(View.GONE);
        }

    }

    // 需要动画的消息不显示发送时间
    private boolean shouldShowMsgTime(YWMessage msg) {
        // Messages not of type Message always show their time.
        if (msg instanceof Message && ((Message)msg).isNeedAnimation()) {
            return false;
        }
        return true;
    }

    // 这里为了防止复用时，造成显示异常，需要先把所有控件都重置为不可见
    private void prepareSimpleView(int position, WeexMsgViewHolder holder) {
        // Hides both bubbles, heads, names, the time, send state, checkbox and system line, and
        // clears the top margins that commonContentPretreatment may have set. Later steps show
        // again only what the current message needs.
        holder.leftView.setVisibility(View.GONE);
        holder.rightView.setVisibility(View.GONE);
        holder.time.setVisibility(View.GONE);
        holder.sendState.setVisibility(View.GONE);
        holder.leftHead.setVisibility(View.GONE);
        holder.rightHead.setVisibility(View.GONE);
        holder.leftName.setVisibility(View.GONE);
        holder.mSelectBox.setVisibility(View.GONE);
        if (holder.senderInfoLayout != null){
            holder.senderInfoLayout.setVisibility(View.GONE);
        }
        ((RelativeLayout.LayoutParams)holder.leftHead.getLayoutParams()).topMargin = 0;
        ((RelativeLayout.LayoutParams)holder.leftView.getLayoutParams()).topMargin = 0;
        holder.rightName.setVisibility(View.GONE);
        ((RelativeLayout.LayoutParams)holder.rightView.getLayoutParams()).topMargin = 0;

        holder.sysmsgLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the view when one is given, and does nothing for null.
     */
    public void setGoneSafely( View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
    /**
     * 聊天窗口里公共消息的初始化话，包括发送接受图标
     *
     * @return 系统类消息已处理完毕时返回true
     */
    private boolean commonContentPretreatment(WeexMsgViewHolder holder, YWMessage msg,
                                              boolean showAtLft, int position, ContactHeadParser headParser) {

        // -1、-3、65360 为系统类消息
        if (msg.getSubType() == -1 || msg.getSubType() == -3
                || msg.getSubType() == 65360) {
            // The time stubs are hidden only for system-type messages.
            setGoneSafely(holder.leftMsgTimeStub);
            setGoneSafely(holder.rightMsgTimeStub);
            String text = msg.getContent();
            holder.sysmsgText.setGravity(Gravity.LEFT);
            // For this subtype the display text is built by IMUtil from the message, the viewer
            // and the conversation type instead of the raw content.
            if (msg.getSubType() == 65360) {
                text = IMUtil.getContent(msg, userContext.getShortUserId(),
                        mConversation.getConversationType());
            }
            String tagContent = mFragment.getSystemMessageContent(mFragment, mConversation, text);
            // The fragment hook decides: null hides the system line, an empty string keeps the raw
            // text, and anything else replaces it.
            if (tagContent == null) {
                holder.sysmsgLayout.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(tagContent)) {
                    tagContent = text;
                }
                holder.sysmsgLayout.setVisibility(View.VISIBLE);
                holder.sysmsgText.setText(tagContent);
            }
            // Bottom padding and head merging are applied only on this path in the shown code.
            handleMsgContentBottomPadding(holder, position);
            return true;
        }

        // Tagged without a null check; the field holds the stub or the inflated view from
        // createWeexMsgConvertView.
        holder.receiveState.setTag(msg);
        // showAtLft true means the right bubble: the viewer's side, with send state, own avatar
        // and an optional name. The open_chat_msgcode and open_chat_msgtype tags carry the message
        // and 1 here (0 on the other side).
        if (showAtLft) {
            holder.rightView.setTag(R.id.open_chat_msgcode, msg);
            holder.rightView.setTag(R.id.open_chat_msgtype, 1);
            holder.rightView.setTag(position);

            holder.sendStateProgress.setVisibility(View.GONE);
            holder.sendState.setVisibility(View.GONE);
            // init and failed show the resend view. sending shows progress only while the
            // conversation still reports this message as sending and the subtype is neither 1 nor
            // 4. Other states fall to the download check below.
            if (msg.getHasSend() == YWMessageType.SendState.init ||
                    msg.getHasSend() == YWMessageType.SendState.sending || msg.getHasSend() == YWMessageType.SendState.failed) {
                switch (msg.getHasSend()) {
                    case init:
                    case failed:
                        IMUITools.inflateViewStubIfNecessary(holder.sendState);
                        // The tag is set again after inflation, because the inflated view replaces
                        // the stub in the holder.
                        holder.sendState.setVisibility(View.VISIBLE);
                        holder.sendState.setTag(msg);
                        holder.sendStateProgress.setVisibility(View.GONE);
                        break;
                    case sending:
                        // The cast requires the conversation to be a Conversation.
                        if (((Conversation)mConversation)
                                .isSendingMessage(msg)) {
                            if (msg.getSubType() != 1 && msg.getSubType() != 4) {
                                IMUITools.inflateViewStubIfNecessary(holder.sendStateProgress);
                                holder.sendStateProgress.setVisibility(View.VISIBLE);
                            }
                            holder.sendState.setVisibility(View.GONE);
                        }
                        break;
                }
            } else if (msg.getSubType() == 2
                    || msg.getSubType() == 4
                    || msg.getSubType() == 1 ||
                    msg.getSubType() == 3) {
                // These subtypes must carry a YWFileMessageBody for this cast; a failed download
                // reuses the send-state view.
                YWFileMessageBody body = (YWFileMessageBody) msg.getMessageBody();
                if (body.getDownloadState() == YWMessageType.DownloadState.fail) {  //下载失败
                    IMUITools.inflateViewStubIfNecessary(holder.sendState);
                    holder.sendState.setVisibility(View.VISIBLE);
                    holder.sendState.setTag(msg);
                    holder.sendStateProgress.setVisibility(View.GONE);
                }
            }
            holder.rightView.setVisibility(View.VISIBLE);
            holder.rightHead.setVisibility(View.VISIBLE);
            // Gray is turned off and the rounding set from the parser before the image loads; the
            // success callback then turns gray on when shouldClearMemCache is false.
            GrayRoundRectFeature.safeSetGayAndRoundFeature(holder.rightHead, false, headParser.isNeedRoundRectHead(), headParser.getRoundRectRadius());
            if (ImageSwitcher.useWxHeadImageLoader){
                // On this side the avatar is looked up by the viewer's own short id, not by the
                // message author.
                headParser.parse(userContext.getShortUserId(), msg.getAuthorAppkey(),true,new ContactHeadParser.ContactHeadParserCallback() {
                    @Override
                    public void onSuccess(String avatarPath, boolean shouldClearMemCache) {
                        GrayRoundRectFeature.safeSetGayFeature(holder.rightHead, !shouldClearMemCache);
                        holder.rightHead.postInvalidate();
                        holder.rightHead.setImageUrl(new IMImageViewConfig(avatarPath).setAnimated(false));
                    }

                    @Override
                    public void onError(Bitmap defaultHead) {
                        // defaultHead不为空时设置成默认的占位图
                        if (defaultHead != null) {
                            holder.rightHead.setPlaceHoldDrawable(new BitmapDrawable(defaultHead));
                        }
                        // On error the URL is cleared and the default bitmap, which may be null,
                        // is set directly.
                        holder.rightHead.setIMImageUrl("");
                        holder.rightHead.setImageBitmap(defaultHead);
                    }
                });

            }else {
                // Without the parser loader, getAvatar resolves the URL synchronously; it may
                // return null.
                holder.rightHead.setImageUrl(getAvatar(userContext.getShortUserId(), msg.getAuthorAppkey(), headParser), false, headParser.isNeedRoundRectHead(), headParser.getRoundRectRadius());
            }
            // Tags give the head listeners the account id, the appkey and the message under
            // separate ids.
            holder.rightHead.setTag(R.id.alert_dialog_builder, userContext.getShortUserId());
            holder.rightHead.setTag(R.id.avatar, msg.getAuthorAppkey());
            holder.rightHead.setTag(R.id.chat_main_frame_layout, msg);
            // In both branches the bubble's top margin is reset to 0; only the name's visibility
            // differs.
            if (mFragment.needShowName(mConversation, true)) {
                setShowName(holder.rightName, msg);
                holder.rightName.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.rightView.getLayoutParams();
                layoutParams.topMargin = 0;
            } else {
                if (holder.rightName != null) {
                    holder.rightName.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.rightView.getLayoutParams();
                    layoutParams.topMargin = 0;
                }
            }
        }
        //收到个人／群聊的消息
        else {
            // Left-side tags mark the message type 0.
            holder.leftView.setTag(R.id.open_chat_msgcode, msg);
            holder.leftView.setTag(R.id.open_chat_msgtype, 0);
            holder.leftView.setTag(position);
            holder.leftView.setVisibility(View.VISIBLE);
            holder.leftHead.setVisibility(View.VISIBLE);
            holder.sendStateProgress.setVisibility(View.GONE);
            holder.sendState.setVisibility(View.GONE);
            GrayRoundRectFeature.safeSetGayAndRoundFeature(holder.leftHead, false, headParser.isNeedRoundRectHead(), headParser.getRoundRectRadius());
            final String authorId = msg.getAuthorUserId();
            if (ImageSwitcher.useWxHeadImageLoader) {
                headParser.parse(authorId, msg.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                    @Override
                    public void onSuccess(String avatarPath, boolean shouldClearMemCache) {
                        GrayRoundRectFeature.safeSetGayFeature(holder.leftHead, !shouldClearMemCache);
                        holder.leftHead.postInvalidate();
                        holder.leftHead.setImageUrl(new IMImageViewConfig(avatarPath).setAnimated(false));
                    }

                    @Override
                    public void onError(Bitmap defaultHead) {
                        // defaultHead不为空时设置成默认的占位图
                        if (defaultHead != null) {
                            holder.leftHead.setPlaceHoldDrawable(new BitmapDrawable(defaultHead));
                        }
                        holder.leftHead.setIMImageUrl("");
                        holder.leftHead.setImageBitmap(defaultHead);
                    }
                });
            }else{
                // The author's avatar is looked up through getAvatar when the parser loader is
                // off.
                holder.leftHead.setImageUrl(getAvatar(authorId, msg.getAuthorAppkey(), headParser), false, headParser.isNeedRoundRectHead(), headParser.getRoundRectRadius());
            }
            holder.leftHead.setTag(R.id.alert_dialog_builder, authorId);
            holder.leftHead.setTag(R.id.avatar, msg.getAuthorAppkey());
            holder.leftHead.setTag(R.id.chat_main_frame_layout, msg);
            // The name text is always filled in; whether it shows depends on the branches below.
            setShowName(holder.leftName, msg);

            if (mFragment.needShowName(mConversation, false)) {

                // For app id 3 in non-tribe chats with a sender-info layout, the sender block is
                // used instead of leftName. Its text comes from UIUtils, and an empty name hides
                // the block.
                if (YWChannel.getAppId() == 3 && !IMConvUtil.isTribeConversation(mConversation) && holder.senderInfoLayout != null) {
                    // 显示名为空时不显示发送者信息
                    String customNick = getDisplayName(position);
                    if (TextUtils.isEmpty(customNick)){
                        holder.senderInfoLayout.setVisibility(View.GONE);
                    } else {
                        holder.senderNick.setText(customNick);
                        holder.senderInfoLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.leftName.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.leftHead.getLayoutParams();
                    // With the name showing, the head is pushed down by the gap between head and
                    // name.
                    params.topMargin = context.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.leftView.getLayoutParams();
                    layoutParams.topMargin = 0;
                }

            } else {
                // The top margin is also reset when no name is shown, undoing values left from
                // earlier binds.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.leftView.getLayoutParams();
                layoutParams.topMargin = 0;

            }
        }
        return false;
    }

    private String getDisplayName( int position) {
        // Delegates to UIUtils with the whole list and the viewer's long id.
        return UIUtils.getDisplayName(list, position, userContext.getLongUserId());
    }


    /**
     * Asks for a custom profile, using the tribe type for tribe conversations and the P2P type for
     * all others.
     */
    private IYWContact getCustomProfileContact(YWMessage message) {
        //自定义Profile
        if (mConversation.getConversationType() == YWConversationType.Tribe) {
            return IMProfileUtil.getCustomProfileInfo(userContext, message, YWProfileCallbackParam.ProfileType.TribeChat);
        }
        return IMProfileUtil.getCustomProfileInfo(userContext, message, YWProfileCallbackParam.ProfileType.P2pChat);
    }

    // 设置消息发送者的显示名：优先使用自定义Profile的名字
    private void setShowName(TextView textView, YWMessage msg) {
        boolean showTribeMemberNick = YWChannel.getAppId() == 2 && IMPrefsTools.getBooleanPrefs(context, "showTribeMemberNick", true);

        //自定义Profile
        IYWContact contact = getCustomProfileContact(msg);
        String userId = msg.getAuthorUserId();
        // A custom name is used only when it is non-empty and differs from the raw author id;
        // otherwise the default rules below apply.
        if (contact != null && !TextUtils.isEmpty(contact.getShowName()) && !TextUtils.equals(userId, contact.getShowName())) {
            textView.setText(contact.getShowName());
            return;
        }

        //默认的名字设置逻辑
        String authorUserSId = "";
        // App id 1 outside tribes shows the raw author id.
        if (YWChannel.getAppId() == 1 && mConversation.getConversationType()!=YWConversationType.Tribe) {
            textView.setText(userId);
            return;
        }

        String headName = "";
        if (!TextUtils.isEmpty(authorUserSId)) {
            headName = authorUserSId;
        }
        if (!TextUtils.isEmpty(headName)) {
            textView.setText(headName);
        } else {
            // With headName empty, app id 1 (a tribe chat by this point) shows the raw id, and
            // other apps show AccountUtils' child account id.
            if (YWChannel.getAppId() == 1) {
                textView.setText(userId);
            } else {
                textView.setText(AccountUtils.getChildAccountId(msg.getAuthorUserId()));
            }
        }
    }

    /**
     * Looks up the avatar: the custom profile avatar first, then the contact manager's contact. It
     * returns null when neither has a path, and in that case flags an IWxContact for a forced head
     * update. mFragment must be a ChattingFragment for the second lookup's cast.
     */
    public String getAvatar(String accountId, String appKey, ContactHeadParser headParser) {

        IYWContact wxContact = IMUtility.getContactProfileInfo(userContext, accountId, appKey);
        if (wxContact != null) {
            // An empty path falls through to the contact manager lookup.
            String avatar = wxContact.getAvatarPath();
            if (!TextUtils.isEmpty(avatar)) {
                return avatar;
            }
        }

        IYWContact contact = ((ChattingFragment) mFragment).getIMKit().getIMCore().getContactManager()
                .getWXIMContact(accountId);
        if (contact != null) {
            String avatar = contact.getAvatarPath();
            if (!TextUtils.isEmpty(avatar)) {
                return avatar;
            }
        }
        // Only reached when no avatar was found; the parser is asked to refresh this contact's
        // head later.
        if (contact instanceof IWxContact) {
            headParser.addForceUpdate((IWxContact)contact);
        }


        return null;
    }


    /**
     * Destroys every instance still tracked. Call it when the list goes away; the holders keep
     * their references to the destroyed instances.
     */
    public void destroy() {
        if (weexInstances != null) {
            for (WXSDKInstance instance : weexInstances) {
                instance.destroy();
            }
        }
    }
}
