/*
 * Shows a sort popup with two parts: a main list of sort options, and a four-column grid of
 * receiving provinces used by the receiving-price option. setData clones the caller's
 * PropertyGroup, attaches the shared province list to the clone's RECEIVING_PRICE entry, fills the
 * main list and requests province data. The response rebuilds the grid from the current
 * FilterManager model. onClick keeps the selected main option and the selected province
 * consistent, editing only the clone. The confirm button hands the clone to onSubmit, and every
 * dismissal reports the untouched original to onDismiss.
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
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.model.Desc;
import com.alibaba.wireless.search.aksearch.resultpage.component.filter.model.Title;
import com.alibaba.wireless.home.findfactory.view.MultiItemDecoration;
import com.alibaba.wireless.search.aksearch.resultpage.request.RequestCenter;
import com.alibaba.wireless.search.refactor.filter.IProperty;
import com.alibaba.wireless.search.refactor.filter.PropertyGroup;
import com.alibaba.wireless.search.refactor.filter.PropertyValue;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Objects;

public class SortMultiPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The group passed to setData; it is never edited here, and it is what onDismiss receives.
     */
    private PropertyGroup mPropertyGroup;
    // 副本
    private PropertyGroup mClonePropertyGroup = new PropertyGroup();

    private RecyclerView popRecyclerView; // 主体
    private RecyclerView detailRecyclerView; // 收货价格

    private SortMultiPopupWindowAdapter mSortMultiPopupWindowAdapter;
    private Context mContext;

    /**
     * Backing list of the detail adapter, holding a description, titles and province values. Each
     * response clears and refills it in place, so the adapter keeps the same list instance.
     */
    private ArrayList<IProperty> mProperties = new ArrayList<>();
    /**
     * Only the province values. setData sets this same instance as the children of the cloned
     * RECEIVING_PRICE group, so filling it also fills that group.
     */
    private ArrayList<PropertyValue> mPropertyValues = new ArrayList<>();
    private OnMultiActionListener mOnMultiActionListener;
    private SortMultiDetailAdapter mSortMultiDetailAdapter;

    static {
        ReportUtil.addClassCallTime(-743513213);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public SortMultiPopupWindow(Context context, OnMultiActionListener onMultiActionListener) {
        super(context);
        mContext = context;
        mOnMultiActionListener = onMultiActionListener;
        // Inflated without a parent; the popup is sized further down to the screen width and a
        // wrap-content height.
        View contentView = LayoutInflater.from(context).inflate(R.layout.ak_popupwindow_sort_multi, null);
        popRecyclerView = (RecyclerView) contentView.findViewById(R.id.popup_window_fastener_filter_rv);
        detailRecyclerView = (RecyclerView) contentView.findViewById(R.id.popup_window_fastener_filter_detail);
        initRv();
        View sure = contentView.findViewById(R.id.popup_window_fastener_filter_sure_tv);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener gets onSubmit with the clone first; dismiss then also fires
                // onDismiss with the original.
                if (mOnMultiActionListener != null) {
                    mOnMultiActionListener.onSubmit(mClonePropertyGroup);
                }
                dismiss();
            }
        });
        // Tapping the background area closes the popup without submitting.
        View bg = contentView.findViewById(R.id.popup_window_fastener_filter_bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setWidth(context.getResources().getDisplayMetrics().widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initRv() {
        // Starts empty; setData supplies the sort options through resetData.
        mSortMultiPopupWindowAdapter = new SortMultiPopupWindowAdapter(new ArrayList<>(), this);
        popRecyclerView.setAdapter(mSortMultiPopupWindowAdapter);
        LinearLayoutManager models_layoutManager = new LinearLayoutManager(mContext);
        popRecyclerView.setLayoutManager(models_layoutManager);
        mSortMultiPopupWindowAdapter.notifyDataSetChanged();

        // Built directly on mProperties, so after initData edits that list it only has to notify
        // the adapter.
        mSortMultiDetailAdapter = new SortMultiDetailAdapter(mProperties, this);
        detailRecyclerView.setAdapter(mSortMultiDetailAdapter);
        GridLayoutManager models_layoutManager1 = new GridLayoutManager(mContext, 4);
        models_layoutManager1.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 3 takes a single column, everything else spans the full row
                if (mSortMultiDetailAdapter.getItemViewType(position) == 3) {
                    return 1;
                }
                return 4;
            }
        });
        detailRecyclerView.setLayoutManager(models_layoutManager1);
        // A transparent 6dp decoration that only adds spacing between grid cells.
        RecyclerView.ItemDecoration itemDecoration =
                new MultiItemDecoration.Builder()
                        .color(Color.parseColor("#00000000"))
                        .widthAndHeight(DisplayUtil.dipToPixel(6.0F))
                        .build();
        detailRecyclerView.addItemDecoration(itemDecoration);
        mSortMultiDetailAdapter.notifyDataSetChanged();
    }

    private void initData() {
        // Refetched on every setData call. The rebuild is posted through Handler_, so the lists
        // and the adapter change inside the posted runnable rather than in the callback.
        RequestCenter.getPriceTypeDetail(new RequestCenter.RequestListener<JSONObject>() {
            @Override
            public void onDataArrive(JSONObject result) {
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mProperties.clear();
                        mPropertyValues.clear();
                        // The rows come in this order: an optional description, an optional
                        // current-province title, the switch-province title, then one selectable
                        // value per province.
                        if (result.containsKey("detailDescription") && !TextUtils.isEmpty(result.getString("detailDescription"))) {
                            Desc desc = new Desc(result.getString("detailDescription"));
                            mProperties.add(desc);
                        }
                        String tabCode = FilterManager.getInstance().getTabCode();
                        FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(tabCode);
                        String receivingProvince = filterModel.receivingProvince;
                        // A province already in the filter model takes precedence. Otherwise the
                        // response's currentProvince is used and written back into the model, so
                        // later resetDetail calls see it.
                        if (!TextUtils.isEmpty(receivingProvince)) {
                            mProperties.add(new Title("当前省份 " + receivingProvince));
                        } else if (result.containsKey("currentProvince") && !TextUtils.isEmpty(result.getString("currentProvince"))) {
                            String currentProvince = result.getString("currentProvince");
                            filterModel.receivingProvince = currentProvince;
                            receivingProvince = currentProvince;
                            mProperties.add(new Title("当前省份 " + receivingProvince));
                        }
                        mProperties.add(new Title("切换省份"));
                        // When the model's priceType is NORMAL, no province is preselected, even
                        // one that matches.
                        boolean isNegate = "NORMAL".equals(filterModel.priceType);
                        if (result.containsKey("provinceList") && result.get("provinceList") instanceof JSONArray) {
                            JSONArray jsonArray = result.getJSONArray("provinceList");
                            String filterProvince = receivingProvince;
                            JSONArray filterJsonArray = jsonArray;
                            // Non-string entries are skipped. For example, province A with list
                            // [A, B] and a price type other than NORMAL gives A selected and B not
                            // selected.
                            for (Object object : filterJsonArray) {
                                if (object instanceof String) {
                                    PropertyValue propertyValue = new PropertyValue();
                                    propertyValue.setKey("receivingProvince");
                                    propertyValue.setValue(object);
                                    propertyValue.setTitle((String) object);
                                    // filterProvince is null when neither the model nor the
                                    // response gave a province; no province is then selected.
                                    propertyValue.setSelected(!isNegate && Objects.equals(filterProvince, object));
                                    mProperties.add(propertyValue);
                                    mPropertyValues.add(propertyValue);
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
        // Runs on every close, including after confirm, and always reports the original group
        // rather than the edited clone.
        super.dismiss();
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onDismiss(mPropertyGroup);
        }
    }

    public void setData(PropertyGroup data) {
        mPropertyGroup = data;
        // The lists and click handlers modify this clone, never the original.
        mClonePropertyGroup.clone(mPropertyGroup);
        // Only the first RECEIVING_PRICE entry that is itself a group gets the shared province
        // list as its children.
        for (PropertyValue propertyValue : mClonePropertyGroup.getPropertyValues()) {
            if ("RECEIVING_PRICE".equals(propertyValue.getValue())) {
                if (propertyValue instanceof PropertyGroup) {
                    ((PropertyGroup) propertyValue).setPropertyValues(mPropertyValues);
                    break;
                }
            }
        }
        mSortMultiPopupWindowAdapter.resetData(mClonePropertyGroup.getPropertyValues());
        // Runs after resetData, so the main list is filled before the province request is made.
        initData();
    }

    @Override
    public void onClick(View view) {
        // Click on a main sort option. It becomes selected and every option with a different value
        // is cleared, then the province grid is reset for it. This branch runs only when a
        // listener is set.
        if (view.getId() == R.id.layout_container_detail && mOnMultiActionListener != null) {
            if (view.getTag() instanceof PropertyValue) {
                PropertyValue cate = (PropertyValue) view.getTag();
                cate.setSelected(true);
                for (PropertyValue propertyValue : mSortMultiPopupWindowAdapter.getData()) {
                    if (!Objects.equals(propertyValue.getValue(), cate.getValue())) {
                        propertyValue.setSelected(false);
                    }
                }
                resetDetail(cate.getValue());
                mSortMultiPopupWindowAdapter.notifyDataSetChanged();
            }
        } else if (view.getId() == R.id.layout_container) {
            if (view.getTag() instanceof PropertyValue) {

                for (PropertyValue propertyValue : mSortMultiPopupWindowAdapter.getData()) {
                    propertyValue.setSelected("RECEIVING_PRICE".equals(propertyValue.getValue()));
                }
                mSortMultiPopupWindowAdapter.notifyDataSetChanged();

                PropertyValue cate = (PropertyValue) view.getTag();
                cate.setSelected(true);
                for (IProperty iProperty : mSortMultiDetailAdapter.getData()) {
                    if (iProperty instanceof PropertyValue) {
                        PropertyValue propertyValue = ((PropertyValue) iProperty);
                        if (!Objects.equals(propertyValue.getValue(), cate.getValue())) {
                            propertyValue.setSelected(false);
                        }
                    }
                }
                mSortMultiDetailAdapter.notifyDataSetChanged();

            }
        }
    }

    public void resetDetail(Object value) {
        // For RECEIVING_PRICE the province comes from the filter model, falling back to the first
        // province value; for example, an empty model with list [A, B] selects A. Any other option
        // clears every province selection.
        if ("RECEIVING_PRICE".equals(value)) {
            String tabCode = FilterManager.getInstance().getTabCode();
            FilterManager.FilterModel filterModel = FilterManager.getInstance().getFilterModel(tabCode);
            String receivingProvince = filterModel.receivingProvince;
            if (TextUtils.isEmpty(receivingProvince) && mPropertyValues != null && mPropertyValues.size() > 0 && mPropertyValues.get(0).getValue() instanceof String) {
                receivingProvince = (String) mPropertyValues.get(0).getValue();
            }
            for (IProperty iProperty : mSortMultiDetailAdapter.getData()) {
                if (iProperty instanceof PropertyValue) {
                    PropertyValue propertyValue = ((PropertyValue) iProperty);
                    propertyValue.setSelected(receivingProvince.equals(propertyValue.getValue()));
                }
            }
        } else {
            for (IProperty iProperty : mSortMultiDetailAdapter.getData()) {
                if (iProperty instanceof PropertyValue) {
                    PropertyValue propertyValue = ((PropertyValue) iProperty);
                    propertyValue.setSelected(false);
                }
            }
        }
        mSortMultiDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks for the popup owner: onSubmit gets the edited clone on confirm, and onDismiss gets
     * the original group on every close.
     */
    public interface OnMultiActionListener {
        void onSubmit(PropertyGroup propertyGroup);

        void onDismiss(PropertyGroup propertyGroup);
    }
}
