/*
 * Drives a two-column filter popup: the left list shows the parent tree values of the filter's
 * first property group, and the right list shows the sub values of the expanded parent. update
 * rebuilds the parent list, expands the parent holding the current selection and fills the right
 * column through updateSub, which may load sub values asynchronously. Taps from both item views
 * arrive at onSelected. Left taps switch the expanded parent, while right taps toggle the filter's
 * single selected value, notify the outer listener and close the window. Exposure is tracked
 * separately for each column.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.adapter.SubTreePopupAdapter;
import com.alibaba.wireless.home.findfactory.adapter.TreePopupAdapter;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.GetSubPropertyValuesCallback;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertySubValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyTreeValue;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.ArrayList;
import java.util.List;

public class TreePopupWindow extends PopupWindow implements OnItemExposeListener, TreeActionListener {
    private TreePopupAdapter mAdapter;
    private SubTreePopupAdapter mSubAdapter;
    private RecyclerView mRvList;
    private RecyclerView mRvSubList;
    private TreeActionListener mTreeActionListener;
    /**
     * Holds only the PropertyTreeValue entries of the group, in group order. Stored positions
     * index this list, not the group's value list.
     */
    private List<PropertyTreeValue> mPropertyTreeValues = new ArrayList<>();

    private String mViewName;
    private Filter mFilter;
    private PropertyGroup mPropertyGroup;
    /**
     * The expanded parent whose sub values fill the right column; updateSub reads it.
     */
    private PropertyTreeValue mCurrentPropertyTreeValue;

    /**
     * Index into mPropertyTreeValues of the parent to expand on update. It defaults to 0.
     */
    private int mCurrentPropertyTreeValuePosition;

    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;
    private RecyclerViewItemExposeManager mSubRecyclerViewItemExposeManager;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public TreePopupWindow(Context context, TreeActionListener treeActionListener) {
        super(context);

        mTreeActionListener = treeActionListener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.l_layout_filter_tree_window, null);
        // Tapping the background area closes the window through dismiss.
        contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initContent(contentView);
    }

    private void initContent(View contentView) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, overriding the pixel width set in the
        // constructor.
        setWidth(-1);
        setHeight(-2);
        mAdapter = new TreePopupAdapter(this);
        mRvList = contentView.findViewById(R.id.rv_list);
        mRvList.setAdapter(mAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contentView.getContext());
        mRvList.setLayoutManager(linearLayoutManager);
        mAdapter.notifyDataSetChanged();
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvList);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);

        // The right column gets its own adapter and expose manager. Both managers report to
        // onItemViewVisible, which tells the two columns apart by RecyclerView.
        mSubAdapter = new SubTreePopupAdapter(this);
        mRvSubList = contentView.findViewById(R.id.rv_sub_list);
        mRvSubList.setAdapter(mSubAdapter);
        final LinearLayoutManager subLinearLayoutManager = new LinearLayoutManager(contentView.getContext());
        mRvSubList.setLayoutManager(subLinearLayoutManager);
        mSubAdapter.notifyDataSetChanged();
        mSubRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvSubList);
        mSubRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }

    public void update(String viewName, Filter filter) {
        mFilter = filter;
        mViewName = viewName;
        // The currently selected value, which may be null, decides which parent starts expanded.
        PropertyValue currentPropertyValue = filter.getSelectedPropertyValue();
        mCurrentPropertyTreeValuePosition = 0;
        if (mFilter.getPropertyGroups().size() > 0) {
            mPropertyGroup = mFilter.getPropertyGroups().get(0);
            if (mPropertyGroup.getValues().size() > 0) {
                mPropertyTreeValues.clear();
                // i indexes all group values, but mPropertyTreeValues holds only the
                // PropertyTreeValue entries, so the saved position is taken from that list.
                for (int i = 0; i < mPropertyGroup.getValues().size(); i++) {
                    PropertyValue propertyValue = mPropertyGroup.getValues().get(i);
                    if (propertyValue instanceof  PropertyTreeValue) {
                        PropertyTreeValue propertyTreeValue = (PropertyTreeValue) propertyValue;
                        // Every parent is collapsed here, so only the one chosen after the loop
                        // ends up expanded.
                        propertyTreeValue.setExpand(false);
                        mPropertyTreeValues.add(propertyTreeValue);
                        // Parents whose sub values are not loaded yet cannot match here. The break
                        // exits only the inner loop, so if several parents hold the selected id,
                        // the last one wins. Example: group values [T0, plain, T1] with the
                        // selection under T1 give mPropertyTreeValues [T0, T1] and position 1.
                        if (propertyTreeValue.getSubPropertyValues() != null) {
                            for (PropertySubValue subPropertyValue : propertyTreeValue.getSubPropertyValues()) {
                                if (currentPropertyValue != null && currentPropertyValue.getId().equals(subPropertyValue.getId())) {
                                    mCurrentPropertyTreeValuePosition = mPropertyTreeValues.size() - 1;
                                    break;
                                }
                            }
                        }
                    }
                }

                // A selected value with an empty id falls back to the first parent.
                if (currentPropertyValue != null && TextUtils.isEmpty(currentPropertyValue.getId())) {
                    mCurrentPropertyTreeValuePosition = 0;
                }
                mCurrentPropertyTreeValue = mPropertyTreeValues.get(mCurrentPropertyTreeValuePosition);
                mCurrentPropertyTreeValue.setExpand(true);
                // Fills the right column for the expanded parent, possibly after an asynchronous
                // load.
                updateSub(mPropertyGroup);

            }

            // The left adapter receives the whole group, so scrolling uses the parent's index in
            // the group's values. In the example above, T1 is at index 2.
            mAdapter.update(mPropertyGroup);
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
            mRvList.scrollToPosition(mPropertyGroup.getValues().indexOf(mCurrentPropertyTreeValue));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check lets the window close even if update has never run.
        if (mFilter != null)
        mFilter.setExpand(false);
        if (mTreeActionListener != null) {
            mTreeActionListener.onDismiss();
        }
    }

    @Override
    public void onSelected(int position, PropertyGroup propertyGroup, PropertyTreeValue propertyTreeValue, PropertyValue propertyValue) {
        if (propertyTreeValue != null) {
            if (propertyValue == null) {
                UserTrackUtil.trackClick(mViewName + "_left", propertyTreeValue);
                for (PropertyTreeValue item : mPropertyTreeValues) {
                    // Parents are matched by id, so only parents with the tapped id stay expanded,
                    // and updateSub below switches the right column to them.
                    item.setExpand(item.getId().equals(propertyTreeValue.getId()));
                }
                mCurrentPropertyTreeValue = propertyTreeValue;
            } else {
                UserTrackUtil.trackClick(mViewName + "_right", propertyValue);
                // Single-selection toggle. The old selection's flag is always cleared, and a
                // different value becomes the new selection. Tapping the current selection again
                // leaves its flag false and clears the list returned by getSelectedPropertyValues.
                // Example: with A selected, tapping B selects B, while tapping A again leaves
                // nothing flagged.
                if (mFilter.getSelectedPropertyValue() != null) {
                    mFilter.getSelectedPropertyValue().setSelect(false);
                    if (!mFilter.getSelectedPropertyValue().getId().equals(propertyValue.getId())) {
                        propertyValue.setSelect(true);
                        mFilter.setSelectedPropertyValue(propertyValue);
                    } else {
                        mFilter.getSelectedPropertyValues().clear();
                    }
                } else {
                    propertyValue.setSelect(true);
                    mFilter.setSelectedPropertyValue(propertyValue);
                }


                // The outer listener is told of the choice and the window closed only when a
                // listener exists. The adapters below are refreshed in either case.
                if (mTreeActionListener != null) {
                    mTreeActionListener.onSelected(position, propertyGroup, propertyTreeValue, propertyValue);
                    onDismiss();
                }
            }
            mAdapter.update(propertyGroup);
            updateSub(propertyGroup);
        }

    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    private void updateSub(final PropertyGroup propertyGroup) {
        // When sub values are already present, the right column is refreshed at once: filled,
        // scrolled to the top, and its visible rows reported for exposure.
        if (mCurrentPropertyTreeValue.getSubPropertyValues() != null) {
            mSubAdapter.update(propertyGroup, mCurrentPropertyTreeValue);
            mRvSubList.scrollToPosition(0);
            mSubRecyclerViewItemExposeManager.handleCurrentVisibleItems();
        } else {
            // Otherwise the sub values are requested asynchronously. The result argument is
            // unused, and the runnable reads mCurrentPropertyTreeValue when it runs, so a parent
            // tapped in the meantime is what reaches the adapter.
            mCurrentPropertyTreeValue.getSubPropertyValuesAsync(new GetSubPropertyValuesCallback() {

                @Override
                public void onSuccess(List<PropertySubValue> result) {
                    // Posting to the content view runs the adapter update on the view's thread,
                    // whatever thread the callback arrives on.
                    getContentView().post(new Runnable() {
                        @Override
                        public void run() {
                            mSubAdapter.update(propertyGroup, mCurrentPropertyTreeValue);
                            mRvSubList.scrollToPosition(0);
                            mSubRecyclerViewItemExposeManager.handleCurrentVisibleItems();
                        }
                    });
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean rendered, int position) {
        // The RecyclerView's identity picks the model source and the _left or _right suffix. Any
        // other view leaves the model null, and nothing is tracked.
        AbstractModel abstractModel = null;
        String viewName  = mViewName;
        if (recyclerView == mRvList){
            // Left positions index mPropertyTreeValues, while right positions index the sub
            // adapter's data.
            abstractModel = mPropertyTreeValues.get(position);
            viewName += "_left";
        }
        if (recyclerView == mRvSubList){
            abstractModel = mSubAdapter.getData().get(position);
            viewName += "_right";
        }
        // The exposed flag limits each model to one exposure event, sent only once the row has
        // rendered.
        if (rendered && abstractModel != null && !abstractModel.isExposed()) {
            abstractModel.setExposed(true);
            UserTrackUtil.trackExpose(viewName, abstractModel );
        }
    }
}
