/*
 * Shows an order summary card and sends it into a chat conversation. bindData stores the target
 * nick and identity and requests the order by id. On a successful reply it posts to the main
 * handler, which stores the model, converts its payment, and fills in the name, price, counts and
 * cover image. The built-in send handler sends the stored model as a card through IMMessageHelp,
 * calls the close listener and logs the click. setCloseAction must therefore be called before a
 * send tap arrives after the order has loaded. setSendAction replaces that built-in handler
 * entirely.
 */
package com.alibaba.wireless.im.feature.order.ui;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.feature.order.mtop.FetchOrderData;
import com.alibaba.wireless.im.feature.order.mtop.FetchOrderResponse;
import com.alibaba.wireless.im.service.RequestService;
import com.alibaba.wireless.im.service.message.IMMessageHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.uikit.model.card.BuyerOrderNativeCardModel;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

public class OrderCardView extends FrameLayout {
    TextView name;
    TextView price;
    TextView count;
    TextView send;
    ImageService imageService;
    ImageView imageView;
    ImageView close;
    Context mContext;
    String mTargetNick;
    String mIdentity;
    /**
     * Stays null until the fetch succeeds, and the send handler ignores taps while it is null.
     */
    BuyerOrderNativeCardModel model;
    View.OnClickListener closeListener;

    public OrderCardView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.chat_order_layout,this);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        count = findViewById(R.id.count);
        send = findViewById(R.id.send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model == null) {
                    return;
                }
                // The card goes to the nick and identity stored by bindData, and the view is
                // dismissed through the close listener right after.
                IMMessageHelp.sendCard(mTargetNick, mIdentity, model);
                closeListener.onClick(v);

                Map<String, String> args = new HashMap<>();
                // The order model's id is logged under the key offerId.
                args.put("offerId", model.id);
                UTLog.pageButtonClickExt("Msg_WWChat_InquiryOrder_Send", args);

            }
        });
        // Swallows clicks so they don't reach the views underneath.
        imageService = ServiceLocator.get(ImageService.class);
        imageView = findViewById(R.id.coverImage);
        close = findViewById(R.id.close);
        // swallow clicks so they don't reach the views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Returns at once; the card is filled in only when the order request answers.
     */
    public void bindData(String orderId, String targetNick, String identity) {
        mIdentity = identity;
        mTargetNick = targetNick;
        RequestService.fetchOrderInfo(orderId, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                FetchOrderResponse response = (FetchOrderResponse) netResult.getData();
                // A missing payload or a false success flag hides the card, and the model stays
                // null, so send stays inert.
                if(response.getData() == null || !response.getData().isSuccess()) {
                    setVisibility(GONE);
                    return;
                }
                final FetchOrderData data = response.getData();
                // View updates are posted to the main handler so that they run on the UI thread.
                Handler_.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        model = data.getData();
                        // Stores the converted value back into the model, so from here on
                        // sumPayment holds the converted amount shown in the price text.
                        model.sumPayment = WWAliUtil.fenToYuan(model.sumPayment);
                        name.setText(data.getData().orderName);
                        price.setText("¥" + model.sumPayment);
                        // With offerTypeCount "3" and productCount 5, this builds 共3种5件商品.
                        count.setText("共"+ data.getData().offerTypeCount
                                + "种"
                                + data.getData().productCount
                                + "件商品");
                        imageService.bindImage(imageView, data.getData().coverImg);
                    }
                });
            }
            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    public void setCloseAction(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        close.setOnClickListener(closeListener);
    }

    /**
     * Replaces the handler installed in initView, so the card send, the auto-close and the click
     * log no longer happen on tap.
     */
    public void setSendAction(View.OnClickListener clickAction) {
        send.setOnClickListener(clickAction);
    }
}
