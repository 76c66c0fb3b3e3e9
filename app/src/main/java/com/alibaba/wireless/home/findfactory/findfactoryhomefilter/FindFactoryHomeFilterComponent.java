/*
 * Drives a horizontal strip of filter tags on the factory-finding home screen and turns the user's
 * choices into one FindFactoryFilterCheckedData that is posted on EventBus. bindData resets all
 * selection state, loads the tags and wires exposure tracking. Each tag click goes through
 * onItemClick into clickData, which picks one of three paths by the tag's type and sourceCode: an
 * area popup with provinces and cities, a factory-type grid popup, or an in-place single-choice
 * toggle for image or text tags. The popup callbacks onProvinceClick, onCityClick and
 * onPopItemClick write back into the tag at clickOldPosition, so clickData must run first to set
 * that index. The maps and tracking lists are created in resetStatus, so bindData has to run
 * before any click or scroll reaches them.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.wireless.R;
import com.alibaba.wireless.home.findfactory.FindFactoryFragment;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter.FacTypePopAdapter;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter.FindFactoryCitysAdapter;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter.FindFactoryFilterAdapter;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.adapter.FindFactoryProvinceFilterAdapter;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.DataSource;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryFilterCheckedData;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFilterTrackInfo;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao.FindFactoryHomeFiltrItemPOJO;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.listener.FactoryFilterScrollLListener;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view.FactorySpaceItemDecoration;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view.FindFactoryScrollEvent;
import com.alibaba.wireless.home.findfactory.findfactoryhomefilter.view.ProvinceRecyclerView;
import com.alibaba.wireless.home.findfactory.util.UserTrackUtil;
import com.alibaba.wireless.home.v10.morsearchfilter.SpaceItemDecoration;
import com.alibaba.wireless.roc.mvvm.BaseMVVMComponent;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.ut.event.UTEvent;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One component is the click listener for the main tag adapter, the province adapter, the city
 * adapter and the factory-type popup adapter. It is also registered with FindFactoryFragment to
 * receive scroll and style changes, so every user action arrives through one of these callbacks.
 */
public class FindFactoryHomeFilterComponent extends BaseMVVMComponent<DataSource> implements FindFactoryFilterAdapter.OnItemClickListener, FindFactoryProvinceFilterAdapter.OnItemProvinceClickListener, FindFactoryCitysAdapter.OnItemCityClickListener, FacTypePopAdapter.OnFactypeClickListener, FactoryFilterScrollLListener {
    private FrameLayout find_factory_style;
    /**
     * Static so that getRecyclerViewScrollY can read it without an instance; each createView
     * overwrites it and onDestroy sets it to null, so it refers to the most recently created
     * strip.
     */
    private static RecyclerView rey_main;
    private ImageView image_float;
    private FindFactoryFilterAdapter adapter;
    private String style;
    private boolean isScroll;
    /**
     * Holds the description of the factory-type tag from the moment its popup list was first
     * filled. onPopItemClick writes it back onto the tag when a grid choice is cleared.
     */
    private String gridDefaultValue;
    // 点击位置
    private int clickOldPosition = 0;
    /**
     * 点击时，初始化标识符，防止重复初始化
     */
    private boolean initAreaData = false;
    /**
     * area默认选中数据
     */
    private boolean areaDefaultChecked;

    /**
     * The same list instance is handed to FindFactoryFilterAdapter in createView and is only ever
     * cleared and refilled in place, so the adapter always sees the current tags.
     */
    private List<FindFactoryHomeFiltrItemPOJO> list = new ArrayList<>();
    // 保存点击文字分类数据状态
    private HashMap<String, Integer> checkMap;
    // 保存点击底部分类（图片）数据状态
    private HashMap<String, Integer> imageTagCheckMap;
    // 保存点击底部分类（类目）数据状态
    private HashMap<String, Integer> gridCheckMap;
    // 所在地
    private String provinceCode, provinceValue, cityCode;
    /**
     * Holds the accumulated filter choices and is posted as-is by eventFindFactoryFilterData.
     * resetStatus replaces it with a new instance on every bind, so later changes never reach an
     * object posted before that bind.
     */
    private FindFactoryFilterCheckedData filterCheckedData;

    /**
     * The area popup is rebuilt on every area-tag click. The factory-type popup is built once,
     * lazily, by the first clickData call of any kind.
     */
    private PopupWindow areaPopupWindow;
    private PopupWindow facPopupWindow;
    private ProvinceRecyclerView rey_provinces, rey_citys;
    private RecyclerView facRecycler;

    private FindFactoryProvinceFilterAdapter provinceFilterAdapter;
    private FindFactoryCitysAdapter citysAdapter;
    private FacTypePopAdapter facAdapter;

    /**
     * The province list always begins with an "所有地区" entry inserted by initAreaCheckData, so
     * provincePosition 0 means that all-regions entry.
     */
    private List<FindFactoryHomeFiltrItemPOJO.Filterlev2> provinceList = new ArrayList<>();
    private int provincePosition = 0;
    private List<FindFactoryHomeFiltrItemPOJO.Filterlev3> cityList = new ArrayList<>();
    /**
     * cityPosition and facPosition use -1 for "nothing chosen"; the popup dismiss listeners test
     * for it to decide whether to clear the tag's highlight.
     */
    private int cityPosition = -1;
    private List<FindFactoryHomeFiltrItemPOJO.Filterlev2> facTypeList = new ArrayList<>();
    private int facPosition = -1;
    /**
     * The listTag/area tag from the latest bind. initAreaCheckData inserts placeholder entries
     * into its item lists in place, and onCityClick later restores the province and city lists
     * from it.
     */
    private FindFactoryHomeFiltrItemPOJO areaTmpData;
    /**
     * Each list records the positions already reported, so every tag, province or city group is
     * exposed at most once per bind; resetStatus empties them.
     */
    private List<Integer> trackInfoItem, areaTrackInfoItem, cityTrackInfoItem;
    private String gridCode, gridValue;
    List<FindFactoryFilterCheckedData.Factype> gridList;


    public FindFactoryHomeFilterComponent(Context context) {
        super(context);
    }

    @Override
    public Class<DataSource> getTransferClass() {
        return DataSource.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.findfactory_home_filter;
    }

    /**
     * Registers with EventBus and the fragment before wiring the views; onDestroy undoes the
     * EventBus registration. facAdapter is created here over facTypeList so that initFacPopWindow
     * can attach it later and clickData can refill it.
     */
    @Override
    public View createView() {
        View view = super.createView();
        EventBus.getDefault().register(this);
        FindFactoryFragment.setFactoryFilterScrollListener(this);
        find_factory_style = view.findViewById(R.id.find_factory_style);
        image_float = view.findViewById(R.id.image_float);
        rey_main = view.findViewById(R.id.rey_main);
        adapter = new FindFactoryFilterAdapter(mContext, list);
        adapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The cast assumes the RecyclerView still has its default SimpleItemAnimator. Turning off
        // change animations keeps notifyItemChanged from cross-fading a tag when its checked state
        // flips.
        SimpleItemAnimator animator = (SimpleItemAnimator) rey_main.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        rey_main.addItemDecoration(new SpaceItemDecoration(12));
        rey_main.setLayoutManager(linearLayoutManager);
        rey_main.setAdapter(adapter);

        facAdapter = new FacTypePopAdapter(mContext, facTypeList);
        facAdapter.setFacTypeClickListener(this);
        return view;
    }

    @Override
    public void getFactoryScrollStatus(boolean isScroll, String style) {
        // A repeated non-null style with the same scroll state returns early and does not
        // re-notify the adapter. A null style always goes through and is treated as "normal" when
        // not scrolled.
        if (style != null && style.equals(this.style) && isScroll == this.isScroll) {
            return;
        }
        this.style = style;
        this.isScroll = isScroll;
        // While the page is scrolled the strip is always white. Otherwise an empty style counts as
        // "normal" (white), and any other style clears the background so that whatever is behind
        // the strip shows through.
        if (isScroll) {
            find_factory_style.setBackgroundColor(mContext.getResources().getColor(R.color.white_ffffff));
        } else {
            if (TextUtils.isEmpty(style)) {
                // Only the local variable is normalised. The field stored above keeps the null or
                // empty value, so the early-return check compares against the raw style.
                style = "normal";
            }
            if ("normal".equals(style)) {
                find_factory_style.setBackgroundColor(mContext.getResources().getColor(R.color.white_ffffff));
            } else {
                find_factory_style.setBackground(null);
            }
        }
        // When scrolled, the adapter gets the raw style, which may be empty. When not scrolled, it
        // gets the normalised one.
        adapter.setBgStyle(style);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(UTEvent event) {
        super.onEvent(event);
    }

    /**
     * Ignores a null object entirely, leaving the previous tags and state in place.
     */
    @Override
    public void bindData(Object object) {
        super.bindData(object);
        if (object != null) {
            // Must come first because it recreates the maps, tracking lists and filterCheckedData
            // that the click and scroll code below dereferences.
            resetStatus();
            DataSource data = (DataSource) object;
            String style = data.style;
            list.clear();
            list.addAll(data.data);
            adapter.notifyDataSetChanged();
            // Scans every tag, so if several are listTag/area the last one wins as areaTmpData. If
            // none match, areaTmpData keeps whatever an earlier bind left.
            for (int i = 0; i < list.size(); i++) {
                if ("listTag".equals(list.get(i).getType()) && "area".equals(list.get(i).getSourceCode())) {
                    areaTmpData = list.get(i);
                }
            }
            // Applies the bound style as the not-scrolled state. A repeat of the same style and
            // false scroll flag returns early inside getFactoryScrollStatus.
            getFactoryScrollStatus(false, style);
            //埋点
            final LinearLayoutManager layoutManagerVisible = (LinearLayoutManager) rey_main.getLayoutManager();
            // setOnScrollListener replaces the single earlier listener instead of adding one, so
            // rebinding does not stack exposure trackers.
            rey_main.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (layoutManagerVisible != null) {
                        // 可显示的第一个itemview
                        int firstVisibleItemPosition = layoutManagerVisible.findFirstVisibleItemPosition();
                        // 可显示的最后一个itemview
                        int lastVisibleItemPosition = layoutManagerVisible.findLastVisibleItemPosition();
                        // The floating image is hidden only when the last tag is visible. For
                        // example, with 8 tags it hides once lastVisibleItemPosition reaches 7,
                        // and it reappears when the user scrolls back.
                        if (list.size() > 0) {
                            if (lastVisibleItemPosition == list.size() - 1) {
                                image_float.setVisibility(View.GONE);
                            } else {
                                image_float.setVisibility(View.VISIBLE);
                            }
                        }
                        // A position is recorded even when its trackInfo is null, so it is not
                        // checked again. Each visible tag therefore leads to at most one exposure
                        // event per bind.
                        for (int i = 0; i < list.size(); i++) {
                            if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition && !trackInfoItem.contains(i)) {
                                if (list.get(i).getTrackInfo() != null) {
                                    UserTrackUtil.trackExpose("findFactory_new_filter", list.get(i).getTrackInfo());
                                }
                                trackInfoItem.add(i);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Reports the click, then posts an empty FindFactoryScrollEvent for other subscribers, and
     * only then applies the selection logic in clickData.
     */
    @Override
    public void onItemClick(int position, FindFactoryHomeFiltrItemPOJO data) {
        if (data.getTrackInfo() != null) {
            UserTrackUtil.trackClick("findFactory_new_filter", data.getTrackInfo());
        }
        FindFactoryScrollEvent findFactoryScrollEvent = new FindFactoryScrollEvent();
        EventBus.getDefault().post(findFactoryScrollEvent);
        clickData(position, data);
    }

    /**
     * 点击过滤菜单逻辑，包括地区弹出菜单展示
     */
    private void clickData(int position, FindFactoryHomeFiltrItemPOJO data) {
        // Recorded before anything else because the popup item callbacks and both dismiss
        // listeners use this index to update the clicked tag.
        this.clickOldPosition = position;
        if (areaPopupWindow != null) {
            if (areaPopupWindow.isShowing()) {
                areaPopupWindow.dismiss();
            }
        }
        // The factory-type popup is created here on the first click of any tag type, so it exists
        // before the listTag branch below calls isShowing on it.
        if (facPopupWindow != null) {
            if (facPopupWindow.isShowing()) {
                facPopupWindow.dismiss();
            }
        } else {
            initFacPopWindow();
        }
        // Area path. initAreaData guards initAreaCheckData to once per bind, because that method
        // prepends placeholder entries to the shared lists in place and a second call would add
        // another set.
        if ("listTag".equals(data.getType()) && "area".equals(data.getSourceCode())) {
            //item被选中埋点
            UserTrackUtil.trackExpose("findFactory_new_filter_area_selected", data.getTrackInfo());
            // 地址选择逻辑
            if (!initAreaData) {
                initAreaData = true;
                if (areaTmpData != null) {
                    initAreaCheckData(areaTmpData);
                }
            }
            // Rebuilds the popup so it picks up the current provinceList and cityList objects,
            // which resetStatus may have replaced since the last build.
            initAreaPopWindow();
            // Below Android N the popup drops directly under the strip. From N on, it is placed at
            // the strip's screen bottom: with a top at y=300 and a height of 120, the popup starts
            // at y=420.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                areaPopupWindow.showAsDropDown(rey_main);
            } else {
                int[] location = new int[2];
                rey_main.getLocationOnScreen(location);
                int areaY = location[1];
                areaPopupWindow.showAtLocation(rey_main, Gravity.NO_GRAVITY, 0, areaY + rey_main.getHeight());
            }
        } else if ("listTag".equals(data.getType()) && !"area".equals(data.getSourceCode())) {
            if (facPopupWindow.isShowing()) {
                facPopupWindow.dismiss();
            } else {
                // The grid items are reloaded only while no factory type has been chosen, so an
                // existing checked state on facTypeList survives reopening. The tag's current
                // description is saved as the value to restore when the choice is cleared.
                if (facPosition == -1) {
                    gridDefaultValue = data.getDesc();
                    facTypeList.clear();
                    facTypeList.addAll(data.getItems());
                    facAdapter.notifyDataSetChanged();
                }
                facPopupWindow.showAsDropDown(rey_main);
            }
        } else {
            // 单项选择、底部图片引导逻辑
            if ("imgTag".equals(data.getType())) { //逻辑单独设置，再取消后无清空其他查询基础条件
                if (imageTagCheckMap.keySet().contains("position")) {
                    int oldPosition = imageTagCheckMap.get("position");// 获取上一次点击位置
                    this.list.get(oldPosition).setImgTagChecked(false);
                    filterCheckedData.setImageSourceCode(data.getSourceCode());
                    filterCheckedData.setFacService("");
                    adapter.notifyItemChanged(oldPosition);
                    if (clickOldPosition == oldPosition) {
                        imageTagCheckMap.remove("position");
                    } else {
                        imageTagCheckMap.put("position", clickOldPosition);
                        this.list.get(clickOldPosition).setImgTagChecked(true);
                        filterCheckedData.setImageSourceCode(data.getSourceCode());
                        filterCheckedData.setFacService(data.getValue());
                        adapter.notifyItemChanged(clickOldPosition);
                    }
                } else {
                    imageTagCheckMap.put("position", clickOldPosition);
                    this.list.get(clickOldPosition).setImgTagChecked(true);
                    filterCheckedData.setImageSourceCode(data.getSourceCode());
                    filterCheckedData.setFacService(data.getValue());
                    adapter.notifyItemChanged(clickOldPosition);
                }
            } else { //逻辑单独提出，再次点击逻辑无影响
                if (checkMap.keySet().contains("position")) {
                    int oldPosition = checkMap.get("position");// 获取上一次点击位置
                    if (this.list.get(oldPosition).isTextTagChecked()) {// 取消勾选事件
                        this.list.get(oldPosition).setTextTagChecked(false);
                        filterCheckedData.setLeafCateCode("");
                        filterCheckedData.setLeafCateValue("");
                        adapter.notifyItemChanged(oldPosition);
                    }
                    if (clickOldPosition == oldPosition) { //重复点征逻辑， 上级逻辑已取消
                        checkMap.remove("position");
                    } else {
                        checkMap.put("position", clickOldPosition);
                        this.list.get(clickOldPosition).setTextTagChecked(true);
                        filterCheckedData.setLeafCateCode(data.getCode());
                        filterCheckedData.setLeafCateValue(data.getValue());
                        adapter.notifyItemChanged(clickOldPosition);
                    }
                } else {
                    checkMap.put("position", clickOldPosition);
                    this.list.get(clickOldPosition).setTextTagChecked(true);
                    filterCheckedData.setLeafCateCode(data.getCode());
                    filterCheckedData.setLeafCateValue(data.getValue());
                    adapter.notifyItemChanged(clickOldPosition);
                }
            }
            // Only the image and text branches post here. The area and factory-type paths post
            // from their popup item callbacks instead.
            eventFindFactoryFilterData();
        }
    }

    /**
     * eventbus 传递filter的筛选条件
     */
    private void eventFindFactoryFilterData() {
        EventBus.getDefault().post(filterCheckedData);
    }

    /**
     * 初始化area过滤页面
     */
    private void initAreaCheckData(FindFactoryHomeFiltrItemPOJO data) {
        // Turns the raw area data into two-level lists. It puts a "所有地区" province at index 0, then
        // prepends a "所有地区" city to every province's city list, including the new one. For
        // example, 3 provinces become 4, and the new first province's city list holds only that
        // placeholder.
        try {
            provinceList.clear();
            FindFactoryHomeFiltrItemPOJO.Filterlev2 tmp = new FindFactoryHomeFiltrItemPOJO.Filterlev2();
            ArrayList<FindFactoryHomeFiltrItemPOJO.Filterlev3> tmpargs = new ArrayList<>();
            tmp.setCode("");
            tmp.setDesc("所有地区");
            tmp.setItems(tmpargs);
            // areaDefaultChecked is set by the area popup's dismiss listener when it closes with
            // province 0 and city 0, so the all-regions entries start checked in that case.
            if (areaDefaultChecked) {
                tmp.setProvinceChecked(true);
            } else {
                tmp.setProvinceChecked(false);
            }
            // With null items the province list stays empty. An exception, such as a province
            // whose city list is null, is printed and swallowed, which can leave the lists partly
            // filled.
            if (data.getItems() != null) {
                data.getItems().add(0, tmp);
                for (int i = 0; i < data.getItems().size(); i++) {
                    FindFactoryHomeFiltrItemPOJO.Filterlev3 tmp3 = new FindFactoryHomeFiltrItemPOJO.Filterlev3();
                    tmp3.setCode("");
                    tmp3.setDesc("所有地区");
                    data.getItems().get(i).getItems().add(0, tmp3);
                }
            }
            provinceList.addAll(data.getItems());
            cityList.clear();
            FindFactoryHomeFiltrItemPOJO.Filterlev3 tmpcity = new FindFactoryHomeFiltrItemPOJO.Filterlev3();
            tmpcity.setCode("");
            tmpcity.setDesc("所有地区");
            if (areaDefaultChecked) {
                tmpcity.setCityChecked(true);
            } else {
                tmpcity.setCityChecked(false);
            }
            // The right-hand column starts with a single standalone all-regions city until a
            // province is clicked and replaces the list's contents.
            cityList.add(tmpcity);
            areaTmpData = data;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化地址过滤pop
     */
    private void initAreaPopWindow() {
        int popupWidth = DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics());
        int popupHeight = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics());
        float density = Resources.getSystem().getDisplayMetrics().density;

        View popwindowLayout = LayoutInflater.from(mContext).inflate(R.layout.fac_localtion_pop_window_layout, null);

        LinearLayout lin_areae_pop = (LinearLayout) popwindowLayout.findViewById(R.id.lin_areae_pop);

        rey_provinces = popwindowLayout.findViewById(R.id.rey_provinces_view);
        provinceFilterAdapter = new FindFactoryProvinceFilterAdapter(mContext, provinceList);
        provinceFilterAdapter.setProvinceClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        SimpleItemAnimator animator = (SimpleItemAnimator) rey_provinces.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        rey_provinces.setLayoutManager(linearLayoutManager);
        rey_provinces.setAdapter(provinceFilterAdapter);
        provinceFilterAdapter.notifyDataSetChanged();

        rey_citys = popwindowLayout.findViewById(R.id.rey_citys);
        citysAdapter = new FindFactoryCitysAdapter(mContext, cityList);
        citysAdapter.setCityClickListener(this);
        final LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(RecyclerView.VERTICAL);
        SimpleItemAnimator animator1 = (SimpleItemAnimator) rey_citys.getItemAnimator();
        animator1.setSupportsChangeAnimations(false);
        rey_citys.setLayoutManager(linearLayoutManager1);
        rey_citys.setAdapter(citysAdapter);
        citysAdapter.notifyDataSetChanged();

        int[] location = new int[2];
        rey_main.getLocationOnScreen(location);
        int areaY = location[1];
        areaPopupWindow = new PopupWindow(mContext);
        areaPopupWindow.setWidth(popupWidth);
        areaPopupWindow.setHeight(popupHeight - (rey_main.getHeight() + areaY));
        areaPopupWindow.setTouchable(true);
        areaPopupWindow.setFocusable(true);

        areaPopupWindow.setOutsideTouchable(true);
        Drawable background = mContext.getResources().getDrawable(R.drawable.home_fiindfactory_diaphaneity_view);
        areaPopupWindow.setBackgroundDrawable(background);
        areaPopupWindow.setContentView(popwindowLayout);

        final LinearLayoutManager layoutManagerVisible = (LinearLayoutManager) rey_provinces.getLayoutManager();
        // Reports each province once as it scrolls into view. Reaching index 0 also reports the
        // right-hand all-regions entry, whose label is joined from the province desc and "所有地区".
        rey_provinces.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManagerVisible != null) {
                    // 可显示的第一个itemview
                    int firstVisibleItemPosition = layoutManagerVisible.findFirstVisibleItemPosition();
                    // 可显示的最后一个itemview
                    int lastVisibleItemPosition = layoutManagerVisible.findLastVisibleItemPosition();
                    for (int i = 0; i < provinceList.size(); i++) {
                        if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition && !areaTrackInfoItem.contains(i)) {
                            String desc = provinceList.get(i).getDesc();
                            FindFactoryHomeFilterTrackInfo infoLeft = new FindFactoryHomeFilterTrackInfo();
                            infoLeft.setClickData(desc);
                            infoLeft.setExpoData(desc);
                            infoLeft.setSpmd(desc);
                            UserTrackUtil.trackExpose("homepage_findFactory_filter_origin_left", infoLeft);
                            if (i == 0) {
                                FindFactoryHomeFilterTrackInfo infoRight = new FindFactoryHomeFilterTrackInfo();
                                String descRigt = provinceList.get(0).getDesc();
                                infoRight.setClickData(descRigt + "_" + "所有地区");
                                infoRight.setExpoData(descRigt + "_" + "所有地区");
                                infoRight.setSpmd(descRigt + "_" + "所有地区");
                                UserTrackUtil.trackExpose("homepage_findFactory_filter_origin_right", infoRight);
                            }
                            areaTrackInfoItem.add(i);
                        }
                    }
                }
            }
        });

        // Tapping the layout around the lists closes the popup after a 100 ms delay posted through
        // Handler_, and not immediately.
        lin_areae_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Handler_.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        areaPopupWindow.dismiss();
                    }
                }, 100);
            }
        });

        // With no city chosen (cityPosition -1), the area tag loses its highlight. A choice of all
        // regions for both columns (0, 0) is remembered in areaDefaultChecked for the next
        // initAreaCheckData.
        areaPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                areaDefaultChecked = false;
                if (cityPosition == -1) {
                    list.get(clickOldPosition).setAreaSelect(false);
                    adapter.notifyItemChanged(clickOldPosition);
                } else {
                    if (provincePosition == 0 && cityPosition == 0) {
                        areaDefaultChecked = true;
                    }
                }
            }
        });
    }

    /**
     * 初始化工厂类型过滤pop
     */
    private void initFacPopWindow() {
        int popupWidth = DisplayMetrics.getwidthPixels(Resources.getSystem().getDisplayMetrics());
        int popupHeight = DisplayMetrics.getheightPixels(Resources.getSystem().getDisplayMetrics());

        View popwindowLayout = LayoutInflater.from(mContext).inflate(R.layout.fac_type_pop_window_layout, null);

        facRecycler = popwindowLayout.findViewById(R.id.pop_recycler);
        LinearLayout lin_fac_type_pop = popwindowLayout.findViewById(R.id.lin_fac_type_pop);

        facRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        facRecycler.addItemDecoration(new FactorySpaceItemDecoration(9, 3));
        facRecycler.setAdapter(facAdapter);
        facAdapter.notifyDataSetChanged();

        int[] location = new int[2];
        rey_main.getLocationOnScreen(location);
        int areaY = location[1];
        facPopupWindow = new PopupWindow(mContext);
        facPopupWindow.setHeight(popupHeight - areaY);
        facPopupWindow.setWidth(popupWidth);
        facPopupWindow.setTouchable(true);
        facPopupWindow.setFocusable(true);

        facPopupWindow.setOutsideTouchable(true);
        Drawable background = mContext.getResources().getDrawable(R.drawable.home_fiindfactory_diaphaneity_view);
        facPopupWindow.setBackgroundDrawable(background);
        facPopupWindow.setContentView(popwindowLayout);

        lin_fac_type_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facPopupWindow.dismiss();
            }
        });
        // Clears the factory-type tag's highlight on close only while no grid item has ever been
        // clicked since the last bind, because onPopItemClick never sets facPosition back to -1.
        facPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (facPosition == -1) {
                    list.get(clickOldPosition).setAreaSelect(false);
                    adapter.notifyItemChanged(clickOldPosition);
                }
            }
        });
    }

    @Override
    public void onProvinceClick(int position, FindFactoryHomeFiltrItemPOJO.Filterlev2 data) {
        if (provinceList.size() > 0) {
            if (provinceList.get(provincePosition).isProvinceChecked()) {
                provinceList.get(provincePosition).setProvinceChecked(false);
                provinceFilterAdapter.notifyItemChanged(provincePosition);
            }
            provinceList.get(position).setProvinceChecked(true);
            provinceFilterAdapter.notifyItemChanged(position);
            provincePosition = position;
            provinceValue = data.getDesc();
            // The all-regions province is matched by its description and gets an empty code, so
            // the filter sends no province.
            if ("所有地区".equals(data.getDesc())) {
                provinceCode = "";
            } else {
                provinceCode = data.getCode();
            }
            cityList.clear();
            if (data.getItems() != null && data.getItems().size() > 0) {
                cityList.addAll(data.getItems());
            }
            citysAdapter.notifyDataSetChanged();

            //埋点，点击选中
            FindFactoryHomeFilterTrackInfo infoLeft = new FindFactoryHomeFilterTrackInfo();
            infoLeft.setClickData(provinceValue);
            infoLeft.setExpoData(provinceValue);
            infoLeft.setSpmd(provinceValue);
            UserTrackUtil.trackClick("homepage_findFactory_filter_origin_left", infoLeft);
            //埋点 第一次展开曝光
            if (!cityTrackInfoItem.contains(position)) {
                cityTrackInfoItem.add(position);
                for (int i = 0; i < cityList.size(); i++) {
                    FindFactoryHomeFilterTrackInfo infoRigt = new FindFactoryHomeFilterTrackInfo();
                    infoRigt.setClickData(provinceValue + "_" + cityList.get(i).getDesc());
                    infoRigt.setExpoData(provinceValue + "_" + cityList.get(i).getDesc());
                    infoRigt.setSpmd(provinceValue + "_" + cityList.get(i).getDesc());
                    UserTrackUtil.trackExpose("homepage_findFactory_filter_origin_right", infoRigt);
                }
            }
        }
    }

    @Override
    public void onCityClick(int position, FindFactoryHomeFiltrItemPOJO.Filterlev3 data) {
        // Set first, then overwritten with -1 on deselect. The dismiss listener and the reset
        // block below read the final value.
        this.cityPosition = position;
        if (provinceList.size() > 0) {
            // Clicking the already checked city clears the whole area choice: the province is
            // unchecked, all three area fields are emptied and the tag text goes back to "所在地".
            if (data.isCityChecked()) {
                this.cityPosition = -1;
                data.setCityChecked(false);
                this.provinceList.get(provincePosition).setProvinceChecked(false);
                provinceFilterAdapter.notifyItemChanged(provincePosition);
                filterCheckedData.setProvinceValue("");
                filterCheckedData.setProvinceCode("");
                filterCheckedData.setCityCode("");
                // oldPosition
                this.list.get(clickOldPosition).setDesc("所在地");
                this.list.get(clickOldPosition).setAreaSelect(false);
                adapter.notifyItemChanged(clickOldPosition);
            } else {
                // Unchecks every city across all provinces before checking the new one, so at most
                // one city is checked in the whole tree.
                for (int i = 0; i < provinceList.size(); i++) {
                    if (provinceList.get(i).getItems() != null) {
                        for (int j = 0; j < provinceList.get(i).getItems().size(); j++) {
                            FindFactoryHomeFiltrItemPOJO.Filterlev3 cityData = provinceList.get(i).getItems().get(j);
                            if (cityData.isCityChecked()) {
                                provinceList.get(i).getItems().get(j).setCityChecked(false);
                                provinceFilterAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                }
                data.setCityChecked(true);
                // The all-regions city under province 0 empties both codes and shows "所有地区". Under
                // any other province it keeps that province's code and shows the province name. A
                // real city sends its own code and shows its own description.
                if ("所有地区".equals(data.getDesc())) {
                    cityCode = "";
                    if (provincePosition == 0) {
                        provinceCode = "";
                        // oldPosition
                        this.list.get(clickOldPosition).setDesc(data.getDesc());
                    } else {
                        // oldPosition
                        this.list.get(clickOldPosition).setDesc(provinceValue);
                    }
                } else {
                    cityCode = data.getCode();
                    // oldPosition
                    this.list.get(clickOldPosition).setDesc(data.getDesc());
                }
                filterCheckedData.setProvinceValue(provinceValue);
                filterCheckedData.setProvinceCode(provinceCode);
                filterCheckedData.setCityCode(cityCode);
                // oldPosition
                this.list.get(clickOldPosition).setAreaSelect(true);
                adapter.notifyItemChanged(clickOldPosition);
            }

            citysAdapter.notifyItemChanged(position);
            // After a deselect, the columns are reset to province 0 and its cities from
            // areaTmpData. The popup is then dismissed, which runs its dismiss listener with the
            // final cityPosition, and the reference is dropped because the next area click builds
            // a new one.
            if (areaPopupWindow != null) {
                if (areaPopupWindow.isShowing()) {
                    if (cityPosition == -1) {
                        provincePosition = 0;
                        if (areaTmpData != null) {
                            cityList.clear();
                            cityList.addAll(areaTmpData.getItems().get(0).getItems());
                            citysAdapter.notifyDataSetChanged();
                            provinceList.clear();
                            provinceList.addAll(areaTmpData.getItems());
                            provinceFilterAdapter.notifyDataSetChanged();
                        }
                    }
                    areaPopupWindow.dismiss();
                    areaPopupWindow = null;
                }
            }
            // event传递数据
            eventFindFactoryFilterData();
            //点击底层选中右侧tab，产生埋点
            FindFactoryHomeFilterTrackInfo infoRigt = new FindFactoryHomeFilterTrackInfo();
            infoRigt.setClickData(provinceValue + "_" + data.getDesc());
            infoRigt.setExpoData(provinceValue + "_" + data.getDesc());
            infoRigt.setSpmd(provinceValue + "_" + data.getDesc());
            UserTrackUtil.trackClick("homepage_findFactory_filter_origin_right", infoRigt);
        }

    }

    /**
     * 业务数据刷入后，初始化数据
     */
    private void resetStatus() {
        // Fresh instances instead of clear() calls, so events and popups from before this bind
        // keep their own objects. areaDefaultChecked, gridDefaultValue and the province and city
        // code fields are not reset here.
        filterCheckedData = new FindFactoryFilterCheckedData();
        gridList = new ArrayList<>();
        trackInfoItem = new ArrayList<>();
        areaTrackInfoItem = new ArrayList<>();
        cityTrackInfoItem = new ArrayList<>();

        provinceList = new ArrayList<>();
        cityList = new ArrayList<>();
        checkMap = new HashMap<>();
        imageTagCheckMap = new HashMap<>();
        gridCheckMap = new HashMap<>();
        clickOldPosition = 0;
        provincePosition = 0;
        cityPosition = -1;
        facPosition = -1;
        initAreaData = false;
    }

    /**
     * mission that need to be executed when it's destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rey_main != null) {
            rey_main = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Returns the screen y of the strip's top edge, or 0 when no strip view is held.
     */
    public static int getRecyclerViewScrollY() {
        int[] location = new int[2];
        if (rey_main != null) {
            rey_main.getLocationOnScreen(location);
            return location[1];
        }
        return 0;
    }

    // 点击类目事件
    @Override
    public void onPopItemClick(int position, FindFactoryHomeFiltrItemPOJO.Filterlev2 data) {
        // facPosition keeps the clicked index even when the click deselects. Later openings
        // therefore reuse the current facTypeList instead of reloading it, until the next bind.
        facPosition = position;
        gridList.clear();
        FindFactoryFilterCheckedData.Factype factype = new FindFactoryFilterCheckedData.Factype();

        // The same single-choice toggle as the text tags, keyed by "position" in gridCheckMap.
        // Clearing the old item restores gridDefaultValue on the tag, and choosing a new one shows
        // its description and highlights the tag.
        if (gridCheckMap.keySet().contains("position")) {
            int oldPosition = gridCheckMap.get("position");// 获取上一次点击位置
            if (facTypeList.get(oldPosition).isGridTagChecked()) {
                factype.setGridcode("");
                factype.setGridvalue("");
                facTypeList.get(oldPosition).setGridTagChecked(false);
                list.get(clickOldPosition).setDesc(gridDefaultValue);
                list.get(clickOldPosition).setAreaSelect(false);
                facAdapter.notifyItemChanged(oldPosition);
            }
            if (position == oldPosition) {
                gridCheckMap.remove("position");
            } else {
                gridCheckMap.put("position", position);
                factype.setGridcode(data.getCode());
                factype.setGridvalue(data.getValue());
                facTypeList.get(position).setGridTagChecked(true);
                list.get(clickOldPosition).setDesc(data.getDesc());
                list.get(clickOldPosition).setAreaSelect(true);
                facAdapter.notifyItemChanged(position);
            }
        } else {
            gridCheckMap.put("position", position);
            factype.setGridcode(data.getCode());
            factype.setGridvalue(data.getValue());
            facTypeList.get(position).setGridTagChecked(true);

            list.get(clickOldPosition).setDesc(data.getDesc());
            list.get(clickOldPosition).setAreaSelect(true);
            facAdapter.notifyItemChanged(position);
        }
        adapter.notifyItemChanged(clickOldPosition);
        if (facPopupWindow != null) {
            if (facPopupWindow.isShowing()) {
                facPopupWindow.dismiss();
            }
        }

        // gridList is cleared at the start, so the posted factypes always holds exactly one entry,
        // with an empty code and value when the click only deselected.
        gridList.add(factype);
        filterCheckedData.setFactypes(gridList);
        // event传递数据
        eventFindFactoryFilterData();
    }
}
