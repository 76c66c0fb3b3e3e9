/*
 * Empty-result panel with one button that opens WNCategoryActivity. On click, the button's tag is
 * used as a format string and filled with the member id set through setMemberId. SpmUrlUtil then
 * adds a fixed spm value to the result, and the URL is sent as the "URL" extra. The click listener
 * is set in init and again on each attach, and it is removed on detach.
 */
package com.alibaba.wireless.mellerel.uikit.widget.offer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.mellerel.activity.WNCategoryActivity;

import tracking.share.SpmUrlUtil;

public class WNOfferNoResultView extends LinearLayout implements View.OnClickListener {
    private static transient ISurgeon $surgeonFlag;

    private Button mCategory;

    /**
     * Stays null until setMemberId is called; a %s in the tag template then receives null, which
     * String.format writes as "null".
     */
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

    private void init(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, context});
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.widget_wn_offer_no_result_layout, this, true);
        mCategory = (Button) findViewById(R.id.widget_wn_offer_search_no_result_category);
        mCategory.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCategory != null) {
            mCategory.setOnClickListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        if (mCategory != null) {
            mCategory.setOnClickListener(null);
        }

        super.onDetachedFromWindow();
    }

    /**
     * Does nothing when the clicked view has no tag; otherwise the tag must be a String. For
     * example, a tag "x%s" with member id "m1" formats to "xm1" before the spm value is added.
     */
    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, v});
            return;
        }
        if (v.getTag() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), WNCategoryActivity.class);
        // the tag is a URL template filled in with the member id
        String url = SpmUrlUtil.appendSpm(String.format((String) v.getTag(), mMemberId), "a262fh.11431653.0.0");
        intent.putExtra("URL", url);
        IntentPackageAdapter.startActivity(getContext(), intent);
    }

    /**
     * Only stored here and read at click time, so it can be set before or after the view is shown.
     */
    public void setMemberId(String memberId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, memberId});
            return;
        }
        mMemberId = memberId;
    }
}
