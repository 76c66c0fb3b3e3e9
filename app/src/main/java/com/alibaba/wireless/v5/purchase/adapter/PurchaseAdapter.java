/*
 * Shows a tab's purchase list of PCompanyModel rows, inflating and binding a normal, "out" or
 * divider holder according to each row's type. The constructor registers the adapter on the
 * default EventBus, so unRegist must be called when the adapter is dropped. Edit-state events are
 * filtered by the tab index given at construction. A matching event clears every edit flag in
 * PurchaseDataManager when leaving edit mode, then rebinds all rows.
 */
package com.alibaba.wireless.v5.purchase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.purchase.common.manager.PurchaseDataManager;
import com.alibaba.wireless.v5.purchase.event.PEditStateEvent;
import com.alibaba.wireless.v5.purchase.holder.PurchaseDividerViewHolder;
import com.alibaba.wireless.v5.purchase.holder.PurchaseNormalViewHolder;
import com.alibaba.wireless.v5.purchase.holder.PurchaseOutViewHolder;
import com.alibaba.wireless.v5.purchase.mtop.model.PCompanyModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class PurchaseAdapter extends AliRecyclerAdapter {
    /**
     * Built from the application context rather than the passed context, so inflation does not
     * depend on the screen's lifetime.
     */
    private LayoutInflater layoutInflater;
    private List<PCompanyModel> dataList;
    private Context context;
    /**
     * Tab index this adapter serves, matched against PEditStateEvent positions and not used for
     * binding.
     */
    private int tabSource;

    public PurchaseAdapter(Context context, int tabSource) {
        this.context = context;
        this.tabSource = tabSource;
        layoutInflater = LayoutInflater.from(AppUtil.getApplication());
        EventBus.getDefault().register(this);
    }

    public void unRegist(){
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(PEditStateEvent event) {
        // Events for other tabs are ignored entirely, so one tab's edit toggle never rebinds the
        // other tab's list.
        if (event.getPosition() == tabSource) {
            // Leaving edit mode resets the shared edit flags, but only once data has been loaded;
            // entering edit mode just rebinds.
            if (!event.getEditState()) {
                if (dataList != null) {
                    PurchaseDataManager.getInstance().setAllEditState(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setList(List<PCompanyModel> list) {
        // Stores the caller's list itself, so later appends add into that same list.
        dataList = list;
        notifyDataSetChanged();
    }

    public void appendList(List<PCompanyModel> list) {
        if (list != null) {
            if (dataList != null) {
                dataList.addAll(list);
            } else {
                // With no current list, the incoming list is adopted as is and later appends grow
                // it.
                dataList = list;
            }
            notifyDataSetChanged();
        }
    }

    public void remove(int group) {
        if (dataList != null) {
            // Delegates to the base adapter's remove with the group index, then rebinds
            // everything.
            remove(dataList, group);
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        if (dataList != null) {
            clear(dataList);
        }
    }

    public int getNormalViewType(int position) {
        // Missing data, an out-of-range position or a null row all fall back to type 0, the normal
        // company row.
        if (dataList == null || dataList.size() == 0 || position >= dataList.size() || dataList.get(position) == null) {
            return 0;
        } else return dataList.get(position).type;
    }

    public int getDataItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        AliViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                // Types 0 and 1 inflate the same company layout and differ only in the holder
                // class that binds it.
                final View normalView = layoutInflater.inflate(R.layout.purchase_company_item, parent, false);
                viewHolder = new PurchaseNormalViewHolder(normalView);
                break;
            case 1:
                final View outView = layoutInflater.inflate(R.layout.purchase_company_item, parent, false);
                viewHolder = new PurchaseOutViewHolder(outView);
                break;
            case 2:
                final View dividerView = layoutInflater.inflate(R.layout.purchase_divider, parent, false);
                viewHolder = new PurchaseDividerViewHolder(dividerView);
                break;
        }
        return viewHolder;
    }

    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        // Positions past the data, such as extra rows from the base adapter, are left unbound.
        if (dataList != null && dataList.size() != 0 && position < dataList.size()) {
            PCompanyModel itemModel = dataList.get(position);
            switch (getNormalViewType(position)) {
                case 0:
                    // The cast relies on the holder having been created for this same type.
                    PurchaseNormalViewHolder normalViewHolder = (PurchaseNormalViewHolder) holder;
                    normalViewHolder.initData(context, itemModel);
                    normalViewHolder.updateView();
                    // Each row view is tagged with its model so code holding only the view can
                    // read the row's data.
                    normalViewHolder.itemView.setTag(itemModel);
                    break;
                case 1:
                    PurchaseOutViewHolder outViewHolder = (PurchaseOutViewHolder) holder;
                    outViewHolder.initData(context, itemModel);
                    outViewHolder.updateView();
                    outViewHolder.itemView.setTag(itemModel);
                    break;
                case 2:
                    PurchaseDividerViewHolder deviderViewHolder = (PurchaseDividerViewHolder) holder;
                    // The divider takes the tab index stored on the row model, not the adapter's
                    // own tabSource.
                    deviderViewHolder.setTabSource(itemModel.tabSource);
                    deviderViewHolder.itemView.setTag(itemModel);
                    break;
            }

        }
    }
}
