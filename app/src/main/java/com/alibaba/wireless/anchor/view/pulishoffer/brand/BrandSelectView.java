/*
 * Layout for the brand picker: a list backed by BrandAdapter, a close control that only hides the
 * tips view, and an OK button whose listener the popup supplies. Each setData call replaces the
 * adapter, so the selection restored from LiveAnchorSp is recomputed for the new list.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.brand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.view.pulishoffer.skuselect.SkuInfoResponse;
import com.alibaba.wireless.belrevia.Dog;

import java.util.List;

public class BrandSelectView extends LinearLayout {


    private View mClose;
    private View mTips;
    private ListView mListView;
    private TextView mOk;
    private BrandAdapter mBrandAdapter;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public BrandSelectView(Context context) {
        super(context);
        init(context);
    }

    public BrandSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrandSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here, so every instance has the same children and the same close
     * behaviour.
     */
    private void init(Context context) {
        inflate(context, R.layout.offerdata_input_brand_select, this);
        mListView = (ListView) findViewById(R.id.list);
        mClose = findViewById(R.id.close);
        mTips = findViewById(R.id.tips);
        mOk = (TextView) findViewById(R.id.ok);
        mClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the space of the tips view in the layout, so the list does not
                // shift when it is hidden.
                mTips.setVisibility(INVISIBLE);
            }
        });

    }

    public void setData(List<SkuInfoResponse.DataBean.BrandInfoData> list) {
        // Builds a fresh adapter instead of updating the old one, which resets the selection to
        // the stored brand or to the first row.
        mBrandAdapter = new BrandAdapter(getContext(), list);
        mListView.setAdapter(mBrandAdapter);
    }

    private void sendData(){

    }

    /**
     * Null before setData has run; after that, the adapter's current choice.
     */
    public SkuInfoResponse.DataBean.BrandInfoData getSelectData() {
        if(mBrandAdapter != null){
            return mBrandAdapter.getSelectIndex();
        }
        return null;
    }

    public void setOK(OnClickListener listener) {
        mOk.setOnClickListener(listener);
    }
}
