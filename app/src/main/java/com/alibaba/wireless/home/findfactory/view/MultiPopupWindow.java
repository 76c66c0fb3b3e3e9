/*
 * Shows a full-width popup grid of one filter's property groups and lets the user stage choices
 * before committing them. Each group header fills a row, and its values fill three columns beneath
 * it. update flattens the filter into the list the adapter shows and copies each value's committed
 * selection into a temporary flag. Taps come back from the adapter through onSelected and change
 * only those flags. The submit and reset buttons write the flags back to the values and the
 * filter, log a click, notify the outer listener and dismiss the popup, while exposure is logged
 * once per model as rows come into view.
 */
package com.alibaba.wireless.home.findfactory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.findfactory.adapter.MultiPopupAdapter;
import com.alibaba.wireless.home.findfactory.filter.AbstractModel;
import com.alibaba.wireless.home.findfactory.filter.Filter;
import com.alibaba.wireless.home.findfactory.filter.PropertyGroup;
import com.alibaba.wireless.home.findfactory.filter.PropertyValue;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class MultiPopupWindow extends PopupWindow implements View.OnClickListener, OnItemExposeListener, MultiActionListener {

    private MultiActionListener mMultiActionListener;
    private RecyclerView mRvList;
    private MultiPopupAdapter mMultiPopupAdapter;
    private View mBtnReset;
    private View mBtnSubmit;
    /**
     * Values touched in the current session. It starts with the values committed as selected and
     * gains each value the user selects, so every value whose temporary flag is true is in this
     * list; submit and reset work only on it.
     */
    private List<PropertyValue> mTempSelectedPropertyValues = new ArrayList<>();
    /**
     * Flat list of group headers, each followed by its values, in the same order and positions
     * that the adapter and the exposure callbacks use.
     */
    private List<AbstractModel> mAbstractModels;
    private Filter mFilter;
    /**
     * Tracking name set by update; submit logs clicks under this name plus "_submit", and
     * exposures are logged under the name as it is.
     */
    private String mViewName;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MultiPopupWindow(Context context, MultiActionListener multiActionListener) {
        super(context);
        mMultiActionListener = multiActionListener;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.l_layout_filter_multi_window, null);
        // Tapping the area around the panel goes through dismiss like any other close, so the
        // filter is collapsed and the listener is told.
        view.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        setWidth(deviceWidth);
        setContentView(view);
        setFocusable(true);
        // A ColorDrawable of 0x0000 is fully transparent, so only the inflated layout is drawn.
        setBackgroundDrawable(new ColorDrawable(0x0000));
        initContent(view);
    }

    /**
     * 初始化内容
     */
    private void initContent(View contentView) {
        // Replaces the device width set by the constructor with MATCH_PARENT; the height follows
        // the content.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        /**************************创建RecyclerView对象************************************/
        mMultiPopupAdapter = new MultiPopupAdapter(this);
        mRvList = (RecyclerView) contentView.findViewById(R.id.rv_list);
        // The adapter reports taps back to this window as a MultiActionListener, which is why this
        // is passed to it.
        mRvList.setAdapter(mMultiPopupAdapter);

        /**************************创建LayoutManager************************************/
        final GridLayoutManager layoutManager = new GridLayoutManager(contentView.getContext(), 3);
        // Relies on the adapter giving view type 0 to group headers. A group with four values then
        // fills one header row, one row of three values and a row holding the fourth.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 属性组头部占满一行
                if (mMultiPopupAdapter.getItemViewType(position) == 0) {
                    return 3;
                }
                return 1;
            }
        });
        RecyclerView.ItemDecoration itemDecoration = new MultiItemDecoration.Builder().color(Color.WHITE).widthAndHeight(DisplayUtil.dipToPixel(6)).build();
        mRvList.addItemDecoration(itemDecoration);
        mRvList.setLayoutManager(layoutManager);
        // 检测并处理item曝光事件
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRvList);
        // Visibility changes arrive in onItemViewVisible, which reads mAbstractModels, so update
        // must build that list before rows are shown.
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);

        /**************************创建确认和重置************************************/
        mBtnReset = contentView.findViewById(R.id.btn_reset);
        mBtnReset.setOnClickListener(this);

        mBtnSubmit = contentView.findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    public void update(String viewUtName, Filter filter) {
        // A null filter changes nothing, and null property groups keep the previous list and
        // staged values. Groups with a null or empty value list are left out, header included.
        if (filter == null) {
            return;
        }
        mFilter = filter;
        mViewName = viewUtName;
        if (filter.getPropertyGroups() != null) {
            mAbstractModels = new ArrayList<>();
            mTempSelectedPropertyValues.clear();
            for (PropertyGroup propertyGroup : filter.getPropertyGroups()) {
                if (propertyGroup.getValues() != null && propertyGroup.getValues().size() > 0) {
                        /* 添加属性组的头信息 */
                    mAbstractModels.add(propertyGroup);
                        /* 添加属性组的属性值 */
                    for (int i = 0; i < propertyGroup.getValues().size(); i++) {
                        // Example: a group with values A, B and C where only B is committed gives
                        // the list [group, A, B, C] with one-based indexes 1, 2 and 3, and B
                        // becomes the only staged value.
                        PropertyValue propertyValue = propertyGroup.getValues().get(i);
                        propertyValue.setIndexInGroup(i + 1);
                        propertyValue.setSelectedTemp(propertyValue.isSelect());
                        if (propertyValue.isSelectedTemp()) {
                            mTempSelectedPropertyValues.add(propertyValue);
                        }
                        mAbstractModels.add(propertyValue);
                    }
                }
            }
            mMultiPopupAdapter.update(mAbstractModels);
            // Checks the rows already on screen against the new list, so their exposure is logged
            // without waiting for a scroll.
            mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Collapsing the filter lets its quick filter item redraw with the normal arrow, and
        // unselected unless a value is chosen.
        mFilter.setExpand(false);
        if (mMultiActionListener != null) {
            mMultiActionListener.onDismiss();
        }
    }

    @Override
    public void onSelected(PropertyValue propertyValue) {
        // Tapping a staged value clears it but keeps it staged, so submit later commits it as
        // unselected. Selecting a value first clears any other staged value of the same group,
        // which keeps at most one choice per group: with A set, tapping B of the same group leaves
        // only B set.
        if (propertyValue == null) {
            return;
        }
        if (propertyValue.isSelectedTemp()) {
            propertyValue.setSelectedTemp(false);
        } else {
            for (PropertyValue temp : mTempSelectedPropertyValues) {
                if (temp.getGroupId().equals(propertyValue.getGroupId()) && temp.isSelectedTemp()) {
                    temp.setSelectedTemp(false);
                }
            }
            propertyValue.setSelectedTemp(true);
            // A value is staged only once, however often it is toggled.
            if (!mTempSelectedPropertyValues.contains(propertyValue)) {
                mTempSelectedPropertyValues.add(propertyValue);
            }
        }
        // The whole list is redrawn so that a value cleared in the same group updates too.
        if (mAbstractModels != null) {
            mMultiPopupAdapter.update(mAbstractModels);
        }
    }

    @Override
    public void onSubmit() {
        // Only forwards to the outer listener; the values are committed in submit, which calls
        // this afterwards.
        if (mMultiActionListener != null) {
            mMultiActionListener.onSubmit();
        }
    }

    @Override
    public void onReset() {
        // Forwards to the outer listener only; staged values are not cleared here.
        if (mMultiActionListener != null) {
            mMultiActionListener.onReset();
        }
    }

    @Override
    public void onDismiss() {
        // Routed through dismiss so the filter is collapsed and the outer listener receives
        // onDismiss.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        // Reset clears every staged value and commits at once, so the popup closes with no value
        // of this filter selected.
        if (v.getId() == R.id.btn_reset) {
            reset();
            submit();
        } else if (v.getId() == R.id.btn_submit) {
            submit();
        }
    }

    private void reset() {
        // Every value with a true temporary flag is in the staged list, so clearing the flags in
        // this list clears all temporary selections.
        for (PropertyValue propertyValue : mTempSelectedPropertyValues) {
            propertyValue.setSelectedTemp(false);
        }
        mMultiPopupAdapter.update(mAbstractModels);
    }

    private void submit() {
        List<PropertyValue> selectedPropertyValues = new ArrayList<>();
        List<PropertyValue> unselectedPropertyValues = new ArrayList<>();
        List<Object> clickMaps = new ArrayList<>();
        // Only staged values are written back. Values never touched keep their committed state and
        // appear in neither list, while a staged value that ends up cleared goes to the unselected
        // list.
        for (PropertyValue propertyValue : mTempSelectedPropertyValues) {
            propertyValue.setSelect(propertyValue.isSelectedTemp());
            if (propertyValue.isSelectedTemp()) {
                selectedPropertyValues.add(propertyValue);
                // The click data of each selected value is collected and sent as one JSON array.
                clickMaps.add(propertyValue.getTrackInfo().clickData);
            } else {
                unselectedPropertyValues.add(propertyValue);
            }
        }
        mFilter.setSelectedPropertyValues(selectedPropertyValues);
        mFilter.setUnselectedPropertyValues(unselectedPropertyValues);

        UserTrackUtil.trackClick(mViewName + "_submit", JSONObject.toJSONString(clickMaps));

        // The outer listener is notified before the popup closes.
        onSubmit();
        onDismiss();
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean visible, int position) {
        // The position indexes mAbstractModels directly, so it must match the adapter's list. The
        // exposed flag lives on the model, so a model is logged at most once while it stays
        // marked.
        AbstractModel abstractModel = mAbstractModels.get(position);
        if(visible && !abstractModel.isExposed()){
            abstractModel.setExposed(true);
            UserTrackUtil.trackExpose(mViewName, abstractModel);
        }
    }
}
