/*
 * Shows one offer as a card with title, price, optional price tag, description line, cover image
 * and an action button; a tap on the card opens the offer's link URL, and a tap on the button
 * opens a URL chosen by source and quick-buy support. As a component, onUpdate parses the
 * component data into a TopOffer and passes it to bindData, which fills the views and starts a
 * quick-buy lookup whose answer sets supportQuickBuy for the offer still bound. The order panel
 * slides in through the expand button or expandLayout and out through collapseLayout, with panel
 * and card taps logged through UTLog. Each method except the constructor first asks InstrumentAPI
 * whether its key is supported and, if so, hands its arguments to surgeon$dispatch instead of
 * running its own body.
 */
package com.alibaba.wireless.cbumessage.widget.chat.offer;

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
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.v2.component.INativeComponent2;
import com.alibaba.wireless.cyber.v2.context.CyberContext;
import com.alibaba.wireless.cyber.v2.model.Component;
import com.alibaba.wireless.im.feature.order.mtop.FastBuyResponse;
import com.alibaba.wireless.im.service.RequestService;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.wangwang.mtop.TopOffer;
import com.taobao.message.kit.util.MsgLog;

import java.util.HashMap;

import service.ServiceLocator;

public class TopCardView extends FrameLayout implements INativeComponent2 {
    /**
     * Read once into a local by each method; every anonymous listener below declares its own field
     * of the same name, which shadows this one inside that listener.
     */
    private static transient ISurgeon $surgeonFlag;
    TextView name;
    TextView price;
    TextView priceTag;
    TextView description;
    TextView action;
    TextView expand;
    TextView collapse;
    ImageView cover;
    ImageService imageService;

    /**
     * Last non-null offer given to bindData; the click listeners read its URLs and source at click
     * time, so a tap uses whatever offer is bound at that moment.
     */
    TopOffer topOffer;

    Context mContext;
    LinearLayout orderLayout;
    /**
     * Taken from the bound offer and used three ways: as the key for the quick-buy request, to
     * drop responses for an offer no longer bound, and as the offerId value in every UTLog event
     * here.
     */
    private String offerId;
    /**
     * Cleared on each bind and set only by a matching quick-buy response; read only by the action
     * button's click handler.
     */
    private boolean supportQuickBuy;

    public TopCardView(@NonNull Context context) {
        super(context);
        // Must be assigned before initView, which inflates the layout with mContext.
        mContext = context;
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Inflates straight into this FrameLayout, so the findViewById lookups below search the
        // inflated children.
        View.inflate(mContext, R.layout.chat_top_order_layout, this);
        // Looked up once here; bindData uses it to load the cover image.
        imageService = ServiceLocator.get(ImageService.class);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        priceTag = findViewById(R.id.priceTag);
        description = findViewById(R.id.des);
        cover = findViewById(R.id.coverImage);
        action = findViewById(R.id.action);
        action.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Nothing happens without a button URL. For "od" offers without quick buy, an
                // empty getNotQuickBuyUrl falls back to the button URL.
                if (topOffer != null && !TextUtils.isEmpty(topOffer.getButtonUrl())) {
                    if ("od".equals(topOffer.getSource())) {
                        // Example for an "od" offer with a non-empty not-quick-buy URL: before the
                        // quick-buy answer arrives, supportQuickBuy is false and the tap opens
                        // getNotQuickBuyUrl; once the answer sets the flag, the same tap opens
                        // getButtonUrl.
                        if (supportQuickBuy || TextUtils.isEmpty(topOffer.getNotQuickBuyUrl())) {
                            Navn.from().to(Uri.parse(topOffer.getButtonUrl()));
                        } else {
                            Navn.from().to(Uri.parse(topOffer.getNotQuickBuyUrl()));
                        }
                    } else {
                        Navn.from().to(Uri.parse(topOffer.getButtonUrl()));
                    }
                }
            }
        });
        orderLayout = findViewById(R.id.order_layout);
        collapse = findViewById(R.id.collapse);
        // Delegates to collapseLayout, which also logs the "Up" event.
        collapse.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                } else {
                    collapseLayout();
                }
            }
        });

        expand = findViewById(R.id.expand);
        expand.setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // Same steps as expandLayout plus the "Down" event: the panel is shown, then
                // slides from 300 pixels above its place down to 0 over 300 ms.
                expand.setVisibility(GONE);
                orderLayout.setVisibility(VISIBLE);
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderLayout, "translationY", -300, 0);
                objectAnimator.setDuration(300);
                objectAnimator.start();

                HashMap<String, String> param = new HashMap<>();
                param.put("offerId", offerId);
                param.put("type", "Down");
                UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Glide", param);
            }
        });
        // A tap on the card itself, away from the buttons that have their own listeners, opens the
        // offer's link URL.
        setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                // No navigation and no log event while no offer is bound or its link URL is empty.
                if (topOffer != null && !TextUtils.isEmpty(topOffer.getLinkUrl())) {
                    Navn.from(v.getContext()).to(Uri.parse(topOffer.getLinkUrl()));
                    HashMap<String, String> param = new HashMap<>();
                    param.put("offerId", offerId);
                    UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_OD", param);
                }
            }
        });
    }


    /**
     * A null offer hides the whole card and leaves the previous offer, id and quick-buy flag in
     * place. A non-null offer sets the card back to visible.
     */
    public void bindData(TopOffer topOffer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, topOffer});
            return;
        }

        if (topOffer == null) {
            setVisibility(GONE);
            return;
        }
        // Restores visibility, since an earlier null bind may have hidden the card.
        setVisibility(VISIBLE);

        this.offerId = topOffer.getOfferId();
        supportQuickBuy = false;
        this.topOffer = topOffer;
        name.setText(topOffer.getTitle());
        // Prefixes the price with the U+00A5 currency sign.
        price.setText("\u00A5" + topOffer.getPrice());

        action.setText(topOffer.getButtonName());

        // The price tag view is shown only when the offer has a non-empty tag.
        if (TextUtils.isEmpty(topOffer.getPriceTag())) {
            priceTag.setVisibility(GONE);
        } else {
            priceTag.setVisibility(VISIBLE);
            priceTag.setText(topOffer.getPriceTag());
        }
        // The original price takes priority and is drawn struck through; otherwise the order-count
        // text is drawn with the strike flag cleared, because the same view may still carry it
        // from an earlier bind. Example: with oriPrice "20" and a non-empty orderNumberDesc, only
        // "20" is shown, struck through; with neither, the line is hidden.
        if (!TextUtils.isEmpty(topOffer.getOriPrice())) {
            description.setVisibility(VISIBLE);
            description.setText(topOffer.getOriPrice());
            description.setPaintFlags(description.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else if (!TextUtils.isEmpty(topOffer.getOrderNumberDesc())) {
            description.setVisibility(VISIBLE);
            description.setText(topOffer.getOrderNumberDesc());
            description.setPaintFlags(description.getPaintFlags() &~  Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            description.setVisibility(GONE);
        }

        imageService.bindImage(cover, topOffer.getImageUrl());

        // The quick-buy flag is reset on every bind and set asynchronously when the response for
        // the offer still bound arrives.
        if (!TextUtils.isEmpty(offerId)) {
            // Snapshot of the id at request time, compared with the offerId field when the answer
            // arrives. If bindData runs for offer B before offer A's answer comes back,
            // "A".equals("B") is false and A's answer is dropped. An empty id sends no request, so
            // the flag stays false until the next bind.
            final String requestOfferId = offerId;
            RequestService.fetchQuickBuyInfo(offerId, new NetDataListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onDataArrive(NetResult netResult) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, netResult});
                        return;
                    }
                    // A null result or a stale id leaves supportQuickBuy untouched.
                    if (netResult == null || !requestOfferId.equals(offerId)) {
                        return;
                    }
                    // A null response or a response without data also leaves the flag as it is,
                    // which right after a bind means false.
                    FastBuyResponse fastBuyResponse = (FastBuyResponse) netResult.getData();
                    if (fastBuyResponse != null && fastBuyResponse.getData() != null) {
                        // The model is a JSON string. Example for requested id "123": a model
                        // whose offerDimensionResult maps "123" to an object with "support":
                        // "true" sets the flag; "support": "false", or no entry for "123", clears
                        // it.
                        JSONObject object = JSON.parseObject(fastBuyResponse.getData().getModel());
                        // A missing offerDimensionResult or entry for the requested offer id
                        // leaves quick buy disabled.
                        JSONObject support = object == null ? null : (JSONObject) object.get("offerDimensionResult");
                        support = support == null ? null : (JSONObject) support.get(requestOfferId);
                        // Only a value equal to the string "true" enables quick buy.
                        supportQuickBuy = support != null && "true".equals(support.get("support"));
                    }
                }

                @Override
                public void onProgress(String s, int i, int i1) {
                    // Progress updates are ignored apart from the dispatch check.
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, s, i, i1});
                    }
                }
            });
        }
    }

    public void collapseLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Slides the panel up by 200 pixels over 300 ms; the panel is hidden and the expand button
        // shown only in onAnimationEnd, so both stay as they are while it moves.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderLayout, "translationY", 0, -200);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onAnimationStart(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "2")) {
                    surgeon.surgeon$dispatch("2", new Object[]{this, animation});
                    return;
                }
                // Runs once the slide ends, leaving only the expand button visible.
                orderLayout.setVisibility(GONE);
                expand.setVisibility(VISIBLE);
            }

            // Android calls onAnimationEnd after a cancel as well, so the panel is still hidden
            // when the slide is cut short.
            @Override
            public void onAnimationCancel(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "3")) {
                    surgeon.surgeon$dispatch("3", new Object[]{this, animation});
                    return;
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "4")) {
                    surgeon.surgeon$dispatch("4", new Object[]{this, animation});
                    return;
                }
            }
        });

        // Logged on every collapseLayout call, including taps on the collapse button.
        HashMap<String, String> param = new HashMap<>();
        param.put("offerId",offerId );
        param.put("type", "Up");
        UTLog.pageButtonClickExt("Msg_WWChat_QuickOrder_Glide", param);
    }

    /**
     * The same slide-in as the expand button handler, but with no UTLog event; the expand button
     * is hidden before the panel is shown.
     */
    public void expandLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        expand.setVisibility(GONE);
        orderLayout.setVisibility(VISIBLE);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderLayout, "translationY", -300, 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
    }

    @Override
    public void onUpdate(@NonNull Context context, @NonNull CyberContext cyberContext, @NonNull Component component) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, context, cyberContext, component});
            return;
        }
        // The data is written out to text and parsed again into a TopOffer. Any exception here,
        // including one from null data or from bindData itself, is logged and not rethrown. If
        // parsing yields null, bindData hides the card.
        JSON data = component.getData();
        try {
            TopOffer topOffer = JSON.parseObject(data.toJSONString(),TopOffer.class);
            bindData(topOffer);
        } catch (Exception e) {
            MsgLog.e("TopCardView", "onUpdate", e);
        }
    }

    /**
     * This and the other lifecycle hooks below have no body beyond the dispatch check; the card
     * changes only through onUpdate, bindData and the click handlers.
     */
    @Override
    public void onAttach(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, context, cyberContext});
            return;
        }
    }

    @Override
    public void onCreate(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, context, cyberContext});
            return;
        }
    }

    @Override
    public void onDestroy(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, context, cyberContext});
            return;
        }
    }

    @Override
    public void onDetach(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, context, cyberContext});
            return;
        }
    }

    @Override
    public void onPause(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, context, cyberContext});
            return;
        }
    }

    /**
     * Like the other hooks, does not rebind the offer or repeat the quick-buy request.
     */
    @Override
    public void onResume(@NonNull Context context, @NonNull CyberContext cyberContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, context, cyberContext});
            return;
        }
    }
}
