/*
 * Builds one page of the recorder's beauty/filter panel, picking its layout from the type string
 * of the entry at this page's position. A "filter" page shows a horizontal list of filter
 * resources fed by the shared FilterManager, sends the chosen filter to the RecorderModel and
 * keeps the selected item in view. A "beauty" page drives two seek bars that write into the
 * recorder's current BeautyData and push it back through setFaceBeautifier. All setup runs from
 * the constructor, so the view and widgets exist before any callback or startExposureTrack call.
 */
package com.taobao.taopai.business.beautyfilter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.ut.RecordPageTracker;
import com.taobao.taopai.business.util.ScreenUtils;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inflated page in the public view field; it stays null when the type list is null, too
 * short for position, or the type is neither "filter" nor "beauty".
 */
public class FilterPageContentView implements View.OnClickListener {

    private int position;
    private TaopaiParams params;
    private SeekBar skinBeautyProcess;
    private final RecorderModel mRecorderModel;
    private final List<BeautyFilterType> types;
    private final FilterManager filterManger;

    public Context context;
    public View view;

    private RecyclerView filterScrollView;
    private LinearLayoutManager layoutManager;
    private ArrayList<FilterRes1> resArrayList;
    private FilterBeautyAdapter filterAdapter;
    private TrackRecyclerViewHelper filterHelper;
    private SeekBar faceBeautyProcess;
    /**
     * Shared with the recorder model; both seek bars write into this object and then hand it back
     * to the model.
     */
    private BeautyData currentBeautydata;
    /**
     * Both flags suppress tracking for the first progress callback of their bar; later callbacks
     * are reported.
     */
    private boolean skinFirstInit = true;
    private boolean faceInit = true;

    public FilterPageContentView(ViewGroup parent, int position, RecorderModel mRecorderModel, List<BeautyFilterType> types, FilterManager filterManager, TaopaiParams taopaiParams) {
        context = parent.getContext();
        this.position = position;
        this.mRecorderModel = mRecorderModel;
        this.types = types;
        this.filterManger = filterManager;
        this.params = taopaiParams;
        init(parent);
    }

    /**
     * Registered with the FilterManager only for filter pages, so the manager can refresh the list
     * when filter materials change or an item is picked elsewhere.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> arrayList) {
            if (null != filterAdapter) {
                filterAdapter.notifyDataSetChanged();
                filterAdapter.updateChooseStatus();
            }
        }

        @Override
        public void onFaceUpdate() {

        }

        @Override
        public void updateFilterItemStatus(String url) {
            if (null != filterAdapter) {
                filterAdapter.updateFilterItemStatus(url);
            }
        }

        // Forwards the pick to the adapter and then recentres the list on it.
        @Override
        public void onItemOnClick(FilterRes1 filterRes, int position) {
            if (null != filterAdapter) {
                filterAdapter.onItemOnClick(filterRes, position);
                filterScroll(position);
            }
        }
    };

    /**
     * Positions 0 and 1 scroll to the start; from 2 on, the item two places before is put at the
     * left edge, shifted left by half of one item width. Example: position 2 gives 18 + 18 + 78 =
     * 114 dp, so item 0 is aligned at about minus 57 dp; position 5 gives 7.5 + 18 + 78 = 103.5 dp
     * against item 3.
     */
    private void filterScroll(int position) {
        if (position >= 2) {
            int unitSize = 78;
            float space;


            switch (position) {
                case 2:
                    space = 18f;
                    break;

                default:
                    space = 7.5f;
            }

            // The dp sum is converted to pixels here, so the offset is in pixels as the layout
            // manager expects.
            int item = ScreenUtils.dpToPx(context, space + 18 + unitSize);
            ((LinearLayoutManager) filterScrollView.getLayoutManager()).scrollToPositionWithOffset(position - 2, -item / 2);
        } else {
            ((LinearLayoutManager) filterScrollView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    private void init(ViewGroup parent) {
        // The position must index into types; otherwise no page is built.
        if (types != null && types.size() > position) {
            String type = types.get(position).type;
            if (TextUtils.equals(type, "filter")) {
                // The callback is set before the list is read, so updates from the manager can
                // reach this page's adapter.
                filterManger.setMaterialCallback(materialCallback);
                resArrayList = filterManger.getResArrayList();
                initFilter(parent);
            } else if (TextUtils.equals(type, "beauty")) {
                initBeauty(parent);
            }
        }

    }

    private void initFilter(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.taopai_record_filter, parent, false);
        // A no-op listener makes the root clickable, so taps on empty space are consumed by the
        // page instead of reaching views behind it.
        view.setOnClickListener(v -> {
        });
        filterScrollView = view.findViewById(R.id.taopai_record_filter_pop_list);

        filterScrollView.addItemDecoration(new FilterItemDecoration(context));
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            filterScrollView.setLayoutManager(layoutManager);
        }
        // An empty list is filled by the manager here; the next line reads element 0 as the
        // default choice, so the list must not be empty after this.
        if (resArrayList.isEmpty()) {
            resArrayList = filterManger.initBeautyFilterRes(resArrayList);
        }
        filterAdapter = new FilterBeautyAdapter(context, filterManger, resArrayList, 0, resArrayList.get(0), FilterBeautyAdapter.TYPE_RECORD);
        filterAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int i) {
                // The index is stored on the resource itself before it goes to the recorder, so
                // the model knows where the chosen filter sits in the list.
                FilterRes1 filterRes1 = resArrayList.get(i);
                filterRes1.filterIndex = i;
                mRecorderModel.setFilter(filterRes1);
            }
        });
        filterScrollView.setAdapter(filterAdapter);

        // Scrolls to the first resource marked as chosen so a previous selection is visible when
        // the page opens; nothing scrolls if none is marked.
        for (FilterRes1 filterRes1 : resArrayList) {
            if (filterRes1.choosed) {
                int index = resArrayList.indexOf(filterRes1);
                filterScroll(index);
                break;
            }
        }
    }

    private void initBeauty(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.taopai_record_pop_beauty, parent, false);
        view.setOnClickListener(v -> {
        });
        // Seek bar listeners are attached before the bars are set from this data, and the -1 call
        // below fills both bars from the stored values.
        currentBeautydata = mRecorderModel.getCurrentBeauty();
        faceBeautyProcess = view.findViewById(R.id.tp_face_beauty);
        faceBeautyProcess.setOnSeekBarChangeListener(faceBeautyListener);

        skinBeautyProcess = view.findViewById(R.id.tp_skin_beauty);
        skinBeautyProcess.setOnSeekBarChangeListener(skinBeautyListener);
        updateBeautyPocess(-1);
    }

    /**
     * The face bar writes slot index 0 of the beauty data and also stores its progress in
     * skinBeauty.
     */
    private final SeekBar.OnSeekBarChangeListener faceBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!faceInit) {
                RecordPageTracker.TRACKER.specificBeautySelected("meifu", params);
            }
            faceInit = false;
            updateBeautydata(progress, 0);
            if (null != currentBeautydata) {
                currentBeautydata.skinBeauty = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    /**
     * The skin bar writes slot index 15 of the beauty data and also stores its progress in
     * skinType.
     */
    private final SeekBar.OnSeekBarChangeListener skinBeautyListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            updateBeautydata(progress, 15);
            if (!skinFirstInit) {
                RecordPageTracker.TRACKER.specificBeautySelected("fuse", params);
            }
            skinFirstInit = false;
            if (null != currentBeautydata) {
                currentBeautydata.skinType = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };


    /**
     * Has no effect on the model when the current beauty data is null, but still updates the seek
     * bars.
     */
    private void updateBeautydata(int progress, int index) {

        if (null != currentBeautydata) {
            currentBeautydata.setValueByIndex(progress, index);
            mRecorderModel.setFaceBeautifier(currentBeautydata);
        }
        updateBeautyPocess(index);

    }

    /**
     * Sets bars from the stored values: index 0 only the face bar, 15 only the skin bar, 16
     * neither, and any other index, such as the -1 used at setup, both bars.
     */
    private void updateBeautyPocess(int index) {
        switch (index) {
            case 0:
                faceBeautyProcess.setProgress((int) currentBeautydata.skinBeauty);
                break;
            case 15:
                skinBeautyProcess.setProgress((int) currentBeautydata.skinType);
                break;
            case 16:
                break;
            default:
                faceBeautyProcess.setProgress((int) currentBeautydata.skinBeauty);
                skinBeautyProcess.setProgress((int) currentBeautydata.skinType);
                break;
        }
    }

    /**
     * Only does anything on a filter page, where the list exists; a layout manager is created if
     * none is set yet.
     */
    public void startExposureTrack() {

        if (null != filterScrollView && null != filterScrollView) {
            if (layoutManager == null) {
                layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                filterScrollView.setLayoutManager(layoutManager);
            }
            filterHelper = new TrackRecyclerViewHelper(filterAdapter, layoutManager);
            // Exposure is recorded each time scrolling comes to rest, so items seen during a fling
            // are not reported until the list stops.
            filterScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (null != filterHelper) {
                            filterHelper.trackExposureOfItemWhenIDLE();
                        }
                    }

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
    }
}
