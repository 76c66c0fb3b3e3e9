/*
 * Shows a full-width filter popup that lets the user pick values of one filter group in a grid,
 * plus an optional price-range panel when the mode is "price". setData clones the group's values
 * into a working list, so grid taps change only the clones. The sure and reset buttons call
 * submit, which copies the clones' selection back onto the original group, merges the price range,
 * posts a FilterEvent on EventBus and notifies the listener. setData must run before the popup is
 * used, since the click handlers, submit and dismiss all read the group it stores.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import com.alibaba.wireless.home.findfactory.view.MultiItemDecoration;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.InputPricePropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNProfessionalPopupWindowAdapter;
import com.alibaba.wireless.search.refactor.event.FilterEvent;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 专业版筛选弹出窗
 */
public class SNProfessionalPopupWindow extends PopupWindow {

    private Context mContext;

    private SNPriceRangePopupContent snPriceRangePopupContent;
    private RecyclerView popRecyclerView;
    private SNProfessionalPopupWindowAdapter adapter;

    private TextView resetTv;
    private TextView sureTv;

    private OnMultiActionListener mOnMultiActionListener;

    private String mMode = "";
    /**
     * Working copies shown in the grid; each is a clone of an original value, so taps do not touch
     * the original group until submit.
     */
    private List<PropertyValue> mCurrentFilterItems = new ArrayList<>();
    /**
     * The caller's group; submit writes selection back into it and dismiss collapses it.
     */
    private PropertyGroup mOriginPropertyGroup;
    /**
     * Price range object shared with the price panel; only assigned in "price" mode and cast to
     * InputPricePropertyValue in submit.
     */
    private PropertyValue mPriceRangePropertyValue;

    private boolean mIsSearchResult = false;//是否来源于搜索结果页筛选框，需要区分价格的设计差异

    private SNFilterConfig mSnFilterConfig;

    /**
     * Callbacks fired by submit (filterEvent, then onSubmit) and by dismiss (onDismiss).
     */
    public interface OnMultiActionListener {
        void onSubmit(PropertyGroup propertyGroup, boolean isRest);

        void filterEvent(PropertyGroup propertyGroup, boolean priceStatus);

        void onDismiss();
    }


    /**
     * Builds the views, wires the reset, sure and background buttons, and styles the buttons from
     * the config's colour strings and background resources.
     */
    public SNProfessionalPopupWindow(Context context, SNFilterConfig snFilterConfig,OnMultiActionListener listener) {
        super(context);
        mContext = context;
        mSnFilterConfig = snFilterConfig;
        this.mOnMultiActionListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.ak_popupwindow_filter_multi, null);
        popRecyclerView = contentView.findViewById(R.id.popup_window_fastener_filter_rv);
        snPriceRangePopupContent = contentView.findViewById(R.id.popup_window_price);
        snPriceRangePopupContent.setPriceStateListener(new SNPriceRangePopupContent.OnPriceStateListener() {
            @Override
            public void syncState() {
                // When the price panel reports a change, the grid's selection is cleared through
                // the adapter with no item passed, then redrawn.
                adapter.clearSelectState(null);
                adapter.notifyDataSetChanged();
            }
        });
        initRv();
        resetTv = contentView.findViewById(R.id.popup_window_fastener_filter_reset_tv);
        resetTv.setTextColor(Color.parseColor(snFilterConfig.getFilterPopResetBtnTxtColor()));
        resetTv.setBackgroundResource(snFilterConfig.getFilterPopResetBtnBg());
        resetTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the selections and submits with isRest true before closing.
                SNProfessionalPopupWindow.this.reset();
                dismiss();
            }
        });
        sureTv = contentView.findViewById(R.id.popup_window_fastener_filter_sure_tv);
        sureTv.setTextColor(Color.parseColor(snFilterConfig.getFilterPopSureBtnTxtColor()));
        sureTv.setBackgroundResource(snFilterConfig.getFilterPopSureBtnBg());
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(false);
                dismiss();
            }
        });

        // Tapping the dimmed area closes without submitting, so tapped selections on the clones
        // are dropped.
        contentView.findViewById(R.id.popup_window_fastener_filter_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setWidth(DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics()));
        setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        setContentView(contentView);
        setFocusable(true);
        // A background drawable is set so the focusable popup can be closed by outside touches and
        // the back key; it is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

    }

    private void initRv() {
        adapter = new SNProfessionalPopupWindowAdapter(new ArrayList<PropertyValue>(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() instanceof PropertyValue) {
                    PropertyValue item = (PropertyValue) v.getTag();

                    // In single-choice groups the adapter clears other selections before this item
                    // is toggled.
                    if (mOriginPropertyGroup.getSelectMode() == SelectMode.SINGLE_CHOICE) {
                        adapter.clearSelectState(item);
                    }

                    item.setSelected(!item.getSelected());

                    // Tapping a preset price chip fills the price panel from the chip's
                    // "start^end" value.
                    if (item.getKey() != null && item.getKey().equals("price")) {
                        updatePriceRangePropertyGroup(item);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });

        // 30 列网格，按条目类型分配所占列数
        final GridLayoutManager manager = new GridLayoutManager(mContext, 30);
        // Span sizes out of 30 columns: type 1 and unknown types take a full row, type 2 and 5
        // take 10 (three per row), type 3 takes 6 (five per row), type 4 takes 15 (two per row).
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemType = adapter.getItemViewType(position);
                if (itemType == 1) {
                    return 30;
                } else if (itemType == 2) {
                    return 10;
                } else if (itemType == 3) {
                    return 6;
                } else if (itemType == 4) {
                    return 15;
                } else if (itemType == 5) {
                    return 10;
                }
                return 30;
            }
        });
        MultiItemDecoration multiItemDecoration = new MultiItemDecoration.Builder().color(Color.TRANSPARENT).widthAndHeight(DisplayUtil.dipToPixel(9f)).build();
        popRecyclerView.addItemDecoration(multiItemDecoration);
        popRecyclerView.setLayoutManager(manager);
        popRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Deselects every clone, clears the price panel, then submits with isRest true.
     */
    private void reset() {
        for (PropertyValue propertyValue : mCurrentFilterItems) {
            propertyValue.setSelected(false);
        }
        adapter.notifyDataSetChanged();

        // From the search result page the first two original values hold the typed price start and
        // end; they are set back to "0.0" and deselected.
        if (mIsSearchResult && "price".equals(mMode) && mOriginPropertyGroup.getPropertyValues().size() > 1) {
            mOriginPropertyGroup.getPropertyValues().get(0).setTitle("0.0");
            mOriginPropertyGroup.getPropertyValues().get(0).setSelected(false);

            mOriginPropertyGroup.getPropertyValues().get(1).setTitle("0.0");
            mOriginPropertyGroup.getPropertyValues().get(1).setSelected(false);
        }

        snPriceRangePopupContent.clearAllState();
        submit(true);
    }

    /**
     * Copies the clones' selection onto the original group by matching each value's key, value and
     * title joined as one string. For example, key "brand", value "A" and title "X" give
     * "brandAX". Then it handles the price range, posts the event and calls the listener.
     */
    private void submit(boolean isRest) {
        Set<String> targetPropertyValueList = new HashSet<>();
        for (PropertyValue propertyValue : mCurrentFilterItems) {
            if (propertyValue.getSelected()) {
                targetPropertyValueList.add(propertyValue.getKey() + propertyValue.getValue() + propertyValue.getTitle());
            }
        }

        boolean currentPriceStatus = false;

        if (mOriginPropertyGroup != null) {
            for (PropertyValue item : mOriginPropertyGroup.getPropertyValues()) {
                // Every original value is set, so values with no selected clone become deselected.
                item.setSelected(targetPropertyValueList.contains(item.getKey() + item.getValue() + item.getTitle()));
            }

            // Lets the price panel apply its input to the price value; the returned flag says
            // whether a price range is active.
            currentPriceStatus = snPriceRangePopupContent.handlePriceContentLogic(mPriceRangePropertyValue);

            if("price".equals(mMode)){
                if(mIsSearchResult){
                    // Original values from index 2 on line up with the clones from index 0,
                    // because setData skipped the first two.
                    for(int index = 2;index < mOriginPropertyGroup.getPropertyValues().size() && mOriginPropertyGroup.getPropertyValues().size() > 1;index++){
                        mOriginPropertyGroup.getPropertyValues().get(index).setSelected(mCurrentFilterItems.get(index - 2).getSelected());
                    }

                    // An empty start is stored as "0.0" so the start title written below is never
                    // empty.
                    String priceStart = ((InputPricePropertyValue) mPriceRangePropertyValue).getPriceStart();
                    if (TextUtils.isEmpty(priceStart)) {
                        priceStart = "0.0";
                    }
                    ((InputPricePropertyValue) mPriceRangePropertyValue).update(priceStart, ((InputPricePropertyValue) mPriceRangePropertyValue).getPriceEnd());
                    // When resetting, the start and end titles are left as reset() set them
                    // ("0.0").
                    if (mOriginPropertyGroup.getPropertyValues().size() > 1 && !isRest) {
                        mOriginPropertyGroup.getPropertyValues().get(0).setTitle(((InputPricePropertyValue) mPriceRangePropertyValue).getPriceStart());
                        mOriginPropertyGroup.getPropertyValues().get(1).setTitle(((InputPricePropertyValue) mPriceRangePropertyValue).getPriceEnd());

                        mPriceRangePropertyValue.setSelected(currentPriceStatus);
                        mOriginPropertyGroup.getPropertyValues().get(0).setSelected(currentPriceStatus);
                        mOriginPropertyGroup.getPropertyValues().get(1).setSelected(currentPriceStatus);
                    }
                    // The price value is appended to the original group's values, so the event and
                    // listener see it as part of the group.
                    mOriginPropertyGroup.getPropertyValues().add(mPriceRangePropertyValue);
                }else{
                    // Outside the search result page the price value is added only when a range is
                    // active.
                    if(currentPriceStatus){
                        ((InputPricePropertyValue) mPriceRangePropertyValue).update(((InputPricePropertyValue) mPriceRangePropertyValue).getPriceStart(), ((InputPricePropertyValue) mPriceRangePropertyValue).getPriceEnd());
                        mOriginPropertyGroup.getPropertyValues().add(mPriceRangePropertyValue);
                    }

                }
            }

            // The event carries the Activity found by getActivity, which may be null.
            FilterEvent event = new FilterEvent(getActivity(), "PROPERTY_CHANGE", mOriginPropertyGroup);
            EventBus.getDefault().post(event);

            if (mOnMultiActionListener != null) {
                mOnMultiActionListener.filterEvent(mOriginPropertyGroup, currentPriceStatus);
            }
        }

        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onSubmit(mOriginPropertyGroup, isRest);
        }
    }


    /**
     * Collapses the group stored by setData and tells the listener, whether the popup closed by a
     * button, a background tap or outside touch.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        mOriginPropertyGroup.setExpand(false);
        if (mOnMultiActionListener != null) {
            mOnMultiActionListener.onDismiss();
        }
    }

    public void setData(PropertyGroup propertyGroup) {
        setData("", propertyGroup);
    }

    public void setData(String mode, PropertyGroup propertyGroup) {
        setData(mode, propertyGroup, null);
    }

    public void setData(String mode, PropertyGroup propertyGroup, PropertyValue priceRangePropertyValue) {
        setData(mode,propertyGroup,priceRangePropertyValue,false);
    }

    /**
     * Stores the mode and group, shows the price panel only for mode "price", and rebuilds the
     * clone list. mode must not be null, since equals is called on it.
     */
    public void setData(String mode, PropertyGroup propertyGroup, PropertyValue priceRangePropertyValue, boolean isFromResult) {
        mIsSearchResult = isFromResult;
        mMode = mode;
        mOriginPropertyGroup = propertyGroup;
        // Clears the clones so repeated calls do not stack values.
        mCurrentFilterItems.clear();

        if (mode.equals("price")) {
            snPriceRangePopupContent.setVisibility(View.VISIBLE);
            mPriceRangePropertyValue = priceRangePropertyValue;
            snPriceRangePopupContent.updateData(mPriceRangePropertyValue);
        } else {
            snPriceRangePopupContent.setVisibility(View.GONE);
        }

        if (propertyGroup != null) {
            // From the search result page indices 0 and 1 are the typed price start and end, so
            // only values from index 2 on become grid items.
            if(mIsSearchResult){
                for(int i = 0;i < propertyGroup.getPropertyValues().size();i++){
                    PropertyValue value = propertyGroup.getPropertyValues().get(i);
                    if(i > 1){
                        mCurrentFilterItems.add(value.clone());
                    }
                }
            }else{
                for (PropertyValue value : propertyGroup.getPropertyValues()) {
                    mCurrentFilterItems.add(value.clone());
                }
            }
        }

        adapter.resetData(mCurrentFilterItems, mMode);
    }

    /**
     * Parses a "start^end" value and loads it into the price panel; non-string values are ignored.
     * "10^50" gives start 10, end 50. "10^" splits to one part, so start 10 and end empty. Three
     * or more parts return without change.
     */
    public void updatePriceRangePropertyGroup(PropertyValue propertyValue) {
        if (!(propertyValue.getValue() instanceof String)) {
            return;
        }
        String priceRangeString = (String) propertyValue.getValue();
        String priceStartString = "";
        String priceEndString = "";

        String[] priceRangeArrays = priceRangeString.split("\\^");
        if (priceRangeArrays.length == 2) {
            priceStartString = priceRangeArrays[0];
            priceEndString = priceRangeArrays[1];
        } else if (priceRangeArrays.length == 1) {
            priceStartString = priceRangeArrays[0];
        } else {
            return;
        }

        // The price value is only updated and selected when it is an input price value; the panel
        // is refreshed either way.
        if (mPriceRangePropertyValue instanceof InputPricePropertyValue) {
            ((InputPricePropertyValue) mPriceRangePropertyValue).update(priceStartString, priceEndString);
            mPriceRangePropertyValue.setSelected(true);
        }
        snPriceRangePopupContent.updateData(mPriceRangePropertyValue);
    }

    /**
     * 获取当前页面的activity
     */
    protected Activity getActivity() {
        // A PageContext is unwrapped to its base context before checking for an Activity; failing
        // that, the top activity from ApmManager is used, else null.
        Context context = mContext;
        if (context instanceof PageContext) {
            context = ((PageContext) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        } else if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        }
        return null;
    }
}
