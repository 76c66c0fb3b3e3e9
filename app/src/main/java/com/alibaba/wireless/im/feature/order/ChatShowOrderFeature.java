/*
 * Shows offer and order cards above and below a chat conversation in response to notify events. It
 * first waits for the chat component named "DefaultChatComponent" and stores it; until that
 * happens the null checks on chat make every show or hide step skip the part that needs the chat.
 * A "sendOffer" or "sendOrder" event sends a request through RequestService, and a response
 * flagged for display becomes a top card. A "showTopOffer" event shows its TopOffer as a top card
 * directly, and a "showBottomOffer" event shows a bottom card above the input box whose send
 * button repeats the same request path. Focusing the input box removes the order and bottom cards.
 */
package com.alibaba.wireless.im.feature.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.wireless.im.feature.order.mtop.SendOfferResponse;
import com.alibaba.wireless.im.feature.order.mtop.SendOrderResponse;
import com.alibaba.wireless.im.feature.order.ui.BottomCardView;
import com.alibaba.wireless.im.feature.order.ui.OrderCardView;
import com.alibaba.wireless.im.feature.order.ui.QuickOrderView;
import com.alibaba.wireless.im.feature.order.ui.TopCardView;
import com.alibaba.wireless.im.service.RequestService;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.mtop.BottomOffer;
import com.alibaba.wireless.wangwang.mtop.TopOffer;
import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.functions.Consumer;

/**
 * 聊天页混合卡片
 *
 */
@ExportExtension
public class ChatShowOrderFeature extends ChatBizFeature {

    /**
     * Tag passed to MessageLog when the chat subscription fails.
     */
    private static final String TAG = "ShowOrderFeature";

    /**
     * Joins to "extension.message.chat.showOrder"; getName returns it as this feature's name.
     */
    public static final String NAME = "extension.message.chat" + ".showOrder";
    /**
     * Card views are created on first use and then reused, so later calls only rebind data and
     * re-add the same view.
     */
    TopCardView topCardView;
    BottomCardView bottomCardView;
    /**
     * Offer last bound to bottomCardView; the send listener reads it at click time rather than the
     * offer captured when the view was built.
     */
    private BottomOffer currentBottomOffer;
    QuickOrderView cardView;
    OrderCardView orderCardView;

    /**
     * Stays null until bindChat runs, so every method that touches the chat checks it first.
     */
    private ChatComponent chat;
    private boolean isShow = false;



    @NonNull
            @Override
            public String getName() {
                return NAME;
            }

            /**
             * Looks up the chat component once the feature mounts; the subscription is kept in
             * mDisposables alongside the feature's other subscriptions, and a failure is only
             * logged.
             */
            @Override
            public @NonNull
            void componentWillMount(@NonNull AbsComponentGroup chatRoot) {
                super.componentWillMount(chatRoot);
                mDisposables.add(observeComponentById("DefaultChatComponent",
                        ChatContract.IChat.class)
                        .subscribe(new Consumer<ChatContract.IChat>() {
                            @Override
                            public void accept(ChatContract.IChat chatComponent) {
                                bindChat(chatComponent);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                logSubscribeFailure(throwable);
                            }
                        }));
            }

    /**
     * 从param里面拼装喜好的参数
     */
    private String getExtParams() {
        String params = "";
        String offerId = mParam.getString("offerId");
        if(!TextUtils.isEmpty(offerId)) {
            params = "&offerId=" + offerId;
        }
        // The bucket is read as an int first; when that gives "0", the same key is read again as a
        // string, so a bucket stored as text is still found.
        String bucketId = String.valueOf(mParam.getInt("inquiryBucket"));
        if(android.text.TextUtils.isEmpty(bucketId) || "0".equals(bucketId)) {
            bucketId = mParam.getString("inquiryBucket");
        }
        if(!TextUtils.isEmpty(bucketId)) {
            params = params + "&bucketId=" + bucketId;
        }
        return params;
    }



    /**
     * Removes the bottom card from the input header area; it does nothing before bindChat or
     * before the card has been created.
     */
    private void hideBottomCard() {
        if(chat != null && bottomCardView != null) {
            chat.removeInputHeader(bottomCardView, false);
        }
    }

    private void hideOrderCard() {
        if (chat != null) {
            chat.removeInputHeader(orderCardView, false);
        }
    }

    /**
     * The cast requires the component emitted for "DefaultChatComponent" to be a ChatComponent, or
     * binding fails here.
     */
    private void bindChat(ChatContract.IChat chat) {
        this.chat = (ChatComponent) chat;
        // Sets the message list background to the opaque light grey 0xfff5f5f5.
        this.chat.getMessageFlowInterface().setBackground("", 0xfff5f5f5);
        String orderUrl = mParam.getString("prev_url");

        // Only a previous URL containing "orderId" has its query parameters copied into a fresh
        // Intent.
        if (orderUrl != null && orderUrl.contains("orderId")) {
            Intent intent = new Intent();
            NavIntentUtil.putQueryParams(intent, Uri.parse(orderUrl).getQuery());
            final Bundle extras = intent.getExtras();


        }

    }
    private static void logSubscribeFailure(Throwable throwable) {
        MessageLog.e(TAG, throwable.toString());

    }

    /**
     * Input focus takes the order and bottom cards out of the input header area; the event still
     * goes on to the parent handler.
     */
    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if ("event.message.input.focus".equals(event.name)) {
            hideOrderCard();
            hideBottomCard();
        }

        return super.handleEvent(event);
    }

    /**
     * Each event carries its payload in data under a key named after its type: offerId, orderId,
     * topOffer or bottomOffer. An event without data, or with a name not listed here, is ignored.
     */
    @Override
    public void onReceive(NotifyEvent event) {
        if (event.name.equals("sendOffer")) {
            Map data = event.data;
            if (data != null) {
                String offerId = (String) data.get("offerId");
                showOfferCard(offerId);
            }
        } else if (event.name.equals("sendOrder")) {
            Map data = event.data;
            if (data != null) {
                String orderId = (String) data.get("orderId");
                showOrderCard(orderId);
            }
        } else if (event.name.equals("showTopOffer")) {
            Map data = event.data;
            if (data != null) {
                TopOffer topOffer = (TopOffer) data.get("topOffer");
                showTopCardView(topOffer);
            }
        } else if (event.name.equals("showBottomOffer")) {
            Map data = event.data;
            if (data != null) {
                BottomOffer bottomOffer = (BottomOffer) data.get("bottomOffer");
                showBottomCardView(bottomOffer);
            }
        }
    }

    /**
     * Requests an offer card for the chat partner, using the short form of mTargetNick as the
     * receiver.
     */
    private void showOfferCard(String offerId) {
        RequestService.sendOfferCard(offerId, IMNameUtil.getShortName(mTargetNick), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                final SendOfferResponse sendOfferResponse = (SendOfferResponse) result.getData();
                // Only a non-null payload whose isShow() is true produces a top card; a result
                // without data is ignored.
                if (sendOfferResponse != null && sendOfferResponse.getData() != null && sendOfferResponse
                        .getData().isShow()) {
                    // Shows the top card through a posted Runnable rather than directly inside the
                    // network callback.
                    Handler_.b().post(new Runnable() {
                        @Override
                        public void run() {
                            showTopCardView(sendOfferResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
    private void showQuickOrder(final String title, final String price, final String url, final String offerId) {
        if (cardView == null) {
            cardView = new QuickOrderView(mContext);
            cardView.bindData(title, price, url, offerId);
        } else {
            cardView.collapseLayout();
            Handler_.b().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardView.bindData(title, price, url, offerId);
                    cardView.expandLayout();
                }
            }, 2000);
        }
        cardView.bindData(title, price, url, offerId);
        if (chat != null) {
            chat.getMessageFlowInterface().addTopMaskView(cardView);
        }

        HashMap<String, String> iws = new HashMap<String, String>();
        iws.put("offerId", offerId);
        UTLog.viewExpose("Msg_WWChat_QuickOrder_Expose", iws);
    }



    /**
     * Same flow as showOfferCard, but it requests an order card by order id; a payload with
     * isShow() true is also shown as a top card.
     */
    private void showOrderCard(String orderId) {
        RequestService.sendOrderCard(orderId, IMNameUtil.getShortName(mTargetNick), new NetDataListener() {
            @Override
            public void onDataArrive(final NetResult result) {
                final SendOrderResponse sendOrderResponse = (SendOrderResponse) result.getData();
                if (sendOrderResponse != null && sendOrderResponse.getData() != null && sendOrderResponse
                        .getData().isShow()) {
                    Handler_.b().post(new Runnable() {
                        @Override
                        public void run() {
                            showTopCardView(sendOrderResponse.getData());
                        }
                    });
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }
    /**
     * Rebinds the reused top card on every call and adds it as a top mask view of the message flow
     * once the chat is bound.
     */
    private void showTopCardView(TopOffer topOffer) {
        if(topCardView == null) {
            topCardView = new TopCardView(mContext);

        }
        topCardView.bindData(topOffer);
        if(chat != null) {
            chat.getMessageFlowInterface().addTopMaskView(topCardView);
        }
    }

    /**
     * Creates the bottom card and its two listeners only once; each later call just swaps
     * currentBottomOffer and rebinds the view.
     */
    private void showBottomCardView(final BottomOffer bottomOffer) {
        if(bottomCardView == null) {
            bottomCardView = new BottomCardView(mContext);
            // This listener reads the most recently bound offer, so after the view is reused,
            // clicks send the same offer that bindData shows.
            bottomCardView.setSendAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BottomOffer bottomOffer = currentBottomOffer;
                    if(bottomOffer == null) {
                        return;
                    }
                    // The card is removed before the request starts, so it is gone even if the
                    // request returns nothing to show.
                    hideBottomCard();
                    // Source "od" sends the offer as an offer card by its offer id; any other
                    // source, null included, sends an order card by its order id.
                    if("od".equals(bottomOffer.getSource())) {
                        RequestService.sendOfferCard(bottomOffer.getOfferId(), IMNameUtil.getShortName(mTargetNick), new NetDataListener() {
                            @Override
                            public void onDataArrive(final NetResult result) {
                                final SendOfferResponse response = (SendOfferResponse) result.getData();
                                if(response != null && response.getData() != null && response.getData().isShow()) {
                                    Handler_.b().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTopCardView(response.getData());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(String key, int type, int progress) {

                            }
                        });
                    } else {
                        RequestService.sendOrderCard(bottomOffer.getOrderId(), IMNameUtil.getShortName(mTargetNick), new NetDataListener() {
                            @Override
                            public void onDataArrive(final NetResult result) {
                                final SendOrderResponse response = (SendOrderResponse) result.getData();
                                if(response != null && response.getData() != null && response.getData().isShow()) {
                                    Handler_.b().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showTopCardView(response.getData());
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(String key, int type, int progress) {

                            }
                        });
                    }
                }
            });
            // Closing only detaches the view; the view and currentBottomOffer are kept for the
            // next showBottomCardView call.
            bottomCardView.setCloseAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(chat != null) {
                        chat.removeInputHeader(bottomCardView, false);
                    }
                }
            });
        }
        currentBottomOffer = bottomOffer;
        bottomCardView.bindData(bottomOffer);

        // The extra button appears only for the "inquiry" card type and gets the same query suffix
        // that the automatic navigation below uses.
        final String offerCardType = mParam.getString("offerCardType");
        if(!TextUtils.isEmpty(offerCardType) && offerCardType.equals("inquiry")) {
            String extParams = getExtParams();
            bottomCardView.showExtButton(extParams);
            // With autoShow set, it also opens the page immediately, adding getExtParams() to the
            // end of its fixed URL.
            if(mParam.getBoolean("autoShow")) {
                Navn.from(mContext).to(Uri.parse("https://air.example/kapp/cbu-kraken/weex2-sku-uni-app/industry-seek-source?wh_weex=true&yacht=true&__removesafearea__=1&weex_mode=dom&cornerRadius=20x20x20x20&renderType=2&showNow=true&halfScreen=true&renderMode=texture&wx_opaque=0" + getExtParams()));
            }

        }
        // The card is attached to the input header area last, after its data and extra button are
        // set.
        if(chat != null) {
            chat.addInputHeader(bottomCardView, false);
        }
    }


}
