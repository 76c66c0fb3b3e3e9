/*
 * Fills the popup's list with one row per tab from the list given at construction. Each row shows
 * the tab's icon and title and is forced to a fixed pixel width. Tapping a row looks up the tab
 * with the same title in the owning CategoryTabComponent's current data, selects and loads that
 * index, and records a click event. It then closes the component's popup. The adapter never
 * changes its own list; it reads the component's data only when a row is clicked.
 */
package com.alibaba.wireless.categoryplus.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.model.CTTabDO;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class PopTabAdapter extends AliRecyclerAdapter {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Row width in pixels, truncated to int on each bind, so 120.7 becomes 120.
     */
    public final float itemWidth;
    public final CategoryTabComponent tabComponent;
    /**
     * Raw list of CTTabDO entries shown by the popup. Indexes here need not match those in the
     * component's own tab data, which is why clicks match by title.
     */
    public final List tabs;

    public PopTabAdapter(CategoryTabComponent categoryTabComponent, ArrayList arrayList, float f) {
        this.tabComponent = categoryTabComponent;
        this.tabs = arrayList;
        this.itemWidth = f;
    }

    @Override
    public final int getDataItemCount() {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? ((Number) surgeon.surgeon$dispatch("1", new Object[]{this})).intValue() : this.tabs.size();
    }

    @Override
    public final void onBindItemViewHolder(AliRecyclerAdapter.AliViewHolder aliViewHolder, int i) {
        ISurgeon surgeon = $surgeonFlag;
        // Unless InstrumentAPI.support accepts id "3", binding happens locally; otherwise the
        // whole bind goes to surgeon$dispatch at the end.
        if (!InstrumentAPI.support(surgeon, "3")) {
            CTTabDO cTTabDO = (CTTabDO) this.tabs.get(i);
            // Holders of any other type get no data, listener or width.
            if (aliViewHolder instanceof CategoryTabComponent.PopWindowViewHolder) {
                CategoryTabComponent.PopWindowViewHolder popWindowViewHolder = (CategoryTabComponent.PopWindowViewHolder) aliViewHolder;
                popWindowViewHolder.itemImage.setImageUrl(cTTabDO.iconImageUrl);
                popWindowViewHolder.itemText.setText(cTTabDO.title);
                // A new listener is set on every bind and captures this position's tab, so a
                // recycled holder acts on the tab it currently shows.
                popWindowViewHolder.itemWrapper.setOnClickListener(new View.OnClickListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onClick(View view) {
                        ISurgeon clickSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(clickSurgeon, "1")) {
                            clickSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                            return;
                        }
                        CTTabDO clickedTab = cTTabDO;
                        String str = clickedTab.title;
                        int i = 0;
                        // Select the tab whose title matches the clicked item
                        while (true) {
                            PopTabAdapter popTabAdapter = PopTabAdapter.this;
                            // Linear scan over the component's tabs where the first equal title
                            // wins. With duplicate titles the lowest index is selected. With no
                            // match nothing is selected or tracked, but the popup still closes.
                            if (i >= popTabAdapter.tabComponent.getData().tabs.size()) {
                                break;
                            } else if (popTabAdapter.tabComponent.getData().tabs.get(i).title.equals(str)) {
                                CategoryTabComponent.selectTabAndLoad(popTabAdapter.tabComponent, i);
                                // The clicked tab object is serialized to a JSONObject as the
                                // event payload.
                                ClickHelper.clickComponent("serviceClick", (JSONObject) JSON.toJSON(clickedTab));
                                break;
                            } else {
                                i++;
                            }
                        }
                        PopTabAdapter.this.tabComponent.popupWindow.dismiss();
                    }
                });
                // Set after inflation, so the width from the layout file is overridden for every
                // row.
                aliViewHolder.itemView.getLayoutParams().width = (int) this.itemWidth;
                return;
            }
            return;
        }
        surgeon.surgeon$dispatch("3", new Object[]{this, aliViewHolder, Integer.valueOf(i)});
    }

    @Override
    public final AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
        ISurgeon surgeon = $surgeonFlag;
        // Inflated without attaching to the parent, since the RecyclerView attaches the row
        // itself. The parent is still passed so the row gets layout params that the bind step can
        // resize.
        return InstrumentAPI.support(surgeon, "2") ? (AliRecyclerAdapter.AliViewHolder) surgeon.surgeon$dispatch("2", new Object[]{this, viewGroup, Integer.valueOf(i)}) : new CategoryTabComponent.PopWindowViewHolder(LayoutInflater.from(this.tabComponent.mContext).inflate(R.layout.category_pop_item, viewGroup, false));
    }
}
