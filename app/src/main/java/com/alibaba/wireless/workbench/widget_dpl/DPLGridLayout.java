/*
 * Fills a GridLayout from a JSON array, with item layouts and their binding supplied by an
 * OnItemViewCallback. setCallback must come before updatePagerData, which does nothing while no
 * callback is set; once one is set, it wraps the array in a GridItemAdapter and calls
 * notifyDataChange. The adapter reads the outer mCallback on every view creation and bind, so
 * replacing the callback changes how later views are built and bound.
 */
package com.alibaba.wireless.workbench.widget_dpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.view.NestListView;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import com.taobao.uikit.component.GridLayout;

public class DPLGridLayout extends GridLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Read by GridItemAdapter for every view creation and bind; while null, updatePagerData
     * installs nothing.
     */
    private OnItemViewCallback mCallback;

    public interface OnItemViewCallback {
        /**
         * Receives the whole array and the position, along with a DataBinding built from the item
         * at that position.
         */
        void bindGridItemView(JSONArray items, int position, DataBinding dataBinding, View view);

        int gridItemLayoutId(int viewType);
    }

    public DPLGridLayout(Context context) {
        super(context);
    }

    public DPLGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPLGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(OnItemViewCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }
        this.mCallback = callback;
    }

    public void updatePagerData(JSONArray items) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, items});
        } else if (this.mCallback != null) {
            // A new adapter is built on each call, so no state of the previous adapter carries
            // over.
            setAdapter(new GridItemAdapter(items));
            notifyDataChange();
        }
    }

    public void setRowNum(int rowNum) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(rowNum)});
            return;
        }
        // A row count of 0 is raised to 1 before it reaches GridLayout; negative values pass
        // through unchanged.
        if (rowNum == 0) {
            rowNum = 1;
        }
        super.setRowNum(rowNum);
    }

    public final class GridItemViewHolder extends NestListView.ViewHolder {
        public GridItemViewHolder(View view) {
            super(view);
        }
    }

    public final class GridItemAdapter extends NestListView.Adapter {
        private static transient ISurgeon $surgeonFlag;
        public final JSONArray items;

        public GridItemAdapter(JSONArray items) {
            this.items = items;
        }

        public final int getItemCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
            }
            JSONArray items = this.items;
            // A null array counts as empty, so the grid shows no cells.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        public final void onBindViewHolder(NestListView.ViewHolder holder, int position) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            GridItemViewHolder viewHolder = (GridItemViewHolder) holder;
            // Any Throwable from getJSONObject, the DataBinding or the callback is printed and
            // dropped, so a bad item or a callback cleared after the adapter was built does not
            // stop other cells from binding.
            try {
                DPLGridLayout.this.mCallback.bindGridItemView(this.items, position, new DataBinding(this.items.getJSONObject(position)), viewHolder.itemView);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        public final NestListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (NestListView.ViewHolder) surgeon.surgeon$dispatch("1", new Object[]{this, parent, Integer.valueOf(viewType)});
            }
            // The layout id comes from the callback for each viewType and is inflated without a
            // parent.
            return new GridItemViewHolder(View.inflate(DPLGridLayout.this.getContext(), DPLGridLayout.this.mCallback.gridItemLayoutId(viewType), null));
        }
    }
}
