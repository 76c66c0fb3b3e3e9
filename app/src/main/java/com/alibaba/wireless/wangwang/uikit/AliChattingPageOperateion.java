/*
 * Customizes the chat page's reply-bar panel and its click handling for one chat window.
 * getCustomReplyBarItemList restyles, hides or wires the built-in panel items, then appends extra
 * items: map, buyer card, seller tools and transfer, depending on conversation type, main-account
 * status and seller status. It stores the conversation in a field that later click handlers read.
 * Message, URL and template clicks are routed to in-app navigation or to a web container started
 * for a result. Offer links get product cards through a URL-keyed cache: a miss starts a fetch,
 * and the fetch fills the cache and then refreshes the chat adapter.
 */
package com.alibaba.wireless.wangwang.uikit;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.aop.model.GoodsInfo;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.chat.ChattingDetailAdapter;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.IChattingDetailAdapter;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.tribe.conversation.TribeConversation;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.imvideo.utils.ChatNavHelper;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.permission.PermissionHelper;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.CollectionUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.model.BuyInfoModel;
import com.alibaba.wireless.wangwang.mtop.BuyerInfoRequest;
import com.alibaba.wireless.wangwang.mtop.OfferModelUrlToCardResponse;
import com.alibaba.wireless.wangwang.mtop.RequireLoginResponseData;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.talking.BuyerInfoLog;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModelUrlToCard;
import com.alibaba.wireless.wangwang.ui2.talking.request.RequestService;
import com.alibaba.wireless.wangwang.ui2.util.MessageUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.uikit.event.AliLongClickEvent;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each hook either handles an event and returns true, or defers to the superclass result. The
 * reply-bar hook always hands its possibly extended list on to super.
 */
public class AliChattingPageOperateion extends IMChattingPageOperateion {

    /**
     * Intent action for the web container. Every intent built with it is limited to this app's
     * package and carries the page address in the "URL" extra.
     */
    public static final String ALIWV_ACTION = "com.alibaba.wirless.action.zenlarex";

    /**
     * Item ids matched against the built-in panel items. 6001 and 6002 only get new icons here.
     */
    private static final int ALI_CHAT_TOOL_TAKE_PICTURE = 6001;
    private static final int ALI_CHAT_TOOL_ALBUM = 6002;
    /**
     * Every item this class adds reuses this id, including the card, seller-tool and transfer
     * items.
     */
    private static final int ALI_CHAT_TOOL_POSITION = 6003;

    private static final String LOCATE_DESC = "为帮助您使用位置功能，您需要授权我们使用您的位置权限，拒绝后阿里巴巴将无法为您提供该项服务。";

    /**
     * Product cards keyed by the exact URL string. Reads and writes synchronize on the map itself.
     * The code here only adds entries, so one URL is fetched until a card is stored and then
     * served from memory.
     */
    private HashMap<String, GoodsInfo> mGoodsInfos = new HashMap<>();

    /**
     * Conversation from the latest getCustomReplyBarItemList call. The map and red-packet click
     * handlers read it when clicked, not when built, so they use whichever conversation was stored
     * last.
     */
    private YWConversation conversation;

    static {
        ReportUtil.addClassCallTime(950940593);
    }

    public AliChattingPageOperateion(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 定制面板更多现有的内容
     */
    @Override
    public List<ReplyBarItem> getCustomReplyBarItemList(final Fragment fragment, final YWConversation conversation, final List<ReplyBarItem> list) {
        // Must be stored before any click handler below can run, since openMapAfterPermission and
        // getSellerTools read the field.
        this.conversation = conversation;
        // Requires fragment arguments to be present. A fragment without them throws here before
        // any item is changed.
        final String loginId = fragment.getArguments().getString("loginId");
        final boolean isMainAccount = MultiAccountServiceManager.getInstance().isMainAccount(loginId);

        // Other conversation types skip every change and reach super with the list untouched.
        if(conversation.getConversationType() == YWConversationType.P2P
            || conversation.getConversationType() == YWConversationType.SHOP
            || conversation.getConversationType() == YWConversationType.Tribe){
            if(!CollectionUtil.isEmpty(list)){
                // Walks the built-in items once. Ids not matched below are left as they are.
                for(ReplyBarItem replyBarItem : list){
                    if(ALI_CHAT_TOOL_ALBUM == replyBarItem.getItemId()){
                        replyBarItem.setItemImageRes(R.drawable.ali_chat_album);
                    }else if(ALI_CHAT_TOOL_TAKE_PICTURE == replyBarItem.getItemId()){
                        replyBarItem.setItemImageRes(R.drawable.ali_chat_take_picture);
                    }else if(6004 == replyBarItem.getItemId()){
                        // 视频通话
                        if(TargetUserInfoManager.getInstance().isVideoAuth()){
                            // Video item is shown only when the target user allows video. Clearing
                            // the handler leaves the new listener as the click path, and the
                            // listener reads the target ids at click time.
                            replyBarItem.setItemImageRes(R.drawable.video_chat_im_video);
                            replyBarItem.setNeedHide(false);
                            replyBarItem.setHandler(null);
                            replyBarItem.setOnClicklistener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ChatNavHelper.callVideo(
                                            fragment.getActivity(),
                                            TargetUserInfoManager.getInstance().getUserId(),
                                            TargetUserInfoManager.getInstance().getLoginId());
                                }
                            });
                        }else{
                            // Not authorised: the built-in video item stays in the list but is
                            // hidden.
                            replyBarItem.setNeedHide(true);
                        }
                    }else if(6009 == replyBarItem.getItemId()){
                        // 语音通话
                        if (TargetUserInfoManager.getInstance().isAudioAuth()) {
                            // Same pattern as video, with the audio permission and audio call.
                            replyBarItem.setItemImageRes(R.drawable.video_chat_im_audio);
                            replyBarItem.setNeedHide(false);
                            replyBarItem.setHandler(null);
                            replyBarItem.setOnClicklistener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ChatNavHelper.callAudio(
                                            fragment.getActivity(),
                                            TargetUserInfoManager.getInstance().getUserId(),
                                            TargetUserInfoManager.getInstance().getLoginId());
                                }
                            });
                        }else{
                            // Not authorised: the built-in audio item stays in the list but is
                            // hidden.
                            replyBarItem.setNeedHide(true);
                        }
                    }
                }
            }

            // Appended items come after the built-in ones in this order: map, buyer card, seller
            // tools (coupons, goods, shop red packet), transfer.
            ReplyBarItem replyBarItem = new ReplyBarItem();
            replyBarItem.setItemId(ALI_CHAT_TOOL_POSITION);
            replyBarItem.setItemImageRes(R.drawable.ali_chat_position);
            replyBarItem.setItemLabel("地图");
            replyBarItem.setOnClicklistener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The location permission is asked for only when the map item is clicked, not
                    // when the panel is built.
                    openMapAfterPermission(fragment, loginId);
                }
            });
            // list must be mutable. Each add changes the caller's list before it reaches super.
            list.add(replyBarItem);
            // 主账号才有采购名片
            if (isMainAccount) {
                replyBarItem = new ReplyBarItem();
                replyBarItem.setItemId(ALI_CHAT_TOOL_POSITION);
                replyBarItem.setItemImageRes(R.drawable.ali_chat_business_card);
                replyBarItem.setItemLabel("采购名片");
                replyBarItem.setOnClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking fetches the buyer card state first. A null or unsuccessful
                        // response ends silently, with no navigation.
                        BuyerInfoRequest.requestBuyerInfo(new V5RequestListener<RequireLoginResponseData>() {
                            @Override
                            public void onUIDataArrive(Object object, RequireLoginResponseData responseData) {
                                if (responseData == null) {
                                    return;
                                }
                                BuyInfoModel infoModel = responseData.getBuyInfoModel();
                                if (responseData.isSuccess()) {
                                    UTLog.pageButtonClick(BuyerInfoLog.WW_CHAT_WINDOW_BUYERINFO_CLICK);
                                    new Intent(ALIWV_ACTION).setPackage(AppUtil.getPackageName());
                                    // No card model means the buyer has no card yet, so the create
                                    // page opens. Otherwise the preview page opens. Both base URLs
                                    // get "?from=wangwang&receiverid=<conversationId>" appended.
                                    // For id "abc", base "P" becomes
                                    // "P?from=wangwang&receiverid=abc", so the base is assumed to
                                    // have no query.
                                    if (infoModel == null) {
                                        Nav.from(null).to(Uri.parse(responseData.getCreate()
                                                + "?from=wangwang"
                                                + "&receiverid="
                                                + conversation.getConversationId()));
                                    } else {
                                        Nav.from(null).to(Uri.parse(responseData.getPreview()
                                                + "?from=wangwang"
                                                + "&receiverid="
                                                + conversation.getConversationId()));
                                    }
                                }
                            }

                            @Override
                            public void onUIProgress(Object o, String s, int i, int i1) {

                            }
                        });
                    }
                });
                list.add(replyBarItem);
            }

            // Seller tools require both the main account and seller status for this loginId.
            if (MultiAccountServiceManager.getInstance().isMainAccount(loginId) && WWAliUtil.is1688Seller(loginId)) {
                // fragment.getContext() is cast to Activity later, on clicks, so the hosting
                // context must be an Activity.
                list.addAll(getSellerTools(fragment.getContext(), conversation.getConversationId()));
            }

            boolean isSeller = WWAliUtil.is1688Seller(loginId);
            // Transfer is offered only to main-account sellers, and never in group (Tribe)
            // conversations.
            if (isMainAccount && isSeller && !(conversation instanceof TribeConversation)) {
                replyBarItem = new ReplyBarItem();
                replyBarItem.setItemId(ALI_CHAT_TOOL_POSITION);
                replyBarItem.setItemImageRes(R.drawable.transfer_icon);
                replyBarItem.setItemLabel("转接");
                replyBarItem.setOnClicklistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String conversationId = conversation.getConversationId();
                        // The same loginId fills both account arguments of the dispatch screen.
                        WWNavUtil.goContactDispatchActivity(fragment.getContext(), loginId, conversationId, loginId);
                    }
                });
                list.add(replyBarItem);
            }
        }
        // Super receives the list with all additions, and its result is what the panel uses.
        return super.getCustomReplyBarItemList(fragment, conversation, list);
    }

    /**
     * Builds the coupon, goods and shop red packet items. Coupon and red packet clicks start the
     * web container for results with request codes 1000 and 5000, which the host activity can tell
     * apart. Goods opens through Nav.
     */
    private List<ReplyBarItem> getSellerTools(final Context context, final String conversationId) {
        isMainAccount(context);
        List<ReplyBarItem> list = new ArrayList<>();
        ReplyBarItem replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ALI_CHAT_TOOL_POSITION);
        replyBarItem.setItemImageRes(R.drawable.ali_chat_coupons);
        replyBarItem.setItemLabel("优惠券");
        replyBarItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Coupon page opens in the web container. Its result comes back to the host
                // activity under request code 1000.
                Intent intent = new Intent(ALIWV_ACTION)
                        .setPackage(AppUtil.getPackageName());
                intent.putExtra("URL","https://mp.1688.com/coupon.html?limit=1");
                ((Activity)context).startActivityForResult(intent,1000);
            }
        });

        list.add(replyBarItem);

        replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ALI_CHAT_TOOL_POSITION);
        replyBarItem.setItemImageRes(R.drawable.ali_chat_goods);
        replyBarItem.setItemLabel("商品");
        replyBarItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buyer login id is taken from the conversation id through WWAliUtil.getName
                // and put in the query as is.
                String url = String.format("https://air.1688.com/apps/alim/rax-1688-busine-reach/offer-recommand.html?wh_weex=true&buyerLoginId=%s", WWAliUtil.getName(conversationId));
                if (!TextUtils.isEmpty(url)) {
                    Nav.from(null).to(Uri.parse(url));
                }
            }
        });
        list.add(replyBarItem);

        replyBarItem = new ReplyBarItem();
        replyBarItem.setItemId(ALI_CHAT_TOOL_POSITION);
        replyBarItem.setItemImageRes(R.drawable.ali_chat_shop_red_package);
        replyBarItem.setItemLabel("店铺红包");
        replyBarItem.setOnClicklistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ALIWV_ACTION).setPackage(AppUtil.getPackageName());
                String url = "";
                // Reads the stored conversation field, not the conversationId argument. A group
                // chat gets the multi-person variant (isSingleCoupon=false, peopleCount=0), and
                // any other chat gets the single-person variant. Only the title is Uri-encoded;
                // buyerId is inserted raw.
                if(conversation.getConversationType() == YWConversationType.Tribe){
                    url = "https://yunying.m.1688.com/page/couponCreator.html?isSingleCoupon=false&peopleCount=0" +
                            "&fromWangWang=true&title="+Uri.encode("手气红包")+"&buyerId="+conversationId+"&__showtitle__=%e6%89%8b%e6%b0%94%e7%ba%a2%e5%8c%85";
                } else{
                    url = "https://yunying.m.1688.com/page/couponCreator.html?fromWangWang=true" +
                            "&title="+Uri.encode("单人红包")+"&buyerId="+conversationId+"&__showtitle__=%e5%8d%95%e4%ba%ba%e7%ba%a2%e5%8c%85";
                }
                // Red packet page result returns under request code 5000.
                intent.putExtra("URL",url);
                ((Activity)context).startActivityForResult(intent,5000);
            }
        });
        list.add(replyBarItem);
        return list;
    }

    /**
     * 判断当前登录的账号是否是主账号
     */
    private boolean isMainAccount(Context activityContext) {
        // Only an Activity context can supply the "loginId" extra. Any other context checks an
        // empty loginId.
        String loginId = (activityContext instanceof Activity) ?
                ((Activity)activityContext).getIntent().getStringExtra("loginId") : "";
        return MultiAccountServiceManager.getInstance().isMainAccount(loginId);
    }

    private void openMapAfterPermission(final Fragment fragment, final String loginId){
        // Captured when the map item is clicked. Both the permission dialog and the settings
        // fallback use this activity.
        final Activity activity = ApmManager.getTopActivity();
        // Asks only for coarse location, with a cancellable dialog that shows the two description
        // strings.
        PermissionHelper.buildPermissionTask(AppUtil.getApplication(),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION})
                .setDescStr(LOCATE_DESC)
                .setDescStr2("请点击允许。")
                .setButtonColor(Color.parseColor("#FF6600"))
                .setCancellable(true)
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        // On grant, the events screen opens with the stored conversation's id and
                        // the login id, started from the fragment and limited to this app's
                        // package.
                        Intent intent = new Intent("android.alibaba.action.AliEventsActivity");
                        intent.putExtra("conversationId", conversation.getConversationId());
                        intent.putExtra("loginId", loginId);
                        intent.setPackage(AppUtil.getPackageName());
                        fragment.startActivity(intent);
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // On denial, the user is directed to the system settings screen with the
                        // same description plus a settings hint.
                        PermissionHelper.requestPermissionViaSettingScreen(activity,
                                LOCATE_DESC + "\n\n请前往设置。", true);
                    }
                })
                .setDialogMode(activity)
                .execute();
    }

    @Override
    public boolean onMessageLongClick(Fragment fragment, YWMessage ywMessage) {
        // 长按消息通过EventBus将事件传出去，并返回true阻止IM的默认处理
        EventBus.getDefault().post(new AliLongClickEvent(ywMessage));
        return true;
    }

    @Override
    public boolean clickTemplateContent(Fragment fragment, String url, boolean b, View widget, IWxCallback callback) {
        // Only strings starting with "http" are handled here, which covers https too. Anything
        // else, including null or empty, goes to super.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            //参数type是动态化消息中的关闭消息动作
            String closeMessageType = uri.getQueryParameter("type");
            if ("closeCallback".equals(closeMessageType)) {
                Intent intent = new Intent(ALIWV_ACTION).setPackage(AppUtil.getPackageName());
                intent.putExtra("URL", url);
                ((Activity)fragment.getContext()).startActivityForResult(intent,7000);
            } else {
                Nav.from(null).to(Uri.parse(url));
            }
            // Both http branches consume the click.
            return true;
        }
        return super.clickTemplateContent(fragment, url, b, widget, callback);
    }

    @Override
    public boolean onUrlClick(Fragment fragment, YWMessage yWMessage, String s, YWConversation yWConversation) {
        // Any non-empty string is handed to Nav without checking the scheme, and the click is
        // consumed.
        if (!TextUtils.isEmpty(s)) {
            Nav.from(null).to(Uri.parse(s));
            return true;
        }
        return super.onUrlClick(fragment, yWMessage, s, yWConversation);
    }

    @Override
    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        if (message != null) {
            // Map messages open the position screen only when they are the concrete Message type,
            // since that type supplies the coordinates. Other map messages fall through to super.
            if (MessageUtil.isMapMessageType(message.getSubType())) {
                if (message instanceof Message) {
                    Message message1 = (Message)message;
                    WWNavUtil.goPositionActivity(fragment.getContext(), message1.getLatitude(), message1.getLongitude());
                    return true;
                }
            } else {
                // Offer links are opened here, but the method still returns super's result instead
                // of true.
                if (MessageUtil.is1688OfferUrl(message.getContent())) {
                    Nav.from(null).to(Uri.parse(message.getContent()));
                }
            }
        }
        return super.onMessageClick(fragment, message);
    }


    @Override
    public GoodsInfo getGoodsInfoFromUrl(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        GoodsInfo goodsInfo;
        synchronized (mGoodsInfos) {
            goodsInfo = mGoodsInfos.get(url);
        }
        if (goodsInfo == null) {
            asyncGetGoodInfo(url, fragment);
        }
        return goodsInfo;
    }

    private void asyncGetGoodInfo(final String url, final Fragment fragment) {
        // Only offer URLs with a non-empty extracted number are requested. Other URLs never get a
        // card and keep returning null.
        if (MessageUtil.is1688OfferUrl(url)) {
            String offerId = MessageUtil.getNumFromUrl(url);
            if (!TextUtils.isEmpty(offerId)) {
                RequestService.RequestOfferInfo(offerId, new NetDataListener() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // The callback carries the original URL so the result is stored under the
                        // same key the lookup used.
                        handleGoodsInfoResult(url, netResult, fragment);
                    }

                    @Override
                    public void onProgress(String s, int i, int i1) {

                    }
                });
            }

        }
    }

    private void handleGoodsInfoResult(String url, NetResult netResult, Fragment fragment) {
        if (netResult != null) {
            // Results of any other type, or with null data, leave the cache unchanged and trigger
            // no refresh.
            if(netResult.data instanceof OfferModelUrlToCardResponse) {
                OfferModelUrlToCardResponse response = (OfferModelUrlToCardResponse)netResult.data;
                OfferModelUrlToCard offerModel = response.getData();
                if (offerModel != null) {
                    ImageService imageService = ServiceManager.get(ImageService.class);
                    // The image is downloaded synchronously before the lock is taken, so lookups
                    // are not blocked during the download.
                    Bitmap bitmap = imageService.syncDownloadBitmap(offerModel.picUrl);
                    synchronized (mGoodsInfos) {
                        // The card holds the offer's name, price, two empty string fields and the
                        // downloaded bitmap.
                        mGoodsInfos.put(url, new GoodsInfo(offerModel.name, offerModel.price, "", "", bitmap));
                    }
                    // Refreshes the chat list so the message rows ask again and find the stored
                    // card.
                    notifyDataSetChanged(fragment);
                }
            }
        }
    }

    private void notifyDataSetChanged(Fragment fragment) {
        // Only a ChattingFragment exposes the adapter. Other fragments get the cached card only
        // when the list redraws some other way.
        if (!(fragment instanceof ChattingFragment)) {
            return;
        }

        final IChattingDetailAdapter adapter = ((ChattingFragment)fragment).getAdapter();
        if (adapter != null && adapter instanceof ChattingDetailAdapter) {
            // notifyDataSetChanged is posted through Handler_ instead of being called directly
            // from the network callback.
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }

}
