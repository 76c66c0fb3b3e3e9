/*
 * Holds the views of one top-banner item in a RecyclerView. create inflates the item layout, and
 * the constructor looks up the background image, the price parts, the discount text, the original
 * price and a commodity background image. playRotateAnimation tilts the commodity background by 6
 * degrees about its top-right corner, at most once per 600 ms. The constructor, create and the
 * animation each defer to the ISurgeon hook when it supports their key.
 */
package com.alibaba.wireless.valdenor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

public class BannerHolder extends RecyclerView.ViewHolder {
    private static transient ISurgeon $surgeonFlag;
    public AlibabaImageView bgImage;
    public ImageView commodityBg;
    public TextView currentPrice;
    public TextView currentPriceDecimal;
    public TextView currentPricePrefix;
    public TextView discountText;
    public FrameLayout rootLayout;
    public TextView originPrice;
    /**
     * Time in ms of the last animation that played; 0 lets the first call through.
     */
    public long lastClickTime = 0;

    public BannerHolder(@NonNull View itemView) {
        super(itemView);
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, itemView});
            return;
        }
        this.rootLayout = itemView.findViewById(R.id.root);
        RelativeLayout relativeLayout = itemView.findViewById(R.id.top_banner_item_container);

        this.bgImage = itemView.findViewById(R.id.banner_item_bg);
        this.currentPricePrefix = itemView.findViewById(R.id.current_price_prefix);
        this.currentPrice = itemView.findViewById(R.id.current_price);
        this.currentPriceDecimal = itemView.findViewById(R.id.current_price_decimal);
        this.discountText = itemView.findViewById(R.id.discount_text);
        this.originPrice = itemView.findViewById(R.id.origin_price);
        this.commodityBg = itemView.findViewById(R.id.commodity_bg);
        // OR-ing in 16 (Paint.STRIKE_THRU_TEXT_FLAG) strikes through the original price and keeps
        // its other paint flags.
        this.originPrice.setPaintFlags(this.originPrice.getPaintFlags() | 16);

    }

    public static BannerHolder create(ViewGroup parent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (BannerHolder) iSurgeon.surgeon$dispatch("3", new Object[]{parent});
        }
        // Inflated with a null parent, so the root's layout parameters are not built against the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_top_banner_item, null);
        return new BannerHolder(view);
    }

    public final void playRotateAnimation() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (!InstrumentAPI.support(iSurgeon, "2")) {
            // Throttle: a play at 1000 ms blocks a call at 1400 ms (400 < 600), but a call at 1700
            // ms plays.
            if (System.currentTimeMillis() - this.lastClickTime < 600) {
                return;
            }
            this.lastClickTime = System.currentTimeMillis();
            // Rotates from 0 to 6 degrees; pivot type 1 is RELATIVE_TO_SELF, so pivot (1.0, 0.0)
            // is the view's top-right corner.
            RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 6.0f, 1, 1.0f, 1, 0.0f);
            rotateAnimation.setDuration(300L);
            rotateAnimation.setRepeatCount(0);
            // The view stays at 6 degrees after the 300 ms run; each later play starts again from
            // 0.
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setAnimationListener(new RotateAnimationListener());
            this.commodityBg.startAnimation(rotateAnimation);
            return;
        }
        iSurgeon.surgeon$dispatch("2", new Object[]{this});
    }
}
