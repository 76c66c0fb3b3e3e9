/*
 * Renders a chat-top offer card from a TopOffer and sends its taps to the offer's URLs. bindData
 * fills the views, resets quick-buy support and starts a lookup whose reply sets supportQuickBuy.
 * The action button later reads that flag to choose between buttonUrl and notQuickBuyUrl. The
 * order panel slides up and hides through collapseLayout, and slides back through the expand label
 * or expandLayout. topOffer and offerId are shared by bindData, the click handlers and the network
 * callback, so each bind changes what all of them act on.
 */
package com.alibaba.wireless.im.feature.order.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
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
import com.alibaba.wireless.im.feature.order.mtop.FastBuyResponse;
import com.alibaba.wireless.im.service.RequestService;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.mtop.TopOffer;

import java.util.HashMap;

import service.ServiceLocator;

public class TopCardView extends FrameLayout {

    TextView collapse;
    TextView expand;
    TextView name;
    TextView price;
    TextView priceTag;
    TextView description;
    ImageView cover;
    TextView action;
    LinearLayout orderLayout;

    ImageService imageService;

    /**
     * Null until bindData receives a non-null offer; the click handlers do nothing while it is
     * null.
     */
    TopOffer topOffer;

    Context mContext;

    private String offerId;

    /**
     * Set only by the quick-buy reply and reset on each bind, so taps before the reply arrives
     * behave as unsupported.
     */
    private boolean supportQuickBuy;

    public TopCardView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        inflate(mContext, R.layout.chat_top_order_layout, this);
        imageService = ServiceLocator.get(ImageService.class);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        priceTag = findViewById(R.id.priceTag);
        description = findViewById(R.id.des);
        cover = findViewById(R.id.coverImage);
        action = findViewById(R.id.action);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty buttonUrl disables the button entirely, even for an "od" offer whose
                // notQuickBuyUrl is set.
                if(topOffer != null && !TextUtils.isEmpty(topOffer.getButtonUrl())){
                    if("od".equals(topOffer.getSource())){
                        // For an "od" offer with supportQuickBuy false and notQuickBuyUrl set,
                        // notQuickBuyUrl opens. A true flag or an empty notQuickBuyUrl opens
                        // buttonUrl.
                        if(supportQuickBuy || TextUtils.isEmpty(topOffer.getNotQuickBuyUrl())){
                            Navn.from().to(Uri.parse(topOffer.getButtonUrl()));
                        } else {
                            Navn.from().to(Uri.parse(topOffer.getNotQuickBuyUrl()));
                        }
                    }else{
                        Navn.from().to(Uri.parse(topOffer.getButtonUrl()));
                    }
                }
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
                // The panel is made visible before it slides in from -300 to 0 px of translationY,
                // so the slide is seen.
                expand.setVisibility(GONE);
                orderLayout.setVisibility(VISIBLE);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderLayout, "translationY", -300, 0);
                objectAnimator.setDuration(300);
                objectAnimator.start();
                HashMap<String, String> pageContentMap = new HashMap<>();
                pageContentMap.put("offerId", offerId);
                pageContentMap.put("type", "Down");
                UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Glide", pageContentMap);
            }
        });

        // Taps elsewhere on the card open linkUrl; the action, collapse and expand views have
        // their own listeners and consume their own taps first.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(topOffer != null && !TextUtils.isEmpty(topOffer.getLinkUrl())){
                    Navn.from(v.getContext()).to(Uri.parse(topOffer.getLinkUrl()));
                    HashMap<String, String> pageContentMap = new HashMap<>();
                    pageContentMap.put("offerId", offerId);
                    UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_OD", pageContentMap);
                }
            }
        });
    }

    public void bindData(TopOffer topOffer){
        // A null offer only hides the card; the earlier topOffer and offerId stay as they were.
        if(topOffer == null){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        offerId = topOffer.getOfferId();
        supportQuickBuy = false;
        this.topOffer = topOffer;
        name.setText(topOffer.getTitle());
        price.setText("¥" + topOffer.getPrice());
        action.setText(topOffer.getButtonName());
        if(TextUtils.isEmpty(topOffer.getPriceTag())){
            priceTag.setVisibility(GONE);
        } else {
            priceTag.setVisibility(VISIBLE);
            priceTag.setText(topOffer.getPriceTag());
        }
        // The description shows the original price struck through, or else the order-count text
        // with strike-through cleared. The flag is toggled with OR and AND-NOT because the same
        // TextView is reused across binds.
        if(!TextUtils.isEmpty(topOffer.getOriPrice())){
            description.setVisibility(VISIBLE);
            description.setText(topOffer.getOriPrice());
            description.setPaintFlags(description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if(!TextUtils.isEmpty(topOffer.getOrderNumberDesc())){
            description.setVisibility(VISIBLE);
            description.setText(topOffer.getOrderNumberDesc());
            description.setPaintFlags(description.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            description.setVisibility(GONE);
        }
        imageService.bindImage(cover, topOffer.getImageUrl());

        if(!TextUtils.isEmpty(offerId)){
            // Captured so the reply can tell whether a later bind changed offerId. For example,
            // binding A then B drops A's reply, because "A" no longer equals offerId.
            final String requestOfferId = offerId;
            RequestService.fetchQuickBuyInfo(offerId, new NetDataListener(){

                @Override
                public void onDataArrive(NetResult result) {
                    if(result == null || !requestOfferId.equals(offerId)){
                        return;
                    }
                    FastBuyResponse fastBuyResponse = (FastBuyResponse) result.getData();
                    if(fastBuyResponse != null && fastBuyResponse.getData() != null){
                        // The model arrives as a JSON string. A missing response, model,
                        // offerDimensionResult or per-offer entry leaves supportQuickBuy at the
                        // false set during the bind.
                        JSONObject model = JSON.parseObject(fastBuyResponse.getData().getModel());
                        JSONObject jsonObject = model == null ? null : (JSONObject) model.get("offerDimensionResult");
                        // The support entry is looked up under the requested offer id inside
                        // offerDimensionResult.
                        JSONObject jsonObject1 = jsonObject == null ? null : (JSONObject) jsonObject.get(requestOfferId);
                        // Only a value equal to the string "true" enables quick buy.
                        supportQuickBuy = jsonObject1 != null && "true".equals(jsonObject1.get("support"));
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {

                }
            });
        }
    }

    public void collapseLayout(){
        // Slides the panel up 200 px and hides it, showing the expand label, only when the
        // animation ends. The Up event is logged right away, not when the animation ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderLayout, "translationY", 0, -200);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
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
        HashMap<String, String> pageContentMap = new HashMap<>();
        pageContentMap.put("offerId", offerId);
        pageContentMap.put("type", "Up");
        UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Glide", pageContentMap);
    }

    public void expandLayout(){
        // Same slide-in as the expand label's handler, but no tracking event is logged.
        expand.setVisibility(GONE);
        orderLayout.setVisibility(VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderLayout, "translationY", -300, 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }
}
