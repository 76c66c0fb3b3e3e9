/*
 * Renders chat template messages whose content sits in a hybrid web view, as rows of the chat
 * message list. getView or handleView gets a row from createTemplateConvertView, which keeps
 * inflated rows in an LRU map created with capacity 20 and keyed per message. parseCommonView then
 * loads the template JSON into the web view, either as a URL or as inline HTML.
 * changeLayoutLeftOrRight and the padding helpers arrange heads, labels and spacing. Link taps
 * inside the web view go through CustomHybridWebViewClient, which defers to the chat fragment,
 * notices coupon requests and later scrolls the list so the changed row stays in view. These paths
 * share the view cache, the per-position coupon flags and the most recent coupon callback.
 */
package com.alibaba.mobileim.kit.template;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.aop.AspectChattingFragment;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageType;
import com.alibaba.mobileim.extra.xblink.webview.HybridWebViewClient;
import com.alibaba.mobileim.extra.xblink.webview.XBHybridWebView;
import com.alibaba.mobileim.fundamental.widget.ImageSwitcher;
import com.taobao.wangxin.inflater.flex.view.box.RoundedLinearLayout;
import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.GrayRoundRectFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.gingko.plugin.action.ActionUtils;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.lib.model.message.TemplateMessage;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMLRUMap;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.NetworkUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView manager
 *
 */

public class WebviewManager extends SubMsgViewManager {

    private static final String TAG = "WebviewManager";
    /**
     * Used as the capacity of the view cache and the coupon flag array, and as the cache size at
     * which createTemplateConvertView destroys the recycled row's web view; getCacheSize returns
     * 20.
     */
    private int MAX_VIEWCACHE = getCacheSize();
    private final int LOADOK = 1, LOADING = 0;
    /**
     * Rows keyed by conversation ID + message ID + time, so a message keeps the same inflated web
     * view, with its loaded page, when the list scrolls it away and back.
     */
    private IMLRUMap<String, View> viewCache;
    private Context context;
    private View.OnLongClickListener mContentLongClickListener;
    private View.OnClickListener mOnResendMsgClickListener;
    private View.OnClickListener mHeadClickListener;
    private Handler handler;
    /**
     * Keyed by list position; GetCouponCallback sets an entry to true after a successful coupon
     * request, and handleView then shows the coupon tips for that position.
     */
    private SparseBooleanArray couponFlag;
    private final static String COUPON_API = "mtop.cb.menu.applyCoupon";
    /**
     * Shared by all rows and replaced only when a coupon URL is tapped; it is handed to the
     * fragment with every template click.
     */
    private IWxCallback getCouponCallback;
    /***
     * Click listener used in select mode
     */
    private View.OnClickListener contentClickListener;
    private String selfId;
    /**
     * Time in milliseconds of the last touch that was forwarded as a click in select mode; touches
     * within 500 ms of it are dropped.
     */
    private long lastTouchTime = 0;
    private AspectChattingFragment mFragment;
    private YWConversation conversation;

    static {
        ReportUtil.addClassCallTime(-115135768);
    }

    /**
     * Constructor used with a chat fragment. The fragment supplies H5 page opening, login checks,
     * template click handling and bubble backgrounds, and selfId decides which side a message is
     * drawn on.
     */
    public WebviewManager(UserContext userContext, AspectChattingFragment fragment, Context context, List<YWMessage> list,
                          View.OnLongClickListener longListener, View.OnClickListener headClickListener,
                          View.OnClickListener onResendMsgClickListener,
                          View.OnClickListener contentClickListener, YWConversation conversation) {
        super(userContext, context, list);
        this.context = context;
        mFragment = fragment;
        mContentLongClickListener = longListener;
        this.contentClickListener = contentClickListener;
        mHeadClickListener = headClickListener;
        mOnResendMsgClickListener = onResendMsgClickListener;
        viewCache = new IMLRUMap(MAX_VIEWCACHE);
        couponFlag = new SparseBooleanArray(MAX_VIEWCACHE);
        selfId = userContext.getShortUserId();
        this.conversation = conversation;
    }

    /**
     * Constructor without fragment, conversation or click listeners. getResources then always
     * falls back to the context, and no head, resend or content click listener is attached to
     * rows.
     */
    public WebviewManager(UserContext userContext, Context context, List<YWMessage> list,
                          View.OnLongClickListener longListener) {
        super(userContext, context, list);
        this.context = context;
        viewCache = new IMLRUMap(MAX_VIEWCACHE);
        handler = new Handler();
        mContentLongClickListener = longListener;
        couponFlag = new SparseBooleanArray(MAX_VIEWCACHE);
    }

    /**
     * Looks up the view cache by conversation ID, message ID and time, otherwise creates a new item view
     */
    public View createTemplateConvertView(int position, View convertView) {
        // Stays null when the list holds null at this position; a fresh row is then inflated and
        // not cached.
        String key = null;
        if (mMsgList.get(position) != null) {
            YWMessage msg = mMsgList.get(position);
            // Plain string concatenation: conversation "c1", message "m9" and time 42 give the key
            // "c1m942".
            key = msg.getConversationId() + msg.getMsgId() + msg.getTime();
            // A cache hit returns the row that holds the already loaded web view, so the page is
            // not reloaded when the row comes back into view.
            if (viewCache.get(key) != null) {
                return viewCache.get(key);
            }
        }
        // Once the cache holds at least getCacheSize() rows, the web view of the recycled row
        // passed in by the list is destroyed, because a new row is inflated below instead of
        // reusing it.
        if (convertView != null && viewCache.size() >= getCacheSize()) {// release webview cache
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                releaseWebView(holder.content);
            }
        }
        ViewHolder holder = new ViewHolder();
        // A new row is always inflated here, with the application context; convertView is not
        // reused past this point.
        convertView = View.inflate(YWChannel.getApplication(), R.layout.aliwx_template_webview_item, null);
        convertView.setFocusable(false);
        holder.msgItemRootLayout = convertView;
        holder.contentLayout = convertView.findViewById(R.id.content_layout);
        if (holder.content == null) {
            holder.content = (XBHybridWebView) convertView.findViewById(R.id.webview);
        }
        holder.tips = (TextView) convertView.findViewById(R.id.coupon_tips);
        holder.time = (TextView) convertView.findViewById(R.id.show_time_text);
        holder.leftHead = (WXNetworkImageView) convertView.findViewById(R.id.left_head);
        holder.rightHead = (WXNetworkImageView) convertView.findViewById(R.id.right_head);
        holder.sendStatus = convertView.findViewById(R.id.send_state);
        holder.sendStateProgress = convertView.findViewById(R.id.send_state_progress);
        holder.leftFrom = (TextView) convertView.findViewById(R.id.left_from);
        holder.rightFrom = (TextView) convertView.findViewById(R.id.right_from);
        holder.leftName = (TextView) convertView.findViewById(R.id.left_name);
        holder.mSelectBox = (CheckBox) convertView.findViewById(R.id.menu_more_selected);
        holder.progress = convertView.findViewById(R.id.plugin_msg_loading);
        holder.senderInfoViewHolder.senderInfoLayout = convertView.findViewById(R.id.sender_info_layout);
        holder.senderInfoViewHolder.senderNick = (TextView) convertView.findViewById(R.id.sender_name);

        // Head and resend listeners are attached once, at inflation; handleView only sets the
        // per-bind listeners and tags.
        if (mHeadClickListener != null) {
            holder.leftHead.setOnClickListener(mHeadClickListener);
            holder.rightHead.setOnClickListener(mHeadClickListener);
        }
        if (mOnResendMsgClickListener != null) {
            holder.sendStatus.setOnClickListener(mOnResendMsgClickListener);
        }
        // The ViewHolder tag is how getView, handleView and the release paths recognise a row made
        // by this class.
        convertView.setTag(holder);

        if (!TextUtils.isEmpty(key)) {
            // put returns the row stored before under the same key; that row's web view is
            // destroyed because the cache no longer holds it.
            View oldView = viewCache.put(key, convertView);
            if (oldView != null && oldView.getTag() instanceof ViewHolder) {
                ViewHolder oldHolder = (ViewHolder) oldView.getTag();
                releaseWebView(oldHolder.content);
            }
        }
        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent, ContactHeadParser parser) {
        // Only a missing row, or one not made by this class, goes through
        // createTemplateConvertView; a recycled row with a ViewHolder is rebound as it is.
        if(convertView == null || !(convertView.getTag() instanceof ViewHolder)){
            convertView = createTemplateConvertView(position, convertView);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (null == holder) {
            return null;
        }
        // Binds outside select mode, with no selected messages.
        handleView(convertView, position, parser, false, null);
        return convertView;
    }

    /**
     * Binds the message at position to a row made by createTemplateConvertView and always returns
     * true. In select mode the checkbox is shown, and taps on the web view or content layout
     * become selection clicks instead of link navigation.
     */
    public boolean handleView(View convertView, int position, ContactHeadParser parser, boolean isSelectMode, List<YWMessage> selectMsgs) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Time and tips start hidden on every bind; showMsgTime and the coupon flag decide below
        // whether they reappear.
        holder.time.setVisibility(View.GONE);
        holder.tips.setVisibility(View.GONE);
        if (isSelectMode) {
            holder.mSelectBox.setVisibility(View.VISIBLE);
        } else {
            holder.mSelectBox.setVisibility(View.GONE);
        }
        // The checkbox tag carries the position, so the shared click listener can tell which
        // message was toggled.
        holder.mSelectBox.setOnClickListener(contentClickListener);
        holder.mSelectBox.setTag(position);
        if (mMsgList != null && position < mMsgList.size() && holder != null) {
            YWMessage msg = mMsgList.get(position);
            if (null != msg && msg instanceof TemplateMessage) {
                //fetch the select data
                if (selectMsgs != null && selectMsgs.contains(msg)) {
                    holder.mSelectBox.setChecked(true);
                } else if (selectMsgs != null) {
                    holder.mSelectBox.setChecked(false);
                }
                //long click event
                holder.contentLayout.setOnLongClickListener(mContentLongClickListener);
                // Position tags let the shared long-click listener find the message;
                // parseCommonView sets the same tag on the web view again.
                holder.contentLayout.setTag(position);
                holder.content.setOnLongClickListener(mContentLongClickListener);
                holder.content.setTag(position);
                if (isSelectMode) {
                    // A new touch listener is set on each bind. It returns true, so it consumes
                    // every touch and the page receives no taps while selecting.
                    holder.content.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            //选择模式
                            if (System.currentTimeMillis() - lastTouchTime > 500
                                    && contentClickListener != null) {
                                contentClickListener.onClick(v);
                                lastTouchTime = System.currentTimeMillis();
                            }
                            return true;
                        }
                    });
                    holder.contentLayout.setOnClickListener(contentClickListener);
                } else {
                    holder.content.setOnTouchListener(null);
                    holder.contentLayout.setOnClickListener(null);
                }
                TemplateMessage msgInfo = (TemplateMessage) msg;
                String json = String.valueOf(msgInfo.getTmp());
                int tmpId = msgInfo.getTmpid();
                // The source label comes from the message itself and is passed on to
                // changeLayoutLeftOrRight.
                String from = msgInfo.getFrom();
                // Parse the template and load it into the webview
                parseCommonView(convertView, json, tmpId, position, isSelectMode);
                // Tips become visible only after a successful coupon request at this position, and
                // only if the tips view already holds text.
                if (couponFlag.get(position)) {
                    if (TextUtils.isEmpty(holder.tips.getText())) {
                        holder.tips.setVisibility(View.GONE);
                    } else {
                        holder.tips.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.tips.setVisibility(View.GONE);
                }

                //Set up head
                if (null != parser) {
                    changeLayoutLeftOrRight(parser, holder, msgInfo, selfId, from);    //set from
                    showMsgTime(position, holder.time); //set time
                    //Select box, vertical alignment
                    if (TextUtils.equals(selfId, msg.getAuthorUserId())) {
                        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                        llp.addRule(RelativeLayout.ALIGN_TOP, R.id.left_head);
                        llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.left_head);
                        holder.mSelectBox.setLayoutParams(llp);
                    } else {
                        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.mSelectBox.getLayoutParams();
                        llp.addRule(RelativeLayout.ALIGN_TOP, R.id.content_layout);
                        llp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.content_layout);
                        holder.mSelectBox.setLayoutParams(llp);
                    }
                }
            }
            //Adjust the bottom padding of the message item
            handleMsgContentBottomPadding(holder, position);
            // When the sender name is shown above the head, the head is pushed down by the name
            // spacing. Otherwise its top margin is reset to 0, because the same row can be rebound
            // to another message.
            if (holder.leftName.getVisibility() == View.VISIBLE && holder.leftHead.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.leftHead.getLayoutParams();
                params.topMargin = mContext.getResources().
                        getDimensionPixelSize(R.dimen.aliwx_topMargin_between_head_and_name);
            } else if (holder.leftHead.getVisibility() == View.VISIBLE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        holder.leftHead.getLayoutParams();
                params.topMargin = 0;
            }
        }
        return true;
    }

    /**
     * Wires up the web view for this bind and loads the template. Template id 20001 loads the JSON
     * "text" field as a URL. Template id 20002 loads it as UTF-8 HTML with no base URL. Other ids
     * load nothing. Returns the non-empty "from" field, or null when it is absent or empty, for
     * other ids, or on a JSON error, which is only logged.
     */
    private String parseCommonView(View convertView, String json, int tmpId, final int position, final boolean isSelectMode) {
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The loading indicator stays visible until CustomHybridWebViewClient.onPageFinished hides
        // it.
        viewHolder.progress.setVisibility(View.VISIBLE);
        viewHolder.content.setTag(position);
        // A new client on every bind captures this row, its position and the select mode, for link
        // handling and scroll revision.
        viewHolder.content.setWebViewClient(new CustomHybridWebViewClient(context, convertView, position, isSelectMode));
        // In select mode, a request to open an H5 page becomes a selection click on the web view.
        // Otherwise the fragment opens the page and decides whether login is needed.
        viewHolder.content.setOpenH5PageCallback(new XBHybridWebView.OpenH5PageCallback() {
            @Override
            public void openH5Page(Context context, String url, boolean showTitle) {
                if (isSelectMode) {
                    //选择模式
                    contentClickListener.onClick(viewHolder.content);
                    return;
                }
                mFragment.openH5Page(url, showTitle);
            }

            @Override
            public boolean needLogin(Context context, WebView webview) {
                return mFragment.needLogin(webview);
            }
        });
        // Stores the progress view on the web view itself, so onPageFinished can reach it from the
        // WebView it receives.
        viewHolder.content.setTag(R.id.pubplat_list_position, viewHolder.progress);
        if (tmpId == 20001) {
            if (json != null) {
                try {
                    JSONObject data = new JSONObject(json);
                    // Each field is read only when present; a JSON error is logged with its
                    // exception and the method returns null.
                    if (data.has("text")) {
                        final String text = data.getString("text");
                        viewHolder.content.loadUrl(text);
                        // Only the URL template sets the web view visible; the HTML template keeps
                        // whatever visibility the view already has.
                        viewHolder.content.setVisibility(View.VISIBLE);
                    }
                    if (data.has("from")) {
                        String from = data.getString("from");
                        if (!TextUtils.isEmpty(from)) {
                            return from;
                        }
                    }
                } catch (Exception e) {
                    WxLog.e("TextHtmlViewManager", e.getMessage(), e);
                }
            }
        } else if (tmpId == 20002) {
            if (json != null) {
                try {
                    JSONObject data = new JSONObject(json);
                    if (data.has("text")) {
                        final String text = data.getString("text");
                        viewHolder.content.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
                    }
                    if (data.has("from")) {
                        String from = data.getString("from");
                        if (!TextUtils.isEmpty(from)) {
                            return from;
                        }
                    }
                } catch (Exception e) {
                    WxLog.e("TextHtmlViewManager", e.getMessage(), e);
                }
            }
        }
        return null;
    }

    /**
     * Uses the fragment's resources while the fragment is attached. Otherwise it falls back to the
     * context given at construction, for example when no fragment was given.
     */
    @Override
    protected Resources getResources() {
        if (mFragment != null && mFragment.isAdded()) {
            return mFragment.getResources();
        }
        return context.getResources();
    }


    /**
     * Drops all cached rows without destroying their web views (clearWebViewCache does that) and
     * sets the map to null, so a later clearWebViewCache does nothing.
     */
    public void clear() {
        if (viewCache != null) {
            viewCache.clear();
        }
        viewCache = null;
    }

    /**
     * Web view client for one bind. It turns every link tap into an in-app action instead of web
     * view navigation. When a page finishes, it hides the loading indicator and revises the list's
     * scroll position.
     */
    private class CustomHybridWebViewClient extends HybridWebViewClient {
        private View convertView;
        private int position;
        private boolean isSelectMode;

        public CustomHybridWebViewClient(Context context, View convertView, int position, boolean isSelectMode) {
            super(context);
            this.convertView = convertView;
            this.position = position;
            this.isSelectMode = isSelectMode;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSelectMode && contentClickListener != null) {
                contentClickListener.onClick(view);
                return true;
            }
            boolean isCouponShop = isCouponAction(url);
            // A coupon tap while offline only shows a toast and goes no further.
            if (isCouponShop && !NetworkUtil.isNetworkAvailable(view.getContext())) {
                IMNotificationUtils.getInstance().showToast(R.string.aliwx_net_null, view.getContext());
                return true;
            }

            if (isCouponShop) {
                // The callback remembers this row and its position, so a successful coupon request
                // can mark the tips and scroll.
                getCouponCallback = new GetCouponCallback(convertView, position);
            }
            // The fragment gets the first chance to handle the URL; ActionUtils runs it only when
            // the fragment returns false.
            if (mFragment.clickTemplateContent(mFragment, url, true, convertView, getCouponCallback)) {
                return true;
            }
            // The action runs with the WX context of the current account from the user context.
            ActionUtils.callSingleAction(WebviewManager.this.context, url,
                    mUserContext.getIMCore().getWxAccount().getWXContext());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            ((View) view.getTag(R.id.pubplat_list_position)).setVisibility(View.GONE);
            if (mFragment instanceof ChattingFragment) {
                // Runs only while the fragment is running and its scroll state is 0. The check
                // runs 200 ms later against the last message's row, and the list jumps to its end
                // if this row is the last message.
                if (((ChattingFragment) mFragment).isRunning() && ((ChattingFragment) mFragment).getScrollState() == 0) {
                    reviseListViewPosition(convertView, 200, true, position);
                }
            }
        }

        /**
         * Load errors are not passed on to HybridWebViewClient.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }


    /**
     * Callback of the coupon request
     *
     */
    class GetCouponCallback implements IWxCallback {
        /**
         * Row and list position of the tapped coupon link; onError and onProgress do nothing.
         */
        View view;
        int position;

        public GetCouponCallback(View v, int p) {
            view = v;
            position = p;
        }

        @Override
        public void onError(int code, String info) {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onSuccess(Object... result) {
            // Checks the scroll 50 ms later against the last visible row; -1 means the list never
            // jumps to its end.
            reviseListViewPosition(view, 50, false, -1);
            // handleView reads this flag on the next bind of this position to show the tips.
            couponFlag.put(position, true);
        }
    }

    /**
     * Check whether the url is an action that requests a coupon
     *
     * @param url action url
     * @return true if the url calls the coupon api
     */
    private boolean isCouponAction(String url) {
        // Decodes the URL, reads its data query parameter as JSON and checks that the api field
        // equals COUPON_API. Empty input, a missing parameter and any decoding or JSON error all
        // give false. For example, a URL ending in ?data={"api":"mtop.cb.menu.applyCoupon"},
        // percent-encoded, returns true.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                String data = uri.getQueryParameter("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject object = new JSONObject(data);
                    if (object.has("api") && COUPON_API.equals(object.getString("api"))) {
                        return true;
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // ignored
            } catch (IllegalArgumentException e) {
                // ignored
            } catch (JSONException e) {

            }
        }
        return false;
    }


    /**
     * Revise list view position so that the template view is fully visible when its layout changes
     *
     * @param view              Template view
     * @param delay             Delay in milliseconds before revising
     * @param isScrolled        true to compare the template view with the child of the last message, otherwise with the last visible child
     * @param positionOfChanged Position of the changed message
     */
    private void reviseListViewPosition(final View view, int delay, final boolean isScrolled, final int positionOfChanged) {
        // Acts only with a ChattingFragment that returns a list view; otherwise nothing happens.
        if (mFragment instanceof ChattingFragment) {
            final ListView listView = ((ChattingFragment) mFragment).getMessageListView();
            if (listView != null) {
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Counts message rows only. For example, 12 adapter items with 1 header
                        // and 1 footer give itemSize 10, so positionOfChanged 9 is the last
                        // message and the selection moves to adapter item 11.
                        int itemSize = listView.getAdapter().getCount() - listView.getHeaderViewsCount()
                                - listView.getFooterViewsCount();
                        WxLog.i("WebviewManager@selfhelpmenu", "reviseListViewPosition: listViewItemSize:" + itemSize + "  position:" + positionOfChanged);
                        // Positions 0 and -1 never trigger the jump to the end.
                        if (positionOfChanged > 0 && positionOfChanged == itemSize - 1) {
                            listView.setSelection(listView.getAdapter().getCount() - 1);
                        }
                        //child to compare with the template view
                        View last = isScrolled ? listView.getChildAt(itemSize + listView.getHeaderViewsCount() - 1 - listView.getFirstVisiblePosition()) : listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
                        // Scrolls only when the template row is that child. getChildAt returns
                        // null for an index outside the visible children, and null never matches a
                        // non-null view.
                        if (view == last) {
                            // A row reaching past the list height scrolls up by the overflow:
                            // bottom 1120 with height 1000 scrolls 120 px over 50 ms. A row ending
                            // exactly at the height gets a fixed 30 px nudge.
                            if (view != null && view.getBottom() > ((ChattingFragment) mFragment).getListViewHeight()) {
                                WxLog.i("WebviewManager@selfhelpmenu", "reviseListViewPosition: view.getBottom():" + view.getBottom() + " mListViewHeight:" + ((ChattingFragment) mFragment).getListViewHeight());
                                listView.smoothScrollBy(view.getBottom() - ((ChattingFragment) mFragment).getListViewHeight(), 50);
                            } else if (view != null && view.getBottom() == ((ChattingFragment) mFragment).getListViewHeight()) {
                                listView.smoothScrollBy(30, 20);
                            }
                        }
                    }
                }, delay);

            }

        }
    }


    /***
     * Releasing webview
     */
    private void releaseWebView(XBHybridWebView webView) {
        // Null is ignored; after WebView.destroy that web view must not be loaded again.
        if (webView != null) {
            webView.destroy();
        }
    }

    /**
     * Destroys the web view of every cached row. The entries stay in the map; clear is what
     * empties it.
     */
    public void clearWebViewCache() {
        if (viewCache != null) {
            for (Map.Entry<String, View> entry : viewCache.entrySet()) {
                View view = entry.getValue();
                if (view != null && view.getTag() instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) view.getTag();
                    releaseWebView(holder.content);
                }
            }
        }
    }

    /**
     * Adds the web view, coupon tips, loading indicator and selection checkbox to the base
     * holder's heads, labels, time, send state and sender info.
     */
    static class ViewHolder extends SubMsgViewManager.BaseViewHolder {
        XBHybridWebView content;
        TextView tips;
        View progress;
        CheckBox mSelectBox;

        static {
            ReportUtil.addClassCallTime(101390349);
        }
    }

    @Override
    public void changeLayoutLeftOrRight(final ContactHeadParser parser, final SubMsgViewManager.BaseViewHolder viewHolder, final TemplateMessage msg, String selfId, String from) {
        // A layout of "side", in any letter case, draws a bubble with a head; any other value,
        // including none, draws a full-width card without heads.
        boolean layoutFull = true;
        String layout = msg.getLayout();
        if (!TextUtils.isEmpty(layout) && layout.equalsIgnoreCase("side")) {
            layoutFull = false;
        }

        // Send state, name and sender info are hidden first and turned back on only where this
        // message needs them.
        viewHolder.sendStatus.setVisibility(View.GONE);
        viewHolder.sendStateProgress.setVisibility(View.GONE);
        viewHolder.leftName.setVisibility(View.GONE);
        if (viewHolder.senderInfoViewHolder.senderInfoLayout != null) {
            viewHolder.senderInfoViewHolder.senderInfoLayout.setVisibility(View.GONE);
        }
        boolean showLeftFrom = true;
        // Own messages go on the right; here selfId is the short user ID, compared with the author
        // user ID.
        if (TextUtils.equals(selfId, msg.getAuthorUserId())) { // set up right head
            if (!layoutFull) {
                // Either the contact head parser resolves the avatar asynchronously and grays the
                // head when it is not a real one, or the avatar URL is loaded directly with the
                // default head as placeholder and error image.
                if (ImageSwitcher.useWxHeadImageLoader) {
                    parser.parse(msg.getAuthorUserId(), msg.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String faceUrl, boolean hasRealHead) {
                            IMImageViewConfig imageViewConfig = new IMImageViewConfig(faceUrl);
                            GrayRoundRectFeature.safeSetGayFeature(viewHolder.rightHead, !hasRealHead);
                            viewHolder.rightHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap bitmap) {
                            viewHolder.rightHead.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    viewHolder.rightHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.rightHead.setImageUrl(getAvatar(msg.getAuthorUserId(), msg.getAuthorAppkey()), false, parser.isNeedRoundRectHead(), parser.getRoundRectRadius());
                }
                viewHolder.rightHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setTag(R.id.head, msg.getAuthorUserId());
                viewHolder.rightHead.setTag(R.id.avatar_appkey, msg.getAuthorAppkey());
                // Head tags give the head click listener the author ID, app key and message.
                viewHolder.rightHead.setTag(R.id.chat_main_frame_layout, msg);
                // INVISIBLE rather than GONE keeps the left slot, so the bubble between both head
                // slots is laid out as for incoming messages.
                viewHolder.leftHead.setVisibility(View.INVISIBLE);

                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_r);
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
                // The bubble sits between both head slots.
                rp.addRule(RelativeLayout.LEFT_OF, R.id.right_head);
                rp.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);

                // When isTBAppid is false and the content is a RoundedLinearLayout, the background
                // is replaced by a drawn 1 dp border with a 5 dp radius; setWillNotDraw(false)
                // lets the view draw it.
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout rl = (RoundedLinearLayout) viewHolder.contentLayout;
                    rl.setWillNotDraw(false);
                    rl.setPadding(0, 0, 0, 0);
                    rl.setRadius(DensityUtil.dip2px(context, 5));
                    rl.setStrokeColor(Color.parseColor("#E6E6E6"));
                    rl.setBackgroundResource(0);
                    rl.setStrokeWidth(DensityUtil.dip2px(context, 1));
                }
            } else {
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout rl = (RoundedLinearLayout) viewHolder.contentLayout;
                    rl.setWillNotDraw(false);
                    rl.setPadding(0, 0, 0, 0);
                    rl.setRadius(DensityUtil.dip2px(context, 5));
                    rl.setStrokeColor(Color.parseColor("#E6E6E6"));
                    rl.setBackgroundResource(0);
                    rl.setStrokeWidth(DensityUtil.dip2px(context, 1));
                }
            }
            // init shows the resend view and sending shows the progress; any other state shows
            // neither.
            if (msg.getHasSend() == YWMessageType.SendState.init) {
                viewHolder.sendStatus.setVisibility(View.VISIBLE);
            } else if (msg.getHasSend() == YWMessageType.SendState.sending) {
                viewHolder.sendStateProgress.setVisibility(View.VISIBLE);

            }
            // Own messages put the source label on the right.
            showLeftFrom = false;
        } else {//set up left head
            if (!layoutFull) {
                viewHolder.leftHead.setTag(R.id.head, msg.getAuthorUserId());
                viewHolder.leftHead.setTag(R.id.chat_main_frame_layout, msg);
                viewHolder.leftHead.setTag(R.id.avatar_appkey, msg.getAuthorAppkey());
                if (ImageSwitcher.useWxHeadImageLoader) {
                    parser.parse(msg.getAuthorUserId(), msg.getAuthorAppkey(), true, new ContactHeadParser.ContactHeadParserCallback() {
                        @Override
                        public void onSuccess(String faceUrl, boolean hasRealHead) {
                            IMImageViewConfig imageViewConfig = new IMImageViewConfig(faceUrl);
                            GrayRoundRectFeature.safeSetGayFeature(viewHolder.leftHead, !hasRealHead);
                            viewHolder.leftHead.setImageUrl(imageViewConfig);
                        }

                        @Override
                        public void onError(Bitmap bitmap) {
                            viewHolder.leftHead.setImageBitmap(bitmap);
                        }
                    });
                } else {
                    viewHolder.leftHead.setDefaultImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setIMErrorImageResId(IMBitmapCache.getInstance(2).getDefaultHeadImageResId());
                    viewHolder.leftHead.setImageUrl(getAvatar(msg.getAuthorUserId(), msg.getAuthorAppkey()), false, parser.isNeedRoundRectHead(), parser.getRoundRectRadius());
                }
                viewHolder.leftHead.setVisibility(View.VISIBLE);
                viewHolder.rightHead.setVisibility(View.INVISIBLE);
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_comment_l);
                RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) viewHolder.contentLayout.getLayoutParams();
                rp.addRule(RelativeLayout.RIGHT_OF, R.id.left_head);
                rp.addRule(RelativeLayout.LEFT_OF, R.id.right_head);

                // Only incoming side messages can show the sender name.
                setLeftName(viewHolder.leftName, msg, viewHolder.senderInfoViewHolder);
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout rl = (RoundedLinearLayout) viewHolder.contentLayout;
                    rl.setWillNotDraw(false);
                    rl.setPadding(0, 0, 0, 0);
                    rl.setRadius(DensityUtil.dip2px(context, 5));
                    rl.setStrokeColor(Color.parseColor("#E6E6E6"));
                    rl.setBackgroundResource(0);
                    rl.setStrokeWidth(DensityUtil.dip2px(context, 1));
                }
            } else {
                viewHolder.contentLayout.setBackgroundResource(R.drawable.aliwx_weitao_msg_bg);
                viewHolder.leftHead.setVisibility(View.GONE);
                viewHolder.rightHead.setVisibility(View.GONE);
                viewHolder.leftName.setVisibility(View.GONE);
                if (!isTBAppid() && viewHolder.contentLayout instanceof RoundedLinearLayout) {
                    RoundedLinearLayout rl = (RoundedLinearLayout) viewHolder.contentLayout;
                    rl.setWillNotDraw(false);
                    rl.setPadding(0, 0, 0, 0);
                    rl.setRadius(DensityUtil.dip2px(context, 5));
                    rl.setStrokeColor(Color.parseColor("#E6E6E6"));
                    rl.setBackgroundResource(0);
                    rl.setStrokeWidth(DensityUtil.dip2px(context, 1));
                }
            }
            // Incoming full-width messages put the label on the right, as own messages do.
            showLeftFrom = !layoutFull;
        }
        if (!layoutFull) {
            boolean isSelfSend = TextUtils.equals(selfId, msg.getAuthorUserId());
            // The fragment may override the bubble of side messages: 0, or any value below -2,
            // keeps the drawable set above; -1 makes it transparent; any other value is used as a
            // resource ID.
            int bid = mFragment.getMsgBackgroundResId(conversation, msg, isSelfSend);
            if (bid != 0 && bid > -2) {
                if (bid == -1) {
                    viewHolder.contentLayout.setBackgroundColor(0);
                } else {
                    viewHolder.contentLayout.setBackgroundResource(bid);
                }
            }
        }
        // A null label hides both sides; an empty one still shows an empty view.
        if (from != null) {
            if (showLeftFrom) {
                viewHolder.leftFrom.setText(from);
                viewHolder.leftFrom.setVisibility(View.VISIBLE);
                viewHolder.rightFrom.setVisibility(View.GONE);
            } else {
                viewHolder.rightFrom.setText(from);
                viewHolder.rightFrom.setVisibility(View.VISIBLE);
                viewHolder.leftFrom.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rightFrom.setVisibility(View.GONE);
            viewHolder.leftFrom.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the row's bottom padding from its neighbours, then calls mergeMsgHead. The call is
     * skipped when merging is disabled in the global config, when the current message has sub type
     * -1, -3 or 65360, or when the template layout is center or fullscreen.
     */
    private void handleMsgContentBottomPadding(SubMsgViewManager.BaseViewHolder holder, int position) {
        YWMessage msg = mMsgList.get(position);
        boolean canMergeMsgHead = YWAPI.getYWSDKGlobalConfig().enableMergeMsgHead();
        int sysMsgPadding = getResources().getDimensionPixelSize(R.dimen.aliwx_chat_sys_msg_v_margin);
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        boolean currentMsgIsNormal = true;
        YWMessage nextMsg = null;
        // The last message has no next message, so here its padding is left unchanged, for
        // mergeMsgHead to set or as the previous bind left it.
        if (position < mMsgList.size() - 1) {
            nextMsg = mMsgList.get(position + 1);
        }
        if (nextMsg != null) {
            boolean currentIsSysMsg = false;
            boolean nextIsSysMsg = false;
            // These sub types are treated as system messages, and either side of them gets the
            // smaller system-message spacing.
            if (nextMsg.getSubType() == -1
                    || nextMsg.getSubType() == -3
                    || nextMsg.getSubType() == 65360) {
                nextIsSysMsg = true;
                // Despite its name, currentMsgIsNormal records whether the next message is a
                // normal one.
                currentMsgIsNormal = false;
            } else {
                currentMsgIsNormal = true;
            }
            if (msg.getSubType() == -1
                    || msg.getSubType() == -3
                    || msg.getSubType() == 65360) {
                canMergeMsgHead = false;
                currentIsSysMsg = true;
            }
            if (nextIsSysMsg || currentIsSysMsg) {
                // Dynamically set a distance marginBottom
                holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, sysMsgPadding);
            } else {
                holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
            }
        }

        if (msg instanceof TemplateMessage) {
            TemplateMessage m = (TemplateMessage) msg;
            if (TextUtils.equals("center", m.getLayout())) {
                canMergeMsgHead = false;
            }
            if (TextUtils.equals("fullscreen", m.getLayout())) {
                canMergeMsgHead = false;
            }
        }
        // Merging disabled
        if (!canMergeMsgHead) {
            return;
        }
        YWMessage lastMsg = null;
        // The first message has no previous message and still goes on to mergeMsgHead, which then
        // only sets the padding.
        if (position > 0) {
            lastMsg = mMsgList.get(position - 1);
        }
        // A null entry before a later message stops here, and the heads stay as they are.
        if (lastMsg == null && position > 0) {
            return;
        }

        mergeMsgHead(holder, lastMsg, nextMsg, msg, currentMsgIsNormal);
    }


    /**
     * Sets the bottom padding and hides or restores the head and name of the current message,
     * depending on the time display and the authors of the neighbouring messages
     *
     * @param holder               ViewHolder
     * @param lastMsg              last message
     * @param nextMsg              next message
     * @param currentMsg           current message
     * @param currentMsgIsNormal   whether the next message is a normal (non-system) message
     */
    private void mergeMsgHead(SubMsgViewManager.BaseViewHolder holder, YWMessage lastMsg, YWMessage nextMsg,
                              YWMessage currentMsg, boolean currentMsgIsNormal) {
        // Dynamically set a distance marginBottom
        int paddingBottom = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_bottom);
        // Full padding goes after the last message, or before a message that shows a time, has
        // another author, or is a system message. Otherwise the smaller dimen_8 spacing applies.
        // For example, three messages by one author with no times: the first two get dimen_8 and
        // the last gets full padding.
        int paddingLeft = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(R.dimen.aliwx_chatting_padding_right);
        int paddingSamllBottom = getResources().getDimensionPixelSize(R.dimen.dimen_8);

        if (nextMsg == null) { // For the last message
            holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
        } else if (!TextUtils.isEmpty(((Message) nextMsg).getMessageTimeVisable())
                || !nextMsg.getAuthorId().equals(currentMsg.getAuthorId())
                || !currentMsgIsNormal) {
            holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingBottom);
        } else {
            holder.msgItemRootLayout.setPadding(paddingLeft, 0, paddingRight, paddingSamllBottom);
        }

        // Heads are never merged into a system message above, nor when there is no previous
        // message.
        if (lastMsg == null || (lastMsg.getSubType() == -1
                || lastMsg.getSubType() == -3
                || lastMsg.getSubType() == 65360)) {
            return;
        }

        // Own messages are matched by the long user ID against the author ID. Inside a run by one
        // author with no time shown, the label is hidden and the head becomes INVISIBLE, so the
        // bubble keeps its indent.
        if (currentMsg.getAuthorId().equals(mUserContext.getLongUserId())) { // This message is my message
            int rightNickname = holder.rightFrom.getVisibility();
            int rightHeadird = holder.rightHead.getVisibility();
            if (!TextUtils.isEmpty(((Message) currentMsg).getMessageTimeVisable())
                    || !lastMsg.getAuthorId().equals(currentMsg.getAuthorId())) {
                //The time is shown or the two messages have different authors: keep the original state
                holder.rightFrom.setVisibility(rightNickname);
                holder.rightHead.setVisibility(rightHeadird);
            } else {
                //Merge to show
                holder.rightFrom.setVisibility(View.GONE);
                holder.rightHead.setVisibility(View.INVISIBLE);
            }
        } else {  //This message is someone else's message
            int leftNickname = holder.leftName.getVisibility();
            int leftHeadird = holder.leftHead.getVisibility();
            if (!TextUtils.isEmpty(((Message) currentMsg).getMessageTimeVisable())
                    || !lastMsg.getAuthorId().equals(currentMsg.getAuthorId())) {
                // The time is shown or the two messages have different authors: keep the original state
                holder.leftName.setVisibility(leftNickname);
                holder.leftHead.setVisibility(leftHeadird);
            } else {
                //Merge to show
                holder.leftName.setVisibility(View.GONE);
                holder.leftHead.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * True only when IMChannel.sAppId is 3; only then is the rounded border styling skipped.
     */
    private boolean isTBAppid() {
        return (IMChannel.sAppId == 3);
    }

    /**
     * Fixed at 20; it is also called during field initialisation for MAX_VIEWCACHE.
     */
    private int getCacheSize(){
        return 20;
    }
}
