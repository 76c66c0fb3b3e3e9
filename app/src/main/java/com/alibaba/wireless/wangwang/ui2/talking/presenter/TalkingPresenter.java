/*
 * Runs one chat screen: it turns user actions into outgoing messages, loads history from local
 * storage and the remote service, and reacts to incoming messages, login and lifecycle events by
 * driving viewInterface. Text, image, location and voice messages go through sendMessage, which
 * shows a row before sending. Coupons, offers and red packets go straight to sendMessageCommon.
 * Both hand the message to bussnessInterface with a SendMessageStateNotify that records the send
 * state and writes it to storage. History paging shares the field time: each storage load keeps
 * the time of its first message, and the next remote or storage request starts from it. The
 * constructor registers a login listener and message listeners that only onDestroy removes.
 */
package com.alibaba.wireless.wangwang.ui2.talking.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.mobileim.channel.contact.IOnlineContact;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.listener.LoginStatusListener;
import com.alibaba.wireless.wangwang.mesagapush.WXMessageRegister;
import com.alibaba.wireless.wangwang.mesagapush.WXNotifyMessage;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.wireless.wangwang.model.MessageModel;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.service2.callback.UIWXResponseRunnable;
import com.alibaba.wireless.wangwang.service.common.ContactOnlineStatusService;
import com.alibaba.wireless.wangwang.service.contact.ContactService;
import com.alibaba.wireless.wangwang.service.contact.ConversationService;
import com.alibaba.wireless.wangwang.service.helper.LoginListenerHelper;
import com.alibaba.wireless.wangwang.service.msg.MessageFactory;
import com.alibaba.wireless.wangwang.service.msg.MessageService;
import com.alibaba.wireless.wangwang.service.tribe.TribeMemberService;
import com.alibaba.wireless.wangwang.ui2.YunYing.ChatYunYingConfigManager;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfo;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoModel;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoRequest;
import com.alibaba.wireless.wangwang.ui2.YunYing.YunYingInfoResponse;
import com.alibaba.wireless.wangwang.ui2.detail.util.NetProxy;
import com.alibaba.wireless.wangwang.ui2.photochoose.SendImageAction;
import com.alibaba.wireless.wangwang.ui2.photochoose.SendImageManager;
import com.alibaba.wireless.wangwang.ui2.photochoose.SendImageTask;
import com.alibaba.wireless.wangwang.ui2.talking.callback.TalkingHistoryResponseRunnable;
import com.alibaba.wireless.wangwang.ui2.talking.callback.WWUICallback;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5CouponModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5FreeShipModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5OffersCardModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.H5RedPackageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.OfferModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.PositionModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.talking.model.VoiceModel;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel;
import com.alibaba.wireless.wangwang.ui2.talking.view.AddFriendView;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TalkingPresenter implements ISendMessage {
    private TalkingViewInterface viewInterface;
    private TalkingBussnessInterface bussnessInterface;
    /**
     * Start point for the next history page: the time of the first message in the last non-empty
     * storage batch. It is 0 until a batch arrives, and refreshFirstPage always starts from 0
     * regardless.
     */
    private long time;
    private boolean isTribe;
    private OfferModel offerModel;
    /**
     * Only a successful requestTribeInfo sets this; it stays 0 until then and for single chats.
     */
    private int tribeMemberCount;
    private Context context;
    /**
     * Only a successful login does anything: it requests remote history from the current value of
     * time, through the same path as refreshNextPage.
     */
    private LoginStatusListener loginStatusListener = new LoginStatusListener() {

        @Override
        public void onReLoginSuccess() {

        }

        @Override
        public void onLogout() {

        }

        @Override
        public void onLoginSuccess(String message, String userId) {
            refreshRemote();
        }

        @Override
        public void onForceDisconnect(byte arg0, String arg1, String arg2) {

        }

    };

    /**
     * Used by requestTradeInfo. A failure hides the coupon and new-offer module, so the module
     * shows only after a master-account answer.
     */
    TalkingBussnessImp.IRequstTradeInfoCallback callback = new TalkingBussnessImp.IRequstTradeInfoCallback() {

        // Master accounts get the coupon and new-offer module, along with a shop button that has
        // no target. Slave accounts lose that module and get a shop button only when isMellerel is
        // the string "true". Any other user type changes nothing.
        @Override
        public void onSuccess(Mtop1688WbcWwcompanyinfoserviceQueryMellerelInfoResponseDataModel tradeInfoModel) {
            // These measures share their module and page names with the response-time measure that
            // requestTradeInfo begins.
            AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onDataRenderTime");
            if (tradeInfoModel.getUserType() != null) {// 判断用户是主账号还是子账号
                if (tradeInfoModel.getUserType().equals("master")) {// 主账号
                    viewInterface.setCouponAndNewOfferVisibility(View.VISIBLE);// 发优惠券和新建报价模块
                    viewInterface.showTradeView("", null);// 设置店铺按钮，设置点击回调为空
                } else if (tradeInfoModel.getUserType().equals("slave")) {// 子账号
                    viewInterface.setCouponAndNewOfferVisibility(View.GONE);// 设置发优惠券和新建报价模块为不可见
                    if (tradeInfoModel.getIsMellerel() != null && tradeInfoModel.getIsMellerel().equals("true")) {// 判断是否有店铺
                        viewInterface.showTradeView("店铺" ,tradeInfoModel.getMellerelUrl());// 设置店铺按钮，并设置点击回调
                    }
                }
            }

            AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "onDataRenderTime");
            AppMonitor.Stat.end("WangWang", "PageWWtalkingRequestTrade", "totalTime");
        }

        @Override
        public void onFail() {
            viewInterface.setCouponAndNewOfferVisibility(View.GONE);
        }
    };

    /**
     * The view must already return a conversation id here, because checkYunyingInfo reads it. Each
     * presenter built here registers a login listener and two message listeners, so onDestroy must
     * run once per presenter or they stay registered.
     */
    public TalkingPresenter(Context context, boolean isTribe, OfferModel offerModel, TalkingViewInterface viewInfterface) {
        this.context = context;
        this.bussnessInterface = new TalkingBussnessImp();
        this.viewInterface = viewInfterface;
        this.isTribe = isTribe;
        this.offerModel = offerModel;
        LoginListenerHelper.getInstance().addListener(loginStatusListener);
        registListeners();
        checkYunyingInfo();
    }

    @Override
    public void sendTextMessage(String text) {
        // Null or empty text sends nothing and leaves the edit box as it is; otherwise the box is
        // cleared and the text, already captured, is sent.
        if (!TextUtils.isEmpty(text)) {
            viewInterface.resetEditText();
            MessageModel textMessageModel = MessageFactory.createTextMessage(viewInterface.getConversationId(), text);
            sendMessage(textMessageModel);
        }
    }

    @Override
    public void sendImageMessage(String url, int width, int height) {
        if (!TextUtils.isEmpty(url)) {
            // The same url fills both url arguments, and width and height are set on the model
            // after it is built.
            MessageModel imageMessageModel = MessageFactory.createImageMessage(viewInterface.getConversationId(), url, url);
            imageMessageModel.setWidth(width);
            imageMessageModel.setHeight(height);
            sendMessage(imageMessageModel);
        }
    }

    @Override
    public void sendImageUrlMessage(String conversationId, String mUri, boolean original) {
        // No row is appended and sendMessageCommon is not called here. The queued SendImageTask
        // receives the view and business interfaces instead, and isTribe comes from the field
        // rather than from a parameter.
        SendImageAction action = new SendImageAction();
        action.setIsOriginal(original);
        action.setImage(mUri);
        action.setConversionId(conversationId);
        action.setIsTrible(isTribe);
        SendImageTask task = new SendImageTask(action);
        task.setTaskViewInterface(viewInterface);
        task.setTalkingBussnessInterface(bussnessInterface);
        SendImageManager.getInstance().sendTask(task);
    }

    @Override
    public void sendPositionMessage(PositionModel positionModel) {
        // positionModel must not be null; its latitude, longitude and name are read directly.
        MessageModel m = MessageFactory.createGeoMessage(viewInterface.getConversationId(), positionModel.getmLatitude(), positionModel.getmLongitude(), positionModel.getName());
        sendMessage(m);
    }

    /**
     * Shared by new sends and resends. The wrapped callback acts only when it gets a MessageModel
     * (a null also fails the instanceof check). On success the list is redrawn and a success is
     * written to storage. On failure hasSend is set to 0, the list is redrawn and a failure is
     * written.
     */
    private void sendMessageCommon(MessageModel msgModel) {

        bussnessInterface.sendMessage(msgModel, isTribe, new SendMessageStateNotify(new WWUICallback() {

            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object objects) {
                if (objects instanceof MessageModel) {
                    MessageModel msgModel = (MessageModel) objects;
                    viewInterface.refreshRecyclerView();
                    bussnessInterface.updateMessageStatusSendSuccessToDB(msgModel);
                }
            }

            @Override
            public void onFail(Object object, int code, String info) {
                // Only the message is read; the code and info SendMessageStateNotify passes are
                // not.
                if (object instanceof MessageModel) {
                    MessageModel msgModel = (MessageModel) object;
                    // The send states used here: reSendMessage sets 1, SendMessageStateNotify sets
                    // 2 on success, and any failure sets 0.
                    msgModel.setHasSend(0);
                    viewInterface.refreshRecyclerView();
                    bussnessInterface.updateMessageStatusSendFailToDB(msgModel);
                }
            }
        }));
    }


    /**
     * The row is added before the send starts, so it shows even if sending later fails. Type 0
     * marks a message row; refreshFirstPageDB uses type 1 for the offer card.
     */
    private void sendMessage(MessageModel m) {
        TalkingMessageModel textsMessageModel = new TalkingMessageModel();
        textsMessageModel.setMessageModel(m.toMessage());
        textsMessageModel.setType(0);
        textsMessageModel.setTime(m.getTime());
        viewInterface.appendMessage(textsMessageModel);
        sendMessageCommon(m);
    }

    /**
     * No new row is added. The existing model is set to 1 and redrawn before it goes through the
     * same send path again.
     */
    public void reSendMessage(MessageModel msgModel) {
        msgModel.setHasSend(1);
        viewInterface.refreshRecyclerView();
        sendMessageCommon(msgModel);
    }

    @Override
    public void sendVoiceMessage(VoiceModel voiceModel) {
        UTLog.pageButtonClick("Talk_Voice");
        String cID = viewInterface.getConversationId();
        MessageModel m = MessageFactory.createAudioMessage(cID, voiceModel.getPath(), voiceModel.getDuration());
        sendMessage(m);
    }

    /**
     * These send methods skip sendMessage, so no row is appended before the send. Their isTribe
     * parameter, not the field, goes into the message.
     */
    @Override
    public void sendRedPackageMessage(String conversationId, H5RedPackageModel h5RedPackageModel, boolean isTribe) {
        MessageModel msg = MessageFactory.createRedPackageMessage(conversationId, h5RedPackageModel, isTribe);
        sendMessageCommon(msg);
    }

    @Override
    public void sendShopCouponMessage(String conversationId, H5CouponModel shopCoupon, boolean isTribe) {
        MessageModel msg = MessageFactory.createShopCouponMessage(conversationId, shopCoupon, isTribe);
        sendMessageCommon(msg);
    }

    @Override
    public void sendItemCouponMessage(String conversationId, H5CouponModel itemCoupon, boolean isTribe) {
        MessageModel msg = MessageFactory.createItemCouponMessage(conversationId, itemCoupon, isTribe);
        sendMessageCommon(msg);
    }

    @Override
    public void sendFreeShipMessage(String conversationId, H5FreeShipModel freeShip, boolean isTribe) {
        MessageModel msg = MessageFactory.createFreeShipMessage(conversationId, freeShip, isTribe);
        sendMessageCommon(msg);
    }

    @Override
    public void sendOffersMessage(String conversationId, H5OffersCardModel offers, boolean isTribe) {
        MessageModel msg = MessageFactory.createOffersMessage(conversationId, offers, isTribe);
        sendMessageCommon(msg);
    }

    /**
     * Type codes: 1 picture, 2 location, 3 coupon or free shipping, 4 offer card, 5 red packet;
     * any other value does nothing. Each case logs a click whose group or single-chat name comes
     * from the isTribe parameter. It then sends only when the object has the expected class, so a
     * mismatched object is logged but not sent.
     */
    public void sendFunMessage(int type, Object object, boolean isTribe) {

        switch (type) {
            case 1:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendPic");
                } else {
                    UTLog.pageButtonClick("Talk_SendPic");
                }
                if (object instanceof String) {
                    String picPath = (String) object;
                    // A plain path string is sent as an image with a fixed 100 by 100 size.
                    sendImageMessage(picPath, 100, 100);
                } else if (object instanceof SendImageAction) {
                    SendImageTask task = new SendImageTask((SendImageAction) object);
                    task.setTaskViewInterface(viewInterface);
                    task.setTalkingBussnessInterface(bussnessInterface);
                    SendImageManager.getInstance().sendTask(task);
                }

                break;
            case 2:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendLocation");
                } else {
                    UTLog.pageButtonClick("Talk_SendLocation");
                }
                if (object instanceof PositionModel) {
                    PositionModel positionModel = (PositionModel) object;
                    sendPositionMessage(positionModel);
                }
                break;
            case 3:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendCoupon");
                } else {
                    UTLog.pageButtonClick("Talk_SendCoupon");
                }
                if (object instanceof H5CouponModel) {
                    H5CouponModel shopCoupon = (H5CouponModel) object;
                    // Coupon type 1 becomes a shop coupon; every other type becomes an item
                    // coupon.
                    if (1 == shopCoupon.getType()) {
                        sendShopCouponMessage(viewInterface.getConversationId(), shopCoupon, isTribe);
                    } else {
                        sendItemCouponMessage(viewInterface.getConversationId(), shopCoupon, isTribe);
                    }
                } else if (object instanceof H5FreeShipModel) {
                    H5FreeShipModel freeShip = (H5FreeShipModel) object;
                    sendFreeShipMessage(viewInterface.getConversationId(), freeShip, isTribe);
                }
                break;
            case 4:
                if (isTribe) {
                    UTLog.pageButtonClick("TribeTalk_SendOffer");
                } else {
                    UTLog.pageButtonClick("Talk_SendOffer");
                }
                if (object instanceof H5OffersCardModel) {
                    H5OffersCardModel offers = (H5OffersCardModel) object;
                    sendOffersMessage(viewInterface.getConversationId(), offers, isTribe);
                }
                break;
            case 5:
                if (isTribe) {
                    UTLog.pageButtonClick("Group_Redenvelope_Send");
                } else {
                    UTLog.pageButtonClick("Redenvelope_Send");
                }
                if (object instanceof H5RedPackageModel) {
                    H5RedPackageModel redPackage = (H5RedPackageModel) object;
                    sendRedPackageMessage(viewInterface.getConversationId(), redPackage, isTribe);
                }
                break;
        }
    }

    /**
     * The click is logged even when the url is empty, and sendTextMessage then drops the empty
     * url.
     */
    public void sendUrl(String url) {
        UTLog.pageButtonClick("Talk_SendOfferUrl");
        sendTextMessage(url);
    }

    /**
     * In group chats the voice button is hidden, and trade info is requested for the logged-in
     * user's prefixed name. In single chats it is requested for the conversation id. When that
     * name or id is empty, nothing is requested and callback never runs.
     */
    public void requestTradeInfo() {
        AppMonitor.Stat.begin("WangWang", "PageWWtalkingRequestTrade", "onDataResponseTime");
        if (isTribe) {
            viewInterface.setVoiceBtnVisibility(View.GONE);
            if (!TextUtils.isEmpty(WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()))) {
                bussnessInterface
                        .requestTradeInfo(WWAliUtil.getNameWithAliPrefix(WXAliContext.getInstance().getUserId()),
                                callback);
            }
        } else if (!TextUtils.isEmpty(viewInterface.getConversationId())) {
            bussnessInterface.requestTradeInfo(viewInterface.getConversationId(), callback);
        }
    }

    /**
     * Storage is updated before the list is cleared; time keeps its value.
     */
    public void clearMessageByConversationId(String conversationId) {
        bussnessInterface.updateMessageDeleteByConversationId(conversationId);
        viewInterface.clearAllMessage();
    }

    /**
     * Asks for the online state of this conversation's id only. Errors and progress are ignored,
     * so the indicator keeps its last value.
     */
    public void syncOnline() {
        IWxCallback callback = new IWxCallback() {

            @Override
            public void onSuccess(Object... arg0) {
                // Treats the first callback argument as a map from id to contact. A null map
                // changes nothing.
                Map<String, IOnlineContact> map = (Map<String, IOnlineContact>) arg0[0];
                if (map != null) {
                    for (Map.Entry<String, IOnlineContact> entry : map.entrySet()) {
                        IOnlineContact ct = entry.getValue();
                        String key = entry.getKey();

                        // Null contacts are skipped. Status 0 shows online and any other value
                        // shows offline; with several entries the last one wins.
                        if (ct != null) {
                            // 0 online
                            if (ct.getOnlineStatus() == 0) {
                                viewInterface.setOnlineStatus(true);
                            } else {
                                viewInterface.setOnlineStatus(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {

            }
        };
        List<String> targets = new ArrayList<String>();
        targets.add(viewInterface.getConversationId());
        ContactOnlineStatusService.getInstance().getContactOnline(targets, callback);
    }

    /**
     * Notifications are turned off while the screen is visible and back on in onPause. In group
     * chats the conversation id must parse as a long, or Long.valueOf throws
     * NumberFormatException.
     */
    public void onResume() {
        syncOnline();
        checkNetWork();
        if (WXAliContext.isLogin()) {
        }
        if (isTribe) {
            requestTribeInfo(Long.valueOf(viewInterface.getConversationId()));
        }
        WXNotifyMessage.getInstance().setIsNotify(false);
    }

    public void onPause() {
        WXNotifyMessage.getInstance().setIsNotify(true);
    }

    /**
     * Records the conversation from the last item in the list that holds a message (an offer
     * card appended last holds none), and only while an account is present. The listeners are
     * then removed, because they were registered in the constructor and would otherwise keep a
     * reference to this presenter.
     */
    public void onDestroy() {
        if (viewInterface.getDataList().size() >= 1 && WXAliContext.getInstance().getEgoAccount() != null) {
            Message message = null;
            // The search runs from the end until a message is found. For example, with [msgA,
            // msgB, offer card], index 2 gives null, index 1 gives msgB and the loop stops. If no
            // item holds a message, no conversation is recorded.
            for (int i = viewInterface.getDataList().size() - 1; i >= 0 && message == null; i--) {
                message = viewInterface.getDataList().get(i).getMessageModel();
            }
            if (message != null) {
                bussnessInterface.addConversation(MessageModel.transMessageModel(message), isTribe);
            }
        }
        unregistListeners();
        LoginListenerHelper.getInstance().removeListener(loginStatusListener);
    }

    /**
     * Shows or hides the no-network banner from the current connection state on every resume.
     */
    private void checkNetWork() {
        if (!PhoneInfo.checkNetWork(context)) {
            viewInterface.showNonetView();
        } else {
            viewInterface.dismissNonetView();
        }
    }

    /**
     * Loads older history: a remote fetch from time, which remoteHistoryMsg stores before
     * rereading storage from the same time.
     */
    public void refreshNextPage() {
        refreshRemote();
    }

    /**
     * Shows the stored first page at once, then asks the remote service from 0. A remote answer is
     * stored and the first page is reloaded. A remote failure also reloads it, so the storage read
     * can run twice. The arrived list is iterated without a null check.
     */
    public void refreshFirstPage() {
        refreshFirstPageDB();
        TalkingHistoryResponseRunnable firstRemoteHistoryMsg = new TalkingHistoryResponseRunnable<List<MessageModel>>() {
            @Override
            public void onDataArrive(List<MessageModel> data) {
                for (MessageModel mItem : data) {
                    mItem.setConversationId(viewInterface.getConversationId());
                }
                MessageService.getInstance().syncMsgToDB(data, true);
                refreshFirstPageDB();
            }


            @Override
            public void onLoadingFinish() {
                viewInterface.refreshComplete();
                viewInterface.unableRefresh();
            }

            @Override
            public void onDataFail() {
                refreshFirstPageDB();
            }


        };
        if (isTribe) {
            // Remote history is requested with 3 for group chats and 1 for single chats, as in
            // refreshRemote.
            MessageService.getInstance().getHistoryMessageFromRemote(viewInterface.getConversationId(), 3, 0, firstRemoteHistoryMsg);
        } else {
            MessageService.getInstance().getHistoryMessageFromRemote(viewInterface.getConversationId(), 1, 0, firstRemoteHistoryMsg);
        }
    }


    /**
     * Reads the first page from storage, starting at 0. A non-null answer replaces the whole list,
     * so repeated reloads never leave a second offer card. A null answer leaves the list
     * untouched.
     */
    private void refreshFirstPageDB() {
        TalkingHistoryResponseRunnable mfirstSyncHistoryMsg = new TalkingHistoryResponseRunnable<List<MessageModel>>() {

            @Override
            public void onDataArrive(List<MessageModel> data) {
                if (data != null) {
                    viewInterface.clearAllMessage();
                    if (data.size() > 0) {
                        // An empty batch leaves time unchanged; otherwise time takes the first
                        // element's time, and later pages start from it.
                        time = data.get(0).getTime();
                        viewInterface.appendMessagesFront(data);
                        viewInterface.scrollToBottom();
                    }
                    // The offer card is appended only when title, offer id and price are all
                    // non-empty. Its time is the server time divided by 1000, so 1234567000
                    // becomes 1234567.
                    if (offerModel != null && !TextUtils.isEmpty(offerModel.getTitle())
                            && !TextUtils.isEmpty(offerModel.getOfferId())
                            && !TextUtils.isEmpty(offerModel.getPrice())) {
                        TalkingMessageModel offer = new TalkingMessageModel();
                        offer.setOfferModel(offerModel);
                        offer.setType(1);
                        offer.setTime(TimeStampManager.getServerTime() / 1000);
                        viewInterface.appendMessage(offer);
                    }
                    viewInterface.unableRefresh();
                }
            }


            @Override
            public void onLoadingFinish() {
                viewInterface.refreshComplete();
            }

            @Override
            public void onDataFail() {
            }

        };
        if (!isTribe) {
            MessageService.getInstance().getMessageList(viewInterface.getConversationId(), 0, mfirstSyncHistoryMsg);
        } else {
            MessageService.getInstance().getMessageList(viewInterface.getConversationId(), 0, mfirstSyncHistoryMsg);
        }
    }

    /**
     * Reads the next page from storage starting at time. mSyncHistoryMsg then prepends it and
     * moves time.
     */
    private void refreshDB() {
        Log.i("refreshDB", "time");
        if (!isTribe) {
            MessageService.getInstance().getMessageList(viewInterface.getConversationId(), time, mSyncHistoryMsg);
        } else {
            MessageService.getInstance().getMessageList(viewInterface.getConversationId(), time, mSyncHistoryMsg);
        }
        Log.i("refreshDB", "time");
    }


    /**
     * Uses the current time as the start, so it must run after a first page has set time; with
     * time 0 it starts from 0.
     */
    private void refreshRemote() {
        if (isTribe) {
            MessageService.getInstance().getHistoryMessageFromRemote(viewInterface.getConversationId(), 3, time, remoteHistoryMsg);
        } else {
            MessageService.getInstance().getHistoryMessageFromRemote(viewInterface.getConversationId(), 1, time, remoteHistoryMsg);
        }
    }

    /**
     * On success the count is stored and shown only for a non-null list, but the list is redrawn
     * either way. Failures are ignored and keep the previous count.
     */
    public void requestTribeInfo(long tribeId) {

        UIWXResponseRunnable<List<TribeUserModel>> uiCallBack = new UIWXResponseRunnable<List<TribeUserModel>>() {

            @Override
            public void onSuccess(List<TribeUserModel> tribeUserModels) {
                if (tribeUserModels != null) {
                    tribeMemberCount = tribeUserModels.size();

                    viewInterface.setTribeMemberCount(tribeUserModels.size());

                }
                viewInterface.refreshRecyclerView();
            }

            @Override
            public void onFail(int errCode, String errInfo) {
            }


        };
        TribeMemberService.getInstance().getTribeMemberAndProfile(tribeId, uiCallBack, true);
    }


    /**
     * Registers one shared listener for types 1 and 3. unregistListeners must stop the same
     * instance under the same two types.
     */
    private void registListeners() {
        WXMessageRegister.getInstance().startMessageListener(1,
                mMessageListener);
        WXMessageRegister.getInstance().startMessageListener(3,
                mMessageListener);
    }

    private void unregistListeners() {

        WXMessageRegister.getInstance().stopMessageListener(1,
                mMessageListener);
        WXMessageRegister.getInstance().stopMessageListener(3,
                mMessageListener);
    }

    /**
     * Receives messages of both registered types; convType is not read. Only messages for this
     * conversation are handled: the unread count is updated and a type-0 row is appended. The
     * view's conversation id must not be null, because equals is called on it.
     */
    private WXMessageRegister.MessageStatusListener mMessageListener = new WXMessageRegister.MessageStatusListener() {

        @Override
        public void onReceive(WXMessageRegister.MessageStatus status, int convType) {
            MessageModel messageModel = status.getMessage();
            if (viewInterface.getConversationId().equals(messageModel.getConversationId())) {

                ConversationService.getInstance().updateUnreadMsgCount(viewInterface.getConversationId());
                TalkingMessageModel talkMessageModel = new TalkingMessageModel();
                talkMessageModel.setType(0);
                talkMessageModel.setMessageModel(messageModel.toMessage());
                talkMessageModel.setTime(messageModel.getTime());
                Log.d("talkbusinesswangwang", "loacl " + messageModel.getSubType() + "  messageModel=" + messageModel.getContent());
                viewInterface.appendMessage(talkMessageModel);
            }
        }

        @Override
        public void onRead(WXMessageRegister.MessageStatus status, int convType) {


        }
    };

    /**
     * Turns IWxCallback results into WWUICallback calls and records the send state on the held
     * message. A success counts only with exactly one argument and a message set: hasSend becomes
     * 2 and onSuccess runs. Any other success with a message set becomes a failure with code 0 and
     * null info. A success without a message does nothing, while onError always forwards its code
     * and text.
     */
    public static class SendMessageStateNotify implements IWxCallback {
        private WWUICallback callback;
        private MessageModel messageModel;

        public SendMessageStateNotify(WWUICallback cb) {
            callback = cb;
        }

        public void setMessageModel(MessageModel messageModel) {
            this.messageModel = messageModel;
        }

        public MessageModel getMessageModel() {
            return messageModel;
        }

        @Override
        public void onSuccess(Object... arg0) {
            // Example: onSuccess called with no arguments has length 0, so a set message takes the
            // failure branch with hasSend 0.
            if (arg0 != null && arg0.length == 1
                    && messageModel != null) {
                messageModel.setHasSend(2);
                callback.onSuccess(messageModel);
            } else if (messageModel != null) {
                messageModel.setHasSend(0);
                callback.onFail(messageModel, 0, null);
            }
        }


        @Override
        public void onProgress(int i) {

        }


        @Override
        public void onError(int i, String s) {
            callback.onFail(messageModel, i, s);
        }
    }

    /**
     * Loads older pages from storage. Unlike refreshFirstPageDB it never clears the list; it
     * prepends the page and moves time to the first element. unableRefresh runs on every arrival,
     * even an empty one. An empty or null page leaves time as it is, so the next request repeats
     * the same start.
     */
    protected TalkingHistoryResponseRunnable mSyncHistoryMsg = new TalkingHistoryResponseRunnable<List<MessageModel>>() {

        @Override
        public void onLoadingFinish() {
            viewInterface.refreshComplete();
        }


        @Override
        public void onDataFail() {
        }


        @Override
        public void onDataArrive(List<MessageModel> data) {
            viewInterface.unableRefresh();
            if (!CollectionUtil.isEmpty(data)) {
                time = data.get(0).getTime();
                viewInterface.appendMessagesFront(data);
            }
        }
    };

    /**
     * Puts this conversation's id on every fetched message before storing it, then rereads storage
     * from time. A remote failure still rereads storage, so stored pages keep loading without the
     * network.
     */
    private TalkingHistoryResponseRunnable remoteHistoryMsg = new TalkingHistoryResponseRunnable<List<MessageModel>>() {

        @Override
        public void onDataArrive(List<MessageModel> messageModelList) {
            for (MessageModel mItem : messageModelList) {
                mItem.setConversationId(viewInterface.getConversationId());
            }
            MessageService.getInstance().syncMsgToDB(messageModelList, true);
            refreshDB();
        }


        @Override
        public void onLoadingFinish() {
            viewInterface.refreshComplete();
            viewInterface.unableRefresh();
        }


        @Override
        public void onDataFail() {
            refreshDB();
        }

    };

    public int getTribeMemberCount() {
        return tribeMemberCount;
    }

    /**
     * When the config asks for the promotion request, the add-friend prompt is not shown from
     * here.
     */
    private void checkYunyingInfo() {
        if (ChatYunYingConfigManager.getInstance().isNeedShow()) {
            asyncYunyingInfo();
        } else {
            showAddriend();
        }
    }

    // 如果不需要拉接口，是否需要添加好友
    private void showAddriend() {
        // The prompt is shown only in single chats whose conversation id is not already a friend.
        if (!ContactService.getInstance().isFriend(viewInterface.getConversationId())&&!isTribe) {
            AddFriendView.ViewContent viewcontent = AddFriendView.createAddFriend(viewInterface.getConversationId());
            viewInterface.showAddFriendView(viewcontent);
        }
    }

    /**
     * Sends the conversation id as the nick, a nick type from isTribe and the activity type from
     * the config. The banner shows only when errCode is "SUCCESS", each level of the response data
     * is non-null and the switch is on. Any other answer is ignored.
     */
    private void asyncYunyingInfo() {
        YunYingInfoRequest request = new YunYingInfoRequest();
        request.setBuyerWWNick(viewInterface.getConversationId());
        request.setNickType(isTribe ? "tribe_type" : "user_type");
        request.setActivityType(ChatYunYingConfigManager.getInstance().getType());
        NetProxy.asyncApiCall(request, YunYingInfoResponse.class, new NetDataListener() {
            @Override
            public void onProgress(String key, int total, int current) {

            }

            @Override
            public void onDataArrive(NetResult result) {
                if ("SUCCESS".equals(result.errCode)) {
                    if (result != null && result.getData() != null) {
                        YunYingInfoModel model = ((YunYingInfoResponse) result.getData()).getData();
                        if (model != null && model.getDataModel() != null) {
                            YunYingInfo info = model.getDataModel();
                            if (info != null && info.isSwitchOn()) {
                                viewInterface.showYunYingUI(info);
                            }
                        }
                    }
                }

            }
        }, null);
    }
}
