/*
 * Shows the search result quick-filter row as a horizontal RecyclerView and turns taps on it into
 * filter changes and search refreshes. setData hands in a Filter, and setDataInner works out each
 * group's summary text and the second-floor (smart) expand flag before it resets the adapter on
 * the main thread. A tap toggles a single-check group in place, or it opens the price or
 * professional popup or the city popup for other groups. Each change posts a FilterEvent on
 * EventBus, asks FilterManager to refresh the current scene's tab, and reports submit, reset,
 * click or expose to that scene's filter manager. isControlSelf and isSmartPost are shared by
 * click handling, collapse handling and data binding, and are pushed to the scene through
 * updateSceneIsNeedExpandEvent.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter;
import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType;
import com.alibaba.wireless.cbukmmcommon.search.filter.InputPricePropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup;
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue;
import com.alibaba.wireless.cbukmmcommon.search.filter.SelectMode;
import com.alibaba.wireless.cbukmmcommon.search.filter.TrackInfo;
import com.alibaba.wireless.cbukmmcommon.search.scene.SearchResultScene;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.FilterManager;
import com.alibaba.wireless.divine_imagesearch.result.filter.sn.SNSceneManager;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.search.aksearch.resultpage.component.filterpop.CitySelectorPopWindow;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SNFilterTitleAdapter;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter.SmartFilterViewHolder;
import com.alibaba.wireless.search.aksearch.resultpage.component.sn.event.OnAIFilterChildrenViewListener;
import com.alibaba.wireless.search.refactor.event.FilterEvent;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.application.common.ApmManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜款筛选区域（TA找东西等搜索条件）
 */
public class SNFilterView extends FrameLayout implements OnItemExposeListener, View.OnClickListener, OnAIFilterChildrenViewListener {
    /**
     * 用户自己操作后，不触发二楼事件
     */
    private boolean isControlSelf = false;
    //是否猜你找要展开，如果为false，表示要收起
    private boolean isSmartPost = true;

    /**
     * Adapter for the row; getSmartPosition() returns -1 when the row holds no smart item, and
     * every smart expand or collapse path checks for that.
     */
    private SNFilterTitleAdapter snFilterTitleAdapter;
    private RecyclerView snFilterTitleRv;
    private ImageView snFilterSmartHide;

    /**
     * Created lazily on the first professional or price tap, then reused for every later tap.
     */
    private SNProfessionalPopupWindow snProfessionalFilterPopupWindow;
    /**
     * Watches the row for item visibility and reports back through onItemViewVisible.
     */
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    /**
     * Created lazily by showCityWindow and reused; each show rebinds it with the tapped group.
     */
    private CitySelectorPopWindow citySelectorPopWindow;
    /**
     * Last filter passed to setDataInner; update, exposure and both popups' onSubmit read it, so
     * setData must run before any of them.
     */
    private Filter mQuickFilter;
    private SNFilterConfig mSnFilterConfig;


    /**
     * The config is stored before init() runs, because initTitle passes it to the adapter.
     */
    public SNFilterView(Context context, SNFilterConfig filterConfig) {
        super(context);
        mSnFilterConfig = filterConfig;
        init();
    }

    private void init() {
        // Inflates with this view as parent, so the layout is attached at once and findViewById on
        // this view finds its children.
        View rootView  = LayoutInflater.from(getContext()).inflate(R.layout.ak_fastener_filter_main_search,this) ;

        snFilterTitleRv = findViewById(R.id.fastener_filter_title_rv);
        // The collapse button may be missing from the layout, so its listener and the hide
        // animation both check for null.
        snFilterSmartHide = rootView.findViewById(R.id.fastener_filter_iv_smart_hide);
        if (snFilterSmartHide != null) {
            snFilterSmartHide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user collapse marks the state as user-controlled, so later
                    // expandSmartFilter calls are ignored and setDataInner keeps isSmartPost
                    // false.
                    isControlSelf = true;
                    isSmartPost = false;
                    updateSceneIsNeedExpandEvent();
                    // Scrolls the row back to the start and collapses the smart section; the call
                    // does nothing if the section is already collapsed.
                    toTopAndCloseSmartChildren(true, false);
                    DataTrack.getInstance().viewClick("", "close_want_search");
                }
            });
        }
        // Must follow the findViewById for the RecyclerView, because the manager is built on that
        // view.
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(snFilterTitleRv) ;
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this) ;
        initTitle();
        // While the row scrolls, each visible SmartFilterViewHolder is told to run its own
        // visibility logic.
        snFilterTitleRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(snFilterTitleAdapter == null){
                    return;
                }
                if (recyclerView != null) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // When the list is empty, the first and last positions can both be
                        // NO_POSITION (-1); the loop then asks for holder -1, gets null and does
                        // nothing.
                        int firstPos = linearLayoutManager.findFirstVisibleItemPosition();
                        int smartPosition = snFilterTitleAdapter.getSmartPosition();
                        // Without a smart item there is no SmartFilterViewHolder to notify, so the
                        // loop is skipped.
                        if (smartPosition == -1) {
                            return;
                        }

                        int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                        for (int i = firstPos; i <= lastPos; i++) {
                            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                            if (holder instanceof SmartFilterViewHolder) {
                                ((SmartFilterViewHolder) holder).logicItemViewVisiable();
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 初始化属性列表
     */
    private void initTitle() {
        // Starts with an empty list, and resetData fills it later; this view is passed for two
        // listener arguments because it implements both View.OnClickListener and
        // OnAIFilterChildrenViewListener.
        snFilterTitleAdapter = new SNFilterTitleAdapter(new ArrayList<PropertyValue>(), this, this, mSnFilterConfig);
        snFilterTitleRv.setAdapter(snFilterTitleAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        snFilterTitleRv.setLayoutManager(linearLayoutManager);
        snFilterTitleAdapter.notifyDataSetChanged();
    }

    //监听点击事件分为3种：1.popupWindow；2.输入框弹框；3.city弹框
    @Override
    public void onClick(View v) {
        // The tag type picks the action: a PropertyGroup is a first-row group, a HashMap is a
        // second-floor item, and a Boolean on the smart title holds the target expand state.
        if (v.getTag() instanceof PropertyGroup) {
            PropertyGroup propertyGroup = (PropertyGroup) v.getTag();
            if (propertyGroup.getSelectMode() == SelectMode.SINGLE_CHECK) {
                // Read before toggling. If the group is not yet selected and the filter is
                // exclusive (Boolean TRUE), every other selection in the adapter is cleared first,
                // so only this group ends up selected.
                boolean selected = propertyGroup.hasSelectedValue();
                //如果当前不是选中的状态，并且filter是单选的，需要把其他已选的都进行去掉
                if (!selected && mQuickFilter != null && mQuickFilter.getExclusive() != null && mQuickFilter.getExclusive()
                ) {
                    snFilterTitleAdapter.clearSelectState();
                }
                // A single-check group is handled through its first value only; that value and the
                // group flag are both flipped, so an unselected group becomes selected and the
                // reverse.
                PropertyValue item = propertyGroup.getPropertyValues().get(0);
                item.setSelected(!selected);
                propertyGroup.setSelected(!propertyGroup.getSelected());
                FilterEvent filterEvent = new FilterEvent(getActivity(), "PROPERTY_CHANGE", item);
                EventBus.getDefault().post(filterEvent);
                // Refreshes the search for the current scene's tab after the event is posted.
                sendResult();

                SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();

                // The new selected state picks the report: a value that is now selected is a
                // submit, one that is now cleared is a reset.
                if (searchResultScene != null) {
                    //提交和重置
                    if (item.getSelected()) {
                        searchResultScene.getFilterManager().valueSubmitClick(searchResultScene, FilterType.QUICK_FILTER, propertyGroup);
                    } else {
                        searchResultScene.getFilterManager().valueResetClick(searchResultScene, FilterType.QUICK_FILTER, propertyGroup);
                    }
                }
            } else {
                // Multi-select groups mark themselves expanded and open a popup; price and any
                // other key share the professional popup, but price first syncs the shared price
                // range.
                if ("city".equals(propertyGroup.getKey())) {
                    propertyGroup.setExpand(true);
                    showCityWindow(propertyGroup);
                } else if ("price".equals(propertyGroup.getKey())) {
                    propertyGroup.setExpand(true);
                    //展示前需要，从入参中提取价格区间
                    extractPricePropertyValue(propertyGroup, true);
                    showProfessionalPopupWindow("price", propertyGroup);
                } else {
                    propertyGroup.setExpand(true);
                    showProfessionalPopupWindow("", propertyGroup);
                }
            }
            // Also runs in the single-check branch; only the popups' onDismiss callbacks set it
            // back to false.
            snFilterTitleAdapter.setAnyExpand(true);
            snFilterTitleAdapter.notifyDataSetChanged();
        } else if (v.getTag() instanceof HashMap) {
            //触发二楼item变化
            isControlSelf = true;
            isSmartPost = false;
            //查看场景中是否需要展开/收起二楼
            updateSceneIsNeedExpandEvent();
            //二楼点击事件
            HashMap<String, Object> dataMap = (HashMap) v.getTag();
            // The tag map carries the group under "propertyGroup" and the value index under
            // "position".
            PropertyGroup propertyGroup = (PropertyGroup) dataMap.get("propertyGroup");
            Integer position = (Integer) dataMap.get("position");
            PropertyValue propertyValue = null;
            // An out-of-range index leaves propertyValue null, so no event, refresh or report
            // follows.
            if (position < 0 || position >= propertyGroup.getPropertyValues().size()) {
                propertyValue = null;
            } else {
                propertyValue = propertyGroup.getPropertyValues().get(position);
            }
            // Here the value is only posted and reported; this method does not flip its selected
            // state.
            if (propertyGroup != null && propertyValue != null) {
                FilterEvent filterEvent = new FilterEvent(getActivity(), "PROPERTY_CHANGE", propertyValue);
                EventBus.getDefault().post(filterEvent);
                sendResult();

                SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();

                if (searchResultScene != null) {
                    searchResultScene.getFilterManager().valueItemClick(searchResultScene, FilterType.QUICK_FILTER, propertyValue, "guess_want_item_click", position);
                }
            }
            //用户点击了标题，比如tawant，就进行展开和收起处理。
        } else if (v.getId() == R.id.item_smart_filter_title_ll) {
            // The Boolean tag is the expand state the tap asks for; true expands and false
            // collapses.
            if (v.getTag() instanceof Boolean) {
                //触发二楼item变化
                isControlSelf = true;
                isSmartPost = false;
                //查看场景中是否需要展开/收起二楼
                updateSceneIsNeedExpandEvent();
                // The list is not scrolled here (needScrollToTop is false), and the click is
                // tracked with isExpand "1" or "0".
                boolean smartExpand = (Boolean) v.getTag();
                toTopAndCloseSmartChildren(false, smartExpand);
                String flag = smartExpand ? "1" : "0";
                HashMap<String, String> args = new HashMap<>();
                args.put("isExpand", flag);
                DataTrack.getInstance().viewClick("", "guess_want_search", args);
            }
        }
    }

    //价格可能之前有别的地方赋值，需要进行提取
    private synchronized void extractPricePropertyValue(PropertyGroup propertyGroup, boolean isInit) {
        // Copies the price group's current range into the shared InputPricePropertyValue held by
        // SNSceneManager, so the price popup opens with the latest numbers.
        List<PropertyValue> propertyValues = propertyGroup.getPropertyValues();
        // Walks backward so that remove(i) does not shift entries still to be checked; index 0 is
        // never examined.
        for (int i = propertyValues.size() - 1; i > 0; i--) {
            PropertyValue value = propertyValues.get(i);
            // A value with a null key ends the whole method at once, so the shared price range is
            // not written in that case.
            if (value.getKey() == null) {
                return;
            } else if (value.getKey().equals("inputPrice")) {
                propertyValues.remove(i);
            }
        }

        //需要从这里判断一下是否有输入框的值，把价格区间的值替换成输入框的值
        InputPricePropertyValue inputPropertyValue = (InputPricePropertyValue) SNSceneManager.getInstance().getPriceRangePropertyValue();
        List<PropertyValue> priceRangePropertyValueList = propertyGroup.getPropertyValues();
        int oldPriceRangeSize = priceRangePropertyValueList.size();
        // The first two entries hold the range bounds as titles; for example, titles "10" and "50"
        // set start "10" and end "50".
        if (oldPriceRangeSize > 1) {
            String leftVlue = priceRangePropertyValueList.get(0).getTitle();
            String rightValue = priceRangePropertyValueList.get(1).getTitle();
            inputPropertyValue.setPriceStart(leftVlue);
            inputPropertyValue.setPriceEnd(rightValue);
        }
        // A bound that fails to parse stays 0, so "abc" and "" count the same as "0".
        double priceStartV = 0;
        try {
            priceStartV = Double.parseDouble(inputPropertyValue.getPriceStart());
        } catch (Exception e) {

        }
        double priceEndV = 0;
        try {
            priceEndV = Double.parseDouble(inputPropertyValue.getPriceEnd());
        } catch (Exception e) {

        }
        // Only when both bounds are 0 (for example titles "" and "0"), entries from index 2 on are
        // searched for a selected InputPricePropertyValue; if several match, the last one wins.
        if (priceStartV == 0 && priceEndV == 0) {
            for (int i = 2; oldPriceRangeSize > 1 && i < propertyValues.size(); i++) {
                if (propertyValues.get(i).getSelected() && propertyValues.get(i) instanceof InputPricePropertyValue) {
                    InputPricePropertyValue value = (InputPricePropertyValue) propertyValues.get(i);
                    inputPropertyValue.setPriceStart(value.getPriceStart());
                    inputPropertyValue.setPriceEnd(value.getPriceEnd());
                }
            }

        }
        // Writes the range back so showProfessionalPopupWindow and the popup read the same object.
        SNSceneManager.getInstance().setPriceRangePropertyValue(inputPropertyValue);
    }

    //初始化二级弹窗
    private void initProfessionalPopupWindow() {
        // Callbacks from the professional popup: a submit rebinds mQuickFilter, refreshes the
        // search and reports a reset or a submit; a dismiss clears the adapter's expanded look.
        snProfessionalFilterPopupWindow = new SNProfessionalPopupWindow(getContext(), mSnFilterConfig, new SNProfessionalPopupWindow.OnMultiActionListener() {
            @Override
            public void onSubmit(PropertyGroup propertyGroup, boolean isReset) {
                // Rebinding recomputes every group's summary text and resets the adapter with the
                // popup's changes.
                setDataInner(mQuickFilter);
                sendResult();
                SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                if (searchResultScene != null) {
                    if (isReset) {
                        searchResultScene.getFilterManager().valueResetClick(searchResultScene, FilterType.QUICK_FILTER, propertyGroup);
                    } else {
                        searchResultScene.getFilterManager().valueSubmitClick(searchResultScene, FilterType.QUICK_FILTER, propertyGroup);
                    }
                }
            }

            @Override
            public void onDismiss() {
                snFilterTitleAdapter.setAnyExpand(false);
                snFilterTitleAdapter.notifyDataSetChanged();
            }

            @Override
            public void filterEvent(PropertyGroup propertyGroup, boolean isReset) {

            }
        });
        // Keeps the popup's layout unchanged while the soft keyboard is shown, for example during
        // price entry.
        snProfessionalFilterPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);


    }

    /**
     * 展示二级弹窗，如果价格的话就在弹窗前把比较新的赋值进入弹窗
     */
    private void showProfessionalPopupWindow(String type, PropertyGroup singlePropertyValue) {
        // The null check after creation only guards the rest of the method; the popup is kept for
        // later taps.
        if (snProfessionalFilterPopupWindow == null) {
            initProfessionalPopupWindow();
        }
        if (snProfessionalFilterPopupWindow != null) {
            // The popup is shown anchored below the row before its data is set.
            snProfessionalFilterPopupWindow.showAsDropDown(snFilterTitleRv);
            // For price, the shared range from SNSceneManager is passed as well, after
            // extractPricePropertyValue has just updated it.
            if (type.equals("price")) {
                snProfessionalFilterPopupWindow.setData(type, singlePropertyValue, SNSceneManager.getInstance().getPriceRangePropertyValue(), true);
            } else {
                snProfessionalFilterPopupWindow.setData(type, singlePropertyValue);
            }
        }
    }

    private void showCityWindow(PropertyGroup cityPropertyValue) {
        if (citySelectorPopWindow == null) {
            // Same callback contract as the professional popup, except that onSubmit also skips
            // the report when the group is null.
            citySelectorPopWindow = new CitySelectorPopWindow(getContext(), new CitySelectorPopWindow.OnActionListener() {
                @Override
                public void onSubmit(PropertyGroup propertyGroup, boolean isReset) {
                    setDataInner(mQuickFilter);
                    sendResult();
                    SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
                    if (searchResultScene != null && propertyGroup != null) {
                        if (isReset) {
                            searchResultScene.getFilterManager().valueResetClick(searchResultScene, FilterType.QUICK_FILTER, propertyGroup);
                        } else {
                            searchResultScene.getFilterManager().valueSubmitClick(searchResultScene, FilterType.QUICK_FILTER, propertyGroup);
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    snFilterTitleAdapter.setAnyExpand(false);
                    snFilterTitleAdapter.notifyDataSetChanged();
                }

                @Override
                public void filterEvent(PropertyGroup propertyGroup) {

                }
            });
        }
        // Rebinds the group on every show, so a reused window shows the current selection.
        citySelectorPopWindow.setData(cityPropertyValue);
        citySelectorPopWindow.showAsDropDown(snFilterTitleRv);
    }

    /**
     * Public entry point for new filter data; setDataInner does the work.
     */
    public void setData(final Filter filter) {
        setDataInner(filter) ;
    }

    private void setDataInner(final Filter filter) {
        // Stored before anything else, because the popups' onSubmit and update() read this field.
        mQuickFilter = filter;

        // The loop sets each group's summary text and decides isSmartPost; the last non-price
        // group in the list decides that flag.
        for (PropertyValue v : filter.getPropertyValues()) {
            if (v instanceof PropertyGroup) {
                if ("price".equals(v.getKey())) {
                    ArrayList<PropertyValue> propertyList = (ArrayList<PropertyValue>) ((PropertyGroup) v).getPropertyValues();
                    // Same backward removal of "inputPrice" entries as the price extraction: index
                    // 0 is kept, and a value with a null key is skipped.
                    for (int i = propertyList.size() - 1; i > 0; i--) {
                        PropertyValue value = propertyList.get(i);
                        if (value.getKey() == null) {
                            continue;
                        } else if (value.getKey().equals("inputPrice")) {
                            propertyList.remove(i);
                        }
                    }
                    // With more than two entries left and either bound selected, the text shows
                    // the range; titles "10" and "50" give "￥10-50". Two or fewer entries fall
                    // back to the selected-value description.
                    if (propertyList.size() > 2) {
                        if (propertyList.get(0).getSelected() || propertyList.get(1).getSelected()) {
                            v.setDesc("￥" + propertyList.get(0).getTitle() + "-" + propertyList.get(1).getTitle());
                        } else {
                            v.setDesc("");
                        }
                    } else {
                        v.setDesc(v.getSelectedValueDesc());
                    }
                } else {
                    v.setDesc(v.getSelectedValueDesc());
                    // A "TEXT-RIGHT" group asks for the smart section to open, unless the user has
                    // already controlled it; any other group type sets the flag false.
                    if ("TEXT-RIGHT".equals(v.getSnType())) {
                        if (!isControlSelf) {
                            isSmartPost = true;
                        } else {
                            isSmartPost = false;
                        }
                    } else {
                        isSmartPost = false;
                    }
                }
            }
        }
        // resetData touches views, so off the main thread the reset and the scene sync are posted
        // to the main handler. The adapter gets a new ArrayList copy of the values.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            //在主线程中
            snFilterTitleAdapter.resetData(filter.getPropertyValues() == null ? null : new ArrayList<>(filter.getPropertyValues()));
            updateSceneIsNeedExpandEvent();
        } else {
            Handler_.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    snFilterTitleAdapter.resetData(filter.getPropertyValues() == null ? null : new ArrayList<>(filter.getPropertyValues()));
                    updateSceneIsNeedExpandEvent();
                }
            });
        }
    }

    /**
     * Recomputes the summary texts on the already bound mQuickFilter and redraws, without
     * resetting the adapter list or touching the smart state.
     */
    public void update() {
        for (PropertyValue v : mQuickFilter.getPropertyValues()) {
            if (v instanceof PropertyGroup) {
                if ("price".equals(v.getKey())) {
                    ArrayList<PropertyValue> propertyList = (ArrayList<PropertyValue>) ((PropertyGroup) v).getPropertyValues();
                    for (int i = propertyList.size() - 1; i > 0; i--) {
                        PropertyValue value = propertyList.get(i);
                        if (value.getKey() == null) {
                            continue;
                        } else if (value.getKey().equals("inputPrice")) {
                            propertyList.remove(i);
                        }
                    }
                    if (propertyList.size() > 2) {
                        if (propertyList.get(0).getSelected() || propertyList.get(1).getSelected()) {
                            v.setDesc("￥" + propertyList.get(0).getTitle() + "-" + propertyList.get(1).getTitle());
                        } else {
                            v.setDesc("");
                        }
                    } else {
                        v.setDesc(v.getSelectedValueDesc());
                    }
                } else {
                    v.setDesc(v.getSelectedValueDesc());
                }
            }
        }
        // Redraws only, so each row picks up its new desc.
        snFilterTitleAdapter.notifyDataSetChanged();
    }

    /**
     * Triggers a new search for the current scene's tab through the FilterManager singleton;
     * nothing happens when there is no current scene.
     */
    private void sendResult() {
        SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (searchResultScene != null) {
            FilterManager.getInstance().updateSearch(searchResultScene.getTabCode());
        }
    }

    /**
     * Unwraps a PageContext to reach the Activity behind it. Otherwise it falls back to
     * ApmManager's top activity, and it can return null.
     */
    protected Activity getActivity() {
        Context ctx = getContext();
        if (ctx instanceof PageContext) {
            ctx = ((PageContext) ctx).getBaseContext();
        }
        // The base context is checked after unwrapping, so a PageContext over an Activity resolves
        // to that Activity.
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        } else if (ApmManager.getTopActivity() != null) {
            return ApmManager.getTopActivity();
        }

        return null;
    }

    @Override
    public void onItemViewVisible(RecyclerView parent, boolean visible, int position) {
        // Reports exposure for the item at the adapter position, read from mQuickFilter's list;
        // this relies on the adapter list matching mQuickFilter's order.
        if (visible) {
            PropertyValue v = mQuickFilter.getPropertyValues().get(position);
            SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
            if (v != null && searchResultScene != null) {
                //二楼和一楼不做区分，统一处理和回调
                searchResultScene.getFilterManager().valueExpose(searchResultScene, FilterType.QUICK_FILTER, v);
            }
        }

    }

    /**
     * 二楼关闭按钮的展示/隐藏动画
     *
     * @param smartExpand 展开，收起
     */
    private void setSmartHideAnimation(boolean smartExpand) {
        if (snFilterSmartHide == null) {
            return;
        }
        // Returns early when the button is already in the target state, so repeated calls do not
        // restart the animation.
        if (smartExpand && snFilterSmartHide.getVisibility() == View.VISIBLE) {
            return;
        }

        if (!smartExpand && snFilterSmartHide.getVisibility() == View.GONE) {
            return;
        }

        // The button must be visible before a fade-in starts, or the animation would not be seen.
        if (smartExpand) {
            //smartExpand时，展开动画开始
            snFilterSmartHide.setVisibility(View.VISIBLE);
        }

        float alphaFrom = 0f;
        float alphaTo = 1f;

        // Expanding slides in from one measured width to the right to 0 while fading in;
        // collapsing reverses both.
        float translationXFrom = snFilterSmartHide.getMeasuredWidth();
        float translationXTo = 0;

        if (!smartExpand) {
            alphaFrom = 1f;
            alphaTo = 0f;
            translationXFrom = 0f;
            translationXTo = snFilterSmartHide.getMeasuredWidth();
        }
        //动画开始
        AnimatorSet set = new AnimatorSet();
        //第一个参数obj就表示属性所在的对象。也就是你需要执行动画的对象。第二个参数propertyName是属性名称
        ObjectAnimator anim = ObjectAnimator.ofFloat(snFilterSmartHide, "alpha", alphaFrom, alphaTo);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(snFilterSmartHide, "translationX",
                translationXFrom, translationXTo);

        //监听动画
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only a collapse hides the button, and only after the fade-out ends, so it stays
                // visible for the 200 ms animation.
                if (!smartExpand) {
                    //隐藏完成
                    snFilterSmartHide.setVisibility(View.GONE);
                }
            }
        });

        set.setDuration(200);
        ArrayList<Animator> objectAnims = new ArrayList<>();
        objectAnims.add(anim);
        objectAnims.add(anim1);
        set.playTogether(objectAnims);
        set.start();
    }

    /**
     * 滚动到最顶部去，然后执行二楼的展开和关闭
     */
    private void toTopAndCloseSmartChildren(boolean needScrollToTop, boolean smartExpand) {
        // Acts only when the row exists, holds a smart item and is not already in the requested
        // state; otherwise nothing changes, including isSmartPost.
        if (snFilterTitleRv != null && snFilterTitleAdapter != null && snFilterTitleAdapter.getSmartPosition() != -1 && snFilterTitleAdapter.isSmartExpand() != smartExpand) {
            if (needScrollToTop) {
                snFilterTitleRv.scrollToPosition(0);
            }
            // isControlSelf is passed on so the adapter knows whether the change came from the
            // user.
            snFilterTitleAdapter.setSmartExpand(smartExpand, isControlSelf);
            //点击二楼关闭按钮，二楼需要消失
            setSmartHideAnimation(smartExpand);
            // Expanding, or any user-controlled change, sets isSmartPost false; only an automatic
            // collapse sets it true.
            if (smartExpand || isControlSelf) {
                isSmartPost = false;
            } else {
                isSmartPost = true;
            }
            // Pushes the new flag to the current scene.
            updateSceneIsNeedExpandEvent();
        }
    }


    /**
     * External request to expand or collapse the smart section; it is ignored once the user has
     * controlled it, because isControlSelf is never set back to false in this view.
     */
    public void expandSmartFilter(boolean expand) {
        if (!isControlSelf) {
            toTopAndCloseSmartChildren(true, expand);
        }
    }

    /**
     * 每个select都需要查看是否展示，然后抛出展开/收起的Event事件
     */
    private void updateSceneIsNeedExpandEvent() {
        // getActivity can return null, and the scene manager is looked up by Activity.
        if (getActivity() == null) {
            return;
        }
        SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
        if (searchResultScene != null) {
            boolean smartExpand  = searchResultScene.isSmartExpand();
            // The scene is written only when its value differs from isSmartPost.
            if (smartExpand != isSmartPost) {
                searchResultScene.setSmartExpand(isSmartPost);
            }
        }
    }

    /**
     * 一排的筛选项目可见的监听，这里有曝光脏数据，过滤不了的问题---已过滤
     */
    @Override
    public void onItemViewVisiable(int position, PropertyValue propertyValue) {
        // The exposed flag on the value stops a second report when a view scrolls back into sight.
        if (propertyValue != null && !propertyValue.isExposed()) {
            propertyValue.setExposed(true);
            // uT for expose
            HashMap<String, String> arg = new HashMap<>();
            arg.put("title", propertyValue.getTitle());
            arg.put("position", "" + position);
            SearchResultScene searchResultScene = StaticSceneManager.getSearchResultSceneManager(getActivity()).getCurrentScene();
            if (searchResultScene != null && searchResultScene.getFilterManager() != null) {
                // The scene's filter manager builds the base tracking arguments; when it returns
                // null, nothing is logged.
                HashMap trackArg = searchResultScene.getFilterManager().putTrackArgs(searchResultScene);
                if (trackArg != null) {
                    trackArg.put("id", propertyValue.getValue());
                    trackArg.put("name", propertyValue.getTitle());
                    trackArg.put("position", "" + position);
                    //这里通过FilterManager把数据也取出来，因为FilterManager是最新的数据
                    Filter f = searchResultScene.getFilterManager().getFilter(FilterType.QUICK_FILTER);
                    if (f != null) {
                        TrackInfo trackInfo = f.getTrackInfo();
                        if (trackInfo != null && !TextUtils.isEmpty(trackInfo.getExpoData())) {
                            trackArg.put("expo_data", trackInfo.getExpoData());
                        }
                    }
                    // The spm count is added under "guess_item_expose" before the same name is
                    // logged as the expose event.
                    searchResultScene.getFilterManager().putSpmCnt(trackArg, "guess_item_expose");
                    UTLog.viewExpose("guess_item_expose", trackArg);
                }

            }
        }
    }
}
