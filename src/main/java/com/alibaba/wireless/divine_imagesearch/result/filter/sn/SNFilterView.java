/*
 * Shows the search filters as a horizontal strip of tappable titles and pushes each change back
 * into the search. A tap on a single-check group toggles that group's first value, tells the
 * scene's filter manager, copies the scene's params into the shared FilterManager and posts a
 * RefreshEvent. Other groups open a dropdown popup whose callbacks feed the same path. The price
 * range value lives in the SNSceneManager singleton: it is pulled out of the price group's list
 * and appended back at the end whenever data is set. setData must run before any exposure or popup
 * submit, since both read mQuickFilter.
 */
package com.alibaba.wireless.divine_imagesearch.result.filter.sn;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter;
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.divine_imagesearch.result.event.RefreshEvent;
import com.alibaba.wireless.divine_imagesearch.result.filter.FilterManager;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNFilterTitleAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNFilterConfig;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.view.SNProfessionalPopupWindow;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SNFilterView extends FrameLayout implements OnItemExposeListener {
    private RecyclerView snFilterTitleRv;
    private SNFilterTitleAdapter snFilterTitleAdapter;
    private SNProfessionalPopupWindow snProfessionalFilterPopupWindow;
    /**
     * Last filter given to setDataInner. Exposure callbacks index into its list, and popup submit
     * rebuilds the strip from it.
     */
    private Filter mQuickFilter;
    private final SNFilterConfig mSnFilterConfig;

    public SNFilterView(@NonNull Context context, SNFilterConfig snSnFilterConfig) {
        super(context);
        this.mSnFilterConfig = snSnFilterConfig;
        init();
    }


    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ak_fastener_filter, this);
        snFilterTitleRv = findViewById(R.id.fastener_filter_title_rv);
        // Reports title visibility back to onItemViewVisible by adapter position.
        RecyclerViewItemExposeManager recyclerViewItemExposeManager = new RecyclerViewItemExposeManager(snFilterTitleRv);
        recyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        initTitle();
        initProfessionalPopupWindow();
    }


    private void initTitle() {
        // Starts empty. Titles only appear once setData calls resetData.
        snFilterTitleAdapter = new SNFilterTitleAdapter(new ArrayList<>(), new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only views tagged with a PropertyGroup react. Other taps are ignored.
                if (view.getTag() instanceof PropertyGroup) {
                    PropertyGroup filterPropertyGroup = (PropertyGroup) view.getTag();
                    if (filterPropertyGroup.getSelectMode() == SelectMode.SINGLE_CHECK) {//单选
                        // Toggles by the group state, not by value 0's own flag. For a group with
                        // nothing selected, hasSelectedValue is false, so value 0 becomes selected
                        // and the group flag flips. This needs at least one value, since get(0)
                        // throws on an empty list.
                        boolean selected = filterPropertyGroup.hasSelectedValue();
                        PropertyValue filterPropertyValue = filterPropertyGroup.getPropertyValues().get(0);
                        filterPropertyValue.setSelected(!selected);
                        filterPropertyGroup.setSelected(!filterPropertyGroup.getSelected());

                        SearchResultScene scene = SNSceneManager.getInstance().getScene();
                        if (scene != null) {
                            // Runs before sendResult so the scene's params already hold the new
                            // value when they are copied.
                            scene.getFilterManager().onPropertyChange(filterPropertyValue);
                        }
                        sendResult(false);
                        if (scene != null) {
                            // The new selected state decides whether a submit or a reset is
                            // tracked.
                            if (filterPropertyValue.getSelected()) {
                                scene.getFilterManager().valueSubmitClick(scene, FilterType.QUICK_FILTER, filterPropertyGroup);
                            } else {
                                scene.getFilterManager().valueResetClick(scene, FilterType.QUICK_FILTER, filterPropertyGroup);
                            }
                        }
                    } else {
                        if ("price".equals(filterPropertyGroup.getKey())) {
                            filterPropertyGroup.setExpand(true);
                            // With reset true, a clone of the group's inputPrice entry is stored
                            // in SNSceneManager before it is removed. The popup then receives that
                            // stored range as its own argument.
                            extractPricePropertyValue(filterPropertyGroup, true);
                            showProfessionalPopupWindow("price", filterPropertyGroup);
                        } else {
                            //专业筛选弹窗
                            filterPropertyGroup.setExpand(true);
                            showProfessionalPopupWindow("", filterPropertyGroup);
                        }
                    }
                    // Marks the strip expanded even on the single-check path. The flag is cleared
                    // only by the popup's onDismiss.
                    snFilterTitleAdapter.setAnyExpand(true);
                    snFilterTitleAdapter.notifyDataSetChanged();
                }
            }
        }, mSnFilterConfig);

        snFilterTitleRv.setAdapter(snFilterTitleAdapter);
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getContext());
        // Lays the titles out in one horizontal row.
        layoutMgr.setOrientation(RecyclerView.HORIZONTAL);
        snFilterTitleRv.setLayoutManager(layoutMgr);
        snFilterTitleAdapter.notifyDataSetChanged();
    }

    private void initProfessionalPopupWindow() {
        snProfessionalFilterPopupWindow = new SNProfessionalPopupWindow(getContext(), mSnFilterConfig, new SNProfessionalPopupWindow.OnMultiActionListener() {
            @Override
            public void onSubmit(PropertyGroup propertyGroup, boolean isReset) {
                //刷新过滤后的搜索结果
                setDataInner(mQuickFilter);
                sendResult(isReset);
                SearchResultScene scene = SNSceneManager.getInstance().getScene();
                if (scene != null) {
                    if (isReset) {
                        scene.getFilterManager().valueResetClick(scene, FilterType.QUICK_FILTER, propertyGroup);
                        // After a reset, the stored range is replaced by one built from "0.0" to
                        // "0.0" with the flag false. Later setData calls then append this empty
                        // range.
                        SNSceneManager.getInstance().setPriceRangePropertyValue(scene.getFilterManager().buildInputPriceProperty("0.0", "0.0", false));
                    } else {
                        scene.getFilterManager().valueSubmitClick(scene, FilterType.QUICK_FILTER, propertyGroup);
                    }
                }
            }

            @Override
            public void onDismiss() {
                // Clears the expand flag set when the popup opened.
                snFilterTitleAdapter.setAnyExpand(false);
                snFilterTitleAdapter.notifyDataSetChanged();
            }

            @Override
            public void filterEvent(PropertyGroup propertyGroup, boolean isReset) {
                SearchResultScene scene = SNSceneManager.getInstance().getScene();
                if (scene != null) {
                    // Changes made inside the popup are forwarded at once. On reset, the
                    // inputPrice entry is stripped again and its clone is stored.
                    scene.getFilterManager().onPropertyChange(propertyGroup);
                }
                if (isReset) {
                    extractPricePropertyValue(propertyGroup, true);
                }
            }
        });
    }

    private void showProfessionalPopupWindow(String filterType, PropertyGroup filterPropertyGroup) {
        if (snProfessionalFilterPopupWindow != null) {
            // Shown before its data is set, anchored below the title strip.
            snProfessionalFilterPopupWindow.showAsDropDown(snFilterTitleRv);
            // Only "price" passes the stored range value. Every other group uses the two-argument
            // setData.
            if (filterType.equals("price")) {
                PropertyValue inputPriceProperty = SNSceneManager.getInstance().getPriceRangePropertyValue();
                snProfessionalFilterPopupWindow.setData(filterType, filterPropertyGroup, inputPriceProperty);
            } else {
                snProfessionalFilterPopupWindow.setData(filterType, filterPropertyGroup);
            }
        }
    }

    public void setData(Filter filter) {
        setDataInner(filter);
    }

    private void setDataInner(Filter filter) {
        mQuickFilter = filter;
        // For every group, the title text becomes its selected-value description.
        for (PropertyValue it : mQuickFilter.getPropertyValues()) {
            if (it instanceof PropertyGroup) {
                PropertyGroup group = (PropertyGroup) it;
                it.setDesc(it.getSelectedValueDesc());
                if (it.getKey() != null && it.getKey().equals("price")) {//价格输入框的处理 放在最后一位
                    // With reset false, inputPrice entries are only removed, not stored. The
                    // stored range is then added as the group's last value, so a repeated setData
                    // never leaves two range entries.
                    extractPricePropertyValue(group, false);
                    group.getPropertyValues().add(SNSceneManager.getInstance().getPriceRangePropertyValue());
                }
            }
        }
        // Hands the filter's top-level list to the adapter, and the adapter redraws.
        snFilterTitleAdapter.resetData(mQuickFilter.getPropertyValues());
    }

    private void sendResult(boolean reset) {
        SearchResultScene scene = SNSceneManager.getInstance().getScene();
        if (scene != null) {
            // Copies the scene's current params into the shared FilterManager.
            FilterManager.getInstance().updateSearchParam(scene.getFilterManager().getParams());
            // Removes filtId from the shared params whenever the scene's params have none.
            if (!scene.getFilterManager().getParams().containsKey("filtId")) {
                FilterManager.getInstance().removeSearchParam("filtId");
            }
            if (reset) {
                // On reset, both price bounds are dropped from the shared params before the
                // refresh.
                FilterManager.getInstance().removeSearchParam("priceStart");
                FilterManager.getInstance().removeSearchParam("priceEnd");
            }
            // Posted only when a scene exists. With no scene, nothing is sent.
            EventBus.getDefault().post(new RefreshEvent());
        }
    }

    @Override
    public void onItemViewVisible(RecyclerView recyclerView, boolean visible, int index) {
        if (visible == true) {
            // Assumes adapter positions match mQuickFilter's list order, since the index is used
            // directly.
            PropertyValue filterPropertyValue = mQuickFilter.getPropertyValues().get(index);
            SearchResultScene scene = SNSceneManager.getInstance().getScene();
            if (filterPropertyValue != null && scene != null) {
                scene.getFilterManager().valueExpose(scene, FilterType.QUICK_FILTER, filterPropertyValue);
            }
        }
    }

    /**
     * 将价格输入的那个input提取出来来，用来标示价格是否需要显示输入框 并且把已经输入的最大最小价格抽取出来保存下来
     */
    private synchronized void extractPricePropertyValue(PropertyGroup group, boolean reset) {
        // Walks from the last value down to index 1, so value 0 is never checked. Walking backward
        // keeps remove(i) from shifting values not yet visited. The first value with a null key
        // stops the scan. Example: with [a, b, inputPrice], i=2 removes inputPrice (and stores its
        // clone when reset), i=1 checks b, and the loop ends. If several inputPrice entries exist,
        // the one with the lowest index is the clone left stored.
        List<PropertyValue> propertyValues = group.getPropertyValues();
        for (int i = propertyValues.size() - 1; i > 0; i--) {
            PropertyValue tempProperty = propertyValues.get(i);
            if (tempProperty.getKey() == null) {
                break;
            }
            if (tempProperty.getKey().equals("inputPrice")) {
                if (reset) {
                    SNSceneManager.getInstance().setPriceRangePropertyValue(propertyValues.get(i).clone());
                }
                propertyValues.remove(i);
            }
        }
    }


}
