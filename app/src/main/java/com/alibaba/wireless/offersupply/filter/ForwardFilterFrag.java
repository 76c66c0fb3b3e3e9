/*
 * A filter panel fragment backed by a FilterListVM that reacts to view and item clicks delivered
 * on the main thread through EventBus subscriptions. Tapping a tag toggles it in the view model's
 * selectedItems. Confirm turns that set into ForwardCountLabel objects and hands them to the host
 * activity through OnFilterCallback. Data events switch between the content and an error layout
 * with a retry button. The public methods let the host push selection changes back into the view
 * model or reload.
 */
package com.alibaba.wireless.offersupply.filter;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.offersupply.base.ABaseFrag;
import com.alibaba.wireless.ut.UTLog;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import filter.FilterItem;
import filter.FilterListVM;
import forward.ForwardCountLabel;

import java.util.ArrayList;
import java.util.List;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class ForwardFilterFrag extends ABaseFrag<FilterListVM> {
    public static ForwardFilterFrag newInstance() {
        return new ForwardFilterFrag();
    }

    @Override
    public int inflatLayoutRes() {
        return R.layout.frag_forward_filter;
    }

    @Override
    public FilterListVM createViewModel() {
        return new FilterListVM();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    @Override
    public void onEvent(ViewClickEvent event) {
        // Reset empties the selection in the view model but sends nothing to the host; only
        // confirm reports a result.
        if (event.getView().getId() == R.id.btn_reset) {
            getViewModel().clearSelection();
            UTLog.pageButtonClick("ScreenBtn_Reset");
        } else if (event.getView().getId() == R.id.btn_ok) {
            // If the host activity does not implement OnFilterCallback, confirm delivers nothing
            // but is still logged below.
            if (getActivity() instanceof OnFilterCallback) {
                // An empty selection is reported as null rather than as an empty list, so the
                // callback must handle null.
                if (!getViewModel().selectedItems.isEmpty()) {
                    ArrayList<ForwardCountLabel> selection = new ArrayList<>();
                    for (FilterItem filterItem : getViewModel().selectedItems) {
                        // Count is read from the item data by the "count" key; the label
                        // keeps filter name, key and that count.
                        ForwardCountLabel forwardCountLabel = new ForwardCountLabel(filterItem.filterName, filterItem.filterKey, filterItem.getData().getString("count"));
                        selection.add(forwardCountLabel);
                    }
                    ((OnFilterCallback) getActivity()).onFilterItemListSelected(selection);
                } else {
                    ((OnFilterCallback) getActivity()).onFilterItemListSelected(null);
                }
            }
            UTLog.pageButtonClick("ScreenBtn_Confirm");
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent clickEvent) {
        FilterItem data = (FilterItem) clickEvent.getItem().getItemData();

        // The current state is read from the clicked view's selected flag, not from the item. A
        // selected view is routed through the view model's deselect, and an unselected one is
        // marked and added to selectedItems for the confirm handler.
        if (clickEvent.getView().isSelected()) {
            removeSelectedStatus(data);
            UTLog.pageButtonClick("ScreenBtn_UncheckTag");
        } else {
            data.selected.set(true);
            getViewModel().selectedItems.add(data);
            UTLog.pageButtonClick("ScreenBtn_CheckTag");
        }
    }

    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        RelativeLayout errorView = (RelativeLayout) getRootView().findViewById(R.id.load_filter_fail_layout);
        View contentView = getRootView().findViewById(R.id.lay_content_container);
        // Both a result and a message end a load; needsLoad then decides whether usable data
        // arrived.
        if (event instanceof IView.ResultEvent || event instanceof IView.MessageEvent) {
            // With no data, the content is hidden and the retry button calls loadData. Reset and
            // confirm are disabled so they cannot act on an empty list.
            if (getViewModel().needsLoad()) {
                contentView.setVisibility(View.INVISIBLE);
                errorView.findViewById(R.id.load_filter_fail_refresh_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                errorView.setVisibility(View.VISIBLE);

                getRootView().findViewById(R.id.btn_reset).setEnabled(false);
                getRootView().findViewById(R.id.btn_ok).setEnabled(false);
            } else {
                contentView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                getRootView().findViewById(R.id.btn_reset).setEnabled(true);
                getRootView().findViewById(R.id.btn_ok).setEnabled(true);
            }
        } else if (event instanceof IView.LoadStartedEvent) {
            errorView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
    }

    public void changeFilterList(List<ForwardCountLabel> labels) {
        // Calls before the view model exists are skipped silently, here and in both
        // removeSelectedStatus overloads.
        if (getViewModel() != null) {
            getViewModel().updateSelection(labels);
        }
    }

    public void removeSelectedStatus(FilterItem filterItem) {
        if (getViewModel() != null) {
            getViewModel().deselect(filterItem);
        }
    }

    /**
     * Deselects by label key, matching the filterKey the confirm handler copied into each
     * ForwardCountLabel.
     */
    public void removeSelectedStatus(String labelKey) {
        if (getViewModel() != null) {
            getViewModel().deselectByKey(labelKey);
        }
    }

    public void refreshData() {
        loadData();
    }

    /**
     * Implemented by the host activity to receive confirmed selections, or null when nothing is
     * selected.
     */
    public interface OnFilterCallback {
        public void onFilterItemListSelected(List<ForwardCountLabel> items);
    }
}
