/*
 * A bottom popup shows a RecommendView filled from offer detail data and can be dismissed by
 * tapping a close control or the background. setData shows the popup and hides the pop icon, and
 * both click handlers undo exactly that pair, so the popup and the icon end up in opposite states.
 * Each method first offers its call to $surgeonFlag.surgeon$dispatch under its own key and returns
 * early when InstrumentAPI.support accepts it.
 */
package com.alibaba.wireless.detail_dx.pop.rec;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.detail_dx.bottombar.recommend.RecommendView;
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData;
import com.alibaba.wireless.detail_dx.pop.BottomPopView;

public class RecBottomPopView extends BottomPopView {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Assigned in initView and dereferenced in setData, so initView must have run before any data
     * arrives.
     */
    private RecommendView mRecView;

    public RecBottomPopView(Context context) {
        super(context);
    }

    public RecBottomPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return InstrumentAPI.support($surgeonFlag, "1") ?
                ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue() : R.layout.cht_detail_bottom_rec_pop_layout;
    }

    @Override
    protected void initView() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.initView();
        mRecView = (RecommendView) findViewById(R.id.rec_view);
        findViewById(R.id.fav_close).setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                setVisibility(View.GONE);
                setPopIconVisibility(true);
            }
        });
        // A background tap dismisses the popup the same way as the close control: it hides the
        // popup and shows the pop icon again.
        findViewById(R.id.bg).setOnClickListener(new OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onClick(View v) {
                if (InstrumentAPI.support($surgeonFlag, "1")) {
                    $surgeonFlag.surgeon$dispatch("1", new Object[]{this, v});
                    return;
                }
                setVisibility(View.GONE);
                setPopIconVisibility(true);
            }
        });
    }

    @Override
    public void setData(DXOfferDetailData data) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, data});
            return;
        }
        // The offer data reaches the view before the popup is made visible.
        mRecView.setOfferData(data);
        setVisibility(View.VISIBLE);
        setPopIconVisibility(false);
    }

}
