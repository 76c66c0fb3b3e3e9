/*
 * Shows a horizontal, selectable list of filters inside a given container on the edit screen and
 * reports the user's choice. The constructor registers a material callback with the FilterManager
 * and then builds the list. When the manager later reports a filter update, the adapter's choice
 * is reset to the starting index and redrawn. Each item choice goes to an optional listener and is
 * logged through TPUTUtil. The exposure helper starts as not prepared, is marked prepared after a
 * filter update, and tracks exposure whenever scrolling comes to rest.
 */
package com.taobao.taopai.business.edit.filter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;

public class TPEditFilterController {
    private RecyclerView mFilterList;
    private LinearLayoutManager layoutManager;
    private TrackRecyclerViewHelper helper;
    private LinearLayout mContainer;
    private Context mContext;
    private final FilterManager filterManager;
    /**
     * Index chosen when the list is built; onFilterUpdate selects this same index again on each
     * refresh.
     */
    private int mFilterIndex = 0;
    private IFilterChangedListener mFilterChangedListener;
    private FilterRes1 filterRes;
    private FilterBeautyAdapter filterBeautyAdapter;
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();
    public TPEditFilterController(Context mContext, int mFilterIndex, FilterRes1 filterRes, LinearLayout container, FilterManager filterManager) {
        this.mContext = mContext;
        this.mFilterIndex = mFilterIndex;
        this.filterRes = filterRes;
        this.mContainer = container;
        this.filterManager = filterManager;
        // materialCallback is a field initializer, so it is already set here, but the adapter and
        // helper are not built until initView; the callbacks therefore check for null before using
        // them.
        filterManager.setMaterialCallback(materialCallback);
        initView();
    }

    /**
     * Replaces any earlier helper with a new one; when called from initView the layout manager
     * already exists, so the helper gets the list's own horizontal manager.
     */
    public void trackExposure() {
        if (mContext == null) return;
        if (layoutManager == null) layoutManager = new LinearLayoutManager(mContext);
        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, layoutManager, mFilterList);
    }

    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFaceUpdate() {

        }
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> list) {
            // Adapter state is refreshed before notifyDataSetChanged so the redraw shows the reset
            // choice.
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.setChoosedV2(mFilterIndex);
                filterBeautyAdapter.notifyDataSetChanged();
            }
            // Reverses the setDataPrepared(false) done at the end of initView, once the manager
            // has delivered filter data.
            if (helper != null) helper.setDataPrepared(true);
        }

        @Override
        public void updateFilterItemStatus(String name) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.updateFilterItemStatus(name);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterRes1, int i) {
            if (filterBeautyAdapter != null) {
                filterBeautyAdapter.onItemOnClick(filterRes1, i);
            }
        }
    };

    public void setIFilterChangedListener(IFilterChangedListener filterChangedListener) {
        this.mFilterChangedListener = filterChangedListener;
    }

    public void show() {
        mContainer.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mContainer.setVisibility(View.GONE);
    }

    private void initView() {
        mFilterList = mContainer.findViewById(R.id.tp_edit_video_filter);
        mFilterList.addItemDecoration(new FilterItemDecoration(mContext));
        // The returned list replaces the empty field and is the list that onItemChoosed indexes by
        // position.
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);
        filterBeautyAdapter = new FilterBeautyAdapter(mContext, filterManager, resArrayList, mFilterIndex, filterRes,
                FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int position) {
                if (mFilterChangedListener != null) {
                    // The listener is optional; without one a choice is still logged on the next
                    // line.
                    mFilterChangedListener.filterChanged(resArrayList.get(position), position);
                }
                TPUTUtil.VideoEdit.specificFilterSelected(resArrayList.get(position).name);

            }
        });
        mFilterList.setAdapter(filterBeautyAdapter);
        layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mFilterList.setLayoutManager(layoutManager);
        // Exposure is tracked only when scrolling reaches SCROLL_STATE_IDLE and a helper exists,
        // not on every scroll step.
        mFilterList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && helper != null) {
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });
        // Must come after the layout manager is set, otherwise trackExposure would create a
        // separate vertical manager for the helper.
        trackExposure();
        if (helper != null) helper.setDataPrepared(false);
    }

    public interface IFilterChangedListener {
        void filterChanged(FilterRes1 resItem, int index);
        void changed(int index);
    }

}
