/*
 * Shows a product strip in a chat with a collapsible order panel. bindData fills in the name,
 * price and cover, stores the offer id, and asks the server whether the offer supports quick buy.
 * The action button opens a bottom-sheet order popup when quick buy is supported. Otherwise it
 * opens the offer detail page, which is also where a tap on the view itself goes. collapseLayout
 * and the expand button slide the panel up and down. The quick-buy AB setting read at construction
 * either hides the panel at once ("close") or collapses it after five seconds ("auto").
 */
package com.alibaba.wireless.im.feature.order.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.feature.order.mtop.FastBuyResponse;
import com.alibaba.wireless.im.init.abtest.KeepLiveABTestManager;
import com.alibaba.wireless.im.service.RequestService;
import com.alibaba.wireless.im.ui.chat.offer.AliOfferService;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

public class QuickOrderView extends FrameLayout {
    LinearLayout orderLayout;
    TextView action;
    TextView name;
    TextView price;
    TextView collapse;
    TextView expand;
    ImageView cover;
    ImageService imageService;
    Context mContext;
    /**
     * Set by bindData; while it is empty, the action button and view taps do nothing. It also lets
     * late quick-buy replies for an earlier offer be discarded.
     */
    private String offerId;
    /**
     * Reset to false on each bind and set true only by a matching reply, so taps before the reply
     * arrives open the detail page.
     */
    private boolean supportQuickBuy;

    public QuickOrderView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        inflate(mContext, R.layout.layout_quick_order,this);
        imageService = ServiceLocator.get(ImageService.class);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        cover = findViewById(R.id.coverImage);
        action = findViewById(R.id.action);
        // The action button opens the quick-buy popup or the detail page, then logs the offer id
        // and the AB setting.
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(offerId)) {
                    return;
                }
                if(supportQuickBuy) {
                    // The offer id goes right after the encoded "offerId=" of the inner page
                    // address, so it ends up inside contentUrl, while the parameters after it
                    // belong to the outer popup address.
                    String url = "http://popups.m.market.example/index.htm?version=2.0&contentType=h5&contentUrl=https%3A%2F%2Fair.market.example%2Fapp%2Fctf-m-page%2Fplace-order%2Fsimple-place-order.html%3Fscene%3Dwangwang%26offerId%3D"
                            + offerId + "&showNow=1&widthRatio=1.0&heightRatio=0.8&windowMaskColor=000000&windowMaskAlpha=0.5&orientation=fromBottom";
                    Navn.from().to(Uri.parse(url));
                } else {
                    Navn.from(v.getContext())
                            .to(Uri.parse(AliOfferService.BASEURL + offerId));
                }

                Map<String, String> args = new HashMap<>();
                args.put("offerId", offerId);
                // Logs the quick-buy AB setting with the offer id, so the click can be tied to its
                // experiment group.
                args.put("abConfig", KeepLiveABTestManager.getInstance().getQuickBuy());
                UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Order", args );

            }
        });
        orderLayout = findViewById(R.id.order_layout);
        collapse = findViewById(R.id.collapse);
        collapse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseLayout();
            }
        });
        expand = findViewById(R.id.expand);
        expand.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same as expandLayout and also logs a "Down" slide; collapse leaves the
                // panel at -200, so it jumps to -300 and then slides 300 px to rest over 300 ms.
                expand.setVisibility(GONE);
                orderLayout.setVisibility(VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(orderLayout,"translationY", -300, 0);
                animator.setDuration(300);
                animator.start();

                Map<String, String> args = new HashMap<>();
                args.put("offerId", offerId);
                args.put("type", "Down");
                UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Glide", args );
            }
        });
        // A tap on the view itself opens the offer detail page; the buttons inside handle their
        // own clicks.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(offerId)) {
                    Navn.from(v.getContext())
                            .to(Uri.parse(AliOfferService.BASEURL + offerId));
                    Map<String, String> args = new HashMap<>();
                    args.put("offerId", offerId);
                    UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_OD", args );
                }
            }
        });

        // "close" hides the panel at once with no animation and no log. "auto" runs collapseLayout
        // after 5000 ms, which logs an "Up" slide just as a user collapse does.
        if("close".equals(KeepLiveABTestManager.getInstance().getQuickBuy())) {
            orderLayout.setVisibility(GONE);
        } else if("auto".equals(KeepLiveABTestManager.getInstance().getQuickBuy())) {
            Handler_.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    collapseLayout();
                }
            }, 5000);
        }

    }

    public void bindData(String productName, String productPrice, String productImageUrl, String id) {
        // All four values must be non-empty; otherwise the view is hidden, and offerId and the
        // flag keep their values from any earlier bind.
        if(TextUtils.isEmpty(productName) || TextUtils.isEmpty(productPrice)
                || TextUtils.isEmpty(productImageUrl) || TextUtils.isEmpty(id)) {
            setVisibility(GONE);
            return;
        }
        name.setText(productName);
        price.setText("¥" + productPrice);
        imageService.bindImage(cover, productImageUrl);
        offerId = id;
        // Cleared before each request, so an earlier offer's support flag cannot carry over.
        supportQuickBuy = false;
        RequestService.fetchQuickBuyInfo(id, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult netResult) {
                FastBuyResponse response = (FastBuyResponse) netResult.getData();
                // The id.equals(offerId) check drops replies to an earlier bind whose id was
                // replaced by a later one.
                if(response != null && response.getData() != null && id.equals(offerId)) {
                    // The model is expected to look like
                    // {"offerDimensionResult":{"<id>":{"support":"true"}}}. Only the string "true"
                    // sets the flag, because a JSON boolean parses to Boolean and is not equal to
                    // "true".
                    JSONObject object = JSON.parseObject(response.getData().getModel());
                    JSONObject object2 = object == null ? null : (JSONObject)object.get("offerDimensionResult");
                    JSONObject result = object2 == null ? null : (JSONObject)object2.get(id);
                    supportQuickBuy = result != null && "true".equals(result.get("support"));
                }
            }

            @Override
            public void onProgress(String s, int i, int i1) {

            }
        });
    }

    /**
     * Slides the panel from 0 to -200 px over 300 ms, then hides it and shows the expand button
     * once the animation ends. Each call logs an "Up" slide, including the automatic collapse.
     */
    public void collapseLayout() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(orderLayout,"translationY", 0, -200);
        animator.setDuration(300);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                orderLayout.setVisibility(GONE);
                expand.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        Map<String, String> args = new HashMap<>();
        args.put("offerId", offerId);
        args.put("type", "Up");
        UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Glide", args );
    }

    /**
     * Same slide-down as the expand button, from -300 to 0 over 300 ms, but without the click log.
     */
    public void expandLayout() {
        expand.setVisibility(GONE);
        orderLayout.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(orderLayout,"translationY", -300, 0);
        animator.setDuration(300);
        animator.start();
    }
}
