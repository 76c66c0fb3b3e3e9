/*
 * Renders template chat messages whose body is a tree of boxes and items sized in grid units, one
 * list row per message. createConvertView inflates a row and caches its views in a holder.
 * handleView, or getView, binds a message in steps: it computes the grid unit GRID_DP from the
 * layout and width fraction, then rebuilds the content tree through getContentLayoutFromMsg and
 * getContentLayoutFromItems, but only when a content-derived cache key changes. After that it
 * places avatars, backgrounds, name, time and padding. GRID_DP and templateOnClickListener are
 * instance fields that every bind overwrites, so each must be set before the build that reads it.
 * A tapped node carries its action list and adapter position as view tags; TemplateOnClickListener
 * sends them to the hongbao mediator, the fragment or ActionUtils, and TemplateMsgCallback writes
 * the results back as tips.
 */
package com.alibaba.mobileim.kit.template;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationManager;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.fundamental.widget.EllipsizingTextView;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.alibaba.mobileim.fundamental.widget.RoundedImageView;
import com.taobao.wangxin.inflater.flex.view.box.RoundedLinearLayout;
import com.taobao.wangxin.inflater.flex.view.box.RoundedRelativeLayout;
import com.alibaba.mobileim.extra.flexgrid.StyledLine;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedHorizontalScrollView;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedListener;
import com.alibaba.mobileim.fundamental.widget.onscrollchanged.OnScrollChangedScrollView;
import com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleArrowDirection;
import com.alibaba.mobileim.fundamental.widget.wxbubblelayout.WXBubbleLayout;
import com.alibaba.mobileim.gingko.model.message.template.BaseTemplateMsg;
import com.alibaba.mobileim.gingko.model.message.template.Box;
import com.alibaba.mobileim.gingko.model.message.template.BoxItem;
import com.alibaba.mobileim.gingko.model.message.template.FlexGridTemplateMsg;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.gingko.plugin.action.IActionCallback;
import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.gingko.presenter.contact.YWContactManagerImpl;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.lib.presenter.hongbao.HongbaoMediator;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMClickManager;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.ResourceUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.SysUtil;
import com.alibaba.wxlib.util.ut.UTWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance binds every flex-grid row of a chat list, so its mutable fields (GRID_DP,
 * templateOnClickListener) are scratch state shared by all rows and hold meaning only during the
 * bind that wrote them. mContext, mMsgList, mUserContext, getResources, getAvatar, showMsgTime,
 * dip2px and px2dip come from SubMsgViewManager.
 */
public class FlexGridViewManager extends SubMsgViewManager {

    /**
     * Log tag for every WxLog call in this class, including the failed tree builds in handleView
     * and the skipped pairs in parseQueryString.
     */
    private static final String TAG = "FlexGridViewManager";
    /**
     * These negative markers travel in the same int as Gravity flags. Gravity constants are
     * non-negative and 0 means no gravity, so a negative value can only be one of these markers.
     * NO_VALUE marks justify, align and orientation as not applying, which is what children of a
     * fix box receive.
     */
    public static final int NO_VALUE = -4;
    /**
     * Returned for the "sb" justify code. It sets no gravity; getContentLayoutFromItems puts
     * weighted spacers between items instead, and none at the two edges.
     */
    public static final int SPACE_BETWEEN = -1;
    /**
     * Returned for the "sa" justify code; getContentLayoutFromItems then adds a weighted spacer
     * before and after every item.
     */
    public static final int SPACE_AROUND = -2;
    /**
     * Returned for the "st" align-items code. It is never ORed into a gravity; instead, items
     * whose cross-axis span is FIT get MATCH_PARENT on that axis.
     */
    public static final int STRETCH = -3;
    /**
     * Size of one grid unit in dp. It is passed by value into the tree builder, so a row that is
     * already built keeps the unit it was built with, even after later binds change this field for
     * other messages.
     */
    private float GRID_DP;
    /**
     * Page name used for the UT card-scroll report and passed to the hongbao mediator; it is
     * resolved once in the constructor.
     */
    private String extraUtPageName;
    /**
     * Main-looper handler that TemplateMsgCallback uses to post tips updates. In handleView,
     * getView and changeLayoutLeftOrRight a ContactHeadParser parameter is also named handler and
     * shadows this field.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Source of the fragment arguments, of keyboard hiding, of the root view handed to the hongbao
     * mediator, and of clickTemplateContent, which may consume a template action.
     */
    private AspectChattingFragment mFragment;
    /**
     * Typed as Object, and null when creating HongbaoMediator failed. Every use checks for null
     * before it casts.
     */
    private Object mHongbaoMediator;
    /**
     * Short user id of the signed-in user. A message whose author short id equals it is treated as
     * outgoing and laid out on the right.
     */
    private String selfId;
    /**
     * Adapter long-click listener. It is attached to the content layout and to every node of the
     * built tree, and reads the position from each view's plain tag.
     */
    private View.OnLongClickListener mContentLongClickListener;
    /**
     * Attached to both avatar views once, when a row is created.
     */
    private View.OnClickListener mHeadClickListener;
    /**
     * Adapter click listener. It is shared by the select box and, in select mode, by every tree
     * node through TemplateOnClickListener, and it reads the adapter position from the clicked
     * view's plain tag.
     */
    private View.OnClickListener contentClickListener;
    /**
     * Attached to the send-state view, which carries the message as its tag when the send is in
     * the init or failed state.
     */
    private View.OnClickListener mReSendmsgClickListener;
    /**
     * Used in handleView to look up the row's conversation and check whether per-message times are
     * visible.
     */
    private YWConversationManager conversationManager;
    /**
     * Screen width in px, read once in the constructor. A width fraction wd gives content W_SCREEN
     * × wd px wide.
     */
    private int W_SCREEN;
    /**
     * The same width converted to dp; every grid unit is derived from it or from values converted
     * the same way.
     */
    private int W_DP;
    /**
     * Supplies the conversation id for the card-scroll UT report in MyOnScrollChangeListener.
     */
    private NormalChattingDetailPresenter presenter;

    /**
     * Caches the width values and a default grid unit, creates the hongbao mediator if possible,
     * and resolves the UT page name. mFragment.getArguments() must return non-null, because
     * getString is called on it without a check.
     */
    public FlexGridViewManager(UserContext mUserContext,
                               AspectChattingFragment mFragment,
                               Context mContext, List<YWMessage> mMsgList,
                               OnLongClickListener mContentLongClickListener,
                               OnClickListener mHeadClickListener,
                               OnClickListener mReSendmsgClickListener,
                               OnClickListener mContentClickListener,
                               NormalChattingDetailPresenter presenter) {

        super(mUserContext, mContext, mMsgList);
        this.mContentLongClickListener = mContentLongClickListener;
        this.mHeadClickListener = mHeadClickListener;
        this.contentClickListener = mContentClickListener;
        this.mReSendmsgClickListener = mReSendmsgClickListener;
        W_SCREEN = mContext.getResources().getDisplayMetrics().widthPixels;
        W_DP = px2dip(mContext, W_SCREEN);
        // The default unit keeps a 12 dp gutter on each side, so W_DP = 360 gives (360 − 24) / 12
        // = 28 dp. handleView replaces it for every flex-grid message before building, so this
        // value only matters to code that runs before the first bind.
        GRID_DP = (W_DP - 24) / 12.0f;
        selfId = mUserContext.getShortUserId();
        this.mFragment = mFragment;
        // Throwable is caught, not just Exception, so an error thrown while creating the mediator
        // also leaves the field null. Hongbao taps then fall through to the fragment and
        // ActionUtils path in TemplateOnClickListener.
        try {
            mHongbaoMediator = new HongbaoMediator();
        } catch (Throwable exception) {
            WxLog.e(TAG, "no hongbao mediator");
        }
        // The conversation service is fetched once here and reused for every bind's
        // time-visibility check.
        conversationManager = mUserContext.getIMCore().getConversationService();
        // An explicit page name in the fragment arguments wins. Otherwise the activity's page name
        // is used, and "Chat" only when the fragment has no activity yet.
        extraUtPageName = mFragment.getArguments().getString("extraUtPageName");
        if (extraUtPageName == null && mFragment.getActivity() != null) {
            extraUtPageName = IMUtil.getActivityPageName(mFragment.getActivity());
        } else if (extraUtPageName == null && mFragment.getActivity() == null) {
            extraUtPageName = "Chat";
        }
        this.presenter = presenter;
    }

    /**
     * Holder for one row's child views, stored as the root view's tag. Its type doubles as the
     * marker that handleView and getView use to tell their own rows from rows built by other
     * managers.
     */
    private class FlexGridViewHolder {
        /**
         * Root of the row. Its padding is rewritten on each bind, by changeLayoutLeftOrRight,
         * handleMsgContentBottomPadding and mergeMsgHead in that order, and it is passed to
         * clickTemplateContent as the tapped message view.
         */
        public View rootView;
        protected TextView time;// 显示时间
        protected WXNetworkImageView leftHead;
        protected WXNetworkImageView rightHead;
        /**
         * Container the grid tree is built into. It carries the cache key and the list position as
         * keyed tags, and may be a WXBubbleLayout whose arrow, corners and stroke are restyled on
         * each bind.
         */
        protected RelativeLayout contentLayout;

        protected WXNetworkImageView contentBgOverLay;
        private TextView tips;// 额外的提示信息

        protected TextView leftName;// 群聊信息时需要显示用户昵称

        /**
         * sendStatus carries the message as its tag for the resend listener; sendStateProgress is
         * shown only while the message is sending.
         */
        public View sendStatus, sendStateProgress;

        /************ for 批量删除 **************/
        public CheckBox mSelectBox;
        /**
         * Shows the template's from text when it is not empty, and is hidden otherwise.
         */
        private TextView leftFrom;
        /**
         * Hour and minute of the message, placed beside side-layout content when the conversation
         * shows message times.
         */
        private TextView msgTime;

    }

    /**
     * Inflates one flex-grid row and caches its child views in a FlexGridViewHolder stored as the
     * root's tag; handleView and getView recognise reusable rows by that tag type.
     */
    public View createConvertView() {
        // Inflated without a parent, so the list that receives the row applies its own layout
        // params.
        View convertView = View.inflate(mContext, R.layout.aliwx_template_flex_grid_item, null);
        FlexGridViewHolder viewHolder = new FlexGridViewHolder();
        viewHolder.rootView = convertView;
        viewHolder.time = (TextView) convertView.findViewById(R.id.show_time_text);
        viewHolder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        viewHolder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        viewHolder.mSelectBox = (CheckBox) convertView.findViewById(R.id.menu_more_selected);
        // Avatar and resend listeners are attached once here rather than per bind. Per-message
        // data reaches them through the tags that changeLayoutLeftOrRight sets on the head and
        // send-state views.
        if (mHeadClickListener != null) {
            viewHolder.leftHead.setOnClickListener(mHeadClickListener);
            viewHolder.rightHead.setOnClickListener(mHeadClickListener);
        }

        viewHolder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.content_layout);
        viewHolder.contentBgOverLay = (WXNetworkImageView) convertView.findViewById(R.id.content_bg_overlay);
        viewHolder.tips = (TextView) convertView.findViewById(R.id.tips);
        viewHolder.sendStatus = convertView.findViewById(R.id.send_state);
        viewHolder.sendStateProgress = convertView.findViewById(R.id.send_state_progress);
        if (mReSendmsgClickListener != null) {
            viewHolder.sendStatus.setOnClickListener(mReSendmsgClickListener);
        }
        viewHolder.leftFrom = (TextView) convertView.findViewById(R.id.left_from);
        viewHolder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        viewHolder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);
        // handleView and getView check for this holder tag before reusing a row; without it every
        // bind of the row would report false.
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * Binds the message at position to a row from createConvertView. Returns false only when the
     * row's tag is not a FlexGridViewHolder, so the caller can fall back to another view type;
     * every other path returns true, including an out-of-range position.
     */
    public boolean handleView(View convertView, int position,
                              ContactHeadParser handler, boolean isSelectMode,
                              List<YWMessage> mSelectedList) {

        // A row holding any other type cannot be bound here, because every later step reaches its
        // views through FlexGridViewHolder fields.
        if (!(convertView.getTag() instanceof FlexGridViewHolder)) {
            WxLog.d(TAG,
                    "handleView() called with: convertView = [" + convertView + "], position = ["
                            + position + "], mHelper = [" + handler + "], isSelectMode = ["
                            + isSelectMode + "], mSelectedList = [" + mSelectedList + "]");

            // A SimpleViewHolder here means a recycled row of another type reached this manager.
            // Debug builds throw so the mix-up shows early; release builds just report false.
            if (convertView.getTag() instanceof ChattingDetailAdapter.SimpleViewHolder) {
                if (SysUtil.isDebug()) {
                    throw new RuntimeException(
                            "SimpleViewHolder cannot be cast to cFlexGridViewHolder"
                                    + ((ChattingDetailAdapter.SimpleViewHolder) convertView.getTag()).extraInfo);
                }

                return false;
            }
            // Any other tag type, including a null tag, also gives false, but without the
            // debug-build exception.
            return false;
        }
        FlexGridViewHolder viewHolder = (FlexGridViewHolder) convertView.getTag();
        YWMessage msg = null;
        // 将全部先隐藏
        viewHolder.time.setVisibility(View.GONE);
        // Tips stay hidden unless this bind finds stored extra tips, or a later action result
        // shows them.
        viewHolder.tips.setVisibility(View.GONE);
        // The per-message clock is hidden here. The side-layout time logic further down runs
        // afterwards and sets its final visibility.
        if (isSelectMode) {
            viewHolder.msgTime.setVisibility(View.GONE);
            viewHolder.mSelectBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mSelectBox.setVisibility(View.GONE);
        }
        // The select box carries its adapter position as its tag, so the shared content click
        // listener can tell which row was toggled.
        viewHolder.mSelectBox.setOnClickListener(this.contentClickListener);
        viewHolder.mSelectBox.setTag(position);
        // A position outside mMsgList leaves the row with only the resets above and still returns
        // true.
        if (mMsgList != null && position < mMsgList.size()) {
            msg = mMsgList.get(position);
            // When mSelectedList is null the checked state is left untouched, because getView
            // passes null outside select mode.
            if (mSelectedList != null && mSelectedList.contains(msg)) {// 选中状态
                viewHolder.mSelectBox.setChecked(true);
            } else if (mSelectedList != null) {
                viewHolder.mSelectBox.setChecked(false);
            }
            // template stays null and tmpid stays 0 for non-template messages, so those messages
            // skip the grid build below.
            BaseTemplateMsg template = null;
            int tmpid = 0;
            boolean isTemplate = msg instanceof TemplateMessage;
            if (isTemplate) {
                TemplateMessage templateMessage = (TemplateMessage) msg;
                template = templateMessage.getTemplateMsg();
                tmpid = templateMessage.getTmpid();
                // A new listener is built for every bind so that it holds this row's message,
                // holder and select-mode flag. It is stored in a field and read again a few lines
                // below.
                templateOnClickListener = new TemplateOnClickListener(templateMessage,
                        viewHolder, isSelectMode);
                // Extra tips are stored on the message by earlier action results
                // (TemplateMsgCallback and the clickTemplateContent callback), so they appear
                // again whenever the row is rebound.
                if (!TextUtils.isEmpty(templateMessage.getExtraTips())) {

                    viewHolder.tips.setText(templateMessage.getExtraTips());
                    viewHolder.tips.setVisibility(View.VISIBLE);
                }
            }

            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            // The position is stored under a keyed tag, so it survives the plain setTag(position)
            // calls that the long-click branch makes.
            viewHolder.contentLayout.setTag(R.id.pubplat_list_position, position);
            //通过contentLayout的tag记录消息内容的cacheId
            if (tmpid == 20014 && template instanceof FlexGridTemplateMsg) {
                if (isTemplate) {
                    TemplateMessage flexTemplateMessage = (TemplateMessage) msg;
                    // layout is matched against "side" and "fullscreen" ignoring case. wd decides
                    // between a fixed fraction of the screen and a unit derived from the layout.
                    String layout = flexTemplateMessage.getLayout();
                    double wd = flexTemplateMessage.getWd();
                    // A wd in (0, 1] is a fraction of the screen width. One grid unit is 1/12 of
                    // that fraction, so with W_DP = 360 and wd = 0.5 GRID_DP = 15 dp and the
                    // content is W_SCREEN * 0.5 px wide.
                    if (wd > 0 && wd <= 1) {
                        // GRID_DP is an instance field that every bind overwrites, so it has to be
                        // set here, before getContentLayoutFromMsg reads it for this message.
                        GRID_DP = (float) (W_DP * wd / 12.0);
                        ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                        layoutParams.width = (int) (W_SCREEN * wd);
                        viewHolder.contentLayout.setLayoutParams(layoutParams);
                    } else {
                        // For side layouts an extra 7 dp is taken off the usable width when the
                        // bubble has an arrow: either no custom background is set, or it is the
                        // card bubble drawable. The arrow padding that setLeftBubble and
                        // setRightBubble apply uses the same 7 dp.
                        int paddingleft = 0;
                        if (!TextUtils.isEmpty(layout)
                                && layout.equalsIgnoreCase("side")) {
                            // isLeft is true for incoming messages, whose author short id differs
                            // from selfId.
                            boolean isLeft = TextUtils.equals(selfId,
                                    msg.getAuthorUserId()) ? false
                                    : true;
                            // Arrow padding is considered only for app id 3, the same condition
                            // under which setLeftBubble and setRightBubble draw an arrow.
                            if (isLeft && IMChannel.sAppId == 3) {
                                String bgLeft = flexTemplateMessage.getBgLeft();
                                if (TextUtils.isEmpty(bgLeft)) {
                                    paddingleft = dip2px(mContext, 7);
                                } else if (bgLeft.startsWith("drawable://")) {
                                    String drawablename = bgLeft.substring(11);
                                    if ("aliwx_card_bubble_left_bg".equals(drawablename)) {
                                        paddingleft = dip2px(mContext, 7);
                                    }
                                }
                            } else if (!isLeft && IMChannel.sAppId == 3) {
                                String bgRight = flexTemplateMessage.getBgRight();
                                if (TextUtils.isEmpty(bgRight)) {
                                    paddingleft = dip2px(mContext, 7);
                                } else if (bgRight.startsWith("drawable://")) {
                                    String drawablename = bgRight.substring(11);
                                    if ("aliwx_card_bubble_right_bg".equals(drawablename)) {
                                        paddingleft = dip2px(mContext, 7);
                                    }
                                }
                            }
                            // All three dimensions are read in px and subtracted from W_SCREEN;
                            // the result is converted to dp only afterwards.
                            int static_width = (int) mContext.getResources()
                                    .getDimension(R.dimen.aliwx_chatting_right_content_margin_right);
                            int rootviewPadding = (int) mContext.getResources().getDimension(R.dimen.aliwx_large_padding);
                            int headicon = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_head_size);
                            // Usable width is the screen minus the right content margin, padding
                            // on both sides of the root, two avatar columns and any arrow padding.
                            // It is converted to dp and split into 12 grid units.
                            int rootViewWidth = W_SCREEN - static_width - rootviewPadding * 2 - headicon * 2 - paddingleft;
                            // The conversion happens after the subtraction, so the 12-way split
                            // below is in dp, the unit that getContentLayoutFromMsg multiplies
                            // spans by before calling dip2px.
                            rootViewWidth = px2dip(mContext, rootViewWidth);
                            // This is float division, so GRID_DP keeps its fraction here.
                            // For example, 331 dp / 12 gives 27.58.
                            GRID_DP = rootViewWidth / 12.0f;
                        } else if (!TextUtils.isEmpty(layout)  && layout.equalsIgnoreCase("fullscreen")){
                            // A fullscreen layout uses the whole screen width, so W_DP = 360 gives
                            // 30 dp per unit.
                            GRID_DP = W_DP / 12.0f;
                        } else {
                            // Center and other layouts keep a 16 dp gutter on each side, so W_DP =
                            // 360 gives 328 / 12 ≈ 27.33 dp per unit.
                            GRID_DP = (W_DP - 32) / 12.0f;
                        }
                        ViewGroup.LayoutParams layoutParams = viewHolder.contentLayout.getLayoutParams();
                        // When wd is not a fraction the width goes back to MATCH_PARENT. Without
                        // this, a recycled row would keep the fixed width set for an earlier
                        // message.
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        // setLayoutParams applies the changed width and requests a new layout of
                        // the content.
                        viewHolder.contentLayout.setLayoutParams(layoutParams);
                    }
                }
                // The enclosing condition already checked the type, so this cast cannot fail.
                FlexGridTemplateMsg templateMsg = (FlexGridTemplateMsg) template;

                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                // The long-click listener reads the position from the plain tag set here; the
                // keyed list-position tag set earlier is separate and is kept.
                if (mContentLongClickListener != null) {
                    viewHolder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                    viewHolder.contentLayout.setTag(position);
                }
                // The cache key mixes content, message id and time. The grid is rebuilt only when
                // the row now shows a different message, which avoids rebuilding on every rebind
                // of the same item.
                String cacheId = WXUtil.getMD5Value(msg.getContent() + msg.getMsgId() + msg.getTime());
                // The cast expects this keyed tag to be a String. It is null on a fresh row, so
                // the first bind of a new row always builds.
                if (!TextUtils.equals(cacheId, (String) viewHolder.contentLayout
                        .getTag(R.id.flex_template_cache_id))) {
                    // The key is stored before building starts, so a build that throws is not
                    // retried on the next bind of the same message; the row stays as partly built.
                    viewHolder.contentLayout.setTag(R.id.flex_template_cache_id, cacheId);
                    // Old children must go first, because getContentLayoutFromMsg only appends.
                    viewHolder.contentLayout.removeAllViews();
                    try {
                        // templateOnClickListener, created above for this message, becomes the
                        // click listener of every node that has actions. MyOnTouchListener and
                        // MyOnScrollChangeListener go to any scroll wrapper the builder creates.
                        getContentLayoutFromMsg(mContext, GRID_DP, viewHolder.contentLayout, templateMsg.getView(), position, isSelectMode, templateOnClickListener, mContentLongClickListener, MyOnTouchListener, MyOnScrollChangeListener);
                    } catch (Exception e) {
                        // Only the method name is logged, not the exception. A malformed number or
                        // color in the template stops the build at the failing node, and the nodes
                        // added before it stay.
                        WxLog.e(TAG, "handleView: ");
                    }
                }
            }
            // Head, side, name and time handling needs the head parser; without it only the
            // content and the bottom padding are bound.
            if (isTemplate && handler != null) {
                TemplateMessage mMessage = (TemplateMessage) msg;
                // Sets avatars, background, margins and the base root padding for this message's
                // side before the steps below refine them.
                changeLayoutLeftOrRight(handler, viewHolder, mMessage, this.selfId);
                // Shows or hides the date header above this position.
                showMsgTime(position, viewHolder.time);

                // The from line appears only when the template has non-empty from text; otherwise
                // it is hidden so a recycled row does not keep an older message's text.
                String leftFromText = template != null ? template.getFrom() : null;
                if (!TextUtils.isEmpty(leftFromText)) {
                    viewHolder.leftFrom.setText(leftFromText);
                    viewHolder.leftFrom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.leftFrom.setVisibility(View.GONE);
                }

                // Incoming rows align the select box top and bottom to the left avatar.
                if (!TextUtils.equals(selfId, msg.getAuthorUserId())) {
                    // The select box is aligned to the avatar for incoming messages and to the
                    // content for outgoing ones, which have no left avatar to line up with.
                    LayoutParams selectboxlp = (LayoutParams) viewHolder.mSelectBox.getLayoutParams();
                    // addRule replaces the anchor for the same verb, and both branches set
                    // ALIGN_TOP and ALIGN_BOTTOM, so the anchors of a recycled row are overwritten
                    // rather than added to.
                    selectboxlp.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
                    selectboxlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
                    viewHolder.mSelectBox.setLayoutParams(selectboxlp);
                } else {
                    LayoutParams selectboxlp = (LayoutParams) viewHolder.mSelectBox.getLayoutParams();
                    selectboxlp.addRule(RelativeLayout.ALIGN_TOP,
                            R.id.content_layout);
                    selectboxlp.addRule(RelativeLayout.ALIGN_BOTTOM,
                            R.id.content_layout);
                    viewHolder.mSelectBox.setLayoutParams(selectboxlp);
                }

                // 在这里控制消息的时间是否显示
                YWConversation conversation = conversationManager
                        .getConversationByConversationId(msg.getConversationId());
                // The per-message clock shows only for side layouts in conversations that enable
                // it. A missing layout counts as not side.
                if (conversation != null && conversation.isMessageTimeVisible() && "side".equals(mMessage.getLayout())) {
                    // Formatted as hour and minute from the message's time in milliseconds.
                    viewHolder.msgTime.setVisibility(View.VISIBLE);
                    viewHolder.msgTime.setText(IMUtil.getHourMinFormatTime(msg.getTimeInMillisecond()));
                    LayoutParams msgTimeLp = (LayoutParams) viewHolder.msgTime.getLayoutParams();

                    // Outgoing content sits on the right, so the clock goes to its left with a 6
                    // dp gap; incoming content gets the clock on its right.
                    if (TextUtils.equals(selfId, msg.getAuthorUserId())) {
                        msgTimeLp.addRule(RelativeLayout.LEFT_OF, R.id.content_layout);
                        msgTimeLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
                        msgTimeLp.rightMargin = DensityUtil.dip2px(mContext, 6);
                        viewHolder.msgTime.setLayoutParams(msgTimeLp);
                    } else {
                        msgTimeLp.addRule(RelativeLayout.RIGHT_OF, R.id.content_layout);
                        msgTimeLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
                        msgTimeLp.leftMargin = DensityUtil.dip2px(mContext, 6);
                        viewHolder.msgTime.setLayoutParams(msgTimeLp);
                    }
                } else {
                    viewHolder.msgTime.setVisibility(View.GONE);
                }
            }

            // Bottom padding and head merging run after changeLayoutLeftOrRight, because that
            // method sets the root padding and head visibility that this step then adjusts.
            handleMsgContentBottomPadding(viewHolder, position);

            // The avatar moves down only when a nickname is shown above it; otherwise its top
            // margin goes back to 0 for recycled rows.
            if (viewHolder.leftName.getVisibility() == View.VISIBLE && viewHolder.leftHead.getVisibility() == View.VISIBLE) {
                // Only the left avatar is adjusted, since only incoming rows show a nickname above
                // their avatar.
                LayoutParams layoutParams = (LayoutParams) viewHolder.leftHead.getLayoutParams();
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
            } else if (viewHolder.leftHead.getVisibility() == View.VISIBLE) {
                LayoutParams layoutParams = (LayoutParams) viewHolder.leftHead.getLayoutParams();
                layoutParams.topMargin = 0;
            }
            // true after a full bind of an in-range position.
            return true;
        }
        return true;
    }


    /**
     * Written by handleView just before the tree build that reads it. All rows share it, so it is
     * only meaningful during that bind; each built tree keeps its own reference to the listener it
     * was given.
     */
    private TemplateOnClickListener templateOnClickListener;

    /**
     * Builds the root Box of a template into group. "fix" gives absolute placement in a
     * RoundedRelativeLayout, "flex" gives a linear flow in a RoundedLinearLayout. Any other type
     * adds nothing. Numeric fields are in grid units, and a non-numeric span other than "FIT"
     * makes Float.parseFloat throw.
     */
    public static void getContentLayoutFromMsg(Context context, float GRID_DP, ViewGroup group, Box msg,
                                                final int position, final boolean isSelectMode,
                                                OnClickListener mContentClickListener,
                                                OnLongClickListener mContentLongClickListener,
                                                OnTouchListener touchListener,
                                                OnScrollChangedListener mChangeListener) {

        // getType() must be non-null, since equalsIgnoreCase is called on it directly. The match
        // ignores case, so "FIX" also selects this branch.
        if (msg.getType().equalsIgnoreCase("fix")) {// 定位布局

            LayoutParams boxLayoutParams;
            // Children of a fix box are placed inside this relative layout by their top and left
            // margins.
            RoundedRelativeLayout layout = new RoundedRelativeLayout(context);
            // The two-argument overload returns 0, so root-level padding strings are parsed but
            // never shift or shrink the box.
            float paddingTop = getPaddingFromString(GRID_DP, msg.getPaddingTop());
            float paddingLeft = getPaddingFromString(GRID_DP, msg.getPaddingLeft());
            float paddingBottom = getPaddingFromString(GRID_DP, msg.getPaddingDown());
            float paddingRight = getPaddingFromString(GRID_DP, msg.getPaddingRight());
            // Size is span × GRID_DP minus padding, and position is location × GRID_DP plus
            // padding. With GRID_DP = 28, xSpan "6" and xLocation "1", the box is 168 dp wide and
            // starts 28 dp from the left.
            boxLayoutParams = new LayoutParams(dip2px(context, Float.parseFloat(msg.getxSpan()) * GRID_DP - paddingRight - paddingLeft), dip2px(context, Float.parseFloat(msg.getySpan()) * GRID_DP - paddingBottom - paddingTop));
            // Location margins are measured from the top-left of the group, which for handleView
            // is contentLayout.
            boxLayoutParams.topMargin = dip2px(context, Float.parseFloat(msg.getyLocation()) * GRID_DP + paddingTop);
            boxLayoutParams.leftMargin = dip2px(context, Float.parseFloat(msg.getxLocation()) * GRID_DP + paddingLeft);
            // Color and radius together use the scaled radius. Color alone gets a fixed 4 dp
            // corner. Radius alone gets a transparent fill so the rounded clip has something to
            // draw.
            if (!TextUtils.isEmpty(msg.getBgColor()) && !TextUtils.isEmpty(msg.getRadius())) {
                // The radius is in grid units: "0.25" at GRID_DP = 28 gives a 7 dp corner.
                layout.setRadius(dip2px(context, Float.parseFloat(msg.getRadius()) * GRID_DP));
                layout.setBackgroundColor(Color.parseColor(msg.getBgColor()));
            } else if (!TextUtils.isEmpty(msg.getBgColor())) {
                layout.setRadius(dip2px(context, 4));
                layout.setBackgroundColor(Color.parseColor(msg.getBgColor()));
            } else if (!TextUtils.isEmpty(msg.getRadius())) {
                layout.setRadius(dip2px(context, Float.parseFloat(msg.getRadius()) * GRID_DP));
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
            // At the root only the box's own actions count, because there is no parent action to
            // inherit.
            List<String> actions = getAllActions(msg.getAction());
            if (actions != null && actions.size() > 0) {
                // The action list goes under its own tag key, so the plain tag can still carry the
                // adapter position that the click and long-click listeners read.
                setTag(layout, actions);
                // When called from handleView this listener is the row's TemplateOnClickListener,
                // not the adapter's content listener. It finds the actions under the keyed tag set
                // just above.
                layout.setOnClickListener(mContentClickListener);
                layout.setTag(position);
            }

            // In select mode every node gets the content click listener, even without actions, so
            // a tap anywhere on the card toggles selection.
            if (isSelectMode) {// 批量删除 点击事件
                layout.setOnClickListener(mContentClickListener);
                layout.setTag(position);
            }

            // Every node gets the long-click listener, so a long press anywhere on the card
            // reaches the adapter together with the position tag.
            if (mContentLongClickListener != null) {
                layout.setOnLongClickListener(mContentLongClickListener);
                layout.setTag(position);
            }
            // Children of a fixed box get NO_VALUE for justify, align and orientation, because
            // those only apply inside a flex parent.
            if (msg.getChildrenItem() != null && msg.getChildrenItem().size() > 0) {
                // The root's action array is passed down as parentAction, so children without
                // actions of their own respond to taps with the root's actions.
                getContentLayoutFromItems(context, GRID_DP, layout,
                        boxLayoutParams, msg.getChildrenItem(), NO_VALUE,
                        NO_VALUE, NO_VALUE, "fix", msg.getAction(), position,
                        isSelectMode, mContentClickListener, mContentLongClickListener, touchListener, mChangeListener);
            }
            // The box is added after its children were built into it, using the size and margins
            // computed above.
            group.addView(layout, boxLayoutParams);
        } else if (msg.getType().equalsIgnoreCase("flex")) {// flex布局

            LayoutParams boxLayoutParams;
            RoundedLinearLayout layout = new RoundedLinearLayout(context);
            float paddingTop = getPaddingFromString(GRID_DP, msg.getPaddingTop());
            float paddingLeft = getPaddingFromString(GRID_DP, msg.getPaddingLeft());
            float paddingBottom = getPaddingFromString(GRID_DP, msg.getPaddingDown());
            float paddingRight = getPaddingFromString(GRID_DP, msg.getPaddingRight());
            // The orientation must be set before the scroll-wrapper choice and the gravity mapping
            // below, because both read it. A missing or other flexDirection keeps LinearLayout's
            // default horizontal orientation.
            if (!TextUtils.isEmpty(msg.getFlexDirection()) && msg.getFlexDirection().equalsIgnoreCase("row")) {
                layout.setOrientation(LinearLayout.HORIZONTAL);
            } else if (!TextUtils.isEmpty(msg.getFlexDirection()) && msg.getFlexDirection().equalsIgnoreCase("column")) {
                layout.setOrientation(LinearLayout.VERTICAL);
            }
            // The -1 start values are always overwritten by one of the three branches below.
            int flexLayoutWidth = -1;
            int flexLayoutHeight = -1;
            // "FIT" on one axis wraps content on that axis; only one axis can be FIT. If xSpan is
            // FIT, ySpan must be numeric, and the reverse.
            if (msg.getxSpan().equalsIgnoreCase("FIT")) {
                // xSpan and ySpan must be non-null, because equalsIgnoreCase is called on them.
                // For example, xSpan "FIT" with ySpan "2" at GRID_DP = 28 gives a box that wraps
                // its width and is 56 dp tall.
                flexLayoutWidth = LayoutParams.WRAP_CONTENT;
                flexLayoutHeight = dip2px(context, Float.parseFloat(msg.getySpan()) * GRID_DP - paddingBottom - paddingTop);
            } else if (msg.getySpan().equalsIgnoreCase("FIT")) {
                flexLayoutWidth = dip2px(context, Float.parseFloat(msg.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                flexLayoutHeight = LayoutParams.WRAP_CONTENT;
            } else {
                flexLayoutWidth = dip2px(context, Float.parseFloat(msg.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                flexLayoutHeight = dip2px(context, Float.parseFloat(msg.getySpan()) * GRID_DP - paddingBottom - paddingTop);
            }
            FrameLayout frameLayout = null;
            // Only a box with fixed width and height is wrapped in a scroll view, so content that
            // overflows the box can scroll along the flex direction. A FIT axis has nothing to
            // overflow.
            if (flexLayoutWidth > 0 && flexLayoutHeight > 0) {
                // The scroll direction follows the flex direction, and scroll bars are turned off
                // for both kinds of scroller.
                if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
                    frameLayout = new OnScrollChangedHorizontalScrollView(context);
                    frameLayout.setHorizontalScrollBarEnabled(false);
                    ((OnScrollChangedHorizontalScrollView) frameLayout).setOnScrollChangedListener(mChangeListener);
                    // The touch and scroll listeners work as a pair to report one forward scroll
                    // per gesture; see MyOnTouchListener and MyOnScrollChangeListener.
                    frameLayout.setOnTouchListener(touchListener);
                } else if (layout.getOrientation() == LinearLayout.VERTICAL) {
                    frameLayout = new OnScrollChangedScrollView(context);
                    frameLayout.setVerticalScrollBarEnabled(false);
                    ((OnScrollChangedScrollView) frameLayout).setOnScrollChangedListener(mChangeListener);
                    frameLayout.setOnTouchListener(touchListener);
                }
            }
            // When a scroll wrapper exists, these params go on the wrapper and the linear layout
            // gets its own params further down.
            boxLayoutParams = new LayoutParams(flexLayoutWidth, flexLayoutHeight);
            // The root is placed in contentLayout, a RelativeLayout, so these margins give an
            // absolute offset from its top-left.
            boxLayoutParams.topMargin = dip2px(context, Float.parseFloat(msg.getyLocation()) * GRID_DP + paddingTop);
            boxLayoutParams.leftMargin = dip2px(context, Float.parseFloat(msg.getxLocation()) * GRID_DP + paddingLeft);
            List<String> actions = getAllActions(msg.getAction());
            if (actions != null && actions.size() > 0) {
                setTag(layout, actions);
                layout.setOnClickListener(mContentClickListener);
                layout.setTag(position);
            }
            if (isSelectMode) {// 批量删除 点击事件
                layout.setOnClickListener(mContentClickListener);
                layout.setTag(position);
            }
            if (mContentLongClickListener != null) {
                layout.setOnLongClickListener(mContentLongClickListener);
                layout.setTag(position);
            }
            // Must run after setOrientation, because each code maps to a different Gravity on the
            // main axis of a row than of a column.
            int justifyGravity = getGravityFromJustifyContent(msg.getJustifyContent(), layout.getOrientation());
            int alignGravity = getGravityFromAlignItems(msg.getAlignItems(), layout.getOrientation());
            // Space-around and space-between are done with weighted spacer views, not gravity, so
            // only the cross-axis alignment goes into gravity here.
            if (justifyGravity == SPACE_AROUND || justifyGravity == SPACE_BETWEEN) {

                // In the space modes only the cross-axis alignment becomes gravity. An align of 0
                // sets nothing, so the layout keeps its default gravity.
                if (alignGravity != STRETCH) {
                    layout.setGravity(alignGravity);
                }
            } else {
                // STRETCH is not a Gravity value, so it must not be ORed in; children stretch
                // through MATCH_PARENT instead.
                if (alignGravity != STRETCH) {
                    // Main-axis and cross-axis gravity are combined. For example, justify "ct"
                    // with align "fe" in a row gives CENTER_HORIZONTAL | BOTTOM.
                    layout.setGravity(justifyGravity | alignGravity);
                } else {
                    layout.setGravity(justifyGravity);
                }
            }
            if (!TextUtils.isEmpty(msg.getBgColor()) && !TextUtils.isEmpty(msg.getRadius())) {
                layout.setRadius(dip2px(context, Float.parseFloat(msg.getRadius()) * GRID_DP));
                layout.setBackgroundColor(Color.parseColor(msg.getBgColor()));
            } else if (!TextUtils.isEmpty(msg.getBgColor())) {
                layout.setRadius(dip2px(context, 4));
                layout.setBackgroundColor(Color.parseColor(msg.getBgColor()));
            } else if (!TextUtils.isEmpty(msg.getRadius())) {
                layout.setRadius(dip2px(context, Float.parseFloat(msg.getRadius()) * GRID_DP));
                layout.setBackgroundColor(Color.TRANSPARENT);
            }
            // Children receive this box's justify, align and orientation, so their spacing and
            // stretch decisions follow this flex parent.
            if (msg.getChildrenItem() != null && msg.getChildrenItem().size() > 0) {
                getContentLayoutFromItems(context, GRID_DP, layout,
                        boxLayoutParams, msg.getChildrenItem(),
                        justifyGravity, alignGravity, layout.getOrientation(),
                        "flex", msg.getAction(), position, isSelectMode,
                        mContentClickListener, mContentLongClickListener, touchListener, mChangeListener);
            }
            // Inside the scroller the linear layout wraps along its scroll axis, so it can grow
            // past the box, and fills the cross axis.
            if (frameLayout != null) {
                ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                if (layout.getOrientation() == LinearLayout.HORIZONTAL) {
                    linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
                } else if (layout.getOrientation() == LinearLayout.VERTICAL) {
                    linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
                }
                // The linear layout goes inside the scroller, and the scroller takes the box's
                // size and position in the group.
                frameLayout.addView(layout, linearLayoutParams);
                group.addView(frameLayout, boxLayoutParams);
            } else {
                group.addView(layout, boxLayoutParams);
            }

        }
    }

    /**
     * Appends one view per item to group. parentBoxType chooses LinearLayout or RelativeLayout
     * params. For other parent types items are built but never added. justifyGravity and
     * alignGravity come from the parent flex box or are NO_VALUE. parentAction is inherited when
     * an item has no action of its own.
     */
    private static void getContentLayoutFromItems(Context context, float GRID_DP, ViewGroup group,
                                                  ViewGroup.LayoutParams boxLayoutParams,
                                                  ArrayList<Box> items,
                                                  int justifyGravity,
                                                  int alignGravity,
                                                  int layoutOrientation,
                                                  String parentBoxType,
                                                  String[] parentAction,
                                                  final int position,
                                                  final boolean isSelectMode,
                                                  OnClickListener mContentClickListener,
                                                  OnLongClickListener mContentLongClickListener,
                                                  OnTouchListener touchListener,
                                                  OnScrollChangedListener mChangeListener) {

        // Each item is handled by its type string. An item of unknown type adds no view, but the
        // spacers around it for space-around or space-between are still added.
        for (int i = 0; i < items.size(); i++) {
            // For space-around a weight-1 spacer goes before every item, and another after every
            // item (see the end of the loop). Three items get six spacers: the edges get one share
            // each, and each gap between items gets two.
            if (justifyGravity == SPACE_AROUND) {
                // Spacers apply only in a linear parent; a fix parent receives NO_VALUE as justify
                // anyway.
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    View view = new View(context);
                    if (layoutOrientation == LinearLayout.HORIZONTAL) {
                        // Width 0 with weight 1 makes every spacer take an equal share of the
                        // main-axis space that the items leave free.
                        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                        itemLayoutParams.weight = 1;
                        group.addView(view, itemLayoutParams);
                    } else if (layoutOrientation == LinearLayout.VERTICAL) {
                        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                        itemLayoutParams.weight = 1;
                        group.addView(view, itemLayoutParams);
                    }
                }
            }
            if (items.get(i).getType().equalsIgnoreCase("lbl")) {// 标签
                // Leaf item types must be BoxItem instances; the cast throws otherwise and the
                // build stops.
                BoxItem lblItem = (BoxItem) items.get(i);
                float paddingTop = getPaddingFromString(GRID_DP, lblItem.getPaddingTop());
                float paddingLeft = getPaddingFromString(GRID_DP, lblItem.getPaddingLeft());
                float paddingBottom = getPaddingFromString(GRID_DP, lblItem.getPaddingDown());
                float paddingRight = getPaddingFromString(GRID_DP, lblItem.getPaddingRight());
                int labelLayoutWidth = -1;
                int labelLayoutHeight = -1;
                if (lblItem.getxSpan().equalsIgnoreCase("FIT")) {
                    labelLayoutWidth = LayoutParams.WRAP_CONTENT;
                    labelLayoutHeight = dip2px(context, Float.parseFloat(lblItem.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                } else if (lblItem.getySpan().equalsIgnoreCase("FIT")) {
                    labelLayoutWidth = dip2px(context, Float.parseFloat(lblItem.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    labelLayoutHeight = LayoutParams.WRAP_CONTENT;
                } else {
                    labelLayoutWidth = dip2px(context, Float.parseFloat(lblItem.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    labelLayoutHeight = dip2px(context, Float.parseFloat(lblItem.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                }
                // EllipsizingTextView receives the max-lines limit and the END ellipsize setting
                // below.
                EllipsizingTextView tv = new EllipsizingTextView(context);
                // Font padding is turned off so the line-height maths in getFontHeight matches
                // what is drawn.
                tv.setIncludeFontPadding(false);
                // Labels are left-aligned and vertically centered within their own box.
                tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                if (!TextUtils.isEmpty(lblItem.getColor())) {
                    // Colors go through Color.parseColor, so an unknown name or malformed hex
                    // throws IllegalArgumentException and ends the build.
                    tv.setTextColor(Color.parseColor(lblItem.getColor()));
                }
                // A textFontSize in grid units takes priority over the named textSize. It is set
                // in raw pixels, so it scales with the grid: 0.5 × 28 dp = 14 dp.
                if (!TextUtils.isEmpty(lblItem.getTextFontSize())) {
                    // dip2px returns px, so the unit must be COMPLEX_UNIT_PX; the one-argument
                    // setTextSize below takes sp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            dip2px(context, Float.parseFloat(lblItem.getTextFontSize()) * GRID_DP));
                } else if (!TextUtils.isEmpty(lblItem.getTextSize())) {
                    // Named sizes are in sp and do not scale with the grid: "l" is 16 sp whatever
                    // GRID_DP is.
                    tv.setTextSize(getTextRealSize(lblItem.getTextSize()));
                }
                String textString = lblItem.getContent();
                // contains() matches a substring, so one decoration string can combine codes;
                // "ul,bold" both underlines the text and makes it bold.
                if (!TextUtils.isEmpty(lblItem.getTextDecoration()) && lblItem.getTextDecoration().contains("ul")) {
                    TextPaint textPaint = tv.getPaint();
                    // 0x00000008 is Paint.UNDERLINE_TEXT_FLAG; the "ul" decoration adds an
                    // underline on top of any flags already set.
                    textPaint.setFlags(textPaint.getFlags() | 0x00000008);
                }
                if (!TextUtils.isEmpty(lblItem.getTextDecoration()) && lblItem.getTextDecoration().contains("lt")) {
                    TextPaint textPaint = tv.getPaint();
                    textPaint.setFlags(textPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (!TextUtils.isEmpty(lblItem.getTextDecoration()) && lblItem.getTextDecoration().contains("bold")) {
                    TextPaint textPaint = tv.getPaint();
                    // Fake bold thickens the drawn strokes rather than switching to a bold
                    // typeface.
                    textPaint.setFakeBoldText(true);
                }
                tv.setText(textString);
                if (labelLayoutWidth > 0 && labelLayoutHeight > 0) {
                    // The line limit is the box height divided by one line's height, and at least
                    // 1. For example, 84 px / 21 px per line gives 4 lines, then an ellipsis.
                    int lines = (int) Math.floor(labelLayoutHeight / getFontHeight(tv.getTextSize()));
                    tv.setMaxLines(Math.max(1, lines));
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                } else if (labelLayoutWidth > 0 && labelLayoutHeight == LayoutParams.WRAP_CONTENT) {
                    // With a wrapping height, the parent box's fixed height limits the lines
                    // instead. A parent without a positive height leaves the label unlimited.
                    if (boxLayoutParams != null && boxLayoutParams.height > 0) {
                        // The parent's height is used as given, without taking off this label's
                        // margins or any sibling's share.
                        int lines = (int) Math.floor(boxLayoutParams.height / getFontHeight(tv.getTextSize()));
                        tv.setMaxLines(Math.max(1, lines));
                        tv.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
                // The label's own actions come first and the inherited parentAction entries after
                // them. Both are kept, so a tap can run every one in that order.
                List<String> actions = getAllActions(lblItem.getAction(),
                        parentAction);
                if (actions != null && actions.size() > 0) {
                    setTag(tv, actions);
                    tv.setOnClickListener(mContentClickListener);
                    // The position goes on the plain tag after the action list went under its
                    // keyed tag, so the view carries both.
                    tv.setTag(position);
                }
                if (isSelectMode) {// 批量删除 点击事件
                    tv.setOnClickListener(mContentClickListener);
                    tv.setTag(position);
                }
                if (mContentLongClickListener != null) {
                    tv.setOnLongClickListener(mContentLongClickListener);
                    tv.setTag(position);
                }
                // In a linear parent, location turns into top and left margins, which shift the
                // item within the flow rather than giving it an absolute position.
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(labelLayoutWidth, labelLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(lblItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(lblItem.getxLocation()) * GRID_DP + paddingLeft);
                    // In a linear parent, padding turns into extra margin, so padding plus
                    // location both push siblings along.
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    // A per-item align overrides the parent's align-items. "fs", "fe" and "ct" map
                    // to the cross axis: top, bottom or center in a row; left, right or center in
                    // a column.
                    if (!TextUtils.isEmpty(lblItem.getAlign())) {
                        if (lblItem.getAlign().equalsIgnoreCase("fs")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.TOP;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (lblItem.getAlign().equalsIgnoreCase("fe")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (lblItem.getAlign().equalsIgnoreCase("ct")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (lblItem.getAlign().equalsIgnoreCase("st")) {
                            // Stretch is applied only on a cross axis that is FIT, so a fixed size
                            // is never overridden.
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (lblItem.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (lblItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignGravity == STRETCH) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (lblItem.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (lblItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    group.addView(tv, itemLayoutParams);
                } else if (parentBoxType.equalsIgnoreCase("fix")) {
                    // A fix parent ignores align and stretch, so the item is placed only by its
                    // margins.
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(labelLayoutWidth, labelLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(lblItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(lblItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    group.addView(tv, itemLayoutParams);
                }
            } else if (items.get(i).getType().equalsIgnoreCase("btn")) {// 按钮

                BoxItem btnItem = (BoxItem) items.get(i);
                float paddingTop = getPaddingFromString(GRID_DP, btnItem.getPaddingTop());
                float paddingLeft = getPaddingFromString(GRID_DP, btnItem.getPaddingLeft());
                float paddingBottom = getPaddingFromString(GRID_DP, btnItem.getPaddingDown());
                float paddingRight = getPaddingFromString(GRID_DP, btnItem.getPaddingRight());
                // Buttons fill in missing geometry: location 0,0 and a 2×1 grid-unit size when
                // span is empty or "0". These defaults are written back into the item.
                if (TextUtils.isEmpty(btnItem.getxLocation())) {
                    btnItem.setxLocation("0");
                }
                if (TextUtils.isEmpty(btnItem.getyLocation())) {
                    btnItem.setyLocation("0");
                }
                if (TextUtils.isEmpty(btnItem.getxSpan()) || btnItem.getxSpan().equalsIgnoreCase("0")) {
                    btnItem.setxSpan("2");
                }
                if (TextUtils.isEmpty(btnItem.getySpan()) || btnItem.getySpan().equalsIgnoreCase("0")) {
                    btnItem.setySpan("1");
                }
                int btnLayoutWidth = -1;
                int btnLayoutHeight = -1;
                if (btnItem.getxSpan().equalsIgnoreCase("FIT")) {
                    btnLayoutWidth = LayoutParams.WRAP_CONTENT;
                    btnLayoutHeight = dip2px(context, Float
                            .parseFloat(btnItem.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                } else if (btnItem.getySpan().equalsIgnoreCase("FIT")) {
                    btnLayoutWidth = dip2px(context, Float
                            .parseFloat(btnItem.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    btnLayoutHeight = LayoutParams.WRAP_CONTENT;
                } else {
                    btnLayoutWidth = dip2px(context, Float
                            .parseFloat(btnItem.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    btnLayoutHeight = dip2px(context, Float
                            .parseFloat(btnItem.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                }
                // A plain TextView, so buttons get no line limit or ellipsis, unlike labels.
                TextView btnTextView = new TextView(context);
                // Button text is centered on both axes.
                btnTextView.setGravity(Gravity.CENTER);
                // An empty buttonStyle keeps the default TextView look.
                if (!TextUtils.isEmpty(btnItem.getButtonStyle())) {
                    if (btnItem.getButtonStyle().equalsIgnoreCase("bb")) {
                        // Style codes: "bb" is a blue outline on white, "bg" a grey outline, "bn"
                        // no background with grey text, "bt" an outline in the themed button
                        // color. Unknown codes keep the default TextView look.
                        int radius = dip2px(context, 2);
                        int blue = Color.parseColor("#FFFFFF");
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(blue);
                        gradientDrawable.setCornerRadius(radius);
                        // setStroke takes px, so the outline is 1 px thick on every screen
                        // density; the corners, by contrast, are 2 dp.
                        gradientDrawable.setStroke(1, Color.BLUE);
                        btnTextView.setBackgroundDrawable(gradientDrawable);
                        btnTextView.setTextColor(Color.BLUE);
                    } else if (btnItem.getButtonStyle().equalsIgnoreCase("bg")) {
                        int radius = dip2px(context, 2);
                        int gray = Color.parseColor("#666666");
                        int white = Color.parseColor("#FFFFFF");
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(white);
                        gradientDrawable.setCornerRadius(radius);
                        gradientDrawable.setStroke(1, gray);
                        btnTextView.setBackgroundDrawable(gradientDrawable);
                        btnTextView.setTextColor(Color.parseColor("#666666"));
                    } else if (btnItem.getButtonStyle().equalsIgnoreCase("bn")) {
                        // The "bn" style removes any background, so only the grey text marks the
                        // button.
                        btnTextView.setBackgroundDrawable(null);
                        btnTextView.setTextColor(Color.parseColor("#666666"));
                    } else if (btnItem.getButtonStyle().equalsIgnoreCase("bt")) {
                        int radius = dip2px(context, 2);
                        // "bt" reads its outline and text color from a color resource instead of a
                        // literal.
                        int blue = context.getResources().getColor(R.color.aliwx_flex_grid_btn_color);
                        int white = Color.parseColor("#FFFFFF");
                        GradientDrawable gradientDrawable = new GradientDrawable();
                        gradientDrawable.setColor(white);
                        gradientDrawable.setCornerRadius(radius);
                        gradientDrawable.setStroke(1, blue);
                        btnTextView.setBackgroundDrawable(gradientDrawable);
                        btnTextView.setTextColor(context.getResources().getColor(R.color.aliwx_flex_grid_btn_color));
                    }
                }
                // A null content leaves the text unset; an empty string is set as is.
                if (btnItem.getContent() != null) {
                    btnTextView.setText(btnItem.getContent());
                }
                // Buttons read only the named textSize and never textFontSize, so their text does
                // not scale with the grid.
                if (!TextUtils.isEmpty(btnItem.getTextSize())) {
                    btnTextView.setTextSize(getTextRealSize(btnItem.getTextSize()));
                } else {
                    // A button with no textSize uses 14 sp; getTextRealSize would also return 14.
                    btnTextView.setTextSize(14);
                }
                // Same order as labels: the button's own actions first, then the inherited ones.
                List<String> actions = getAllActions(btnItem.getAction(),
                        parentAction);
                if (actions != null && actions.size() > 0) {
                    setTag(btnTextView, actions);
                    btnTextView.setOnClickListener(mContentClickListener);
                    btnTextView.setTag(position);
                }
                if (isSelectMode) {// 批量删除 点击事件
                    btnTextView.setOnClickListener(mContentClickListener);
                    btnTextView.setTag(position);
                }
                if (mContentLongClickListener != null) {
                    btnTextView.setOnLongClickListener(mContentLongClickListener);
                    btnTextView.setTag(position);
                }
                // In a flex parent, buttons get the same align and stretch handling as labels.
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(btnLayoutWidth, btnLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(btnItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(btnItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    if (!TextUtils.isEmpty(btnItem.getAlign())) {
                        if (btnItem.getAlign().equalsIgnoreCase("fs")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.TOP;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (btnItem.getAlign().equalsIgnoreCase("fe")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (btnItem.getAlign().equalsIgnoreCase("ct")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (btnItem.getAlign().equalsIgnoreCase("st")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (btnItem.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (btnItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignGravity == STRETCH) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (btnItem.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (btnItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    group.addView(btnTextView, itemLayoutParams);
                } else if (parentBoxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(btnLayoutWidth, btnLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(btnItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(btnItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    group.addView(btnTextView, itemLayoutParams);
                }

            } else if (items.get(i).getType().equalsIgnoreCase("line")) {// 线
                BoxItem lineItem = (BoxItem) items.get(i);
                float paddingTop = getPaddingFromString(GRID_DP, lineItem.getPaddingTop());
                float paddingLeft = getPaddingFromString(GRID_DP, lineItem.getPaddingLeft());
                float paddingBottom = getPaddingFromString(GRID_DP, lineItem.getPaddingDown());
                float paddingRight = getPaddingFromString(GRID_DP, lineItem.getPaddingRight());
                // Both start at 0, so a line whose ends differ on both axes becomes a 0×0 view.
                int lineItemWidth = 0, lineItemHeight = 0;
                StyledLine line = new StyledLine(context);
                // Lines must be axis-aligned. Equal x ends give a vertical line 2 px wide, and
                // equal y ends give a horizontal line 2 px tall. A diagonal keeps 0×0 and draws
                // nothing.
                if (Float.parseFloat(lineItem.getxLocationEnd()) - Float.parseFloat(lineItem.getxLocation()) == 0) {
                    // The 2 is in px, not dp, so the line's thickness does not scale with density
                    // or with the grid.
                    lineItemWidth = 2;
                    // Length is the grid distance minus padding, clamped at 0. For example, y from
                    // 1 to 3 with GRID_DP = 28 gives 56 dp.
                    lineItemHeight = Math.max(0, dip2px(context, (Float.parseFloat(lineItem.getyLocationEnd()) - Float.parseFloat(lineItem.getyLocation())) * GRID_DP - paddingTop - paddingBottom));
                    line.setOrientation(1);
                } else if (Float.parseFloat(lineItem.getyLocationEnd()) - Float.parseFloat(lineItem.getyLocation()) == 0) {
                    // The horizontal case does the same along x: with x from 0 to 12 at GRID_DP =
                    // 28 the line is 336 dp long.
                    lineItemWidth = Math.max(0, dip2px(context, (Float.parseFloat(lineItem.getxLocationEnd()) - Float.parseFloat(lineItem.getxLocation())) * GRID_DP - paddingLeft - paddingRight));
                    lineItemHeight = 2;
                    line.setOrientation(2);
                }
                if (!TextUtils.isEmpty(lineItem.getColor())) {
                    line.setColor(Color.parseColor(lineItem.getColor()));
                }
                if (!TextUtils.isEmpty(lineItem.getLineStyle())) {// solid 直线、dot
                    // 点虚线、stock
                    // 虚线等
                    if (lineItem.getLineStyle().equalsIgnoreCase("stock")) {
                        line.setStyle(4);
                    } else if (lineItem.getLineStyle().equalsIgnoreCase("dot")) {
                        // "dot" sets its color after the color step above, so a custom color is
                        // replaced by #999999 for dotted lines.
                        line.setStyle(3);
                        line.setColor(Color.parseColor("#999999"));
                    }
                }
                // Lines in a flex parent receive no align or stretch handling.
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(lineItemWidth, lineItemHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(lineItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(lineItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    group.addView(line, itemLayoutParams);
                } else if (parentBoxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(lineItemWidth, lineItemHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(lineItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(lineItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    group.addView(line, itemLayoutParams);
                }
            } else if (items.get(i).getType().equalsIgnoreCase("img")) {// image
                BoxItem imgBoxItem = (BoxItem) items.get(i);
                // From image items downward, padding is scaled by GRID_DP ("1em" = one grid unit);
                // for labels, buttons and lines it is dropped.
                float paddingTop = getPaddingFromString(GRID_DP, imgBoxItem.getPaddingTop(), false);
                float paddingLeft = getPaddingFromString(GRID_DP, imgBoxItem.getPaddingLeft(), false);
                float paddingBottom = getPaddingFromString(GRID_DP, imgBoxItem.getPaddingDown(), false);
                float paddingRight = getPaddingFromString(GRID_DP, imgBoxItem.getPaddingRight(), false);
                int imgLayoutWidth = -1;
                int imgLayoutHeight = -1;
                if (imgBoxItem.getxSpan().equalsIgnoreCase("FIT")) {
                    imgLayoutWidth = LayoutParams.WRAP_CONTENT;
                    imgLayoutHeight = dip2px(context, Float.parseFloat(imgBoxItem.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                } else if (imgBoxItem.getySpan().equalsIgnoreCase("FIT")) {
                    imgLayoutWidth = dip2px(context, Float.parseFloat(imgBoxItem.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    imgLayoutHeight = LayoutParams.WRAP_CONTENT;
                } else {
                    imgLayoutWidth = dip2px(context, Float.parseFloat(imgBoxItem.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    imgLayoutHeight = dip2px(context, Float.parseFloat(imgBoxItem.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                }
                // RoundedImageView is passed to setImageView as a WXNetworkImageView, which gives
                // it URL loading with placeholder and error images.
                RoundedImageView imageView = new RoundedImageView(context);
                if (!TextUtils.isEmpty(imgBoxItem.getBgColor())) {
                    imageView.setBackgroundColor(Color.parseColor(imgBoxItem.getBgColor()));
                }
                // The radius is in grid units: "0.5" at GRID_DP = 28 gives 14 dp. Without a radius
                // the corners are square.
                if (!TextUtils.isEmpty(imgBoxItem.getRadius())) {
                    imageView.setCornerRadius(dip2px(context, Float.parseFloat(imgBoxItem.getRadius()) * GRID_DP));
                } else {
                    imageView.setCornerRadius(0);
                }
                // Render codes: "fill" stretches to the box, "al" crops to fill, "at" fits inside,
                // "ct" centers without scaling. Other codes keep the view's default scale type.
                if (!TextUtils.isEmpty(imgBoxItem.getImageRender())) {
                    if (imgBoxItem.getImageRender().equalsIgnoreCase(
                            "fill")) {
                        imageView.setScaleType(ScaleType.FIT_XY);
                    } else if (imgBoxItem.getImageRender().equalsIgnoreCase(
                            "al")) {
                        imageView.setScaleType(ScaleType.CENTER_CROP);
                    } else if (imgBoxItem.getImageRender().equalsIgnoreCase(
                            "at")) {
                        imageView.setScaleType(ScaleType.CENTER_INSIDE);
                    } else if (imgBoxItem.getImageRender().equalsIgnoreCase(
                            "ct")) {
                        imageView.setScaleType(ScaleType.CENTER);
                    }
                }
                List<String> actions = getAllActions(imgBoxItem.getAction(),
                        parentAction);
                if (actions != null && actions.size() > 0) {
                    setTag(imageView, actions);
                    imageView.setOnClickListener(mContentClickListener);
                    imageView.setTag(position);
                }
                if (isSelectMode) {// 批量删除 点击事件
                    imageView.setOnClickListener(mContentClickListener);
                    imageView.setTag(position);
                }
                if (mContentLongClickListener != null) {
                    imageView.setOnLongClickListener(mContentLongClickListener);
                    imageView.setTag(position);
                }
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(imgLayoutWidth, imgLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(imgBoxItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(imgBoxItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    if (!TextUtils.isEmpty(imgBoxItem.getAlign())) {
                        if (imgBoxItem.getAlign().equalsIgnoreCase("fs")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.TOP;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (imgBoxItem.getAlign().equalsIgnoreCase("fe")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (imgBoxItem.getAlign().equalsIgnoreCase("ct")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (imgBoxItem.getAlign().equalsIgnoreCase("st")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (imgBoxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (imgBoxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignGravity == STRETCH) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (imgBoxItem.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (imgBoxItem.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    // The image is loaded after the view is attached to its parent.
                    group.addView(imageView, itemLayoutParams);
                    // An image with neither a URL nor a local name keeps only its background
                    // color.
                    if (!TextUtils.isEmpty(imgBoxItem.getContent()) || !TextUtils.isEmpty(imgBoxItem.getLocalImg())) {
                        setImageView(context, imageView, imgBoxItem.getContent(), imgBoxItem.getLocalImg());
                    }
                } else if (parentBoxType.equalsIgnoreCase("fix")) {
                    // In a fix parent the image is placed only by its margins; align is not read.
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(imgLayoutWidth, imgLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(imgBoxItem.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(imgBoxItem.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    group.addView(imageView, itemLayoutParams);
                    if (!TextUtils.isEmpty(imgBoxItem.getContent()) || !TextUtils.isEmpty(imgBoxItem.getLocalImg())) {
                        setImageView(context, imageView, imgBoxItem.getContent(), imgBoxItem.getLocalImg());
                    }
                }

            } else if (items.get(i).getType().equalsIgnoreCase("fix")) {// 布局

                // Nested boxes are plain Box instances, not BoxItem, and carry their own children.
                Box fixBox = items.get(i);
                // With false the padding is scaled: "1em" at GRID_DP = 28 gives 28 dp, which is
                // taken off the size and added to the margins.
                float paddingTop = getPaddingFromString(GRID_DP, fixBox.getPaddingTop(), false);
                float paddingLeft = getPaddingFromString(GRID_DP, fixBox.getPaddingLeft(), false);
                float paddingBottom = getPaddingFromString(GRID_DP, fixBox.getPaddingDown(), false);
                float paddingRight = getPaddingFromString(GRID_DP, fixBox.getPaddingRight(), false);
                int fixBoxLayoutWidth = -1;
                int fixBoxLayoutHeight = -1;
                if (fixBox.getxSpan().equalsIgnoreCase("FIT")) {
                    fixBoxLayoutWidth = LayoutParams.WRAP_CONTENT;
                    fixBoxLayoutHeight = dip2px(context, Float.parseFloat(fixBox.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                } else if (fixBox.getySpan().equalsIgnoreCase("FIT")) {
                    fixBoxLayoutWidth = dip2px(context, Float.parseFloat(fixBox.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    fixBoxLayoutHeight = LayoutParams.WRAP_CONTENT;
                } else {
                    fixBoxLayoutWidth = dip2px(context, Float.parseFloat(fixBox.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    fixBoxLayoutHeight = dip2px(context, Float.parseFloat(fixBox.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                }
                RoundedRelativeLayout relativeLayout = new RoundedRelativeLayout(context);
                // Unlike the root box, a color without a radius gets no default 4 dp corner at
                // this level.
                if (!TextUtils.isEmpty(fixBox.getBgColor()) && !TextUtils.isEmpty(fixBox.getRadius())) {
                    relativeLayout.setRadius(dip2px(context, Float.parseFloat(fixBox.getRadius()) * GRID_DP));
                    relativeLayout.setBackgroundColor(Color.parseColor(fixBox.getBgColor()));
                } else if (!TextUtils.isEmpty(fixBox.getBgColor())) {
                    relativeLayout.setBackgroundColor(Color.parseColor(fixBox.getBgColor()));
                } else if (!TextUtils.isEmpty(fixBox.getRadius())) {
                    relativeLayout.setRadius(dip2px(context, Float.parseFloat(fixBox.getRadius()) * GRID_DP));
                    relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                List<String> actions = getAllActions(fixBox.getAction(),
                        parentAction);
                if (actions != null && actions.size() > 0) {
                    setTag(relativeLayout, actions);
                    relativeLayout.setOnClickListener(mContentClickListener);
                    relativeLayout.setTag(position);
                }
                if (isSelectMode) {// 批量删除 点击事件
                    relativeLayout.setOnClickListener(mContentClickListener);
                    relativeLayout.setTag(position);
                }
                if (mContentLongClickListener != null) {
                    relativeLayout.setOnLongClickListener(mContentLongClickListener);
                    relativeLayout.setTag(position);
                }
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(fixBoxLayoutWidth, fixBoxLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(fixBox.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(fixBox.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    if (!TextUtils.isEmpty(fixBox.getAlign())) {
                        if (fixBox.getAlign().equalsIgnoreCase("fs")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.TOP;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (fixBox.getAlign().equalsIgnoreCase("fe")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (fixBox.getAlign().equalsIgnoreCase("ct")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (fixBox.getAlign().equalsIgnoreCase("st")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (fixBox.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (fixBox.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        if (alignGravity == STRETCH) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (fixBox.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (fixBox.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    if (fixBox.getChildrenItem() != null && fixBox.getChildrenItem().size() > 0) {
                        // An action on a nested box replaces the inherited parentAction for its
                        // children, and does not add to it.
                        if (fixBox.getAction() == null) {
                            getContentLayoutFromItems(context, GRID_DP,
                                    relativeLayout, itemLayoutParams,
                                    fixBox.getChildrenItem(), NO_VALUE,
                                    NO_VALUE, NO_VALUE, "fix", parentAction,
                                    position, isSelectMode, mContentClickListener,
                                    mContentLongClickListener, touchListener, mChangeListener);
                        } else {
                            getContentLayoutFromItems(context, GRID_DP,
                                    relativeLayout, itemLayoutParams,
                                    fixBox.getChildrenItem(), NO_VALUE,
                                    NO_VALUE, NO_VALUE, "fix",
                                    fixBox.getAction(), position,
                                    isSelectMode, mContentClickListener,
                                    mContentLongClickListener, touchListener, mChangeListener);
                        }
                    }
                    // The box is added after its children were built into it.
                    group.addView(relativeLayout, itemLayoutParams);
                } else if (parentBoxType.equalsIgnoreCase("fix")) {
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(fixBoxLayoutWidth, fixBoxLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(fixBox.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(fixBox.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    // Setting params on the view and then passing the same params to addView means
                    // both are the same object.
                    relativeLayout.setLayoutParams(itemLayoutParams);
                    if (fixBox.getChildrenItem() != null && fixBox.getChildrenItem().size() > 0) {
                        if (fixBox.getAction() == null) {
                            getContentLayoutFromItems(context, GRID_DP,
                                    relativeLayout, itemLayoutParams,
                                    fixBox.getChildrenItem(), NO_VALUE,
                                    NO_VALUE, NO_VALUE, "fix", parentAction,
                                    position, isSelectMode, mContentClickListener,
                                    mContentLongClickListener, touchListener, mChangeListener);
                        } else {
                            getContentLayoutFromItems(context, GRID_DP,
                                    relativeLayout, itemLayoutParams,
                                    fixBox.getChildrenItem(), NO_VALUE,
                                    NO_VALUE, NO_VALUE, "fix",
                                    fixBox.getAction(), position,
                                    isSelectMode, mContentClickListener,
                                    mContentLongClickListener, touchListener, mChangeListener);
                        }
                    }
                    group.addView(relativeLayout, itemLayoutParams);
                }
            } else if (items.get(i).getType().equalsIgnoreCase("flex")) {// flex布局
                Box flexBox = items.get(i);
                float paddingTop = getPaddingFromString(GRID_DP, flexBox.getPaddingTop(), false);
                float paddingLeft = getPaddingFromString(GRID_DP, flexBox.getPaddingLeft(), false);
                float paddingBottom = getPaddingFromString(GRID_DP, flexBox.getPaddingDown(), false);
                float paddingRight = getPaddingFromString(GRID_DP, flexBox.getPaddingRight(), false);
                int flexBoxLayoutWidth = -1;
                int flexBoxLayoutHeight = -1;
                if (flexBox.getxSpan().equalsIgnoreCase("FIT")) {
                    flexBoxLayoutWidth = LayoutParams.WRAP_CONTENT;
                    flexBoxLayoutHeight = dip2px(context, Float.parseFloat(flexBox.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                } else if (flexBox.getySpan().equalsIgnoreCase("FIT")) {
                    flexBoxLayoutWidth = dip2px(context, Float.parseFloat(flexBox.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    flexBoxLayoutHeight = LayoutParams.WRAP_CONTENT;
                } else {
                    flexBoxLayoutWidth = dip2px(context, Float.parseFloat(flexBox.getxSpan()) * GRID_DP - paddingRight - paddingLeft);
                    flexBoxLayoutHeight = dip2px(context, Float.parseFloat(flexBox.getySpan()) * GRID_DP - paddingBottom - paddingTop);
                }
                RoundedLinearLayout linearLayout = new RoundedLinearLayout(context);

                // A missing flexDirection or any other value leaves LinearLayout's default
                // horizontal orientation.
                if ("row".equalsIgnoreCase(flexBox.getFlexDirection())) {
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                } else if ("column".equalsIgnoreCase(flexBox.getFlexDirection())) {
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                }
                FrameLayout frameLayout = null;
                // Same wrapping rule as at the root: only a box sized on both axes can scroll.
                if (flexBoxLayoutWidth > 0 && flexBoxLayoutHeight > 0) {
                    if (linearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                        frameLayout = new OnScrollChangedHorizontalScrollView(context);
                        frameLayout.setHorizontalScrollBarEnabled(false);
                        ((OnScrollChangedHorizontalScrollView) frameLayout).setOnScrollChangedListener(mChangeListener);
                        frameLayout.setOnTouchListener(touchListener);
                    } else if (linearLayout.getOrientation() == LinearLayout.VERTICAL) {
                        frameLayout = new OnScrollChangedScrollView(context);
                        frameLayout.setVerticalScrollBarEnabled(false);
                        ((OnScrollChangedScrollView) frameLayout).setOnScrollChangedListener(mChangeListener);
                        frameLayout.setOnTouchListener(touchListener);
                    }
                }
                // Computed after the orientation is set, because both mappings depend on it.
                int justifyContentGravity2 = getGravityFromJustifyContent(flexBox.getJustifyContent(), linearLayout.getOrientation());
                int alignContentGravity2 = getGravityFromAlignItems(flexBox.getAlignItems(), linearLayout.getOrientation());
                if (justifyContentGravity2 == SPACE_AROUND || justifyContentGravity2 == SPACE_BETWEEN) {
                    if (alignContentGravity2 != STRETCH) {
                        linearLayout.setGravity(alignContentGravity2);
                    }
                } else {
                    if (alignContentGravity2 != STRETCH) {
                        linearLayout.setGravity(justifyContentGravity2 | alignContentGravity2);
                    } else {
                        linearLayout.setGravity(justifyContentGravity2);
                    }
                }
                // Same color and radius rules as nested fix boxes, so a color alone gives square
                // corners.
                if (!TextUtils.isEmpty(flexBox.getBgColor()) && !TextUtils.isEmpty(flexBox.getRadius())) {
                    linearLayout.setRadius(dip2px(context, Float.parseFloat(flexBox.getRadius()) * GRID_DP));
                    linearLayout.setBackgroundColor(Color.parseColor(flexBox.getBgColor()));
                } else if (!TextUtils.isEmpty(flexBox.getBgColor())) {
                    linearLayout.setBackgroundColor(Color.parseColor(flexBox.getBgColor()));
                } else if (!TextUtils.isEmpty(flexBox.getRadius())) {
                    linearLayout.setRadius(dip2px(context, Float.parseFloat(flexBox.getRadius()) * GRID_DP));
                    linearLayout.setBackgroundColor(Color.TRANSPARENT);
                }
                List<String> actions = getAllActions(flexBox.getAction(),
                        parentAction);
                if (actions != null && actions.size() > 0) {
                    setTag(linearLayout, actions);
                    linearLayout.setOnClickListener(mContentClickListener);
                    linearLayout.setTag(position);
                }
                if (isSelectMode) {// 批量删除 点击事件
                    linearLayout.setOnClickListener(mContentClickListener);
                    linearLayout.setTag(position);
                }
                if (mContentLongClickListener != null) {
                    linearLayout.setOnLongClickListener(mContentLongClickListener);
                    linearLayout.setTag(position);
                }
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(flexBoxLayoutWidth, flexBoxLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(flexBox.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(flexBox.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    if (!TextUtils.isEmpty(flexBox.getAlign())) {
                        if (flexBox.getAlign().equalsIgnoreCase("fs")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.TOP;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.LEFT;
                            }
                        } else if (flexBox.getAlign().equalsIgnoreCase("fe")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.BOTTOM;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.RIGHT;
                            }
                        } else if (flexBox.getAlign().equalsIgnoreCase("ct")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                            }
                        } else if (flexBox.getAlign().equalsIgnoreCase("st")) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (flexBox.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (flexBox.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    } else {
                        // With no align of its own, an item stretches only when the parent flex
                        // box used "st" for align-items.
                        if (alignGravity == STRETCH) {
                            if (layoutOrientation == LinearLayout.HORIZONTAL) {
                                if (flexBox.getySpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.height = LayoutParams.MATCH_PARENT;
                                }
                            } else if (layoutOrientation == LinearLayout.VERTICAL) {
                                if (flexBox.getxSpan().equalsIgnoreCase("FIT")) {
                                    itemLayoutParams.width = LayoutParams.MATCH_PARENT;
                                }
                            }
                        }
                    }
                    // Children inherit this box's justify, align and orientation, not those of the
                    // outer parent.
                    if (flexBox.getChildrenItem() != null && flexBox.getChildrenItem().size() > 0) {
                        if (flexBox.getAction() == null) {
                            getContentLayoutFromItems(context, GRID_DP,
                                    linearLayout, itemLayoutParams,
                                    flexBox.getChildrenItem(),
                                    justifyContentGravity2,
                                    alignContentGravity2,
                                    linearLayout.getOrientation(), "flex",
                                    parentAction, position, isSelectMode,
                                    mContentClickListener, mContentLongClickListener, touchListener, mChangeListener);
                        } else {
                            getContentLayoutFromItems(context, GRID_DP,
                                    linearLayout, itemLayoutParams,
                                    flexBox.getChildrenItem(),
                                    justifyContentGravity2,
                                    alignContentGravity2,
                                    linearLayout.getOrientation(), "flex",
                                    flexBox.getAction(), position,
                                    isSelectMode, mContentClickListener, mContentLongClickListener, touchListener, mChangeListener);
                        }
                    }
                    if (frameLayout != null) {
                        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        if (linearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                            linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
                        } else if (linearLayout.getOrientation() == LinearLayout.VERTICAL) {
                            linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
                        }
                        frameLayout.addView(linearLayout, linearLayoutParams);
                        group.addView(frameLayout, itemLayoutParams);
                    } else {
                        group.addView(linearLayout, itemLayoutParams);
                    }
                } else if (parentBoxType.equalsIgnoreCase("fix")) {
                    // Inside a fix parent a nested flex box is placed only by its margins; its own
                    // align is not read.
                    RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(flexBoxLayoutWidth, flexBoxLayoutHeight);
                    itemLayoutParams.topMargin = dip2px(context, Float.parseFloat(flexBox.getyLocation()) * GRID_DP + paddingTop);
                    itemLayoutParams.leftMargin = dip2px(context, Float.parseFloat(flexBox.getxLocation()) * GRID_DP + paddingLeft);
                    itemLayoutParams.bottomMargin = dip2px(context, paddingBottom);
                    itemLayoutParams.rightMargin = dip2px(context, paddingRight);
                    if (flexBox.getChildrenItem() != null && flexBox.getChildrenItem().size() > 0) {
                        if (flexBox.getAction() == null) {
                            getContentLayoutFromItems(context, GRID_DP,
                                    linearLayout, itemLayoutParams,
                                    flexBox.getChildrenItem(),
                                    justifyContentGravity2,
                                    alignContentGravity2,
                                    linearLayout.getOrientation(), "flex",
                                    parentAction, position, isSelectMode,
                                    mContentClickListener, mContentLongClickListener, touchListener, mChangeListener);
                        } else {
                            getContentLayoutFromItems(context, GRID_DP,
                                    linearLayout, itemLayoutParams,
                                    flexBox.getChildrenItem(),
                                    justifyContentGravity2,
                                    alignContentGravity2,
                                    linearLayout.getOrientation(), "flex",
                                    flexBox.getAction(), position,
                                    isSelectMode, mContentClickListener, mContentLongClickListener, touchListener, mChangeListener);
                        }
                    }
                    if (frameLayout != null) {
                        ViewGroup.LayoutParams linearLayoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                        if (linearLayout.getOrientation() == LinearLayout.HORIZONTAL) {
                            linearLayoutParams.width = LayoutParams.WRAP_CONTENT;
                        } else if (linearLayout.getOrientation() == LinearLayout.VERTICAL) {
                            linearLayoutParams.height = LayoutParams.WRAP_CONTENT;
                        }
                        frameLayout.addView(linearLayout, linearLayoutParams);
                        group.addView(frameLayout, itemLayoutParams);
                    } else {
                        group.addView(linearLayout, itemLayoutParams);
                    }
                }
            }
            // After each item: space-around always adds a trailing spacer. Space-between skips it
            // after the last item, so three items get two spacers and no gap at the edges.
            if (justifyGravity == SPACE_AROUND || justifyGravity == SPACE_BETWEEN) {
                if (parentBoxType.equalsIgnoreCase("flex")) {
                    // The trailing spacer is skipped only for space-between after the last item.
                    // Three items give spacers after items 0 and 1 for space-between, and after
                    // all three for space-around.
                    if (i != items.size() - 1 || justifyGravity != SPACE_BETWEEN) {
                        View view = new View(context);
                        if (layoutOrientation == LinearLayout.HORIZONTAL) {
                            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                            itemLayoutParams.weight = 1;
                            group.addView(view, itemLayoutParams);
                        } else if (layoutOrientation == LinearLayout.VERTICAL) {
                            LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                            itemLayoutParams.weight = 1;
                            group.addView(view, itemLayoutParams);
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps justify-content codes to gravity on the main axis of the given orientation. "sa" and
     * "sb" return the negative markers, and anything else returns 0 (no gravity).
     */
    private static int getGravityFromJustifyContent(String justifyContent, int orientation) {
        if (!TextUtils.isEmpty(justifyContent)) {
            // fs and fe map to the start or end of the main axis: left or right in a row, top or
            // bottom in a column.
            if (justifyContent.equalsIgnoreCase("fs")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    return Gravity.LEFT;
                } else if (orientation == LinearLayout.VERTICAL) {
                    return Gravity.TOP;
                }
            } else if (justifyContent.equalsIgnoreCase("fe")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    return Gravity.RIGHT;
                } else if (orientation == LinearLayout.VERTICAL) {
                    return Gravity.BOTTOM;
                }
            } else if (justifyContent.equalsIgnoreCase("ct")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    return Gravity.CENTER_HORIZONTAL;
                } else if (orientation == LinearLayout.VERTICAL) {
                    return Gravity.CENTER_VERTICAL;
                }
            } else if (justifyContent.equalsIgnoreCase("sa")) {
                return SPACE_AROUND;
            } else if (justifyContent.equalsIgnoreCase("sb")) {
                return SPACE_BETWEEN;
            }
        }
        // Also reached for a known code when orientation is NO_VALUE or anything other than
        // horizontal or vertical.
        return 0;
    }

    /**
     * Maps align-items codes to gravity on the cross axis. "st" returns the STRETCH marker, and
     * empty or unknown returns 0.
     */
    private static int getGravityFromAlignItems(String alignItems, int orientation) {
        if (!TextUtils.isEmpty(alignItems)) {
            if (alignItems.equalsIgnoreCase("fs")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    return Gravity.TOP;
                } else if (orientation == LinearLayout.VERTICAL) {
                    return Gravity.LEFT;
                }
            } else if (alignItems.equalsIgnoreCase("fe")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    return Gravity.BOTTOM;
                } else if (orientation == LinearLayout.VERTICAL) {
                    return Gravity.RIGHT;
                }
            } else if (alignItems.equalsIgnoreCase("ct")) {
                if (orientation == LinearLayout.HORIZONTAL) {
                    return Gravity.CENTER_VERTICAL;
                } else if (orientation == LinearLayout.VERTICAL) {
                    return Gravity.CENTER_HORIZONTAL;
                }
            } else if (alignItems.equalsIgnoreCase("st")) {
                return STRETCH;
            }
        }
        // As with justify, a known code with an orientation that is neither axis also ends here
        // and gives 0.
        return 0;
    }

    /**
     * Padding through this overload is parsed, so malformed input still throws, but it always
     * yields 0.
     */
    private static float getPaddingFromString(float GRID_DP, String padding) {
        return getPaddingFromString(GRID_DP, padding, true);
    }

    // ignore为true时始终返回0
    private static float getPaddingFromString(float GRID_DP, String padding, boolean ignore) {
        float value = 0;
        if (!TextUtils.isEmpty(padding)) {
            // An optional "em" suffix is removed before parsing: "1.5em" and "1.5" both become 1.5
            // grid units, which is 42 dp at GRID_DP = 28.
            int emIndex = padding.lastIndexOf("em");
            // The number is the text before the last "em", and anything after it is dropped, so
            // "2em" and "2emx" both parse as 2.
            if (emIndex != -1) {
                value = Float.parseFloat(padding.substring(0, emIndex));
            } else {
                // A value without "em" must be a plain number, or parseFloat throws
                // NumberFormatException.
                value = Float.parseFloat(padding);
            }
        }
        if (!ignore) {
            // Only a call with ignore false returns a scaled value, for example 0.5 × 28 = 14 dp.
            return value * GRID_DP;
        }
        return 0;
    }

    private static void setTag(View view, List<String> actions) {
        // The action list lives under its own key, so the plain tag stays free for the adapter
        // position.
        view.setTag(R.id.template_item_action, actions);
    }

    /**
     * Handles taps on any grid node that has an action. In select mode it only forwards to the
     * content click listener.
     */
    class TemplateOnClickListener implements OnClickListener {
        private boolean isSelectMode = false;
        /**
         * The message whose card was tapped; action results are stored on it as extra tips.
         */
        public TemplateMessage templateMessage;
        /**
         * Its rootView is passed to clickTemplateContent as the tapped message view.
         */
        private FlexGridViewHolder viewHolder;

        TemplateOnClickListener(TemplateMessage templateMessage, FlexGridViewHolder viewHolder, boolean isSelectMode) {
            this.templateMessage = templateMessage;
            this.viewHolder = viewHolder;
            this.isSelectMode = isSelectMode;
        }

        @Override
        public void onClick(View v) {
            // In select mode every node is given this listener, so a tap is handed on to the
            // adapter's content listener, which reads the position from v's plain tag.
            if (isSelectMode && contentClickListener != null) {
                contentClickListener.onClick(v);
                return;
            }
            // One 700 ms window is shared by all template actions, so a double tap fires once.
            if (!IMClickManager.getInstance().isClickable700ms(
                        R.id.template_item_action)) {
                return;
            }
            // Only nodes that had actions carry a list under this key; a null or non-list tag ends
            // the click with nothing run.
            Object tag = v.getTag(R.id.template_item_action);
            List<String> actions = null;
            if (tag != null && tag instanceof List<?>) {
                actions = (List<String>) tag;
                if (actions != null && !actions.isEmpty()) {
                    // Actions run in list order. The first one that the hongbao path or the
                    // fragment consumes ends the click, and ActionUtils runs only when none was
                    // consumed.
                    for (String action : actions) {
                        if (action != null) {
                            try {
                                // Uri.parse does not validate its input, so a malformed action
                                // still parses and simply yields no ActionExtraParam.
                                Uri uri = Uri.parse(action);
                                if (uri != null) {
                                    // A hongbao query hidden in ActionExtraParam goes to the
                                    // mediator and skips the normal action path. hongbaoType must
                                    // be numeric, or the throw below ends the click silently.
                                    String param = uri.getQueryParameter("ActionExtraParam");
                                    if (!TextUtils.isEmpty(param)
                                            && (param.startsWith("wangwang://hongbao/query")
                                            || param.startsWith("wangx://hongbao/query"))) {
                                        // Only a ChattingFragment can hide the keyboard here;
                                        // other fragment types skip that step.
                                        if (mFragment instanceof ChattingFragment) {
                                            ((ChattingFragment) mFragment).hidKeyBoard();
                                        }
                                        // The whole parameter string is parsed, taking the part
                                        // after its first '?'.
                                        Map<String, String> queryMap = parseQueryString(param);
                                        String hongbaoId = queryMap.get("hongbaoId");
                                        String note = queryMap.get("note");
                                        int hongbaoType = Integer.parseInt(queryMap.get("hongbaoType"));
                                        String hongbaoSubType = queryMap.get("hongbaoSubType");
                                        int hongbaoSubTypeValue = 0;
                                        // The literal string "null" is treated like a missing
                                        // subtype, and a non-numeric subtype is ignored, leaving
                                        // the value 0.
                                        if (!TextUtils.isEmpty(hongbaoSubType)
                                                && !"null".equals(hongbaoSubType)) {
                                            try {
                                                hongbaoSubTypeValue = Integer.parseInt(hongbaoSubType);
                                            } catch (Exception ignore) {
                                            }
                                        }
                                        // Without a mediator the hongbao action is not consumed
                                        // here and goes on to the fragment check below.
                                        if (mHongbaoMediator != null) {
                                            ((HongbaoMediator) mHongbaoMediator).handleHongbaoClick(
                                                    (ViewGroup) mFragment.getView(),
                                                    templateMessage.getAuthorId(),
                                                    hongbaoId,
                                                    note,
                                                    hongbaoType,
                                                    hongbaoSubTypeValue,
                                                    mFragment.getActivity(),
                                                    mUserContext,
                                                    extraUtPageName);
                                            return;
                                        }
                                    }
                                }
                            } catch (Throwable e ) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // 通知外部该消息被点击，返回true表示无需后续处理
                        if (mFragment.clickTemplateContent(mFragment, action, true, viewHolder.rootView, new IWxCallback() {
                            @Override
                            public void onSuccess(Object... result) {
                                // A single String result becomes the message's extra tips. The
                                // tips view is not touched here, so the text appears on the next
                                // bind of the row.
                                if (result != null && result.length == 1 && result[0] instanceof String) {
                                    templateMessage.setExtraTips((String) result[0]);
                                }
                            }

                            @Override
                            public void onError(int code, String info) {

                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        })) {
                            return;
                        }
                    }
                    // Only when the fragment handled none of the actions are all of them passed
                    // together to ActionUtils.
                    ActionUtils.callActions(mContext, actions, mUserContext.getIMCore().getWxAccount().getWXContext(), new TemplateMsgCallback(templateMessage, viewHolder));
                }
            }
        }
    }


    /**
     * Receives ActionUtils results for one tap. It holds the message and the row holder that were
     * bound when the tap happened.
     */
    private class TemplateMsgCallback implements IActionCallback {

        private TemplateMessage templateMessage;
        /**
         * Holder whose tips view shows a "module" result.
         */
        private final FlexGridViewHolder viewHolder;

        public TemplateMsgCallback(TemplateMessage templateMessage, FlexGridViewHolder viewHolder) {
            this.templateMessage = templateMessage;
            this.viewHolder = viewHolder;
        }

        /**
         * A plain success needs no change to the UI.
         */
        @Override
        public void onSuccess(Map<String, Object> data) {

        }

        /**
         * Every action error shows the same not-supported toast; status and msg are not shown.
         */
        @Override
        public void onError(int status, String msg) {
            IMNotificationUtils.getInstance().showToast(R.string.aliwx_msg_click_not_support, IMChannel.getApplication());
        }

        @Override
        public void onSuccessResultIntent(int requestCode, Intent data) {
            // data must not be null. A "result" extra holds JSON whose "module" string becomes the
            // tips line; otherwise the intent is launched as an activity.
            if (data.hasExtra("result")) {
                String result = data.getStringExtra("result");
                try {
                    JSONObject obj = new JSONObject(result);
                    // optString returns "" when "module" is missing, so the tips line is then
                    // shown with empty text.
                    final String module = obj.optString("module");
                    if (templateMessage != null) {
                        // Storing the text on the message keeps it across rebinds, because
                        // handleView shows getExtraTips again.
                        templateMessage.setExtraTips(module);
                    }
                    // The tips view is updated through the main-looper handler, so the update runs
                    // on the UI thread whatever thread delivers this callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            viewHolder.tips.setText(module);
                            viewHolder.tips.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (JSONException e) {
                    WxLog.w(TAG, "onSuccessResultIntent: ");
                }
            } else {
                try {
                    // Without a "result" extra the intent is started as is, from mContext.
                    mContext.startActivity(data);
                } catch (ActivityNotFoundException e) {
                    // When no activity handles the intent, the same not-supported toast as onError
                    // is shown.
                    e.printStackTrace();
                    IMNotificationUtils.getInstance().showToast(R.string.aliwx_msg_click_not_support, IMChannel.getApplication());
                }
            }
        }
    }

    /**
     * Builds a fresh row when convertView is missing or of another type. Returns null for an
     * out-of-range position. Binding here is always outside select mode.
     */
    public View getView(int position, View convertView, ViewGroup parent, ContactHeadParser handler) {
        // A row of another type is replaced rather than rebound, so handleView below never takes
        // its false path.
        if (convertView == null || !(convertView.getTag() instanceof FlexGridViewHolder)) {
            convertView = createConvertView();
        }
        if ((FlexGridViewHolder) convertView.getTag() == null) {
            return null;
        }
        // Negative positions are rejected here; handleView itself checks only the upper bound.
        if (mMsgList != null && position >= 0 && position < mMsgList.size()) {
            // A null selection list and select mode off leave the select box's checked state as it
            // was.
            handleView(convertView, position, handler, false, null);
            return convertView;
        }

        return null;
    }

    /**
     * Named text sizes in sp: xl = 18, l = 16, m = 14, s = 12, xs = 10. Empty or unknown means 14.
     */
    public static float getTextRealSize(String textsizestring) {
        // Matching ignores case, so "XL" is also 18 sp.
        if (!TextUtils.isEmpty(textsizestring)) {
            if (textsizestring.equalsIgnoreCase("xl")) {// 超大
                return 18;
            } else if (textsizestring.equalsIgnoreCase("l")) {
                return 16;
            } else if (textsizestring.equalsIgnoreCase("m")) {
                return 14;
            } else if (textsizestring.equalsIgnoreCase("s")) {
                return 12;
            } else if (textsizestring.equalsIgnoreCase("xs")) {
                return 10;
            }
        }
        return 14;
    }

    /**
     * Flattens the given action arrays in order, skipping null arrays and empty entries. The
     * result is never null but may be empty, and duplicates are kept.
     */
    private static List<String> getAllActions(String[]... actionStringLists) {
        List<String> actions = new ArrayList<String>();
        if (actionStringLists != null) {
            String[] temList;
            for (int i = 0; i < actionStringLists.length; i++) {
                temList = actionStringLists[i];
                // Null arrays are skipped, which covers items with no action of their own and
                // calls with no parentAction.
                if (temList != null && temList.length > 0) {
                    for (String action : temList) {
                        // Null and empty strings are dropped, so the click listener never receives
                        // an empty action.
                        if (!TextUtils.isEmpty(action)) {
                            actions.add(action);
                        }
                    }
                }
            }
        }
        return actions;
    }

    /**
     * Splits the query part after the first '?' on '&' and then '='. A pair with an empty value is
     * logged and skipped. With repeated keys, the last one wins. There is no URL decoding.
     */
    private Map<String, String> parseQueryString(String url) {
        Map<String, String> queryMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            // Without a '?' the map stays empty, so the caller's hongbaoType lookup gets null and
            // Integer.parseInt throws.
            int position = url.indexOf('?');
            if (position >= 0) {
                String queryString = url.substring(position + 1);
                StringTokenizer queryTokenizer = new StringTokenizer(queryString,
                        "&");

                while (queryTokenizer.hasMoreTokens()) {
                    String queryTemp = queryTokenizer.nextToken();
                    // Pairs without '=' are skipped without logging.
                    if (queryTemp.contains("=")) {
                        // StringTokenizer merges repeated '=' and ignores tokens after the second,
                        // so "a=b=c" gives key a with value b.
                        StringTokenizer queryTemptokenizer = new StringTokenizer(
                                queryTemp, "=");
                        try {
                            if (queryTemptokenizer.hasMoreTokens()) {
                                String key = queryTemptokenizer.nextToken();
                                // "key=" yields one token, so this nextToken throws
                                // NoSuchElementException, which is caught below.
                                String value = queryTemptokenizer.nextToken();
                                // A later duplicate key overwrites the earlier value.
                                queryMap.put(key, value);
                            }
                        } catch (NoSuchElementException e) {
                            WxLog.e(TAG, "url = " + url + "  " + e.getMessage(), e);
                        } catch (IllegalArgumentException e) {
                            WxLog.e(TAG, "url = " + url + "  " + e.getMessage(), e);
                        }
                    }
                }
            }
        }
        return queryMap;
    }

    /**
     * Shows a local drawable when local_img resolves to one, and otherwise loads url with a grey
     * placeholder.
     */
    private static void setImageView(Context context, WXNetworkImageView imageView, String url, String local_img) {
        int imageRid = 0;
        // A failed name lookup counts as 0, the same as having no local name.
        if (!TextUtils.isEmpty(local_img)) {
            try {
                imageRid = ResourceUtil.getDrawableIdByName(context, local_img);
            } catch (Exception e) {
                imageRid = 0;
            }
        }
        // A local drawable takes priority over the URL. A name that cannot be resolved counts as
        // absent and falls through to the network load.
        if (imageRid > 0) {
            if ("aliwx_hongbao_icon".equals(local_img)) {
                // For app id 3 the hongbao icon is loaded over the network, with the local icon as
                // placeholder and error image; other apps show only the local icon.
                if (IMChannel.getAppId() == 3) {
                    imageView.setDefaultImageResId(R.drawable.aliwx_hongbao_icon);
                    imageView.setIMErrorImageResId(R.drawable.aliwx_hongbao_icon);
                    imageView.setIMImageUrl("http://img.cdn.example/icons/red_packet_icon.png");
                } else {
                    imageView.setImageResource(R.drawable.aliwx_hongbao_icon);
                }
            } else {
                imageView.setImageResource(imageRid);
            }
        } else {
            // Network loads show the grey drawable while loading and when loading fails.
            imageView.setDefaultImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
            imageView.setIMErrorImageResId(R.drawable.aliwx_wq_common_grey_btn_bg);
            // A URL that fails URLUtil.isValidUrl gets "http:" put in front, which suits
            // scheme-relative forms like "//host/path".
            if (!URLUtil.isValidUrl(url)) {
                url = "http:" + url;
            }
            IMImageViewConfig config = new IMImageViewConfig(url);
            // Animation is turned off for template images.
            config.setAnimated(false);
            imageView.setImageUrl(config);
        }
    }

    /**
     * Line height in px is the ascent from top to descent, rounded up, plus 2 px of slack. With
     * top = -15.3 and descent = 4.1 that is ceil(19.4) + 2 = 22.
     */
    public static int getFontHeight(float fontSize) {
        // A fresh default Paint, so the height matches only the text size, not the TextView's
        // typeface or fake-bold setting.
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // FontMetrics.top is negative, so descent − top is the full extent of one line.
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    /**
     * 设置左边的显示昵称
     */
    protected void setLeftName(TextView leftName,
                               YWMessage message) {
        boolean needDisplayName = false;
        String authorId = message.getAuthorUserId();
        // A nickname is shown for sub-accounts (id differs from its main account) and for sellers,
        // and always in conversations whose id starts with "tribe".
        if (!TextUtils.equals(AccountUtils.getMainAccouintId(authorId), authorId)) {
            needDisplayName = true;
        } else {
            // A new contact manager is created on every call. The seller check applies only when
            // the author's contact is found.
            YWContactManagerImpl contactManager = new YWContactManagerImpl();
            IWxContact wxContact = (IWxContact) contactManager.getWXIMContact(authorId);
            if (wxContact != null && wxContact.isSeller()) {
                needDisplayName = true;
            }
        }
        String currentConversationId = message.getConversationId();
        // The conversation id must be non-null. A plain author in a conversation whose id does not
        // start with "tribe" leaves the name hidden, as changeLayoutLeftOrRight set it.
        if (!needDisplayName && !currentConversationId.startsWith("tribe")) {
            return;
        }
        // Caps the name width at 500 px.
        leftName.setMaxWidth(500);

        leftName.setVisibility(View.VISIBLE);
        // Falls back to the short form of the author id when no display name is set.
        if (!TextUtils.isEmpty(message.getAuthorUserName())) {
            leftName.setText(message.getAuthorUserName());
        } else {
            leftName.setText(AccountUtils.getShortUserID(authorId));
        }

    }

    /**
     * Lets the hongbao mediator handle the back key first; false tells the caller to handle it.
     */
    public boolean onBackPressed() {
        if (mHongbaoMediator != null) {
            return ((HongbaoMediator) mHongbaoMediator).onBackPressed();
        }
        return false;
    }

    /**
     * Sets the row's bottom spacing from its neighbours and decides whether avatar merging
     * applies. mMsgList must hold position.
     */
    private void handleMsgContentBottomPadding(FlexGridViewHolder viewHolder, int position) {
        // Runs for every bound in-range position, after changeLayoutLeftOrRight when that ran, so
        // it refines the root padding that method set.
        YWMessage msg = mMsgList.get(position);
        // Merging is a global SDK setting; it is turned off below for special, center and
        // fullscreen messages.
        boolean mergeMsgHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int bottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int left = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int right = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        // The last row has no next message, so the padding set earlier is kept.
        YWMessage nextMsg = position < mMsgList.size() - 1 ? mMsgList.get(position + 1) : null;
        boolean nextMsgIsNormal = true;
        if (nextMsg != null) {
            int specialNextMsg = 0;
            int specialCurMsg = 0;
            // 特殊类型消息
            if (nextMsg.getSubType() == -1 || nextMsg.getSubType() == -3
                    || nextMsg.getSubType() == 65360) {
                specialNextMsg = 1;
                nextMsgIsNormal = false;
            }
            if (msg.getSubType() == -1 || msg.getSubType() == -3
                    || msg.getSubType() == 65360) {
                specialCurMsg = 1;
                mergeMsgHead = false;
            }

            // 如果下一条消息不是普通消息或者当前消息不是普通消息则大一点间距，否则底部间距等于默认
            if (specialNextMsg != 0 || specialCurMsg != 0) {
                viewHolder.rootView.setPadding(left, 0, right, bottomSpace);
            } else {
                viewHolder.rootView.setPadding(left, 0, right, bottom);
            }
        }

        if (msg instanceof TemplateMessage) {
            TemplateMessage templateMessage = (TemplateMessage) msg;
            // An exact, case-sensitive match here, whereas changeLayoutLeftOrRight compares layout
            // names ignoring case.
            if (TextUtils.equals("center", templateMessage.getLayout())) {
                mergeMsgHead = false;
            }
            else if (TextUtils.equals("fullscreen", templateMessage.getLayout())) {
                mergeMsgHead = false;
                // Fullscreen cards lose left and right padding but keep the top and bottom padding
                // already set.
                viewHolder.rootView.setPadding(0, viewHolder.rootView.getPaddingTop(), 0, viewHolder.rootView.getPaddingBottom());
            }
        }

        if (!mergeMsgHead) {
            return;
        }
        YWMessage preMsg = position > 0 ? mMsgList.get(position - 1) : null;
        // A null entry before this one (not the first row) skips merging.
        if (preMsg == null && position > 0) {
            return;
        }

        mergeMsgHead(viewHolder, preMsg, nextMsg, msg, nextMsgIsNormal);
    }

    /**
     * For consecutive messages from the same author with no time header between them, the gap
     * shrinks to dimen_8 and the repeated avatar is hidden. The head stays INVISIBLE so the
     * content does not shift.
     */
    private void mergeMsgHead(FlexGridViewHolder viewHolder, YWMessage preMsg, YWMessage nextMsg, YWMessage msg, boolean nextMsgIsNormal) {
        int bottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int left = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int right = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int small = getResources().getDimensionPixelSize(R.dimen.dimen_8);
        // Bottom padding is decided first from the next message; the avatar is decided after that
        // from the previous one.
        if (nextMsg == null) {
            viewHolder.rootView.setPadding(left, 0, right, bottom);
        } else if (TextUtils.isEmpty(((Message) nextMsg).getMessageTimeVisable())
                && nextMsg.getAuthorId().equals(msg.getAuthorId()) && nextMsgIsNormal) { //同一个人连续消息
            // Same author, no time header on the next message, and the next message is normal: the
            // smaller dimen_8 gap is used, so a run of three such messages sits closer together.
            viewHolder.rootView.setPadding(left, 0, right, small);
        } else {
            viewHolder.rootView.setPadding(left, 0, right, bottom);
        }
        // No previous message, or a special one, leaves the avatars as changeLayoutLeftOrRight set
        // them.
        if (preMsg == null || preMsg.getSubType() == -1 ||
                preMsg.getSubType() == -3
                || preMsg.getSubType() == 65360) {
            return;
        } else {
            // Outgoing is decided here by the long user id and getAuthorId, while the rest of the
            // class compares short ids.
            if (msg.getAuthorId().equals(mUserContext.getLongUserId())) {
                // Setting the current visibility again keeps what changeLayoutLeftOrRight chose
                // whenever merging does not apply.
                int curVisibility = viewHolder.rightHead.getVisibility();
                if (TextUtils.isEmpty(((Message) msg).getMessageTimeVisable())
                        && preMsg.getAuthorId().equals(msg.getAuthorId())) {
                    viewHolder.rightHead.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.rightHead.setVisibility(curVisibility);
                }
            } else {
                int curNameVis = viewHolder.leftName.getVisibility();
                int curHeadVis = viewHolder.leftHead.getVisibility();
                if (TextUtils.isEmpty(((Message) msg).getMessageTimeVisable())
                        && preMsg.getAuthorId().equals(msg.getAuthorId())) {
                    // The name is removed and the avatar is kept INVISIBLE, so the content stays
                    // in the same column.
                    viewHolder.leftName.setVisibility(View.GONE);
                    viewHolder.leftHead.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.leftName.setVisibility(curNameVis);
                    viewHolder.leftHead.setVisibility(curHeadVis);
                }
            }
        }
    }

    /**
     * Applies avatar, background, bubble and margins for the message's side: outgoing on the
     * right, incoming on the left. "side" shows avatars, "fullscreen" removes all chrome, and
     * anything else is a centered card.
     */
    private void changeLayoutLeftOrRight(final ContactHeadParser handler, final FlexGridViewHolder viewHolder,
                                         TemplateMessage message, String selfId) {

        String layout = message.getLayout();
        String bgRight = message.getBgRight();
        String bgLeft = message.getBgLeft();
        String bgCenter = message.getBgCenter();
        // wd == 0 means no fixed width; any other value anchors the content to one side further
        // down.
        double wd = message.getWd();
        boolean isSideLayout = false, isFullLayout = false;
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
            isSideLayout = true;
        } else if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("fullscreen")) {
            isFullLayout = true;
        }

        // Every bind first resets the bubble's arrow, corners and stroke, so styling from a
        // recycled row does not leak into this one.
        if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
            ((WXBubbleLayout) viewHolder.contentLayout).setWillNotDraw(false);
            ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
            ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(0);
            ((WXBubbleLayout) viewHolder.contentLayout).setStrokeColor(0);
            ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(0);
        } else if (isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
            ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
        }

        // Name and send-state views start hidden, and the branches below show whichever apply.
        viewHolder.leftName.setVisibility(View.GONE);
        viewHolder.sendStatus.setVisibility(View.GONE);
        viewHolder.sendStateProgress.setVisibility(View.GONE);
        if (TextUtils.equals(selfId,
                message.getAuthorUserId())) {
            if (isSideLayout) {
                // useWxHeadImageLoader chooses between the asynchronous head parser and a direct
                // URL load of the avatar.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    // The parser answers through this callback, with a URL in onSuccess or a
                    // fallback bitmap in onError.
                    handler.parse(message.getConversationId(), message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {

                        @Override
                        public void onError(Bitmap bitmap) {
                            // A null bitmap is not made the placeholder, but it is still set as
                            // the image.
                            if (bitmap != null) {
                                viewHolder.rightHead.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                            }
                            viewHolder.rightHead.setIMImageUrl("");
                            viewHolder.rightHead.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onSuccess(String url, boolean isSelf) {

                            viewHolder.rightHead.setDefaultImageResId(R.drawable.aliwx_head_default);
                            viewHolder.rightHead.setIMErrorImageResId(R.drawable.aliwx_head_default);
                            IMImageViewConfig imageConfig = new IMImageViewConfig(url);

                            // The second argument is !isSelf; rounding follows the parser's
                            // settings.
                            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.rightHead, !isSelf, handler.isNeedRoundRectHead(), handler.getRoundRectRadius());
                            viewHolder.rightHead.setImageUrl(imageConfig);
                        }
                    });
                } else {
                    viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setImageUrl(getAvatar(message.getAuthorUserId(), message.getAuthorAppkey()),
                            false, handler.isNeedRoundRectHead(), handler.getRoundRectRadius());
                }
                // These tags give the head click listener the author id, appkey and message.
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setTag(R.id.head, message.getAuthorUserId());
                viewHolder.rightHead.setTag(R.id.app_key, message.getAuthorAppkey());
                viewHolder.rightHead.setTag(R.id.chat_main_frame_layout,
                        message);
                // The left avatar is INVISIBLE rather than GONE, so its column still takes space
                // in the relative layout.
                viewHolder.leftHead.setVisibility(View.INVISIBLE);
                if (message.getHasSend() == YWMessageType.SendState.init) {

                    viewHolder.sendStatus.setVisibility(View.VISIBLE);
                    // The message tag is what the resend listener reads.
                    viewHolder.sendStatus.setTag(message);
                } else if (message.getHasSend() == YWMessageType.SendState.sending) {

                    viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
                } else if (message.getHasSend() == YWMessageType.SendState.failed) {

                    viewHolder.sendStatus.setVisibility(View.VISIBLE);
                    viewHolder.sendStatus.setTag(message);
                }

                if (bgRight != null) {
                    if (bgRight.startsWith("drawable://")) {
                        String drawablename = bgRight.substring(11);
                        if ("aliwx_hongbao_bubble_left_bg".equals(drawablename)) {
                            viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_hongbao_bubble_left_bg);
                        } else if ("aliwx_hongbao_bubble_right_bg".equals(drawablename)) {
                            viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_hongbao_bubble_right_bg);
                        } else if ("aliwx_card_bubble_right_bg".equals(drawablename)) {
                            setRightBubble(viewHolder);
                        } else {
                            // A name that cannot be resolved is ignored, and the current
                            // background stays.
                            try {
                                int drawableIdByName = ResourceUtil.getDrawableIdByName(mContext, drawablename);
                                viewHolder.contentLayout.setBackgroundResource(drawableIdByName);
                            } catch (Exception e) {
                            }
                        }
                        viewHolder.contentBgOverLay.setVisibility(View.GONE);
                    } else {
                        // The content's own background is cleared, so the overlay image shows
                        // through.
                        viewHolder.contentLayout.setBackgroundDrawable(null);
                        viewHolder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        viewHolder.contentBgOverLay.setEnable(true);
                        viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                        viewHolder.contentBgOverLay.setIMImageUrl(bgRight);
                        // Outside app id 3 a URL background also gets the card outline: 5 dp
                        // corners, a 1 dp #E6E6E6 stroke and no padding.
                        if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                            ((WXBubbleLayout) viewHolder.contentLayout).setWillNotDraw(false);
                            ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
                            ((WXBubbleLayout) viewHolder.contentLayout).setPadding(0, 0, 0, 0);
                            ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 5));
                            ((WXBubbleLayout) viewHolder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                            ((WXBubbleLayout) viewHolder.contentLayout).setBackgroundResource(0);
                            ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                        }
                    }
                } else {
                    viewHolder.contentBgOverLay.setVisibility(View.GONE);
                    viewHolder.contentLayout.setBackgroundDrawable(null);
                    // setRightBubble draws an arrow only for app id 3, and the card outline below
                    // applies only outside it, so exactly one of the two styles is used.
                    setRightBubble(viewHolder);
                    if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                        ((WXBubbleLayout) viewHolder.contentLayout).setWillNotDraw(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setPadding(0, 0, 0, 0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 5));
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                        ((WXBubbleLayout) viewHolder.contentLayout).setBackgroundResource(0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                    }
                }

            } else if (isFullLayout) {
                // Fullscreen hides both avatars and every background.
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.contentBgOverLay.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundDrawable(null);
                viewHolder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                viewHolder.leftHead.setVisibility(View.GONE);
            } else {
                // Center layouts hide the right avatar, and bgCenter chooses between an overlay
                // image and the card outline.
                viewHolder.rightHead.setVisibility(View.GONE);
                if (bgCenter != null) {
                    viewHolder.contentLayout.setBackgroundDrawable(null);
                    viewHolder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.contentBgOverLay.setEnable(true);
                    viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                    viewHolder.contentBgOverLay.setIMImageUrl(bgCenter);
                } else {
                    viewHolder.contentBgOverLay.setVisibility(View.GONE);
                    viewHolder.contentLayout.setBackgroundDrawable(null);
                    if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                        ((WXBubbleLayout) viewHolder.contentLayout).setWillNotDraw(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setPadding(0, 0, 0, 0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 5));
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                        ((WXBubbleLayout) viewHolder.contentLayout).setBackgroundResource(0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                    }
                }
            }
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) (viewHolder.contentLayout
                    .getLayoutParams());
            // getDimension returns px as a float, which is truncated to int here.
            int paddingleft = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_left);
            int paddingright = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_right);
            int paddingbottom = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_bottom);
            int aliwx_topMargin_between_head_and_name = (int) mContext.getResources().getDimension(R.dimen.aliwx_topMargin_between_head_and_name);
            // The root padding set here is refined afterwards by handleMsgContentBottomPadding.
            viewHolder.rootView.setPadding(paddingleft, aliwx_topMargin_between_head_and_name, paddingright, paddingbottom);
            if (isSideLayout) {

                // The side layout keeps the right content margin clear next to the avatar.
                layoutParams.rightMargin = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_right_content_margin_right);
                layoutParams.leftMargin = 0;
            } else if (isFullLayout) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
                // Fullscreen also drops the root's left and right padding.
                viewHolder.rootView.setPadding(0, aliwx_topMargin_between_head_and_name, 0, paddingbottom);
            } else {
                // Center layouts clear only the right margin here.
                layoutParams.rightMargin = 0;
            }

            // wd == 0 lets the content span between both avatars. A width fraction anchors only
            // the outgoing side, so the fixed width sits against the right avatar.
            if (wd == 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_head);

            } else {
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
                // RIGHT_OF with -1 replaces the anchor a recycled row may have had.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, -1);
            }
            if (message.getHasSend() == YWMessageType.SendState.init) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
            } else if (message.getHasSend() == YWMessageType.SendState.sending) {
                viewHolder.sendStateProgress.setVisibility(View.VISIBLE);
            } else if (message.getHasSend() == YWMessageType.SendState.failed) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
                viewHolder.sendStatus.setTag(message);
            }
        } else {
            // The incoming branch mirrors the outgoing one on the left side.
            if (isSideLayout) {

                // The tags are set before the head loads, for the head click listener.
                viewHolder.leftHead.setTag(R.id.head, message.getAuthorUserId());
                viewHolder.leftHead.setTag(R.id.app_key, message.getAuthorAppkey());
                viewHolder.leftHead.setTag(R.id.chat_main_frame_layout,
                        message);
                if (ImageSwitcher.useWxHeadImageLoader) {
                    handler.parse(message.getConversationId(), message.getAuthorUserId(), message.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {

                        @Override
                        public void onError(Bitmap bitmap) {
                            if (bitmap != null) {
                                viewHolder.leftHead.setPlaceHoldDrawable(new BitmapDrawable(bitmap));
                            }
                            viewHolder.leftHead.setIMImageUrl("");
                            viewHolder.leftHead.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onSuccess(String url, boolean isSelf) {
                            viewHolder.leftHead.setDefaultImageResId(R.drawable.aliwx_head_default);
                            viewHolder.leftHead.setIMErrorImageResId(R.drawable.aliwx_head_default);
                            IMImageViewConfig imageConfig = new IMImageViewConfig(url);

                            GrayRoundRectFeature.safeSetGayAndRoundFeature(viewHolder.leftHead, !isSelf, handler.isNeedRoundRectHead(), handler.getRoundRectRadius());
                            viewHolder.leftHead.setImageUrl(imageConfig);
                        }
                    });
                } else {
                    viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setImageUrl(getAvatar(message.getAuthorUserId(), message.getAuthorAppkey()),
                            false, handler.isNeedRoundRectHead(), handler.getRoundRectRadius());
                }
                viewHolder.leftHead.setVisibility(View.VISIBLE);
                // The right avatar is INVISIBLE, so the right column keeps its space.
                viewHolder.rightHead.setVisibility(View.INVISIBLE);

                // This runs after leftName was hidden above, so the name reappears only when
                // setLeftName decides it should.
                setLeftName(viewHolder.leftName, message);
                if (bgLeft != null) {
                    if (bgLeft.startsWith("drawable://")) {
                        String drawablename = bgLeft.substring(11);

                        // For incoming messages only the card bubble name is special; hongbao
                        // bubble names go through the resource lookup.
                        if ("aliwx_card_bubble_left_bg".equals(drawablename)) {
                            setLeftBubble(viewHolder);
                        } else {
                            try {
                                int drawableIdByName = ResourceUtil.getDrawableIdByName(mContext, drawablename);
                                viewHolder.contentLayout.setBackgroundResource(drawableIdByName);
                            } catch (Exception e) {
                            }
                        }
                        viewHolder.contentBgOverLay.setVisibility(View.GONE);
                    } else {
                        viewHolder.contentLayout.setBackgroundDrawable(null);
                        viewHolder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                        viewHolder.contentBgOverLay.setEnable(true);
                        viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                        viewHolder.contentBgOverLay.setIMImageUrl(bgLeft);
                    }
                } else {
                    viewHolder.contentBgOverLay.setVisibility(View.GONE);
                    viewHolder.contentLayout.setBackgroundDrawable(null);
                    // setLeftBubble draws an arrow only for app id 3, and the card outline below
                    // applies only outside it.
                    setLeftBubble(viewHolder);
                    if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                        ((WXBubbleLayout) viewHolder.contentLayout).setWillNotDraw(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setPadding(0, 0, 0, 0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 5));
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                        ((WXBubbleLayout) viewHolder.contentLayout).setBackgroundResource(0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                    }
                }
            } else if (isFullLayout) {
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.contentBgOverLay.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundDrawable(null);
                viewHolder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Center layouts show no avatars, and bgCenter decides the background.
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                if (bgCenter != null) {
                    viewHolder.contentLayout.setBackgroundDrawable(null);
                    viewHolder.contentLayout.setBackgroundColor(Color.TRANSPARENT);
                    viewHolder.contentBgOverLay.setEnable(true);
                    viewHolder.contentBgOverLay.setVisibility(View.VISIBLE);
                    viewHolder.contentBgOverLay.setIMImageUrl(bgCenter);
                } else {
                    viewHolder.contentBgOverLay.setVisibility(View.GONE);
                    viewHolder.contentLayout.setBackgroundDrawable(null);
                    if (!isTBAppid() && viewHolder.contentLayout instanceof WXBubbleLayout) {
                        ((WXBubbleLayout) viewHolder.contentLayout).setWillNotDraw(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setPadding(0, 0, 0, 0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(false);
                        ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 5));
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeColor(Color.parseColor("#E6E6E6"));
                        ((WXBubbleLayout) viewHolder.contentLayout).setBackgroundResource(0);
                        ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(DensityUtil.dip2px(mContext, 1));
                    }
                }
            }
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) (viewHolder.contentLayout
                    .getLayoutParams());
            int paddingleft = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_left);
            int paddingright = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_right);
            int paddingbottom = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_padding_bottom);
            int aliwx_topMargin_between_head_and_name = (int) mContext.getResources().getDimension(R.dimen.aliwx_topMargin_between_head_and_name);
            viewHolder.rootView.setPadding(paddingleft, aliwx_topMargin_between_head_and_name, paddingright, paddingbottom);
            if (isSideLayout) {

                // The side layout keeps the left content margin next to the avatar.
                layoutParams.leftMargin = (int) mContext.getResources().getDimension(R.dimen.aliwx_chatting_left_content_margin_left);
                layoutParams.rightMargin = 0;
            } else if (isFullLayout) {
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = 0;
                viewHolder.rootView.setPadding(0, aliwx_topMargin_between_head_and_name, 0, paddingbottom);
            } else {
                layoutParams.leftMargin = 0;
            }

            if (wd == 0) {
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
            } else {
                // A fixed-width incoming card is anchored to the left avatar, and LEFT_OF −1
                // replaces any right anchor left by a recycled row.
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
                layoutParams.addRule(RelativeLayout.LEFT_OF, -1);

            }
        }
    }

    /**
     * The arrow bubble is drawn only for app id 3. The 7 dp left padding equals the arrow width,
     * which is why the side-layout width maths subtracts 7 dp.
     */
    private void setLeftBubble(FlexGridViewHolder viewHolder) {

        // The bubble is white with 12 dp corners and a 13 dp tall arrow placed 15 dp along the
        // edge. The 7 dp left padding keeps content clear of the arrow.
        if (viewHolder.contentLayout instanceof WXBubbleLayout && IMChannel.sAppId == 3) {
            ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(true);
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowDirection(WXBubbleArrowDirection.LEFT);
            ((WXBubbleLayout) viewHolder.contentLayout).setBubbleColor(Color.WHITE);
            ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(0);
            ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 12));
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowHeight(DensityUtil.dip2px(mContext, 13));
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowWidth(DensityUtil.dip2px(mContext, 7));
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowPosition(DensityUtil.dip2px(mContext, 15));
            ((WXBubbleLayout) viewHolder.contentLayout).setPadding(DensityUtil.dip2px(mContext, 7), 0, 0, 0);
        }
    }

    /**
     * Mirror of setLeftBubble, with the arrow and the 7 dp padding on the right side.
     */
    private void setRightBubble(FlexGridViewHolder viewHolder) {

        if (viewHolder.contentLayout instanceof WXBubbleLayout && isTBAppid()) {
            ((WXBubbleLayout) viewHolder.contentLayout).setHasArrow(true);
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowDirection(WXBubbleArrowDirection.RIGHT);
            ((WXBubbleLayout) viewHolder.contentLayout).setBubbleColor(Color.WHITE);
            ((WXBubbleLayout) viewHolder.contentLayout).setStrokeWidth(0);
            ((WXBubbleLayout) viewHolder.contentLayout).setCornersRadius(DensityUtil.dip2px(mContext, 12));
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowHeight(DensityUtil.dip2px(mContext, 13));
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowWidth(DensityUtil.dip2px(mContext, 7));
            ((WXBubbleLayout) viewHolder.contentLayout).setArrowPosition(DensityUtil.dip2px(mContext, 15));
            ((WXBubbleLayout) viewHolder.contentLayout).setPadding(0, 0, DensityUtil.dip2px(mContext, 7), 0);
        }
    }

    /**
     * The one condition behind the arrow-bubble and card-outline choices across this class.
     */
    private boolean isTBAppid() {
        return IMChannel.sAppId == 3;
    }

    /**
     * Equals the 7 dp arrow width, although the bubble and width calculations use the literal 7.
     */
    public static final float BUBBLE_WIDTH_IN_DP = 7.0f;

    /**
     * Marks a gesture as finished by setting the touch-state tag to 0 on ACTION_UP. It returns
     * false so the scroll view still handles the touch.
     */
    View.OnTouchListener MyOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP is handled; it arms reporting for the next forward scroll.
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    // The state is kept as a tag on the touched scroll view.
                    v.setTag(R.id.template_item_touch_state, 0);
                    break;
            }
            // Returning false leaves the event for the scroll view to handle.
            return false;
        }
    };

    /**
     * Reports card scrolling to UT and shares its state tag with MyOnTouchListener.
     */
    OnScrollChangedListener MyOnScrollChangeListener = new OnScrollChangedListener() {
        @Override
        public void onScrollChanged(View v, int left, int top, int oldLeft, int oldTop) {
            Object touchState = v.getTag(R.id.template_item_touch_state);
            // Reports one scroll per gesture, and only for forward movement (right or down), while
            // the state is 0; it then moves to 1 until the next ACTION_UP. Before the first
            // ACTION_UP the tag is unset, so nothing is reported.
            if (Integer.valueOf(0).equals(touchState) && (top - oldTop > 0 || left - oldLeft > 0)) {
                WxLog.d(TAG, "onScrollChanged: ");
                // presenter must be non-null here; the report carries the page name and the
                // conversation id.
                UTWrapper.controlClick(extraUtPageName, "卡片滑动量", presenter.getConversation().getConversationId(), null);
                // State 1 blocks further reports until the next ACTION_UP sets 0 again.
                v.setTag(R.id.template_item_touch_state, 1);
            }
        }
    };
}
