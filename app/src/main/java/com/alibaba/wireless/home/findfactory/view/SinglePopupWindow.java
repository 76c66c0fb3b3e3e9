/*
 * Shows a full-width drop-down list in which at most one property value of a filter's first
 * property group can be chosen. update hands the filter and group to SinglePopupAdapter, whose
 * rows call back into onSelected. onSelected toggles the selection, stores the selected and
 * unselected splits on the filter, notifies the outer SingleActionListener and closes the window.
 * Closing clears the filter's expand flag and forwards onDismiss outward, so update must have set
 * a filter before the window is dismissed. Row exposure is reported at most once per model through
 * RecyclerViewItemExposeManager.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.adapter.SinglePopupAdapter;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;

import java.util.ArrayList;
import java.util.List;

public class SinglePopupWindow extends PopupWindow implements OnItemExposeListener, SingleActionListener {
    private SinglePopupAdapter mAdapter;
    private RecyclerView mRvList;
    /**
     * Outer listener. It may be null, in which case selections are still applied but the window
     * stays open.
     */
    private SingleActionListener mSingleActionListener;
    /**
     * Name passed to UserTrackUtil with every click and exposure event from this window.
     */
    private String mViewName;
    private Filter mFilter;

    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SinglePopupWindow(Context context, SingleActionListener singleActionListener) {
        super(context);

        mSingleActionListener = singleActionListener;

        View contentView = LayoutInflater.from(context).inflate(R.layout.l_layout_filter_single_window, null);
        // view_bg works as a tap-outside area: tapping it closes the window through dismiss, so
        // the same cleanup and callback run as for any other close.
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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so this replaces the screen-pixel width set
        // in the constructor with match-parent width and lets the height follow the content.
        setWidth(-1);
        setHeight(-2);
        mAdapter = new SinglePopupAdapter(this);
        mRvList = contentView.findViewById(R.id.rv_list);
        mRvList.setAdapter(mAdapter);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contentView.getContext());
        mRvList.setLayoutManager(linearLayoutManager);
        mAdapter.notifyDataSetChanged();
        // The expose manager watches mRvList and reports its visible rows to onItemViewVisible on
        // this window.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvList);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
    }

    /**
     * Only the first property group is shown. With no groups, the filter and view name are still
     * replaced, but the adapter keeps its previous contents.
     */
    public void update(String viewName, Filter filter) {
        mFilter = filter;
        mViewName = viewName;
        if (mFilter.getPropertyGroups().size() > 0) {
            PropertyGroup propertyGroup = mFilter.getPropertyGroups().get(0);
            mAdapter.update(filter, propertyGroup);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Background taps and selections both route through here, so in each case the filter is
        // collapsed and the outer listener is told.
        mFilter.setExpand(false);
        if (mSingleActionListener != null) {
            mSingleActionListener.onDismiss();
        }
    }

    @Override
    public void onSelected(Filter filter, PropertyGroup propertyGroup, PropertyValue propertyValue) {
        UserTrackUtil.trackClick(mViewName, propertyValue);
        List<PropertyValue> selectedPropertyValues = new ArrayList<>();
        List<PropertyValue> unselectedPropertyValues = new ArrayList<>();
        // Rows are matched to the tapped value by id, not by reference. The tapped value's select
        // flag is read before its own row is reset, so its old state decides the toggle.
        for (PropertyValue subPropertyValue : propertyGroup.getValues()) {
            // 点击的值取反选中，其余取消选中
            subPropertyValue.setSelect(subPropertyValue.getId().equals(propertyValue.getId()) && !propertyValue.isSelect());
            if (subPropertyValue.isSelect()) {
                selectedPropertyValues.add(subPropertyValue);
            } else {
                unselectedPropertyValues.add(subPropertyValue);
            }
        }
        filter.setSelectedPropertyValues(selectedPropertyValues);
        filter.setUnselectedPropertyValues(unselectedPropertyValues);
        mAdapter.update(filter, propertyGroup);
        // The outer listener sees the selection before the window closes, and the window closes
        // only when a listener exists.
        if (mSingleActionListener != null) {
            mSingleActionListener.onSelected(filter, propertyGroup, propertyValue);
            onDismiss();
        }
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean rendered, int position) {
        // position indexes the adapter's current data list. The model's exposed flag limits each
        // model to one exposure event, sent only once the row has rendered.
        AbstractModel abstractModel = mAdapter.getData().get(position);
        if (rendered && !abstractModel.isExposed()) {
            abstractModel.setExposed(true);
            UserTrackUtil.trackExpose(mViewName, abstractModel);
        }
    }
}
