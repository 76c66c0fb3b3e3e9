/*
 * Shows a full-width popup for choosing a price type, with a list of the group's options beside a
 * four-column grid of provinces fetched from the server. setData hands the group's values to the
 * option list, attaches the shared province list to the receiving-price option, and starts the
 * request. The response is posted through Handler_ before the grid's list is rebuilt. Clicks from
 * both adapters come back to this window's onClick, which clears the other entries and moves the
 * selection between options and provinces. Confirming reports the group to onSubmit, and every
 * dismissal reports it to onDismiss.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.filter.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.IProperty;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.locate.LocateManager;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.model.Desc;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.model.Title;
import com.alibaba.wireless.home.findfactory.view.MultiItemDecoration;
import com.alibaba.wireless.search.aksearch.resultpage.request.RequestCenter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PriceTypePopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private RecyclerView popRecyclerView;
    private RecyclerView detailRecyclerView;
    private SortMultiPopupWindowAdapter mSortMultiPopupWindowAdapter;
    private SortMultiDetailAdapter mSortMultiDetailAdapter;
    private OnMultiActionListener mOnMultiActionListener;

    public interface OnMultiActionListener {
        void onDismiss(PropertyGroup mClonePropertyGroup);
        void onSubmit(PropertyGroup mClonePropertyGroup);
    }

    private PropertyGroup mClonePropertyGroup = new PropertyGroup();
    /**
     * The group given to setData; clicks change the selected flags of its values in place, and
     * this same instance goes to both listener callbacks.
     */
    private PropertyGroup mPropertyGroup;
    /**
     * Backing list of the detail adapter, the same instance passed in initRv, so clearing and
     * refilling it in initData changes what the grid shows; it must not be reassigned.
     */
    private ArrayList<IProperty> mProperties = new ArrayList<>();
    /**
     * Province values only, the same objects that sit in mProperties; setData also installs this
     * instance as the receiving-price option's values, so a province chosen in the grid is visible
     * through the group.
     */
    private ArrayList<PropertyValue> mPropertyValues = new ArrayList<>();


    public PriceTypePopupWindow(Context context, OnMultiActionListener onMultiActionListener) {
        super(context);
        this.mContext = context;
        this.mOnMultiActionListener = onMultiActionListener;
        // The layout is inflated without a parent because the popup becomes its container through
        // setContentView.
        final View fastenerFilterView = LayoutInflater.from(mContext)
                .inflate(R.layout.ak_popupwindow_sort_multi, null);
        popRecyclerView = fastenerFilterView.findViewById(R.id.popup_window_fastener_filter_rv);
        detailRecyclerView = fastenerFilterView.findViewById(R.id.popup_window_fastener_filter_detail);

        initRv();

        View sureTextView = fastenerFilterView.findViewById(R.id.popup_window_fastener_filter_sure_tv);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMultiActionListener != null) {
                    // dismiss() runs right after, so a confirm delivers onSubmit and then
                    // onDismiss to the listener.
                    mOnMultiActionListener.onSubmit(mPropertyGroup);
                }
                dismiss();
            }
        });

        // Tapping the gray background only dismisses, so the listener gets onDismiss without
        // onSubmit.
        View grayConstraintLayout = fastenerFilterView.findViewById(R.id.popup_window_fastener_filter_bg);
        grayConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Width is the full screen width in pixels and height wraps the content.
        setWidth(DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(fastenerFilterView);
        // A focusable popup receives key events, so the back key can close it; the transparent
        // background drawable set next supplies the window background.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

    }

    private void initRv() {
        // Starts with an empty list; setData replaces it through resetData.
        mSortMultiPopupWindowAdapter = new SortMultiPopupWindowAdapter(new ArrayList<>(), this);
        popRecyclerView.setAdapter(mSortMultiPopupWindowAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        popRecyclerView.setLayoutManager(linearLayoutManager);
        mSortMultiPopupWindowAdapter.notifyDataSetChanged();

        mSortMultiDetailAdapter = new SortMultiDetailAdapter(mProperties, this);
        detailRecyclerView.setAdapter(mSortMultiDetailAdapter);
        // Four columns; the span lookup below lets only TYPE_ITEM cells share a row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        // Province items share a row four at a time; description and titles span the full width
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mSortMultiDetailAdapter.getItemViewType(position) == SortMultiDetailAdapter.TYPE_ITEM) {
                    return 1;
                }
                return 4;
            }
        });
        detailRecyclerView.setLayoutManager(gridLayoutManager);
        // Adds 6dp of transparent spacing between grid cells.
        int gridSpacingPx = DisplayUtil.dipToPixel(6F);
        MultiItemDecoration decoration = new MultiItemDecoration.Builder()
                .color(Color.parseColor("#00000000"))
                .widthAndHeight(gridSpacingPx)
                .build();
        detailRecyclerView.addItemDecoration(decoration);
        mSortMultiDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Both lists are cleared at the start of each response, so calling setData again replaces the
     * grid contents instead of appending to them.
     */
    private void initData() {
        RequestCenter.getPriceTypeDetail(new RequestCenter.RequestListener<JSONObject>() {
            @Override
            public void onDataArrive(JSONObject result) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mProperties.clear();
                        mPropertyValues.clear();

                        // The description entry is added only when the response has a non-empty
                        // detailDescription.
                        if (result.containsKey("detailDescription") && !TextUtils.isEmpty(result.getString("detailDescription"))) {
                            mProperties.add(new Desc(result.getString("detailDescription")));
                        }
                        String tabCode = FilterManager.getInstance().getTabCode();
                        FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(tabCode);
                        String receivingProvince = filterModel.receivingProvince;

                        // A current-province title appears only when a last location with a
                        // latitude exists. The filter model's province is preferred; otherwise the
                        // server's currentProvince is used and written back into the filter model,
                        // where resetDetail later reads it.
                        if (LocateManager.getLastLocation() != null
                            && !TextUtils.isEmpty(LocateManager.getLastLocation().getLatitude())) {
                            if (!TextUtils.isEmpty(receivingProvince)) {
                                mProperties.add(new Title("当前省份 " + receivingProvince));
                            } else if (result.containsKey("currentProvince") && !TextUtils.isEmpty(result.getString("currentProvince"))) {
                                receivingProvince = result.getString("currentProvince");
                                filterModel.receivingProvince = receivingProvince;
                                mProperties.add(new Title("当前省份 " + receivingProvince));
                            }
                        }

                        // This title is always added, even when provinceList is missing, in which
                        // case the grid ends with it.
                        mProperties.add(new Title("切换省份"));

                        // When the price type is "NORMAL", no province starts selected. For
                        // example, with priceType "NORMAL" and receivingProvince "X", every
                        // province is built with selected false.
                        boolean isAllSwitch = "NORMAL".equals(filterModel.priceType);
                        if (result.containsKey("provinceList") && result.get("provinceList") instanceof JSONArray) {
                            JSONArray provinceList = result.getJSONArray("provinceList");
                            for (Object provinceItem : provinceList) {
                                // Entries that are not strings are skipped. Each province uses its
                                // name as both value and title and goes into both lists.
                                if (provinceItem instanceof String) {
                                    PropertyValue pv = new PropertyValue();
                                    pv.setKey("receivingProvince");
                                    pv.setValue(provinceItem);
                                    pv.setTitle((String) provinceItem);
                                    pv.setSelected(!isAllSwitch && provinceItem.equals(receivingProvince));
                                    mProperties.add(pv);
                                    mPropertyValues.add(pv);
                                }
                            }
                        }

                        mSortMultiDetailAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    public void dismiss() {
        // Runs for every close path, including after a confirm, so onDismiss always follows the
        // window closing.
        super.dismiss();
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onDismiss(mPropertyGroup);
        }
    }

    /**
     * Call after construction. It wires the lists and triggers the network request, so each call
     * issues a new request.
     */
    public void setData(PropertyGroup propertyGroup) {
        this.mPropertyGroup = propertyGroup;
        mClonePropertyGroup = propertyGroup.clone();
        // The receiving-price option shares the province list that initData fills in
        for (PropertyValue propertyValue : mPropertyGroup.getPropertyValues()) {
            if ("RECEIVING_PRICE".equals(propertyValue.getValue())
                && propertyValue instanceof PropertyGroup) {
                PropertyGroup pg = (PropertyGroup) propertyValue;
                pg.setPropertyValues(mPropertyValues);
                break;
            }
        }

        // The option list is replaced only when the group's values are an ArrayList; otherwise it
        // keeps its previous rows.
        if (mPropertyGroup.getPropertyValues() instanceof ArrayList) {
            mSortMultiPopupWindowAdapter.resetData((ArrayList<PropertyValue>) (mPropertyGroup.getPropertyValues()));
        }
        initData();

    }

    /**
     * The view id tells the two adapters apart: layout_container_detail comes from option rows and
     * layout_container comes from province cells.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_container_detail) {
            // Option taps are handled only when a listener is set. The tapped option is selected
            // and options with a different value are cleared, so options sharing its value stay
            // selected. resetDetail then updates the province grid.
            if (mOnMultiActionListener != null && v.getTag() instanceof PropertyValue) {
                PropertyValue item = (PropertyValue) v.getTag();
                item.setSelected(true);
                for (PropertyValue pv : mSortMultiPopupWindowAdapter.getData()) {
                    if (!Objects.equals(pv.getValue(), item.getValue())) {
                        pv.setSelected(false);
                    }
                }
                resetDetail(item.getValue());
                mSortMultiPopupWindowAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.layout_container) {
            // A province tap forces the receiving-price option to be the only selected option,
            // whatever was chosen before. The tapped province is then selected and provinces with
            // other values are cleared. For example, tapping province "X" while "NORMAL" is
            // selected switches the options to "RECEIVING_PRICE" with "X" checked.
            if (v.getTag() instanceof PropertyValue) {
                for (PropertyValue pv : mSortMultiPopupWindowAdapter.getData()) {
                    pv.setSelected("RECEIVING_PRICE".equals(pv.getValue()));
                }
                mSortMultiPopupWindowAdapter.notifyDataSetChanged();
                PropertyValue item = (PropertyValue) v.getTag();
                item.setSelected(true);
                List<IProperty> properties = mSortMultiDetailAdapter.getData();
                for (IProperty iProperty : properties) {
                    if ((iProperty instanceof PropertyValue)) {
                        PropertyValue pv = (PropertyValue) iProperty;
                        if (!Objects.equals(pv.getValue(), item.getValue())) {
                            pv.setSelected(false);
                        }
                    }
                }
                mSortMultiDetailAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * For "RECEIVING_PRICE", the province matching the filter model's receivingProvince is
     * selected. If that field is empty, the first province in mPropertyValues is used, without
     * writing it back to the model. For example, an empty model province and provinces [A, B]
     * select A. Any other value clears every province.
     */
    public void resetDetail(Object value) {
        if ("RECEIVING_PRICE".equals(value)) {
            String tabCode = FilterManager.getInstance().getTabCode();
            FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(tabCode);
            String receivingProvince = filterModel.receivingProvince;
            if (TextUtils.isEmpty(receivingProvince)) {
                if (mPropertyValues != null
                    && mPropertyValues.size() > 0
                    && mPropertyValues.get(0).getValue() instanceof String) {
                    receivingProvince = (String) mPropertyValues.get(0).getValue();
                }
            }

            List<IProperty> properties = mSortMultiDetailAdapter.getData();
            for (IProperty iProperty : properties) {
                if (iProperty instanceof PropertyValue) {
                    PropertyValue pv = (PropertyValue) iProperty;
                    pv.setSelected(receivingProvince.equals(pv.getValue()));
                }
            }
        } else {
            List<IProperty> properties = mSortMultiDetailAdapter.getData();
            for (IProperty iProperty : properties) {
                if (iProperty instanceof PropertyValue) {
                    PropertyValue pv = (PropertyValue) iProperty;
                    pv.setSelected(false);
                }
            }

        }
        mSortMultiDetailAdapter.notifyDataSetChanged();
    }
}
