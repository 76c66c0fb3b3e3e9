/*
 * Styles one variant of a home banner by overriding hooks of BaseHomeNewCustomBanner: the top
 * margin sits slightly above the page padding, and each item's text shows either a bold price or
 * plain content. Every override first offers the call to $surgeonFlag and runs its own body only
 * when that hook is absent or does not accept the method's id.
 */
package com.alibaba.wireless.home.dinamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.home.dinamic.model.HomeNewCustomModel;
import com.alibaba.wireless.util.DensityUtil2;

public class HomeNewCustomBannerV2 extends BaseHomeNewCustomBanner {
    /**
     * Static hook shared by all instances. When it is non-null and InstrumentAPI.support accepts a
     * method's id string, that method passes this and its boxed arguments to surgeon$dispatch and
     * returns; otherwise the code below runs.
     */
    private static transient ISurgeon $surgeonFlag;

    public HomeNewCustomBannerV2(@NonNull Context context) {
        super(context);
    }

    public HomeNewCustomBannerV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeNewCustomBannerV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeNewCustomBannerV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setMarginTop(RelativeLayout.LayoutParams layoutParams, int pagePaddingTop) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this, layoutParams, new Integer(pagePaddingTop)});
            return;
        }
        // The margin is 2 dp less than the page padding before conversion, so a padding of 12 dp
        // gives dipToPixel(10).
        layoutParams.topMargin = DensityUtil2.dipToPixel(pagePaddingTop - 2);
    }

    @Override
    public void resetTvLayoutParam(int margin) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this, new Integer(margin)});
        }
    }

    @Override
    public void setTextStyle(TextView tv, HomeNewCustomModel.ItemModel itemModel, String tagColor) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this, tv, itemModel, tagColor});
            return;
        }
        // A price wins over content; if both are empty the text view is cleared.
        if (!TextUtils.isEmpty(itemModel.price)) {
            // The raw price string gets a leading space and yen sign, so 9.9 is shown as " ¥9.9".
            // Without a tagColor the text falls back to red.
            tv.setText(" ¥" + itemModel.price);
            if (!TextUtils.isEmpty(tagColor)) {
                tv.setTextColor(Color.parseColor(tagColor));
            } else {
                tv.setTextColor(Color.parseColor("#FF0000"));
            }
            tv.setTypeface(getFontsTextType(), Typeface.BOLD);
            // The size is set in raw pixels converted from 15 dp, so it does not follow the user's
            // font scale as an sp size would.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dipToPixel(15.0F));
        } else if (!TextUtils.isEmpty(itemModel.content)) {
            tv.setText(itemModel.content);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil2.dipToPixel(13.0F));
            // The weight is reset to normal so that a view earlier styled as a price by this
            // method does not stay bold.
            tv.setTypeface(null, Typeface.NORMAL);
        } else {
            tv.setText("");
        }
    }

    @Override
    public void dataClickTrack(HomeNewCustomModel.ItemModel itemModel, JSONObject object) {
        if (null != $surgeonFlag && InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this, itemModel, object});
            return;
        }
    }
}
