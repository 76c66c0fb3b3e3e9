/*
 * Builds a horizontal filter bar from the JSON string stored under "filterStr" in the page option
 * map, and turns taps into a "filter" value in that same map. createView parses the string into
 * list, defaultFilter and a first selection, connects a FilterAdapter to the
 * HorizontalRecyclerView and installs the click listener. A tap updates the adapter's selection,
 * writes the chosen or the default filter, then asks a PlusVipSubFragment host to refresh.
 * bindLayout relies on list, which only createView assigns, to collapse the component when nothing
 * was parsed. Each override first offers its call to $surgeonFlag through InstrumentAPI and skips
 * its body when the call is dispatched.
 */
package com.alibaba.wireless.valdenor.view.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterItemClickListener;
import com.alibaba.wireless.privatedomain.moments.component.filter.FilterItemDecoration;
import com.alibaba.wireless.valdenor.component.PlusVipSubFragment;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.roc.data.DinamicComponentData;
import com.alibaba.wireless.widget.view.recyclerview.HorizontalRecyclerView;

import java.util.List;

public class FilterComponent extends RocUIComponent<DinamicComponentData> {
    private static transient ISurgeon $surgeonFlag;

    private FilterAdapter mAdapter;

    private String defaultFilter;

    /**
     * Parsed filter entries. Stays null when "filterStr" is absent or empty, which bindLayout
     * treats as nothing to show.
     */
    private List<FilterBean> list;

    private HorizontalRecyclerView mRv;

    public FilterComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (View) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        ViewGroup root = (ViewGroup) LayoutInflater.from(this.mContext).inflate(R.layout.moments_filter_layout, (ViewGroup) null);
        this.mRv = (HorizontalRecyclerView) root.findViewById(R.id.recycler_view);
        // When the key is missing, nothing is parsed and root keeps its inflated visibility. The
        // empty-string case hides root explicitly.
        if (this.mComponentContext.getPageContext().getOption().containsKey("filterStr")) {
            String filterStr = this.mComponentContext.getPageContext().getOption().get("filterStr");
            if (TextUtils.isEmpty(filterStr)) {
                root.setVisibility(View.GONE);
            } else {
                root.setVisibility(View.VISIBLE);
                // Expected shape: an object with a "list" array of FilterBean entries, a
                // "defaultFilter" string and a "selectedIndex" integer. fastjson's getIntValue
                // gives 0 when selectedIndex is missing, so the first chip starts selected.
                JSONObject optionObj = JSON.parseObject(filterStr);
                this.mRv.addItemDecoration(new FilterItemDecoration());
                this.list = JSONArray.parseArray(optionObj.getString("list"), FilterBean.class);
                this.defaultFilter = optionObj.getString("defaultFilter");
                this.mAdapter = new FilterAdapter(this.mContext, this.list, optionObj.getIntValue("selectedIndex"));
                this.mRv.setAdapter(this.mAdapter);
                this.mRv.addOnItemTouchListener(new FilterItemClickListener(this.mRv) {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {

                        if (InstrumentAPI.support($surgeonFlag, "1")) {

                            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, viewHolder});
                            return;
                        }
                        PageContext pageContext = FilterComponent.this.mComponentContext.getPageContext();
                        // The layout position matches the index into list because the adapter
                        // binds list in order, one row per entry.
                        int index = viewHolder.getLayoutPosition();
                        // Tapping the selected item again clears the selection
                        if (index != FilterComponent.this.mAdapter.getSelectedIndex()) {
                            FilterComponent.this.mAdapter.setSelectedIndex(index);
                            // Example: with chip 2 selected, tapping chip 3 selects 3 and stores
                            // list.get(3).filter. Tapping chip 2 again sets -1 and stores
                            // defaultFilter.
                            pageContext.getOption().put("filter", FilterComponent.this.list.get(index).filter);
                        } else {
                            FilterComponent.this.mAdapter.setSelectedIndex(-1);
                            pageContext.getOption().put("filter", FilterComponent.this.defaultFilter);
                        }
                        // The fragment is held weakly, so get() may return null. instanceof then
                        // fails and no refresh happens, although the option map has already been
                        // updated.
                        Fragment fragment = pageContext.getFragmentWeakRef().get();
                        if (fragment instanceof PlusVipSubFragment) {
                            ((PlusVipSubFragment) pageContext.getFragmentWeakRef().get()).refresh();
                        }
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder viewHolder) {

                        // Long presses do nothing unless the call is dispatched.
                        if (InstrumentAPI.support($surgeonFlag, "2")) {

                            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, viewHolder});
                        }
                    }
                });
            }
        }
        return root;
    }

    @Override
    public void bindLayout() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        super.bindLayout();
        // Collapse the host when no filter list was configured
        if (this.mHost.getLayoutParams() != null && this.list == null) {
            // Setting height on the existing LayoutParams does not re-measure by itself, so
            // requestLayout is needed for the collapse to show.
            this.mHost.getLayoutParams().height = 0;
            this.mHost.requestLayout();
        }
    }

    @Override
    public void onDataLoaded() {
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            super.onDataLoaded();
        } else {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }
}
