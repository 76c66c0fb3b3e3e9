/*
 * Drives a two-pane category page: a vertical tab list on the left and a child fragment on the
 * right that shows the selected tab's second-level content. onCreateView sets up the top navigator
 * and title bar, applies a theme from AliAtmosphereManager, and starts two repository loads. The
 * layout-protocol load finds the CyberVerticalTabList component, keeps its JSON in mLastData and
 * its tabs in mTabArray, picks a selected index, then on the main handler builds the tab adapter
 * and swaps in a Cybertron child fragment for that tab's url. Tab clicks, and a new selectedType
 * in the parent's arguments when the page is shown again, reuse that render path; the quantity
 * load feeds the search bar.
 */
package com.alibaba.wireless.category;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.atmosphere.AliAtmosphereManager;
import com.alibaba.wireless.category.pojo.HeaderStyle;
import com.alibaba.wireless.category.repository.CategoryRepository;
import com.alibaba.wireless.category.tab.CateoryMainFragment;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.cybertron.bundle.CyberDataTrackFragment;
import com.alibaba.wireless.cybertron.bundle.CybertronFragment;
import com.alibaba.wireless.cybertron.model.CTComponentDO;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.widget.SafeRecyclerView;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;
import com.alibaba.wireless.widget.title.HomeNavigatorView;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;

import app.category.CategoryAdapter2;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import ui.dimen.SystemUtil;

import event.IconRefreshEvent;

import logging.GlobalFlags;

import service.ServiceLocator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 分类页,二级分类内容使用Cybertron实现。
 */
public class CategoryFragment extends Fragment {

    /**
     * Scene used by loadData when no sceneName argument is given and type is not FACTORY_TYPE; it
     * is public and not final, so any code can reassign it.
     */
    public static String DEFAULT_SCENE_NAME = "offer_category_market_homepage";
    /**
     * Values for the type field; type defaults to 0, so a fragment built without newInstance(int)
     * behaves as OFFER_TYPE.
     */
    public static final int OFFER_TYPE = 0;
    public static final int FACTORY_TYPE = 1;
    /**
     * Width value for the left tab list, passed as a string to SystemUtil.parseSize in
     * onCreateView.
     */
    private static final int RV_CATEGORY_DINAMIC_WIDTH = 90;
    /**
     * 50dp converted to pixels in onCreateView; scrollToMiddle falls back to it when a clicked row
     * reports zero height.
     */
    private int mCategoryItemHeight;

    private SafeRecyclerView rvCategory;
    private ImageService imageService = ServiceLocator.get(ImageService.class);

    private int type;
    private String navTitle;
    private ViewGroup titleBar;
    private ImageView ivBack;
    private TextView tvTitle;
    private AlibabaTitleBarView  titleBarView;
    /**
     * Supplies both the layout protocol (loadData) and the quantity (loadQueryData) through
     * asynchronous callbacks.
     */
    private CategoryRepository repository = new CategoryRepository();
    private LinearLayoutManager mLayoutManager;
    /**
     * Index into mTabArray of the highlighted tab; it is recomputed on each data arrival and
     * changed by tab clicks.
     */
    private int selectedTabIndex = 0;
    /**
     * Child fragment currently shown in R.id.category_content; it is replaced on every
     * renderCategoryContent call and forwarded hidden changes.
     */
    private Fragment mCategoryFragment;
    /**
     * Tabs that were last rendered; isTabArrayChanged compares new data against it to skip
     * redundant renders.
     */
    private JSONArray mTabArray;
    /**
     * Last valid CyberVerticalTabList data, kept so onHiddenChanged can reselect a tab without
     * reloading.
     */
    private JSONObject mLastData;

    /**
     * Read only in onCreateView, so setIsShowTitle must be called before the view is created to
     * take effect.
     */
    private boolean isShowTitle;

    //topdocker
    HomeNavigatorView mNavigatorView;
    /**
     * Either a "#RRGGBB" colour or an image URL; initTheme picks which by the leading '#'.
     */
    private String dacuBackround;
    private int searchMagnifierIcon;
    private int searchPhotoIcon;
    private int searchScanIcon;
    private int searchWWIcon;
    private int searchWWNumback;
    private AliAtmosphereManager atmosphereManager;
    /**
     * TRANSPARENT means "leave the search box background as is"; only the atmosphere foreground
     * theme sets a real colour.
     */
    private int searchBackgroundColor = Color.TRANSPARENT;

    private AlibabaImageView titlebarBackground;
    /**
     * Type of tab to preselect; it comes from the "selectedType" argument and may later be
     * replaced from the parent's arguments in onHiddenChanged.
     */
    private String selectedType;

    /**
     * The type is stored in a field, not in arguments, so it is not restored if the system
     * recreates the fragment.
     */
    public static Fragment newInstance(int type){
        CategoryFragment instance = new CategoryFragment();
        instance.type = type;
        return instance;
    }

    /**
     * Returns a CateoryMainFragment, not a CategoryFragment, so callers of the two factories get
     * different classes.
     */
    public static Fragment newInstance(){
        return new CateoryMainFragment();
    }

    @Override
    public void onAttach(@NonNull final Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //支持通过类目切换
        if (getArguments() != null) {
            // Both values feed loadData: selectedType chooses the initial tab and sceneName
            // overrides the scene chosen by type.
            selectedType = getArguments().getString("selectedType");
            sceneName = getArguments().getString("sceneName");
        }
        // The isRegistered guard keeps a repeated onCreate from registering twice, which EventBus
        // rejects; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_category, container, false);
        mNavigatorView=(HomeNavigatorView)contentView.findViewById(R.id.navigation_view);
        //初始化顶栏
        mNavigatorView.toDockStatus();
        // Switches the navigator's search bar to its docked style before the theme icons are
        // applied in initTheme.
        mNavigatorView.getSearchNavigator().changeToTopDocker(32, 9, 7);
        mNavigatorView.initWWIcon(false);
        ivBack = (ImageView) contentView.findViewById(R.id.category_iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls finish on the host activity; the button is only made visible when that
                // host is a category activity.
                getActivity().finish();
            }
        });
        if(ivBack!=null && isInCategoryActivity()){
            ivBack.setVisibility(View.VISIBLE);
        }
        // 设置左侧分类栏的宽度
        rvCategory = (SafeRecyclerView) contentView.findViewById(R.id.rv_category);
        LinearLayout.LayoutParams rvCategoryParams = (LinearLayout.LayoutParams) rvCategory.getLayoutParams();
        // The resulting pixel width replaces the layout width of the left list, so the XML width
        // is overridden.
        int rvCategoryDemWidth = SystemUtil.parseSize(getContext(),String.valueOf(RV_CATEGORY_DINAMIC_WIDTH),200);
        rvCategoryParams.width = rvCategoryDemWidth;
        rvCategory.setLayoutParams(rvCategoryParams);
        titleBar = (ViewGroup) contentView.findViewById(R.id.category_title_bar);

        titleBarView = (AlibabaTitleBarView) contentView.findViewById(R.id.category_title_view);
        titleBarView.setBackViewVisibility(View.INVISIBLE);
        // Uses navTitle if setNavText ran earlier, otherwise a label chosen by type.
        titleBarView.setTitle(getPageTitle());

        if(isShowTitle){
            titleBar.setVisibility(View.VISIBLE);
        }else{
            titleBar.setVisibility(View.GONE);
        }

        tvTitle = (TextView) contentView.findViewById(R.id.title);
        // Both loads are asynchronous; their results arrive after this method returns, so views
        // they touch must already be found by this point.
        loadData();
        loadQueryData();
        // Must run before initTheme below, which reads dacuBackround and the icon ids that
        // getTheme fills in.
        getTheme();
        // Example: at a display density of 3.0 this is 150 pixels.
        mCategoryItemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getActivity().getResources().getDisplayMetrics());
        ((AlibabaImageView) mNavigatorView.findViewById(R.id.widget_navigator_background)).setAlpha(0.0F);
        mNavigatorView.getSearchNavigator().setBackgroundColor(Color.parseColor("#00000000"));
        titlebarBackground = (AlibabaImageView) contentView.findViewById(R.id.category_title_bar_background);
        // titlebarBackground must be assigned first, since initTheme paints a colour or binds an
        // image into it.
        initTheme();
        if (StatusBarUtil.isStatusBarEnabled(getContext())){
            int height = DensityUtil2.getStatusBarHeight();
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            // Grows the title bar by the status bar height so its content sits below the status
            // bar; for example 48 + 24 gives 72 pixels.
            lp.height = lp.height + height;
            if(ivBack.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                boolean navigatorHasMargins = mNavigatorView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams;
            }
            titleBar.setBackgroundColor(getResources().getColor((R.color.white)));
            titleBar.requestLayout();
        }
        return contentView;
    }

    /**
     * 加载本地配置主题配置
     */
    private void getTheme(){
        //默认配置
        dacuBackround = "#FFFFFF";
        // Default black icon set, used whenever the atmosphere theme is inactive or not in
        // foreground mode.
        searchMagnifierIcon = R.drawable.category_search_magnifier_black;
        searchPhotoIcon = R.drawable.category_search_photo_black;
        searchScanIcon = R.drawable.category_search_scan_black;
        searchWWIcon = R.drawable.category_search_ww_black;
        searchWWNumback=R.drawable.category_circle_big_white;

        atmosphereManager = AliAtmosphereManager.getInstance();
        //更换主题
        if(atmosphereManager.isActive()){
            //设置背景
            if(atmosphereManager.getAtmosphereContent()!=null){
                // The atmosphere content replaces the white default only when it is non-null;
                // initTheme later treats it as a colour or an image URL.
                dacuBackround = atmosphereManager.getAtmosphereContent();
            }
            //设置顶难搜索框图标
            if(atmosphereManager.isForeground()){
                //前景色
                searchMagnifierIcon = R.drawable.category_search_magnifier_orange;
                searchWWIcon = R.drawable.category_search_ww_white;
                searchScanIcon = R.drawable.category_search_scan_white;
                searchPhotoIcon = R.drawable.category_search_photo_orange;
                searchBackgroundColor = getResources().getColor(R.color.white_FFFFFF);
            }
        }
    }

    private void initTheme(){
        //初识主题色
        //设置背景
        if(dacuBackround.startsWith("#")) {
            titlebarBackground.setBackgroundColor(Color.parseColor(dacuBackround));
        } else {
            imageService.bindImage(titlebarBackground, dacuBackround);
        }

        //设置顶难搜索框图标
        StateListDrawable photoDrawable = new StateListDrawable();
        // The same drawable is registered for pressed, selected and default states, so the icon
        // looks the same in every state.
        photoDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchPhotoIcon));
        photoDrawable.addState(new int[]{ android.R.attr.state_selected }, getResources().getDrawable(searchPhotoIcon));
        // The empty state set matches any state, and StateListDrawable uses the first match, so it
        // has to be added after the specific states.
        photoDrawable.addState(new int[] {  }, getResources().getDrawable(searchPhotoIcon));
        mNavigatorView.getSearchNavigator().setPhotoIconDrawable(photoDrawable);

        StateListDrawable scanDrawable = new StateListDrawable();
        scanDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchScanIcon));
        scanDrawable.addState(new int[]{ android.R.attr.state_selected }, getResources().getDrawable(searchScanIcon));
        scanDrawable.addState(new int[] {  }, getResources().getDrawable(searchScanIcon));
        mNavigatorView.getSearchNavigator().setScanIconDrawable(scanDrawable);

        StateListDrawable magnifierDrawable = new StateListDrawable();
        magnifierDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchMagnifierIcon));
        magnifierDrawable.addState(new int[]{ android.R.attr.state_selected }, getResources().getDrawable(searchMagnifierIcon));
        magnifierDrawable.addState(new int[] {  }, getResources().getDrawable(searchMagnifierIcon));
        mNavigatorView.getSearchNavigator().setSearchIconDrawable(magnifierDrawable);

        StateListDrawable wwDrawable = new StateListDrawable();
        wwDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(searchWWIcon));
        wwDrawable.addState(new int[]{ android.R.attr.state_selected }, getResources().getDrawable(searchWWIcon));
        wwDrawable.addState(new int[] {  }, getResources().getDrawable(searchWWIcon));
        mNavigatorView.getSearchNavigator().setWWIconDrawable(wwDrawable);

        //设置顶难消息提示数字的样式
        mNavigatorView.getSearchNavigator().setReddotNumSize(11);
        mNavigatorView.getSearchNavigator().getmWWReddot().setWhiteBackground();
        mNavigatorView.getSearchNavigator().getmWWReddot().setNumColor(getResources().getColor(R.color.color_f93292));
        // With no color chosen (Color.TRANSPARENT) the search box keeps its own background.
        if(searchBackgroundColor!=Color.TRANSPARENT){
            mNavigatorView.getSearchNavigator().setSearchBackground(new ColorDrawable(searchBackgroundColor));
        }
    }

    private boolean isInCategoryActivity(){
        // True only when the host activity is CategoryActivity or HuopinCategoryActivity; it
        // decides whether the back button is shown.
        if(getActivity() instanceof CategoryActivity || getActivity() instanceof HuopinCategoryActivity){
            return true;
        }else{
            return false;
        }
    }


    private void  loadQueryData(){
        // Fetches the count for the search bar; failure is silently ignored.
        repository.loadQuantity(new CategoryRepository.Callback(){

            @Override
            public void onSuccess(Object data) {
                JSONObject object=(JSONObject)data;
                if (object!=null){
                    String counts=object.getString("quantity");
                    //需要显示
                    if (mNavigatorView!=null && !TextUtils.isEmpty(counts)){
                        // The count is passed to SearchBarExposeTask on the main handler, and only
                        // when it is non-empty and the navigator exists.
                        Handler_.getMainHandler().post(new SearchBarExposeTask(CategoryFragment.this,counts));
                    }
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * Scene name from the arguments; when non-empty it beats both the default and the factory
     * scene.
     */
    private String sceneName;
    public void loadData(){
        // Scene resolution order: default, then the factory scene when type is FACTORY_TYPE, then
        // a non-empty sceneName argument; e.g. FACTORY_TYPE plus sceneName "x" loads "x".
        String sceneName1 = DEFAULT_SCENE_NAME;

        if (type == FACTORY_TYPE){
            sceneName1 = "fac_category_market_homepage";
        }
        if (!TextUtils.isEmpty(sceneName)){
            sceneName1 = sceneName;
        }

        repository.loadLayoutProtocol(sceneName1, selectedType, new CategoryRepository.Callback() {
            @Override
            public void onSuccess(Object data) {
                // The callback result is cast to LayoutProtocolDO; the tab component is processed
                // before the title style.
                LayoutProtocolDO layoutProtocolDO  = (LayoutProtocolDO) data;
                List<CTComponentDO> components = layoutProtocolDO.getComponents();

                onCategoryDataArrive(components);
                onTitleStyleDataArrive(layoutProtocolDO);
            }

            @Override
            public void onFailed() {
                // Follows the same path as missing tab data: it throws only in debuggable builds
                // and otherwise does nothing.
                onCategoryDataError();
            }
        });
    }

    /**
     * 查找左侧分类组件并解析其数据
     * @param components
     */
    private void onCategoryDataArrive(List<CTComponentDO> components) {
        // An empty or null component list returns without the error path; so does a list with no
        // CyberVerticalTabList component.
        if (components == null || components.isEmpty()) {
            return;
        }
        // Only the first CyberVerticalTabList component is used; the loop returns as soon as it
        // has been handled.
        for (CTComponentDO component : components) {
            //左侧分类tab
            if ("CyberVerticalTabList".equals(component.getComponentType())) {
                //解析component数据
                JSONObject data = JSON.parseObject(component.getComponentData());

                if (data == null || !data.containsKey("tabs")) {
                    onCategoryDataError();
                    return;
                }
                // Stored before rendering so onHiddenChanged can later reselect a tab from this
                // same data.
                mLastData=data;
                onCategoryDataSuccess(data);
                return;
            }

        }
    }


    private void onCategoryDataError() {
        // Debuggable builds fail loudly on bad protocol data; release builds leave the page as it
        // was.
        if (GlobalFlags.isDebuggable()) {
            throw new RuntimeException("this protocol do not contains CyberVerticalTabList component");
        }
    }

    private void onCategoryDataSuccess(final JSONObject data) {
        //左侧分类的数据
        if (selectedType != null) {
            selectedTabIndex = getDefaultSelectedIndex(data, selectedType);
        } else {
            selectedTabIndex = getDefaultSelectedIndex(data);
        }

        final JSONArray tabs = data.getJSONArray("tabs");

        //ui模块间数据是否有变化
        if (!isTabArrayChanged(tabs)) {
            return;
        }

        mTabArray = tabs;

        // Both renders are posted to the main handler because they touch views and fragment
        // transactions; tabs and selectedTabIndex are read when the Runnable runs.
        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                renderCategoryTab(data);
                // Opens the content of the selected tab; the index is 0 when no type matched.
                renderCategoryContent(tabs.getJSONObject(selectedTabIndex));
            }
        });

    }

    /**
     * 页面重新显示时按新的选中类型刷新
     * @param data
     */
    private void onCategoryDataSuccessByHidden(final JSONObject data){

        //左侧分类的数据
        if (selectedType != null) {
            selectedTabIndex = getDefaultSelectedIndex(data, selectedType);
        } else {
            selectedTabIndex = getDefaultSelectedIndex(data);
        }

        final JSONArray tabs = data.getJSONArray("tabs");

        // An empty selectedType returns after selectedTabIndex has already been recomputed, so no
        // render follows.
        if (TextUtils.isEmpty(selectedType)) {
            return;
        }
        // When the requested type equals the data's own default type, the method returns without
        // rendering.
        if (selectedType.equals(data.getString("selectedType"))){
            //已经选中了不再动了
            return;
        }
        mTabArray = tabs;

        Handler_.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                renderCategoryTab(data);
                renderCategoryContent(tabs.getJSONObject(selectedTabIndex));
            }
        });
    }

    /**
     * 获取默认选中项下标
     * @param data 分类数据源
     * @return 返回选中项下标
     */
    private int getDefaultSelectedIndex(JSONObject data) {
        // Returns 0 when data is null, has no "selectedType" key or no "tabs" array.
        if (data == null || !data.containsKey("selectedType") || data.getJSONArray("tabs") == null) {
            return 0;
        }
        String defaultSelectType = data.getString("selectedType");
        JSONArray tabs = data.getJSONArray("tabs");

        if (TextUtils.isEmpty(defaultSelectType) || tabs == null || tabs.isEmpty()) {
            return 0;
        }
        // Linear search for the first tab whose "type" equals the default type; for tabs of types
        // [a, b, c] and default "b" it returns 1, and it returns 0 when nothing matches.
        for (int i = 0; i < tabs.size(); i ++) {
            String type = tabs.getJSONObject(i).getString("type");
            if (defaultSelectType.equals(type)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 获取默认选中项下标
     * @param data 分类数据源
     * @param defaultType 默认项类型
     * @return 返回选中项下标
     */
    private int getDefaultSelectedIndex(JSONObject data, String defaultType) {
        // The "selectedType" key must still be present in data, even though defaultType is what is
        // matched; without it the result is 0.
        if (data == null || !data.containsKey("selectedType") || data.getJSONArray("tabs") == null) {
            return 0;
        }
        String defaultSelectType = defaultType;
        JSONArray tabs = data.getJSONArray("tabs");

        if (TextUtils.isEmpty(defaultSelectType) || tabs == null || tabs.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < tabs.size(); i ++) {
            String type = tabs.getJSONObject(i).getString("type");
            if (defaultSelectType.equals(type)) {
                return i;
            }
        }
        return 0;
    }

    private void onTitleStyleDataArrive(LayoutProtocolDO layoutProtocolDO) {
        // A null HeaderStyle is allowed; renderTitleBar then leaves the title as it is.
        HeaderStyle headerStyle = getHeaderStyle(layoutProtocolDO);
        renderTitleBar(headerStyle);
    }

    private HeaderStyle getHeaderStyle(LayoutProtocolDO layoutProtocolDO) {
        if (layoutProtocolDO == null) {
            return null;
        }
        try {
            // Reads the "header" object from the style binding and maps it to HeaderStyle by
            // serializing and parsing it again; any exception, including a null parse result,
            // yields null.
            JSONObject object = JSON.parseObject(layoutProtocolDO.getStyleBinding());
            Object header = object.get("header");
            return JSON.parseObject(JSON.toJSONString(header), HeaderStyle.class);
        } catch (Exception e) {
            return null;
        }
    }

    private void renderCategoryContent(JSONObject item) {
        //更换到本页面的UT埋点
        DataTrack.getInstance().updatePageProperty(getActivity(), "isbk", "1");
        DataTrack.getInstance().updatePageProperty(getActivity(), "ut_isbk", "1");

        String secondCategoryUrl = getSecondCategoryUrl(item);
        String backgroundImageUrl = getCategoryBgUrl(item);
        // A tab without a url leaves the previous child fragment in place.
        if (TextUtils.isEmpty(secondCategoryUrl)) {
            return;
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // URLs containing "chimera" get a CyberDataTrackFragment; all others get a plain
        // CybertronFragment.
        if (secondCategoryUrl.contains("chimera")) {
            mCategoryFragment = new CyberDataTrackFragment();
        }else {
            mCategoryFragment = new CybertronFragment();
        }
        Uri uri = Uri.parse(secondCategoryUrl);
        Intent intent = new Intent();
        intent.putExtra("URL", secondCategoryUrl);
        // The child receives its URL, refresh disabled and the background image as string extras,
        // plus every query parameter of the URL copied by NavIntentUtil.
        intent.putExtra("disable_refresh", "true");
        intent.putExtra("backgroundImageUrl", backgroundImageUrl);

        NavIntentUtil.putQueryParams(intent, uri.getQuery());

        mCategoryFragment.setArguments(intent.getExtras());
        int container = R.id.category_content;
        fragmentTransaction.replace(container, mCategoryFragment);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // where commit would throw; the change is then not kept in saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 解析二级分类地址
     * @param item
     * @return 二级分类地址
     */
    private String getSecondCategoryUrl(JSONObject item) {
        // A null item gives an empty string, which makes renderCategoryContent return early.
        if(item!=null){
            return item.getString("url");
        }else{
            return "";
        }
    }

    private String getCategoryBgUrl(JSONObject item){
        if(item!=null){
            return item.getString("bgImageUrl");
        }else{
            return "";
        }
    }

    /**
     * 渲染标题栏
     * @param headerStyle 标题栏文案信息
     */
    private void renderTitleBar(HeaderStyle headerStyle) {
        // Text and colour are each applied only when non-empty; setTitle changes tvTitle, not
        // titleBarView.
        if (headerStyle != null) {
            if (!TextUtils.isEmpty(headerStyle.getText())) {
                setTitle(headerStyle.getText());
            }
            if (!TextUtils.isEmpty(headerStyle.getTextColor())) {
                setTitleColor(headerStyle.getTextColor());
            }
        }
    }

    private CharSequence getPageTitle() {
        if (!TextUtils.isEmpty(navTitle)) {
            return navTitle;
        }

        // navTitle takes priority; otherwise OFFER_TYPE gets the first label and any other type
        // gets the second.
        return type == OFFER_TYPE ? "找商品" : "找工厂";
    }

    private void renderCategoryTab(JSONObject component) {
        JSONArray tabs = component.getJSONArray("tabs");
        final String defaultColor = component.getString("backgroundColor");

        // A new adapter and layout manager are built on every render, so any earlier scroll
        // position of the list is not kept.
        final CategoryAdapter2 adapter = new CategoryAdapter2(tabs);
        adapter.setSelectedIndex(selectedTabIndex);

        mLayoutManager =  new LinearLayoutManager(getContext());
        rvCategory.setLayoutManager(mLayoutManager);
        adapter.setItemClickListener(new OnItemClickListener<JSONObject>() {
            @Override
            public void onClick(View v, JSONObject item, int position) {
                // Clicking the tab that is already selected does nothing: no tracking, no reload.
                if (position == selectedTabIndex) {
                    return;
                }
                trackEvent(item);

                selectedTabIndex = position;
                // The content is swapped before the list is refreshed; scrollToMiddle then uses
                // the clicked row's height.
                renderCategoryContent(item);
                adapter.setSelectedIndex(selectedTabIndex);
                adapter.notifyDataSetChanged();
                scrollToMiddle(v, position);
            }
        });
        rvCategory.setAdapter(adapter);
        //设置背景
        if(!TextUtils.isEmpty(defaultColor) && defaultColor.startsWith("#")) {
            try {
                rvCategory.setBackgroundColor(Color.parseColor(defaultColor));
            } catch (Exception e) {
                //ignore
            }
        }
    }

    private void trackEvent(JSONObject item) {
        //分类点击UT埋点
        JSONObject ut = item.getJSONObject("trackInfo");
        String url = item.getString("url");
        HashMap<String, String> trackInfo = new HashMap<>();
        if (ut != null) {
            // Every trackInfo entry is copied as a string; the tab url, when non-empty, is added
            // last under "url" and overrides any "url" key from trackInfo.
            Iterator iterator = ut.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String)iterator.next();
                String value = ut.get(key).toString();
                trackInfo.put(key, value);
            }
        }
        if (!TextUtils.isEmpty(url)) {
            trackInfo.put("url" , url);
        }
        DataTrack.getInstance().viewClick("", "left_category_type_click", trackInfo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed fragment no longer receives
        // IconRefreshEvent.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded by hand so the child fragment learns that it is hidden or shown again.
        if (mCategoryFragment != null) {
            mCategoryFragment.onHiddenChanged(hidden);
        }
        if (!hidden) {
            // 父页面参数中的选中类型变化时重新选中对应分类
            Bundle arguments = getParentFragment().getArguments();
            if (arguments != null) {
                String type = arguments.getString("selectedType");
                if (!TextUtils.isEmpty(type) && !type.equalsIgnoreCase(selectedType) && mLastData != null) {
                    // The new type is stored before onCategoryDataSuccessByHidden runs, because
                    // that method reads the field to pick the index.
                    selectedType = arguments.getString("selectedType");
                    onCategoryDataSuccessByHidden(mLastData);
                }
            }
        }
    }

    public void setTitle(String navTitle){
        // Changes only the TextView title; null or empty text and a missing view are ignored.
        if(tvTitle!=null && !TextUtils.isEmpty(navTitle)){
            tvTitle.setText(navTitle);
        }
    }


    /**
     * 判断分类数据是否变化：比较长度以及每一项的类型和标题
     * @param tabs 最新的分类数据
     */
    private boolean isTabArrayChanged(JSONArray tabs) {
        // With no earlier render, or a different length, the tabs count as changed.
        if (mTabArray == null) {
            return true;
        }
        if (mTabArray.size() != tabs.size()) {
            return true;
        }
        int count = mTabArray.size();
        for (int i = 0; i< count; i++) {
            JSONObject mTabItem = mTabArray.getJSONObject(i);
            JSONObject tab = tabs.getJSONObject(i);
            if (!isTabItemEquals(mTabItem, tab)) {
                return true;
            }
        }
        return false;
    }

    private boolean isTabItemEquals(JSONObject oldItem, JSONObject newItem) {
        String oldType = oldItem.getString("type");
        String newType = newItem.getString("type");
        String oldTitle = oldItem.getString("title");
        String newTitle = newItem.getString("title");
        // A tab with a null type or title never counts as equal, so such data is always
        // re-rendered.
        if ((oldType ==null || newType == null) || (oldTitle == null || newTitle == null)){
            return false;
        }
        return oldType.equals(newType) && oldTitle.equals(newTitle);
    }

    @Subscribe
    public void onEvent(IconRefreshEvent event){
        // Rebuilds the messaging icon on each IconRefreshEvent; this uses mNavigatorView, which is
        // set in onCreateView.
        mNavigatorView.initWWIcon(false);
    }


    /**
     * Must be called before onCreateView, where getPageTitle reads navTitle.
     */
    public void setNavText(String tex){
        navTitle = tex;
    }

    public void setIsShowTitle(boolean isShowTitle){
        this.isShowTitle = isShowTitle;
    }

    /**
     * 滚动到中间区域
     * position 点击下标
     */
    private void scrollToMiddle(View view,int position){
        //可视区域点击位置个数
        int first = mLayoutManager.findFirstVisibleItemPosition();

        //可视化第一个位置和最后一个位置取中
        int middle = (first + mLayoutManager.findLastVisibleItemPosition()) / 2;

        int itemHeight = view.getHeight();
        if (itemHeight <= 0) {
            // A row not yet measured reports height 0, so the 50dp fallback is used instead.
            itemHeight = mCategoryItemHeight;
        }

        // Scrolls by the row distance to the centre times the row height; e.g. rows 0 to 10
        // visible gives middle 5, and clicking row 8 at 150 pixels scrolls down 450 pixels, while
        // rows above the middle scroll up.
        rvCategory.scrollBy(0, (position - middle) * itemHeight);
    }

    /**
     * 添加顶部主题色
     * @param drawable
     */
    private void setTitleBackground(Drawable drawable){
        // A null title bar or drawable is ignored.
        if(titleBar!=null && drawable!=null)
            titleBar.setBackground(drawable);
    }

    private void setTitleColor(String colorStr){
        if(!TextUtils.isEmpty(colorStr)){
            if(tvTitle!=null){
                // An unparseable colour string is ignored and the title keeps its current colour.
                try {
                    tvTitle.setTextColor(Color.parseColor(colorStr));
                } catch (Exception e){
                    //ignore
                }
            }
        }
    }

}
