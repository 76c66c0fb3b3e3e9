/*
 * Shows a horizontal strip of filters for the image editor. It uses a FilterManager taken from the
 * EditorComponent and a FilterBeautyAdapter built on the manager's filter list. The adapter is
 * built either early by prefetchFilterRes or when the view is created; whichever call comes first
 * creates it, and later calls reuse it. When the user picks an item, the adapter's FilterInterface
 * passes the chosen FilterRes1 and its position to the OnFilterChangedListener and logs the filter
 * name. Manager callbacks refresh the adapter, and setSelected lets the host change the selection
 * from code.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter;
import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.filter.FilterItemDecoration;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.TrackRecyclerViewHelper;

import java.util.ArrayList;

public class BottomFilterFragment extends BaseFragment {
    public static final String TAG_ADD_NAME = BottomFilterFragment.class.getName();

    /**
     * Initial selected index given to the adapter; nothing in this class changes it, so the
     * adapter is built with position 0.
     */
    private int mFilterIndex = 0;

    private RecyclerView mRecyclerView;

    private OnFilterChangedListener mOnFilterChangedListener;
    private View.OnClickListener mOnCloseClickListener;
    private TrackRecyclerViewHelper helper;

    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * Returns -1 while no manager is attached, which is the case before both onCreate and
     * prefetchFilterRes; otherwise it returns the manager's own lookup.
     */
    public int getIndexByName(String name){
        if(filterManager == null) return -1;
        return filterManager.getIndexByName(name);
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(FilterRes1 filterRes, int index);
    }

    public void setOnFilterChangedListener(OnFilterChangedListener l) {
        this.mOnFilterChangedListener = l;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_filter_fragment;
    }

    /**
     * Package-private; it is set by onCreate or prefetchFilterRes, whichever runs first.
     */
    FilterManager filterManager;
    private ArrayList<FilterRes1> resArrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an editor component the host activity is finished and the rest of setup is
        // skipped, so the manager may stay null.
        EditorComponent component = getComponent();
        if (null == component) {
            getActivity().finish();
            return;
        }
        this.filterManager = component.getFilterManager();
        // Routes manager events to this fragment's adapter. The callback ignores them until the
        // adapter exists.
        filterManager.setMaterialCallback(materialCallback);
        // The returned list replaces the field. onItemChoosed reads this field, while the adapter
        // keeps the list it was given when it was built.
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);
    }

    /**
     * Passes FilterManager events to the adapter. Each method does nothing while the adapter is
     * null, which covers events that arrive before prefetch or view creation has built it;
     * onFaceUpdate does nothing at all here.
     */
    private final FilterManager.MaterialCallback materialCallback = new FilterManager.MaterialCallback() {
        @Override
        public void onFilterUpdate(ArrayList<FilterRes1> resArrayList) {
            // A full data update first recomputes which item is chosen, then redraws the whole
            // list.
            if (null != filterBeautyAdapter) {
                filterBeautyAdapter.updateChooseStatus();
                filterBeautyAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void updateFilterItemStatus(String filterId) {
            if (null != filterBeautyAdapter) {
                filterBeautyAdapter.updateFilterItemStatus(filterId);
            }
        }

        @Override
        public void onItemOnClick(FilterRes1 filterRes, int position) {
            if (null != filterBeautyAdapter) {
                filterBeautyAdapter.onItemOnClick(filterRes, position);
            }
        }

        @Override
        public void onFaceUpdate() {

        }
    };

    /**
     * Passed to the adapter as its initial filter resource; no code here assigns it, so it is null
     * when the adapter is built.
     */
    private FilterRes1 filterRes;

    /**
     * Lets the host build the adapter before the fragment is shown, taking the manager from the
     * given component if onCreate has not run yet. This path does not register materialCallback;
     * only onCreate does that.
     */
    public void prefetchFilterRes(Context context, EditorComponent editorComponent) {
        if(filterManager == null){
            filterManager = editorComponent.getFilterManager();
        }
        resArrayList = filterManager.initBeautyFilterRes(resArrayList);
        initAdapter(context);
    }

    public FilterBeautyAdapter filterBeautyAdapter;

    /**
     * The first call fixes the adapter with the list, index and context current at that moment.
     * Later calls return at once, for example onViewCreated after a prefetch.
     */
    private void initAdapter(Context context) {
        if(filterBeautyAdapter != null){
            return;
        }
        filterBeautyAdapter = new FilterBeautyAdapter(context, filterManager, resArrayList, mFilterIndex, filterRes, FilterBeautyAdapter.TYPE_EDIT);
        filterBeautyAdapter.setFilterInterface(new FilterBeautyAdapter.FilterInterface() {
            @Override
            public void onItemChoosed(int position) {
                if (null != mOnFilterChangedListener) {
                    // The listener fires first and the name is logged after it; both take the
                    // entry at position from the resArrayList field.
                    mOnFilterChangedListener.onFilterChanged(resArrayList.get(position), position);
                }
                TPUTUtil.VideoEdit.specificFilterSelected(resArrayList.get(position).name);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setOnClickListener(mOnCloseClickListener);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new FilterItemDecoration(getContext()));
        initAdapter(getContext());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Item exposure is tracked only once scrolling has settled. The null check covers
                // the time before the helper is created below.
                if(newState == RecyclerView.SCROLL_STATE_IDLE && helper != null){
                    helper.trackExposureOfItemWhenIDLE();
                }
            }
        });
        mRecyclerView.setAdapter(filterBeautyAdapter);

        // Created last because it wraps the adapter, the layout manager and the list together.
        helper = new TrackRecyclerViewHelper(filterBeautyAdapter, linearLayoutManager, mRecyclerView);
    }

    /**
     * 设置当前选中的滤镜。
     */
    public void setSelected(FilterRes1 filterRes, int index) {
        // Ignored until prefetchFilterRes or onViewCreated has built the adapter.
        if(filterBeautyAdapter == null){
            return;
        }
        if(filterBeautyAdapter.getItemCount() < index){
            return;
        }
        // A null resource at index 0 is replaced by the manager's first entry, so
        // setSelected(null, 0) selects that entry; a null at any other index is passed on
        // unchanged.
        if(filterRes == null && index == 0){
            filterRes = filterManager.getResArrayList().get(0);
        }
        // Before the view exists only the adapter's selection is updated; the list scrolls to the
        // item only once mRecyclerView is set.
        filterBeautyAdapter.onItemOnClick(filterRes, index);
        if(mRecyclerView != null){
            mRecyclerView.smoothScrollToPosition(index);
        }
    }
}
