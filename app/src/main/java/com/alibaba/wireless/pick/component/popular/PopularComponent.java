/*
 * Builds a card component that shows its items in a horizontal grid of two rows. initView finds
 * the rv_img_container view in mHost and passes it to setupRecyclerView. That method installs a
 * GridLayoutManager in which the first item fills both rows. The layout, the data class and the
 * scope come from the getters. Each method first hands its call to surgeon$dispatch under its own
 * id when InstrumentAPI.support accepts $surgeonFlag.
 */
package com.alibaba.wireless.pick.component.popular;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.pick.component.PickBaseComponent;
import com.alibaba.wireless.pick.component.PickItemPOJO;
import com.alibaba.wireless.pick.widget.PickImgRecyclerView;

public class PopularComponent extends PickBaseComponent {
    private static transient ISurgeon $surgeonFlag;
    public static final String COMPONENT_NAME = "pickgoods_popular";
    /**
     * Set only by initView, and only when mHost is non-null; until then it stays null.
     */
    private PickImgRecyclerView mImgContainer;
    /**
     * Replaced with a new grid every time setupRecyclerView runs.
     */
    private GridLayoutManager mLayoutManager;

    public PopularComponent(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (int) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return R.layout.pick_v7_card_popular_component;
    }

    @Override
    public Class getTransferClass() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Class) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return PickItemPOJO.class;
    }

    @Override
    public void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // With no host view there is nothing to search, so both fields stay unset and no layout
        // manager is attached.
        if (mHost != null) {
            mImgContainer = (PickImgRecyclerView) mHost.findViewById(R.id.rv_img_container);
            setupRecyclerView(mImgContainer);
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, recyclerView});
            return;
        }
        // In a horizontal grid, 2 spans means two rows that scroll sideways; false keeps the items
        // in normal, not reversed, order.
        mLayoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.HORIZONTAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public int getSpanSize(int position) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (int) surgeon.surgeon$dispatch("1", new Object[]{this, position});
                }
                // Item 0 takes both spans and fills a whole column by itself. Items 1 and 2 then
                // share the next column, one per row, and later items follow the same pattern.
                if(position==0){
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(mLayoutManager);

    }

    @Override
    public String getScope() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return COMPONENT_NAME;
    }
}
