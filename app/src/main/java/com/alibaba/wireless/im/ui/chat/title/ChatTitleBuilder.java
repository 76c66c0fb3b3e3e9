/*
 * Builds the chat page's title bar and the views around it from one chat-page data request.
 * fetchAndBindData sends the request. Its callback sets the main title and subtitle, the "more"
 * button and the right-hand icons. It also hands offer, order and input-bar data to other layers
 * as NotifyEvents, and renders the bottom-tab protocol into an input header. Yellow bars and the
 * live-status icon are placed in a shared top view that is attached to the message flow as a fixed
 * header. setTarget, setSelfId, setLiveState and setFindLastLoginId feed fields that the request
 * and its callback read, so they must be called before fetchAndBindData. Deferred UI work is
 * posted through Handler_ and kept in Runnable fields so that destroy can remove whatever is still
 * pending.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.container.ContainerRenderer;
import com.alibaba.wireless.cyber.v2.container.IContainerRenderer;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Protocol;
import com.alibaba.wireless.dai.tipstask.TipsTask;
import com.alibaba.wireless.im.service.request.RequestService;
import com.alibaba.wireless.im.ui.widget.AlertYellowBar;
import com.alibaba.wireless.im.ui.widget.YellowBar;
import com.alibaba.wireless.im.util.IMLogHelper;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.im.util.input.ChatInputHeaderManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.mtop.BottomOffer;
import com.alibaba.wireless.wangwang.mtop.LiveStateResponse;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponse;
import com.alibaba.wireless.wangwang.mtop.MtopAliWwCbuWwImChatPageDataResponseData;
import com.alibaba.wireless.wangwang.mtop.ResourceBarResult;
import com.alibaba.wireless.wangwang.mtop.TitleRightItem;
import com.alibaba.wireless.wangwang.mtop.TopView;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.ChattitlebarinfoResponseData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Subtitle;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.util.MsgLog;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import app.nav2.NavRouter;
import service.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatTitleBuilder {
    /**
     * The string ends with an empty findLoginId query parameter, so a login id appended to it
     * fills that parameter.
     */
    public static final String WW_BAR_URL = "https://pages.example/private_domain/private_domain_native/z5JrEs5jB37ajaEwQEfc/index.html?__pageId__=3048868&sceneName=pegasus_3048868&pegasus_pageId=3048868&findLoginId=";
    private final Activity mContext;
    private HeaderContract.Interface mHeader;
    private ChatComponent chat;
    private final Conversation mConversation;
    /**
     * The conversation code is sent as a request argument. setHeaderTitleState matches an incoming
     * cid against it with contains().
     */
    private String code;
    private RuntimeContext mRuntimeContext;
    /**
     * Holds the main title name from the last response that had a title bar. While it is null,
     * title restores fall back to getTargetName().
     */
    private String headerTitle;
    /**
     * Assigned in the constructor, so it is non-null for the object's lifetime.
     * setHeaderTitleState reposts it on every typing event to restore the normal title.
     */
    private Runnable defaultTitleTask;
    /**
     * Each of these task fields keeps only the most recently posted runnable. A second post
     * overwrites the reference, and destroy can then remove only that latest one.
     */
    private Runnable addTopMaskViewTask;
    private String targetLoginId;
    private String targetId;
    private CyberContext cyberContext;
    private Runnable refreshInputHeaderTask;
    private Runnable removeViewTask;
    private Runnable addMessageFlowHeaderTask;
    /**
     * The top view is a container for yellow bars. It is attached to the message flow at most
     * once, because addMessageFlowHeader checks getParent() before scheduling.
     */
    private BaseTopView mTopView;
    DebugView debugView;
    /**
     * Set only through setLiveState and read only by addLiveStatusIcon. A null, failed or empty
     * result means no live icon is shown.
     */
    private NetResult liveStateNetResult;
    /**
     * fetchAndBindData compares this with the logged-in user id to decide whether addFlowView
     * runs.
     */
    private String selfId;
    /**
     * Starts as "" so the chat-page request gets an empty string rather than null when the setter
     * is never called.
     */
    private String findLastLoginId="";

    public String getFindLastLoginId() {
        return findLastLoginId;
    }

    public void setFindLastLoginId(String findLastLoginId) {
        this.findLastLoginId = findLastLoginId;
    }

    public ChatTitleBuilder(Activity context, HeaderContract.Interface header, ChatComponent chat, Conversation conversation, RuntimeContext runtimeContext) {
        mContext = context;
        this.mConversation = conversation;
        this.mHeader = header;
        this.chat = chat;

        // bizType is read from the chat component's own runtime context, while fetchAndBindData
        // reads offerId and prev_url from the runtimeContext argument.
        int bizType = chat.getRuntimeContext().getParam().getInt("bizType");

        code = conversation.getConversationCode();
        debugView = new DebugView(context);
        debugView.setContent(bizType, code);
        mRuntimeContext = runtimeContext;
        mTopView = new BaseTopView(context);
        // The lambda reads headerTitle when it runs, not when it is created, so a title set by a
        // later response is the one restored.
        defaultTitleTask = () -> applyDefaultHeaderTitleInternal();
        // One CyberContext is shared by addInputHeader, which builds and stores the root view, and
        // refreshInputHeader(Protocol), which re-renders that same root.
        cyberContext = new CyberContext("IM");
    }


    /**
     * Neither argument is read. A fresh YellowBar goes into the top view under the "yellowBar"
     * key, the same key that addTop and addYellowBar use, and the top view is then scheduled for
     * attachment.
     */
    private void addBanner(String views, long showTime) {
        YellowBar yellowBar = new YellowBar(mContext);
        yellowBar.bindData("Page_Chat");
        mTopView.addSubView("yellowBar", yellowBar);
        addMessageFlowHeader(mTopView);
        chat.getMessageFlowInterface().scrollToBottom();
    }

    /**
     * None of the three arguments is read. The work is the live-status icon followed by a scroll
     * to the bottom of the message list.
     */
    private void addFlowView(String url, int futtime, boolean vip) {

        addLiveStatusIcon();

        chat.getMessageFlowInterface().scrollToBottom();
    }

    /**
     * Silently does nothing when there is no context or no "Column" renderer.
     */
    private void addInputHeader(Protocol protocol) {
        if (cyberContext == null) {
            return;
        }
        // The protocol must be on the context before buildAndRender, because the renderer builds
        // the "root" tree from the context it is given.
        cyberContext.setProtocol(protocol);
        IContainerRenderer childItemRenderer = ContainerRenderer.INSTANCE.get("Column");
        if (childItemRenderer == null) {
            return;
        }
        // The tree is built with the application context, whereas refreshInputHeader(Protocol)
        // updates it with the activity. The built view is stored as the cyber root so later
        // updates can find it.
        View view = (View) childItemRenderer.buildAndRender("root", AppUtil.getApplication(), cyberContext).getView();
        cyberContext.setCyberRoot(view);
        // The view is registered under the "recommend_icon_view" key of the shared input-header
        // manager.
        ChatInputHeaderManager.getInstance().addInputHeader("recommend_icon_view", view);

    }




    private void addLiveStatusIcon() {

        if (liveStateNetResult != null && liveStateNetResult.isSuccess() && liveStateNetResult.getData() != null) {
            LiveStateResponse liveResponse = (LiveStateResponse) liveStateNetResult.getData();
            try {
                // The item map is keyed by the short form of targetLoginId. Any null along this
                // getter chain throws a NullPointerException, which the catch below logs, and then
                // no icon is shown.
                Map item = (Map) liveResponse.getData().getResult().getModel().getItemList().get(IMNameUtil.getShortName(targetLoginId));
                // The "living" value must be a Boolean true object. A string such as "true" does
                // not match.
                if (item != null && Boolean.TRUE == item.get("living")) {
                    // String.valueOf turns a missing linkUrl into the text "null", which
                    // openLiveUrl checks for before navigating.
                    String linkUrl = String.valueOf(item.get("linkUrl"));
                    // 设置主播开播状态视图
                    View liveIconView = LayoutInflater.from(mContext).inflate(R.layout.chat_page_live_status, null);
                    View view = liveIconView.findViewById(R.id.live_status_icon);
                    view.setOnClickListener(v -> openLiveUrl(linkUrl, v));
                    ImageView gifView = (ImageView) liveIconView.findViewById(R.id.gif_icon);
                    ImageService imageService = ServiceLocator.get(ImageService.class);
                    imageService.bindImage(gifView, "https://img.example/imgextra/i3/O1CN01qhSX9h1vpGgmnFiOt_!!6000000006221-1-tps-108-108.gif");
                    // 设置到顶部
                    addTopMaskViewTask = () -> addTopMaskViewInternal(liveIconView);
                    Handler_.getInstance().post(addTopMaskViewTask);
                    // The exposure event is logged once per call that finds a living anchor, even
                    // if the posted task is later cancelled.
                    UTLog.viewExpose("chat_page_live_status_show");
                }
            } catch (NullPointerException e) {
                MsgLog.e("ChatTitleBuilder", "ChatTitleBuilder#addLiveStatusIcon", e.getMessage());
            }
        }


    }

    /**
     * The parameter shadows the mTopView field; every caller passes that field. The method returns
     * early when the view already has a parent or an attach is already scheduled, so repeated
     * calls during the delay add nothing.
     */
    private void addMessageFlowHeader(View mTopView) {

        ViewGroup parent = (ViewGroup) mTopView.getParent();
        if (parent != null || addMessageFlowHeaderTask != null) {
            return;
        }

        addMessageFlowHeaderTask = () -> {
            // The field is cleared before attaching. If the attach throws and the view stays
            // parentless, a later call can schedule a new attempt.
            addMessageFlowHeaderTask = null;
            addFixedHeaderViewInternal(mTopView);
        };
        // Delayed by 500 ms before the view is attached. Only one task is pending at a time and
        // it is kept in the field, so destroy can cancel it.
        Handler_.getInstance().postDelayed(addMessageFlowHeaderTask, 500);

    }

    // 粘性 headview
    private void addFixedHeaderViewInternal(View topView) {
        // Any exception from the message flow is caught and logged under the addMessageFlowHeader
        // tag, so a failure never escapes the handler callback.
        try {
            chat.getMessageFlowInterface().addFixedHeaderView(topView);
            chat.getMessageFlowInterface().scrollToBottom();
        } catch (Exception e) {
            MsgLog.e("ChatTitleBuilder", "ChatTitleBuilder#addMessageFlowHeader", e.getMessage());
        }
    }

    /**
     * vip is not read. This does the same as addBanner: add a YellowBar bound to "Page_Chat",
     * schedule the top view's attachment, then scroll to the bottom.
     */
    private void addTop(boolean vip) {

        YellowBar yellowBar = new YellowBar(mContext);
        yellowBar.bindData("Page_Chat");
        mTopView.addSubView("yellowBar", yellowBar);

        addMessageFlowHeader(mTopView);

        chat.getMessageFlowInterface().scrollToBottom();


    }


    /**
     * Order of work: read offerId and derive orderId from prev_url, snapshot findLastLoginId, send
     * the chat-page request, then start the scene fetch and tips preload without waiting for the
     * response. All title and event work happens in onUIDataArrive.
     */
    public void fetchAndBindData() {

        final String offerId = mRuntimeContext.getParam().getString("offerId");
        String queryOrderId="";
        String urlv2=mRuntimeContext.getParam().getString("prev_url");
        // orderId is taken from prev_url's query string. NavIntentUtil copies the query parameters
        // into Intent extras, so a query containing orderId=42 yields "42". Without a prev_url,
        // orderId stays "". With a prev_url lacking orderId, Bundle.getString returns null.
        if(!TextUtils.isEmpty(urlv2)) {
            Uri uri = Uri.parse(urlv2);
            Intent intent = new Intent();
            NavIntentUtil.putQueryParams(intent,uri.getQuery());
            BaseBundle bundle=intent.getExtras();
            if(bundle!=null){
                queryOrderId=bundle.getString("orderId");
            }
        }
        // Copied into a final local because the anonymous listener below and the BottomOffer step
        // need an effectively final value.
        final String orderId = queryOrderId;

        // Reads the same "prev_url" key as above. The raw URL goes to the request as is.
        String prevUrl = mRuntimeContext.getParam().getString("prev_url");
        // The value is captured now, so a setFindLastLoginId call after this point does not change
        // the request in flight.
        final  String findLoginId=findLastLoginId;



        WWRequestApi.requestNewChatApi(MemberServiceHolder.getInstance().getLoginId(), targetLoginId, code, offerId, orderId, prevUrl,findLoginId,new V5RequestListener<MtopAliWwCbuWwImChatPageDataResponseData>() {

            @Override
            public void onUIProgress(Object client, String data, int progress, int max) {

            }

            @Override
            public void onUIDataArrive(Object client, MtopAliWwCbuWwImChatPageDataResponseData data) {


                // A null response leaves the title, header and input area exactly as they were.
                if (data != null ) {



                    String url = null;
                    // These are the defaults when the response has no top view: a null url and
                    // time -1. Both values only reach addFlowView.
                    int time = -1;

                    if(data.getTopView()!=null){
                        TopView topView=data.getTopView();
                        url =topView.getCardUrl();
                        time = topView.getHideAfterSeconds();
                    }


                    final ChattitlebarinfoResponseData titleInfo = data.getTitleBar();





                    boolean vipflag = false;
                    if (titleInfo != null) {


                        ChattitlebarinfoResponseData titelInfoData = data.getTitleBar();

                        if (titelInfoData == null) {
                            bindTitleData(null, null, null, null,null);
                            MsgLog.e("Mtop", "ChatTitleBuilder#fetchAndBindData", titelInfoData != null ? titelInfoData.toString() : "");
                            return;
                        }

                        //顶部标题
                        headerTitle = titelInfoData.mainTitleName;
                        // sub decides only whether the subtitle exposure event at the end of this
                        // branch is logged. The subtitle actually shown comes from subTitleList in
                        // bindTitleData.
                        String sub = "";
                        //个人展示
                        if (3 == titelInfoData.personalTag) {
                            sub = "示例企业";
                        }

                        //企业展示
                        else if (1 == titelInfoData.personalTag) {
                            IMLogHelper.customExposeEvent("gongsiming", mConversation.getConversationCode());
                            sub = titelInfoData.companyName;
                        } else if (1 == titelInfoData.loginUserTag) {
                            // The tags are joined with " | ". For example, levelName "L2" with
                            // tags ["A", "B"] gives "L2 | A | B". Tags alone give "A | B", a level
                            // alone gives "L2", and neither gives the fixed friend label.
                            StringBuilder strings = new StringBuilder();
                            if (!CollectionUtil.isEmpty(titelInfoData.tagList)) {
                                for (String tag : titelInfoData.tagList) {
                                    if (strings.length() == 0) {
                                        strings.append(tag);
                                    } else {
                                        strings.append(" | ");
                                        strings.append(tag);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(titelInfoData.levelName) && !TextUtils.isEmpty(strings.toString())) {
                                sub = titelInfoData.levelName + " | " + strings;
                            } else if (!TextUtils.isEmpty(titelInfoData.levelName) && TextUtils.isEmpty(strings.toString())) {
                                sub = titelInfoData.levelName;
                            } else if (TextUtils.isEmpty(titelInfoData.levelName) && !TextUtils.isEmpty(strings.toString())) {
                                sub = strings.toString();
                            } else {
                                sub = "好友";
                            }
                        } else {
                            sub = "好友";
                        }

                        //二行展示标题
                        bindTitleData(titelInfoData.mainTitleName, titelInfoData.subTitleList, titelInfoData.statusIcon, titelInfoData.companyUrl, data.getTopRightData());

                        // A null or empty company name in the personalTag 1 case leaves sub empty,
                        // so the exposure event is not logged.
                        if(!TextUtils.isEmpty(sub))   UTLog.viewExpose("Msg_WWChat_NavSubtitle");
                        // loginUserTag 3 sets vipflag, which is later passed on to addFlowView.
                        if (3 == titelInfoData.loginUserTag) {
                            vipflag=true;
                        }
                    }


                    if (data.getBottomPlus() != null) {
                        // The input bar is told to update only when a call button is to be shown
                        // or the v2 data list has entries. Otherwise no updateInput event is sent.
                        if (data.getBottomPlus().getIsShowCallButton() || (data.getBottomPlus().getV2Data() != null && !data.getBottomPlus().getV2Data().isEmpty())) {
                            NotifyEvent notifyEvent = new NotifyEvent<>("updateInput");
                            notifyEvent.data = new HashMap<>();
                            notifyEvent.data.put("data", data.getBottomPlus());
                            chat.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                        }
                    }
                    if (data.getQuickBuy() != null) {
                        // The sendOffer event carries the quick-buy offer's id, subject, main
                        // image and minimum price. The event names and data keys here are what
                        // listening layers receive.
                        if (data.getQuickBuy().isShowButton()) {
                            NotifyEvent notifyEvent = new NotifyEvent<>("sendOffer");
                            notifyEvent.data = new HashMap<>();
                            notifyEvent.data.put("offerId", data.getQuickBuy().getOfferId());
                            notifyEvent.data.put("title", data.getQuickBuy().getSubject());
                            notifyEvent.data.put("picUrl", data.getQuickBuy().getMainImageUrl());
                            notifyEvent.data.put("price", (data.getQuickBuy().getMinPrice()));
                            chat.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                        }

                    }

                    if (data.getTopOffer() != null && data.getTopOffer().isShow()) {
                        NotifyEvent notifyEvent = new NotifyEvent<>("showTopOffer");
                        notifyEvent.data = new HashMap<>();
                        notifyEvent.data.put("topOffer", data.getTopOffer());
                        chat.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                    }

                    // getShow() is a string, and only the exact lowercase "true" passes. A null
                    // value fails the check without throwing.
                    if (data.getSellerTopOrder() != null && "true".equals(data.getSellerTopOrder().getShow())) {
                        NotifyEvent notifyEvent = new NotifyEvent<>("showSellerTopOrder");
                        notifyEvent.data = new HashMap<>();
                        notifyEvent.data.put("sellerTopOrder", data.getSellerTopOrder());
                        chat.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                    }

                    if (data.getBottomOffer() != null && data.getBottomOffer().isShow()) {
                        NotifyEvent notifyEvent = new NotifyEvent<>("showBottomOffer");
                        notifyEvent.data = new HashMap<>();
                        BottomOffer bottomOffer = data.getBottomOffer();
                        // The response's BottomOffer object is changed in place to carry this
                        // page's offerId and orderId before being handed to the layers.
                        bottomOffer.setOfferId(offerId);
                        bottomOffer.setOrderId(orderId);
                        notifyEvent.data.put("bottomOffer", bottomOffer);
                        chat.getRuntimeContext().getLayerManager().notifyLayers(notifyEvent);
                    }

                    if (data.getBottomTab() != null) {
                        // This is the first build of the input header. refreshInputHeader later
                        // updates the same root instead of building again.
                        addInputHeader(data.getBottomTab());
                    }

                    // When selfId was never set, or differs from the logged-in user id,
                    // addFlowView and with it the live-status icon are skipped.
                    if (!TextUtils.isEmpty(selfId) && selfId.equals(MemberServiceHolder.getInstance()
                            .getUserId())) {
                        addFlowView(url, time, vipflag);
                    }

                }
            }
        });
        // These two calls run as soon as the request is issued, not after its response arrives.
        ChatTitleFetcher.getScene(targetLoginId);
        TipsTask.preLoadModel();
    }

    public void refreshInputHeader() {
        // Re-requests only the bottom bar. It is keyed by the same logged-in id, targetLoginId and
        // conversation code as the full chat-page request.
        RequestService.requestChatBottomBar(MemberServiceHolder.getInstance().getLoginId(),
                targetLoginId,
                code,
                new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // A successful netResult carries a MtopAliWwCbuWwImChatPageDataResponse.
                        if (netResult == null || !netResult.isSuccess() || netResult.getData() == null) {
                            return;
                        }
                        final MtopAliWwCbuWwImChatPageDataResponseData data = ((MtopAliWwCbuWwImChatPageDataResponse) netResult.getData()).getData();
                        if (data != null && data.getBottomTab() != null) {
                            // Inside this lambda, `this` is the anonymous listener, so
                            // refreshInputHeaderWith is the listener's own method. The update runs
                            // through the handler, and the runnable is kept so destroy can cancel
                            // it.
                            refreshInputHeaderTask=() -> this.refreshInputHeaderWith(data);
                            Handler_.getInstance().post(refreshInputHeaderTask);

                        }
                    }

                    private void refreshInputHeaderWith(MtopAliWwCbuWwImChatPageDataResponseData data) {
                        // Calls the builder's refreshInputHeader(Protocol) with the new bottom
                        // tab, which re-renders the existing root.
                        refreshInputHeader(data.getBottomTab());
                    }

                    @Override
                    public void onProgress(String data, int progress, int max) {

                    }
                });

    }

    private void bindTitleData( String mainTitle, List<Subtitle> subTitle, String icon, String iconUrl,List<TitleRightItem> rightItems) {

        // An empty or null main title falls back to the conversation's display name.
        setTitle(TextUtils.isEmpty(mainTitle) ? getTargetName() : mainTitle, subTitle, icon, iconUrl);

        //右上角"更多"按钮样式
        DynamicViewVO moreItem = new DynamicViewVO();
        Attr moreItemAttr = new Attr();
        moreItem.attr = moreItemAttr;
        moreItemAttr.viewType = "localImage";
        moreItemAttr.viewValue = "chat_more";
        Style moreItemStyle = new Style();
        moreItem.style = moreItemStyle;
        moreItemStyle.width = 42;
        moreItemStyle.height = 42;
        Action action = new Action();
        moreItem.action = action;
        action.actionType = "link";
        mHeader.setMoreItem(moreItem);

        //右上角icons
        setRightItem(rightItems);
    }

    private void setRightItem(List<TitleRightItem> rightItems) {
        // A null list leaves the header's current right item untouched. An empty list sets a
        // rich-text item whose value is "[]".
        if (rightItems == null) {
            return;
        }
        DynamicViewVO rightItem = new DynamicViewVO();
        List<DynamicViewVO> itemList = new ArrayList<>();
        for (TitleRightItem titleRightItem : rightItems) {
            DynamicViewVO itemView = new DynamicViewVO();
            itemView.attr = new Attr();
            itemView.attr.viewType = titleRightItem.getViewType();
            itemView.attr.viewValue = titleRightItem.getViewValue();
            ArrayList<Action> actions = new ArrayList<>();
            // Every action of the item is copied into a header Action. Each item becomes a 42 by
            // 42 view with an 18 dp left margin, converted to pixels; width and height are passed
            // through without conversion.
            for (TitleRightItem.Action itemAction : titleRightItem.getActionList()) {
                Action action = new Action();
                action.actionType = itemAction.getActionType();
                action.actionValue = itemAction.getActionValue();
                actions.add(action);
            }
            itemView.actions = actions;
            Style itemStyle = new Style();
            itemStyle.height = 42;
            itemStyle.width = 42;
            itemStyle.leftMargin = DisplayUtil.dip2px(18.0F);
            itemView.style = itemStyle;
            itemList.add(itemView);
        }
        Attr attr = new Attr();
        rightItem.attr = attr;
        attr.viewType = "richtext";
        // The whole icon list is serialised to JSON and sent as a single "richtext" view rather
        // than as separate views.
        attr.viewValue = JSON.toJSONString(itemList);
        mHeader.setRightItem(rightItem);
    }


    /**
     * Sends a plain text item, so unlike setTitle it carries no status icon and no link action. A
     * trailing space is appended and the length is capped at 15.
     */
    private void setHeaderTitle(final String text) {
        DynamicViewVO subTitle = new DynamicViewVO();
        Attr attr = new Attr();
        subTitle.attr = attr;
        attr.viewType = "text";
        attr.viewValue = text + " ";
        Style style = new Style();
        subTitle.style = style;
        style.maxLength = 15;
        style.fontSize = 30;
        style.fontColor = "#222222";
        mHeader.setTitle(subTitle);
    }

    /**
     * The title is built as a rich-text list of two parts, the text and a "webImage" status icon
     * from the status URL. Tapping it links to iconUrl.
     */
    private void setTitle(String title, List<Subtitle> subTitleList, String status, String iconUrl) {

        List<DynamicViewVO> contentList = new ArrayList<>();
        DynamicViewVO titleView = new DynamicViewVO();
        Attr attr = new Attr();
        titleView.attr = attr;
        attr.viewType = "text";
        attr.viewValue = title + " ";
        Style style = new Style();
        titleView.style = style;
        style.maxLength = 15;
        style.fontSize = 32;
        style.fontColor = "#222222";
        DynamicViewVO statusIcon = new DynamicViewVO();
        Attr statusAttr = new Attr();
        statusIcon.attr = statusAttr;
        statusAttr.viewType = "webImage";
        statusAttr.viewValue = status;
        Style statusStyle = new Style();
        statusIcon.style = statusStyle;
        statusStyle.width = 14;
        statusStyle.height = 32;
        contentList.add(titleView);
        contentList.add(statusIcon);
        DynamicViewVO title1 = new DynamicViewVO();
        Attr attr1 = new Attr();
        title1.attr = attr1;
        attr1.viewType = "richtext";
        attr1.viewValue = JSON.toJSONString(contentList);
        Action action = new Action();
        title1.action = action;
        action.actionType = "link";
        action.actionValue = iconUrl;
        mHeader.setTitle(title1);

        DynamicViewVO subTitle = new DynamicViewVO();
        // A null subtitle list skips setSubTitle, so whatever subtitle the header already shows
        // stays.
        if (subTitleList != null) {
            List<DynamicViewVO> subList = new ArrayList<>();


            for (final Subtitle subTitleData : subTitleList) {
                // Only "text" and "webImage" entries become views. Entries of any other type are
                // dropped without notice.
                if ("text".equals(subTitleData.getViewType())) {
                    DynamicViewVO view = new DynamicViewVO();
                    Attr attrData = new Attr();
                    view.attr = attrData;
                    attrData.viewType = "text";
                    // Text entries are padded with a space on each side.
                    attrData.viewValue = " " + subTitleData.getViewValue() + " ";
                    view.style = new Style();
                    // A zero font size, colour or max length means the response gave none, so the
                    // style default is kept. A given font size is doubled: 14 becomes 28.
                    if (subTitleData.getFontSize() != 0) {
                        view.style.fontSize = subTitleData.getFontSize() * 2;
                    }
                    if (!TextUtils.isEmpty(subTitleData.getFontColor())) {
                        view.style.fontColor = subTitleData.getFontColor();
                    }
                    if (subTitleData.getMaxLength() != 0) {
                        view.style.maxLength = subTitleData.getMaxLength();
                    }

                    subList.add(view);
                } else if ("webImage".equals(subTitleData.getViewType())) {
                    DynamicViewVO view = new DynamicViewVO();
                    Attr attrData = new Attr();
                    view.attr = attrData;
                    attrData.viewType = "webImage";
                    attrData.viewValue = subTitleData.getViewValue();
                    view.style = new Style();
                    // Image width and height are converted from dp to pixels for this activity. A
                    // zero dimension is left unset.
                    if (subTitleData.getHeight() != 0) {
                        view.style.height = DisplayUtil.dip2px(mContext, subTitleData.getHeight());
                    }
                    if (subTitleData.getWidth() != 0) {
                        view.style.width = DisplayUtil.dip2px(mContext, subTitleData.getWidth());
                    }
                    subList.add(view);
                }
            }

            Attr attr3 = new Attr();
            subTitle.attr = attr3;
            attr3.viewType = "richtext";
            attr3.viewValue = JSON.toJSONString(subList);

            Action action1 = new Action();
            subTitle.action = action1;
            // The subtitle links to the same iconUrl as the title, so tapping either opens the
            // same target.
            action1.actionType = "link";
            action1.actionValue = iconUrl;
            mHeader.setSubTitle(subTitle);

        }


    }

    private String getTargetName() {
        // The viewMap "displayName" is used only when it is a non-empty String. Otherwise the
        // conversation's own name is returned.
        return (this.mConversation.getViewMap().get("displayName") instanceof String)
                && !TextUtils.isEmpty((String) this.mConversation.getViewMap().get("displayName")) ?
                (String) this.mConversation.getViewMap().get("displayName")
                : this.mConversation.getConversationContent().getConversationName();
    }

    //设置topview
    public void addYellowBar(String barinfo) {
        // The bar JSON uses "context" for the bar content, "showTime" in seconds and
        // "closeButton". A missing showTime reads as 0 and a missing closeButton as false.
        final JSONObject jsonObject=JSON.parseObject(barinfo);
        String views=jsonObject.getString("context");
        int showTime=jsonObject.getIntValue("showTime");
        boolean hasCloseButton=jsonObject.getBooleanValue("closeButton");

        ResourceBarResult resourceBarResult=new ResourceBarResult();
        // The action point is switched on with empty content and an empty URL. Only the content
        // and the close-button flag come from the JSON.
        resourceBarResult.setActionPointContent("");
        resourceBarResult.setWithActionPoint(true);
        resourceBarResult.setActionPointUrl("");
        resourceBarResult.setContent(views);
        resourceBarResult.setWithCloseButton(hasCloseButton);

        AlertYellowBar yellowBar = new AlertYellowBar(mContext);
         mTopView.addSubView("yellowBar", yellowBar);

        // The attach is scheduled only when the top view is not yet attached. addMessageFlowHeader
        // repeats that check and also skips when an attach is already pending.
        if (mTopView.getParent() == null) {
            addMessageFlowHeader(mTopView);
        }
        yellowBar.bindUI(resourceBarResult);


        // A showTime of 0 keeps the bar until the view goes away. For example, showTime 5 removes
        // the bar after 5 × 1000 = 5000 ms.
        if(showTime!=0) {
            // A later bar overwrites removeViewTask, so destroy can cancel only the most recent
            // removal.
            removeViewTask = () -> removeYellowBarInternal(yellowBar);
            Handler_.getInstance().postDelayed(removeViewTask, showTime * 1000);
        }
    }

    private void removeYellowBarInternal(AlertYellowBar yellowBar) {

        try {

            // Any exception from the removal is caught and logged, so the delayed task cannot
            // throw out of the handler.
            mTopView.removeView(yellowBar);

        } catch (Exception e) {

            MsgLog.e("ChatTitleBuilder", "ChatTitleBuilder#addYellowBar", e.getMessage());
        }

    }

    private void applyDefaultHeaderTitleInternal() {
        // This is the restore step run by defaultTitleTask: the response's main title if one
        // arrived, otherwise the conversation's display name.
        if (headerTitle != null) {
            setHeaderTitle(headerTitle);
        } else {
            setHeaderTitle(getTargetName());
        }
    }

    public void destroy() {

        // Each pending handler task is removed if its field is set. Views already attached and
        // network callbacks still in flight are not touched here.
        if(defaultTitleTask!=null) Handler_.getInstance().removeCallbacks(defaultTitleTask);
        if(addTopMaskViewTask!=null)  Handler_.getInstance().removeCallbacks(addTopMaskViewTask);
        if(refreshInputHeaderTask!=null) Handler_.getInstance().removeCallbacks(refreshInputHeaderTask);
        if(removeViewTask!=null) Handler_.getInstance().removeCallbacks(removeViewTask);
        if(addMessageFlowHeaderTask!=null) Handler_.getInstance().removeCallbacks(addMessageFlowHeaderTask);

    }

    public void setTarget(String targetId,String targetLoginId ) {
        // targetLoginId is a request argument for both fetchAndBindData and refreshInputHeader,
        // and the key for the live-status lookup, so this must be called before either request.
        this.targetId = targetId;
        this.targetLoginId =targetLoginId;

    }

    public void refreshInputHeader(Protocol protocol) {
        // Re-renders the "root" tree built by addInputHeader using the new protocol. It returns
        // without change when there is no context or no "Column" renderer.
        if (cyberContext == null) {
            return;
        }
        IContainerRenderer childItemRenderer = ContainerRenderer.INSTANCE.get("Column");
        if (childItemRenderer == null) {
            return;
        }
        cyberContext.setProtocol(protocol);
        childItemRenderer.update("root", mContext, cyberContext, null);
    }

    private void addTopMaskViewInternal(View liveIconView) {

        // The live icon goes in as a top mask view of the message flow, separate from the fixed
        // header that holds the yellow bars.
        chat.getMessageFlowInterface().addTopMaskView(liveIconView);


    }

    /**
     * 处理顶部直播icon点击事件
     */
    /**
     * The static step of the live icon's click, as TitleClickListener calls it: opens the live URL.
     */
    static void handleLiveIconClick(ChatTitleBuilder builder, String linkUrl, View v) {
        // Because it sits in the same class, the static helper can call the private openLiveUrl of
        // the builder it is given.
        builder.openLiveUrl(linkUrl, v);
    }

    private void openLiveUrl(String linkUrl, View v) {

        // The "null" check matches what String.valueOf yields for a missing linkUrl in
        // addLiveStatusIcon. An empty string is not filtered. v is not read.
        if (!"null".equals(linkUrl)) {
            UTLog.pageButtonClick("chat_page_live_icon_click");
            NavRouter.create(mContext).navigate(Uri.parse(linkUrl));
        }
    }

    public void setHeaderTitleState(JSONObject json) {
        if(json==null) return;

        // Only "isImLlmEntering" events are handled; events of any other kind are ignored.
        if (json.get("bizType").equals("isImLlmEntering")) {
            String cid = json.getString("cid");

            // The match uses contains, so any cid that appears inside the conversation code counts
            // as this conversation.
            if (code.contains(cid)) {
                if(json.get("isEntering")!=null) {
                    try {
                        if ((boolean) json.get("isEntering")) {
                            // While typing is reported, the title shows a typing notice. Removing
                            // and then reposting defaultTitleTask restarts the 10,000 ms timer, so
                            // each new typing event pushes the restore back another 10 seconds.
                            setHeaderTitle("正在输入中...");
                            if(defaultTitleTask!=null){
                                Handler_.getInstance().removeCallbacks(defaultTitleTask);
                                Handler_.getInstance().postDelayed(defaultTitleTask,10000);
                            }
                        } else {
                            // When typing stops, the title is restored at once, using the same
                            // fallback as applyDefaultHeaderTitleInternal.
                            if(headerTitle!=null) {
                                setHeaderTitle(headerTitle);
                            }else{
                                setHeaderTitle(getTargetName());
                            }
                        }
                    }catch (JSONException e){
                        Log.e("ChatTitleBuilder","setHeaderTitleState");
                    }
                }
            }


        }

    }


    public void setLiveState(NetResult netResult) {
        // Must be called before the chat-page response reaches addFlowView. A result set later is
        // never shown, because nothing else reads it.
        liveStateNetResult = netResult;
    }

    public void setSelfId(String selfId) {
        // fetchAndBindData's callback compares this value with the logged-in user id.
        this.selfId=selfId;
    }
}
