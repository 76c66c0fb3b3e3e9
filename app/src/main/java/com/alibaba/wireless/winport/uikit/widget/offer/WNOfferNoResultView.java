/*
 * Shows a search-without-results page whose button opens the category page. The button's tag is a
 * URL pattern. Clicking fills it with the member id, passes it through WNPageSpm with a fixed
 * value and sends it to WNCategoryActivity in the URL extra.
 */
package com.alibaba.wireless.winport.uikit.widget.offer;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.wireless.winport.R;
import com.alibaba.wireless.mellerel.activity.WNCategoryActivity;
import com.alibaba.wireless.mellerel.model.WNPageSpm;

/**
 *
 * 类说明：搜索无结果页面
 */
public class WNOfferNoResultView extends LinearLayout implements View.OnClickListener {

    private Button mCategory;

    private String mMemberId;

    public WNOfferNoResultView(Context context) {
        super(context);
        init(context);
    }

    public WNOfferNoResultView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNOfferNoResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The click listener is removed on detach and restored on attach, so a view attached again
     * stays clickable; init sets it for the first attach.
     */
    @Override protected void onDetachedFromWindow() {
        if (mCategory != null) {
            mCategory.setOnClickListener(null);
        }
        super.onDetachedFromWindow();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCategory != null) {
            mCategory.setOnClickListener(this);
        }
    }

    /**
     * A view without a tag does nothing. The tag must be a String pattern, and mMemberId fills its
     * placeholder. If setMemberId has not been called, String.format writes "null" for a %s
     * placeholder.
     */
    @Override public void onClick(View v) {
        if (v.getTag() != null) {
            Intent intent = new Intent(getContext(), WNCategoryActivity.class);
            String targetUrl = WNPageSpm.getUrlWithSpmValue(String.format((String) v.getTag(), mMemberId), "a262gh.10415623.0.0");
            intent.putExtra("URL", targetUrl);
            getContext().startActivity(intent);
        }
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_no_result_layout, this, true);
        mCategory = (Button) findViewById(R.id.widget_wn_offer_search_no_result_category);
        mCategory.setOnClickListener(this);
    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }
}
