/*
 * Provides the industry variant of BaseHomeNewCustomBanner, overriding the layout, text and
 * click-tracking hooks the base class calls. Top margins get an extra 3.5dp, prices are shown in
 * bold 15dp text using the base class's font, and clicks are reported under a key made from the
 * item's position.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.dinamic.model.HomeNewCustomModel;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.util.DensityUtil2;

public class HomeNewCustomBannerForIndustry extends BaseHomeNewCustomBanner {
    /**
     * Same instrumentation hook as in HomeNewCustomBanner: a supporting hook takes over each call
     * and the local body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public HomeNewCustomBannerForIndustry(@NonNull Context context) {
        super(context);
    }

    public HomeNewCustomBannerForIndustry(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewCustomBannerForIndustry(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeNewCustomBannerForIndustry(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setMarginTop(RelativeLayout.LayoutParams bottomLp, int marginTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, bottomLp, marginTop});
            return;
        }
        bottomLp.topMargin = DensityUtil2.dip2px(((float) marginTop) + 3.5f);
    }

    @Override
    public void resetTvLayoutParam(int marginTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, marginTop});
            return;
        }
        if (this.tvView != null && (this.tvView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            ((FrameLayout.LayoutParams) this.tvView.getLayoutParams()).topMargin = DensityUtil2.dip2px(((float) marginTop) + 3.5f);
        }
    }

    @Override
    public void setTextStyle(TextView textView, HomeNewCustomModel.ItemModel itemModel, String tagText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, textView, itemModel, tagText});
            return;
        }
        // Price takes precedence over content. With neither present, the text view is cleared.
        if (!TextUtils.isEmpty(itemModel.price)) {
            String priceText = " ¥" + itemModel.price;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtil2.dip2px(15.0f));
            textView.setTypeface(getFontsTextType(), Typeface.BOLD);
            textView.setText(priceText);
        } else if (!TextUtils.isEmpty(itemModel.content)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) DensityUtil2.dip2px(13.0f));
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setText(itemModel.content);
        } else {
            textView.setText("");
        }
    }

    @Override
    public void dataClickTrack(HomeNewCustomModel.ItemModel itemModel, JSONObject object) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, itemModel, object});
            return;
        }
        try {
            String keyName = "industry_expert_card_clk" + itemModel.position;
            ClickHelper.clickComponent(keyName, object.getJSONObject("trackInfo").getJSONObject("uiTrackInfo").getJSONObject(keyName));
        } catch (Exception e) {
        }
    }
}
