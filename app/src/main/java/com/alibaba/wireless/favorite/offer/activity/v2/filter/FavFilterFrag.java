/*
 * A filter-tag panel fragment backed by a FilterViewModel2. It switches between the tag grid and a
 * load-failure layout with a retry button, based on the data events it receives. Reset, OK and tag
 * clicks arrive as event-bus events on the main thread. Tag clicks add items to or remove them
 * from the view model's selected collection. OK turns that selection into TagItem2 objects and
 * hands them to the hosting activity through OnFilterCallback. The host can also push a selection
 * in, or remove single tags, through the public methods.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.filter;

import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.favorite.base.ABaseFrag;
import com.alibaba.wireless.mvvm.support.extra.view.IView;
import com.alibaba.wireless.ut.UTLog;

import app.favorite.model.TagItem2;
import filter2.FilterItemData;
import filter2.FilterViewModel2;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import ut.ItemClickEvent;
import ut.ViewClickEvent;

public class FavFilterFrag extends ABaseFrag<FilterViewModel2> {

    public static FavFilterFrag newInstance() {
        return new FavFilterFrag();
    }

    /**
     * The hosting activity must implement this to receive the result of OK. The list is null, not
     * empty, when nothing is selected.
     */
    public interface OnFilterCallback {
        public void onFilterItemListSelected(List<TagItem2> selectedItems);
    }

    @Override
    public int inflatLayoutRes() {
        return R.layout.fav2018_frag_fav_filter;
    }


    /**
     * Quietly does nothing if the view model has not been created yet.
     */
    public void changeFilterList(List<TagItem2> selectedItems) {
        if (getViewModel() != null) {
            getViewModel().setModels(selectedItems);
        }
    }

    /**
     * Fail and content views are looked up again on each event, not cached.
     */
    @Override
    public void onDataEvent(IView.DataEvent event) {
        super.onDataEvent(event);
        RelativeLayout failLayout = (RelativeLayout) getRootView().findViewById(R.id.load_filter_fail_layout);
        View contentLayout = getRootView().findViewById(R.id.lay_content_container);

        // An empty or error event still shows the content when the view model reports that no load
        // is needed. Otherwise the grid is hidden, and reset and OK are disabled so nothing can be
        // confirmed against data that never loaded.
        if (event instanceof IView.EmptyEvent || event instanceof IView.ErrorEvent) {
            if (!getViewModel().needsLoad()) {
                contentLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                getRootView().findViewById(R.id.btn_reset).setEnabled(true);
                getRootView().findViewById(R.id.btn_ok).setEnabled(true);
            } else {
                // INVISIBLE rather than GONE keeps the grid's space in the layout while the fail
                // view covers it.
                contentLayout.setVisibility(View.INVISIBLE);
                // The retry listener is reattached on every failure; each one replaces the last
                // and simply calls loadData again.
                failLayout.findViewById(R.id.load_filter_fail_refresh_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
                failLayout.setVisibility(View.VISIBLE);
                getRootView().findViewById(R.id.btn_reset).setEnabled(false);
                getRootView().findViewById(R.id.btn_ok).setEnabled(false);
            }
        } else if (event instanceof IView.ContentEvent) {
            failLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            getRootView().findViewById(R.id.btn_reset).setEnabled(true);
            getRootView().findViewById(R.id.btn_ok).setEnabled(true);
        }
    }

    /**
     * Public entry point that lets the host reload the filter data.
     */
    public void refreshData() {
        loadData();
    }

    /**
     * Deselects by item object; the overload below does the same by key string. Both do nothing
     * without a view model.
     */
    public void removeSelectedStatus(FilterItemData tag) {
        if (getViewModel() != null) {
            getViewModel().deselect(tag);
        }
    }

    public void removeSelectedStatus(String tagId) {
        if (getViewModel() != null) {
            getViewModel().deselectByKey(tagId);
        }
    }

    @Override
    public FilterViewModel2 createViewModel() {
        return new FilterViewModel2();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ViewClickEvent event) {
        // Both buttons are told apart only by view id, since all view clicks arrive through this
        // one subscriber.
        if (event.getView().getId() == R.id.btn_reset) {
            getViewModel().clearSelection();
            UTLog.pageButtonClick("ScreenBtn_Reset");
        } else if (event.getView().getId() == R.id.btn_ok) {
            if (getActivity() instanceof OnFilterCallback) {
                // An empty selection is reported to the host as null rather than an empty list.
                if (!getViewModel().selected.isEmpty()) {
                    ArrayList<TagItem2> selectedItems = new ArrayList<>();
                    for (FilterItemData filterItem : getViewModel().selected) {
                        // Each tag keeps its display name and key, plus the value stored under
                        // "count" in the item's data bundle.
                        selectedItems.add(new TagItem2(filterItem.filterName, filterItem.filterKey, filterItem.getData().getString("count")));
                    }
                    ((OnFilterCallback) getActivity()).onFilterItemListSelected(selectedItems);
                } else {
                    ((OnFilterCallback) getActivity()).onFilterItemListSelected(null);
                }
            }
            UTLog.pageButtonClick("ScreenBtn_Confirm");
        }
    }

    /**
     * The clicked view's current selected state decides the branch. A selected view is deselected
     * through the view model. An unselected one has its observable flag set and is appended to the
     * view model's selected collection.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ItemClickEvent event) {
        FilterItemData filterItem = (FilterItemData) event.getHolder().getItemData();
        if (event.getView().isSelected()) {
            removeSelectedStatus(filterItem);
            UTLog.pageButtonClick("ScreenBtn_UncheckTag");
        } else {
            filterItem.selected.set(true);
            getViewModel().selected.add(filterItem);
            UTLog.pageButtonClick("ScreenBtn_CheckTag");
        }
    }
}
