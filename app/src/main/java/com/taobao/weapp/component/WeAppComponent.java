/*
 * Base component that turns one WeAppComponentDO configuration into an Android View and keeps that
 * view in step with style, data, conditions, events and network results. The constructor creates
 * the data, style and paging managers through overridable factory methods and registers with the
 * engine. It then runs init, onLoad, the paging request and the data request, in that order. init
 * builds the view and, unless the not-request lazy-load check holds, runs the script, condition,
 * style, data, event and animation passes and sets up a display trace. refreshView repeats the
 * condition pass and, unless style visibility hides the view, the later passes. onSuccess and
 * onError run the configured action lists, and onSuccess then refreshes the view.
 */
package com.taobao.weapp.component;

import android.app.Activity;
import android.os.Build;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.wireless.ut.UTLog;
import com.taobao.jsengine.WeAppJsManager;
import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.WeAppResourceManager;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.action.defaults.SendRequestActionExecutor;
import com.taobao.weapp.adapter.WeAppImageDownloadAdapter;
import com.taobao.weapp.condition.WeAppConditionManager;
import com.taobao.weapp.data.WeAppDataBindingManager;
import com.taobao.weapp.data.WeAppPagingApiManager;
import com.taobao.weapp.data.dataobject.WeAppActionDO;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppConditionDO;
import com.taobao.weapp.data.dataobject.WeAppEventDO;
import com.taobao.weapp.data.network.WeAppRequestListener;
import com.taobao.weapp.data.network.WeAppResponse;
import com.taobao.weapp.event.WeAppEvent;
import com.taobao.weapp.event.WeAppEventFactory;
import com.taobao.weapp.render.WeAppHardwareRenderManager;
import com.taobao.weapp.style.WeAppStyleBindingManager;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.ObjectSizer;
import com.taobao.weapp.utils.ResourceUtils;
import com.taobao.weapp.utils.StringUtils;
import com.taobao.weapp.utils.ViewUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有组件的父类
 * <p/>
 * 设置属性：
 * 1.根据WeAppComponentDO配置CSS属性
 * 2.根据WeAppComponentDO配置解释数据绑定
 */
public class WeAppComponent implements WeAppPagingApiManager.PagingViewRequestListener, WeAppRequestListener {

    /**
     * Sentinel returned by the base getLazyLoadRecommendHeight; isLazyLoadRecommendHeightValid
     * compares against it, so an override that reports a real height must return any other value.
     */
    public static final int INVALID_LAZY_LOAD_RECOMMEND_HEIGHT=Integer.MIN_VALUE;

    /**
     * Public and non-final, so the prefix used in the debug prints of onLoad, addClickListener and
     * triggerEvent can be replaced per instance.
     */
    public String LOG_TAG = WeAppComponent.class.getSimpleName();

    public int offsetX; //相对窗口的偏移位置
    public int offsetY;

    /**
     * 用户UT日志的入参设置
     */
    public Map<String, String> param = new HashMap<String, String>();
    /**
     * 加载中状态
     */
    public boolean isLoading;
    /**
     * 组件配置对象
     */
    public WeAppComponentDO configurableViewDO;
    /**
     * 视图对象
     */
    public View view;
    /**
     * 父级设置
     */
    public View parentView;
    /**
     * 组件管理器，也是设置管理器
     */
    protected WeAppEngine engine;


    /**
     * 是否还有下一页：分页请求开始时为true，结束时为false
     */
    protected boolean hasNextPage;

    /**
     * 头部和尾部的view
     */
    protected WeAppComponent headerView;
    /**
     * Both start null, and this class only reads them through getHeaderView and getFooterView.
     */
    protected WeAppComponent footerView;

    /**
     * 页面id的属性配置
     */
    protected String pageId;

    /**
     * 上下文
     */
    protected Activity context;

    /**
     * 组件内设置管理
     */
    public WeAppStyleBindingManager mStyleManager;

    /**
     * 组件内数据管理
     */
    public WeAppDataBindingManager mDataManager;

    /**
     * 组件内的paging数据管理器
     */
    public WeAppPagingApiManager mPagingApiManager;

    /**
     * styleSeted and styleChanged together decide whether bindingCSS does any work: after the
     * first full style pass styleSeted is true and styleChanged false, so later passes are skipped
     * until something sets styleChanged back to true.
     */
    protected boolean styleSeted;
    public boolean styleChanged;
    /**
     * Set on the first onLoad call even when no event fires, so onLoad acts at most once per
     * instance.
     */
    protected boolean isExecuteOnload;

    /**
     * The order below matters: the managers must exist before init, because the lazy-load check
     * and every binding pass read them, and the requests are sent only after the view and its
     * bindings are in place.
     */
    public WeAppComponent(Activity context, WeAppComponentDO configurableViewDO, View parentView, WeAppEngine core, Map<String, Object> initData) {

        // The start time is only taken when time tracing is on; it is read again by the closing
        // log at the end of the constructor.
        long start=0;
        if(WeAppConfig.timeTraceOpen) {
            start=System.currentTimeMillis();
        }
        //初始化组件，包括样式设置，数据请求，数据绑定，初始化事件添加，自定义属性绑定
        this.configurableViewDO = configurableViewDO;
        this.parentView = parentView;
        this.engine = core;
        // These factory methods run inside the base constructor, so an override runs before the
        // subclass's own field initializers have executed.
        mDataManager = createWeAppDataBindingManager();
        mStyleManager = createWeAppStyleBindingManager();
        // The paging manager is given this component, which implements PagingViewRequestListener
        // and whose callbacks at the end of the class track hasNextPage.
        mPagingApiManager = new WeAppPagingApiManager(this);
        if (core != null) {
            // The engine receives the component before init has run, so at this point view is
            // still null.
            core.registerView(this);
        }

        // context has to be set before init, because initView builds the View from it.
        this.context = context;

        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewLoadLog(configurableViewDO,this,true,"");
        }

        /**
         * 初始化设置
         */
        init();

        /**
         * onload事件
         */

        onLoad();

        // The paging request goes out before the plain data request; the forceRequest flag for the
        // second request comes from the data binding.
        sendPagingApiRequest();

        /**
         * 单独请求接口，在view刷新后进行数据填充
         */
        sendRequest(mDataManager.isForceRequest(),null);

        if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this,"WeAppLoadInit",true,"use time = ",String.valueOf(System.currentTimeMillis()-start));
        }
    }

    /**
     * 提供给外部的定制，返回一个更高级的定制接口
     * 生成的API继承自WeAppDataBindingManager
     *
     * @return
     */
    protected WeAppDataBindingManager createWeAppDataBindingManager() {
        // Hook for a richer data manager; since it is called from the constructor, an override
        // must not depend on subclass fields.
        return new WeAppDataBindingManager(this);
    }
    /**
     * 提供给外部的定制，返回一个更高级的定制接口
     * 生成的API继承自WeAppStyleBindingManager
     *
     * @return
     */
    protected WeAppStyleBindingManager createWeAppStyleBindingManager() {
        // Hook for a richer style manager, with the same constructor-time restriction as
        // createWeAppDataBindingManager.
        return new WeAppStyleBindingManager(this);
    }


    /**
     * Passes through to the data manager; paramMap may be null, as in the constructor and in
     * refresh.
     */
    public void sendRequest(boolean forceRequest,Map<String, Serializable> paramMap){
        if(mDataManager != null){
            mDataManager.sendRequest(forceRequest,paramMap);
        }
    }
    /**
     * Sends the first paging request with force set and no extra parameters;
     * onPagingViewRequestExecute repeats the same call.
     */
    public void sendPagingApiRequest() {

        if(mPagingApiManager != null) {
            mPagingApiManager.sendRequest(true, null);
        }
    }

    /**
     * 组件初始化
     */
    protected void init() {
        // The view is created and given its id even when lazy loading applies, so it can still be
        // placed in its parent; all binding passes are then skipped until a later refresh.
        initView();
        setViewId();

        if(!lazyLoadOnNotSendRequest()) {
            runScript();
            bindingCases(); //必须在bindingCSS之前
            bindingCSS();
            bindingData();
            bindEvent();
            bindAnimation();
            // Runs last because it attaches a listener to view, which it dereferences without a
            // null check.
            traceLayoutEvent();
        }
    }

    /**
     * 根据组件类型 采集类型为Banner、Recommands、YouShang 和 JinRiTuan 的展示
     * */
    private void traceLayoutEvent() {
        // Maps componentType to a UT event name pattern. For example, componentType "Banner" with
        // pageId "123" logs "industry_123_banner_disp". Any other type leaves format null, and no
        // listener is added.
        if(configurableViewDO != null && !TextUtils.isEmpty(configurableViewDO.componentType)) {
            final String format;
            String componentType = configurableViewDO.componentType;

            if(componentType.equals("Banner")) {
                format ="industry_%s_banner_disp";
            }else if(componentType.equals("Recommands")) {
                format ="industry_%s_promotion_disp";
            }else if(componentType.equals("YouShang")) {
                format ="industry_%s_youshang_disp";
            }else if(componentType.equals("JinRiTuan")) { //团购
                format ="industry_%s_groupbuy_disp";
            }else {
                format = null ;
            }

            if(!TextUtils.isEmpty(format)) {
                // The listener removes itself on the first layout pass, so each call to init logs
                // at most one display. removeOnGlobalLayoutListener exists only from API 16; older
                // devices use the earlier method name.
                view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(Build.VERSION.SDK_INT >= 16) {
                            view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }else{
                            view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // pageId is read when layout happens, by which time bindingCSS has filled
                        // it. If it is still empty, nothing is logged, and because the listener is
                        // already removed there is no retry.
                        if(!TextUtils.isEmpty(pageId)) {
                            String ut = String.format(format, pageId);
                            UTLog.pageButtonClickExt(ut, ut);
                        }
                    }
                });

            }
        }
    }

    /**
     * Runs the configuration script through the engine-scoped JS manager before conditions and
     * style are applied; an empty script is skipped.
     */
    private void runScript() {
        if(configurableViewDO == null) {
            return;
        }


        if(!StringUtils.isEmpty(configurableViewDO.script)){
            WeAppJsManager.getInstance(engine).runScripts(this,configurableViewDO.script);
        }
    }

    /**
     * 开启了不请求懒加载时，若绑定的api数据尚未在数据池中，则暂不渲染
     *
     * @return
     */
    protected boolean lazyLoadOnNotSendRequest() {
        // Returns true only when the switch is on, the data binding names an alias, an engine is
        // present and the engine's data pool has no entry for that alias. For example, an alias
        // not yet in the pool makes init skip every binding pass; a null engine gives false.
        if (WeAppConfig.isNotRequestLazyLoadOpen() && mDataManager != null) {
            String apiAlias = mDataManager.getApiAliasFromDataBinding();
            if (!TextUtils.isEmpty(apiAlias) && engine != null && engine.getFromDataPool(apiAlias) == null) {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.printViewStateLog(this, "notRequestLazyLoad", true, " not send request,alias is ", apiAlias);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 如果设置这个view在样式中为不可见（GONE或者inVisible），那么在显示出来时才会进行渲染
     *
     * @return
     */
    protected boolean lazyLoadOnInVisible() {
        // A true result makes refreshView skip the style, data, event and animation passes.
        // Visibility is still applied when it differs from the view's current state, so a hidden
        // component stays hidden without being fully rendered.
        if (mStyleManager != null && mStyleManager.getRealVisible() == View.GONE) {

            if(view.getVisibility()!= View.GONE){
                setVisible();
            }
            if (ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(this, "invisibleLazyLoad", true, " visible is GONE");
            }
            return true;
        }
        // An INVISIBLE view still takes up space in Android layout, so its layout parameters are
        // applied here; a GONE view takes none, so the branch above skips setLayout.
        if (mStyleManager != null && mStyleManager.getRealVisible() == View.INVISIBLE) {

            if(view.getVisibility() != View.INVISIBLE){
                setVisible();
            }
            if (ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(this, "invisibleLazyLoad", true, " visible is inVisible");
            }
            setLayout();
            return true;
        }
        return false;
    }

    /**
     * 当组件加载到容器中时调用
     */
    protected void onLoad() {
        /**
         * 保证onload事件只执行一次
         */
        if (isExecuteOnload) {
            return;
        }
        isExecuteOnload = true;
        // The flag is already set at this point, so an early return here also prevents any later
        // onload from firing.
        if (view == null || configurableViewDO == null || configurableViewDO.events == null || configurableViewDO.events.size() == 0) {
            return;
        }

        for (WeAppEventDO event : configurableViewDO.events) {
            if (event == null || event.type == null) {
                continue;
            }

            if (ConfigUtils.isApkDebugable()) {
                LogUtils.print(LOG_TAG + " bind event type" + event.type);
            }

            // The first "onload" entry calls triggerEvent("onload"), and that call fires every
            // matching entry, so the loop stops there.
            if (event.type.equals("onload")) {
                triggerEvent("onload");
                break;
            }

        }
    }

    /**
     * The id is set only when viewId is non-empty; the conversion to an int is left to the
     * configuration object.
     */
    protected void setViewId() {
        if (view != null && configurableViewDO != null && !TextUtils.isEmpty(configurableViewDO.viewId)) {
            view.setId(configurableViewDO.getViewIdInt());
        }
    }

    /**
     * The base creates a plain View. An override must assign view, because every binding pass
     * checks it and traceLayoutEvent uses it directly.
     */
    protected void initView() {
        view = new View(context);

        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this, "initView", true, "");
        }
    }

    /**
     * 释放资源等相关操作
     */
    public void destroy() {
        // After destroy, view is null, so refreshView, the binding passes and triggerEvent return
        // without acting. getImageAdapter also yields null once engine is cleared.
        if (view != null) {
            view = null;
        }
        if (mDataManager != null) {
            mDataManager.destroy();
        }
        if(mPagingApiManager != null) {
            mPagingApiManager.destroy();
        }
        if (mStyleManager != null) {
            mStyleManager.destroy();
        }
        if (configurableViewDO != null) {
            configurableViewDO.destroy();
        }
        if (context != null) {
            context = null;
        }
        if (engine != null) {
            engine = null;
        }
        if (parentView != null) {
            parentView = null;
        }
    }

    /**
     * 该component重新刷新，有api时通过api进行刷新
     */
    public void refresh() {
        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this, "refresh", true, "");
        }

        // With an API, a forced request is sent instead of an immediate rebind. onSuccess, when it
        // runs, calls refreshView itself.
        if(mDataManager != null && mDataManager.hasApi()) {
            //需要重新刷新该网络请求
            sendRequest(true, null);
        }else{
            refreshView();
        }
    }

    /**
     * 刷新该组件的数据
     */
    public void refreshData() {
        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this, "refreshData", true, "");
        }

        // Rebinds data only; conditions, style, events and animations are not reapplied.
        bindingData();
    }

    /**
     * 当item被回收后，触发该方法，在该方法中对View的属性进行全面刷新
     */
    public void refreshView(int index) {
        if (view == null) {
            return;
        }

        if (ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this, "refreshView", true, " with list index ", String.valueOf(index));
        }

        // The list index is stored on the configuration before rebinding, so it is already in
        // place when the passes inside refreshView run for a recycled row.
        if (configurableViewDO != null) {
            configurableViewDO.setListIndex(index);
        }
        refreshView();
    }

    public void refreshView() {
        if (view == null) {
            return;
        }

        long start=0;
        if(WeAppConfig.timeTraceOpen) {
            start=System.currentTimeMillis();
        }

        // Unlike init, a refresh runs no script, does not perform the not-request lazy-load check
        // and sets up no display trace. Because conditions run first, the visibility check below
        // sees the state they leave behind.
        bindingCases(); //必须在bindingCSS之前
        if (!lazyLoadOnInVisible()) {
            bindingCSS();
            bindingData();
            bindEvent();
            bindAnimation();
            ObjectSizer.getInstance().sizeOf(this);
            if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.printViewStateLog(this,"WeAppLoadRefresh",true,"use time = "+String.valueOf(System.currentTimeMillis()-start));
            }
        }
    }

    protected boolean bindingCSS() {
        if (view != null && configurableViewDO != null && mStyleManager != null) {
            // A false result here only skips the style setters; refreshView still goes on to bind
            // data, events and animations.
            if(!isStyleChanged()) {
                return false;
            }
            if(ConfigUtils.isApkDebugable()){
                WeAppLogUtils.printViewStateLog(this,"bindingStyle",true,"with style ",configurableViewDO.styleBinding != null ? configurableViewDO.styleBinding.toString():"");
            }
            setBackground();
            setPadding();
            setLayout();
            setVisible();
            setEnable();
            getPageId();
            // pageId is refreshed as part of each style pass, so it stays empty until the first
            // full pass has run.
            styleSeted = true;
            styleChanged = false;
            return true;

        }
        return false;
    }


    protected void bindingData() {
        if(configurableViewDO != null){
            if(ConfigUtils.isApkDebugable()){
                WeAppLogUtils.printViewStateLog(this,"bindingData",true,"with ",configurableViewDO.dataBinding != null ?configurableViewDO.dataBinding.toString():"");
            }
        }
    }

    /**
     * Conditions are evaluated in list order, and only one whose executor returns true and that is
     * marked break stops the loop. For example, with [A true, B true with break, C], A and B take
     * effect and C is not evaluated.
     */
    protected void bindingCases() {
        if (configurableViewDO != null && configurableViewDO.conditions != null) {
            for (WeAppConditionDO conditionDO : configurableViewDO.conditions) {
                if(conditionDO != null && WeAppConditionManager.executor(conditionDO, this)){
                    if(conditionDO.isBreak()) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only click events are wired here. onload is fired once by onLoad, and other types fire only
     * through triggerEvent.
     */
    protected void bindEvent() {
        if (view == null || configurableViewDO == null || configurableViewDO.events == null || configurableViewDO.events.size() == 0) {
            return;
        }
        if(ConfigUtils.isApkDebugable()){
            WeAppLogUtils.printViewStateLog(this,"bindingEvent",true,"");
        }
        addClickListener();
    }

    private void addClickListener() {
        for (WeAppEventDO event : configurableViewDO.events) {
            if (event == null || event.type == null) {
                continue;
            }

            if (ConfigUtils.isApkDebugable()) {
                LogUtils.print(LOG_TAG + " bind event " + event.type);
            }

            WeAppEvent appEvent = null;
            // Entries of any type other than "click" get no event object, but they are still
            // logged.
            if(event.type.equals("click")){
                appEvent = WeAppEventFactory.getEvent(event.type);
            }
            if (appEvent != null) {
                appEvent.onTriger(this, event);
            }

            if(ConfigUtils.isApkDebugable()){
                WeAppLogUtils.printViewStateLog(this,event.type+"Event",true,"");
            }
        }
    }

    /**
     * With a non-null eventId, every entry whose type matches exactly fires, in list order; for
     * example, events [onload, click, onload] with "onload" fire the first and third. With null,
     * every type except onTimerDidEnd fires.
     */
    public void triggerEvent(String eventId) {
        if (view == null || configurableViewDO == null || configurableViewDO.events == null || configurableViewDO.events.size() == 0) {
            return;
        }

        /**
         * eventId为空时触发除onTimerDidEnd外的所有事件
         */
        for (WeAppEventDO event : configurableViewDO.events) {
            if (event == null || event.type == null) {
                continue;
            }

            if (ConfigUtils.isApkDebugable()) {
                LogUtils.print(LOG_TAG + " bind event " + event.type);
            }

            WeAppEvent appEvent = null;
            if(eventId != null){
                if(eventId.equals(event.type)){
                    appEvent = WeAppEventFactory.getEvent(eventId);
                }
            } else{
                if(!event.type.equals("onTimerDidEnd")){
                    appEvent = WeAppEventFactory.getEvent(event.type);
                }
            }
            if (appEvent != null) {
                appEvent.onTriger(this, event);
            }

            // The log runs once per non-null entry, matched or not, and names the requested
            // eventId rather than the entry's type.
            if(ConfigUtils.isApkDebugable()){
                WeAppLogUtils.printViewStateLog(this,eventId+"Event",true,"");
            }
        }
    }

    /**
     * The base only logs when animations are configured; applying them is left to overrides.
     */
    protected void bindAnimation() {
        if (view == null || configurableViewDO == null || configurableViewDO.animations == null || configurableViewDO.animations.size() == 0) {
            return;
        }

        if(ConfigUtils.isApkDebugable()){
            WeAppLogUtils.printViewStateLog(this,"bindingAnimation",true,"");
        }
    }

    protected void bindApi() {
    }

    /**
     * Requires view and configurableViewDO to be non-null; the only caller here, bindingCSS,
     * checks both first.
     */
    protected void setEnable() {
        /**
         * 这里是一个取反的逻辑
         * 用户配置的是disable，而android侧设置的是enabled
         */
        view.setEnabled(!configurableViewDO.disable);
    }

    /*
     * get pageId from style
     */
    protected void getPageId() {
        // pageId is taken from the style binding's "pageId" key, and traceLayoutEvent reads it
        // when formatting its event names.
        if (configurableViewDO != null && configurableViewDO.styleBinding != null) {
            this.pageId = configurableViewDO.styleBinding.getString("pageId");
        }
    }

    protected void setVisible() {
        if (configurableViewDO != null && mStyleManager != null) {
            // Uses the style manager's resolved visibility, which is the same value
            // lazyLoadOnInVisible tests; setImage also calls this after starting a download.
            view.setVisibility(mStyleManager.getRealVisible());
        }
    }

    protected void setPadding() {
        if (configurableViewDO != null && mStyleManager != null) {
            // Each padding value goes through getSize, the same dp and width scaling used for
            // sizes and margins.
            view.setPadding(getSize(mStyleManager.getPaddingLeft()), getSize(mStyleManager.getPaddingTop()),
                    getSize(mStyleManager.getPaddingRight()), getSize(mStyleManager.getPaddingBottom()));
        }
    }

    protected void setLayout() {
        // Layout parameters are only produced for LinearLayout, RelativeLayout, FrameLayout and
        // ListView parents; for any other parent the view's parameters are left untouched.
        if (parentView == null || configurableViewDO == null || mStyleManager == null) {
            return;
        }

        //负数负距离特殊处理
        int width = getSize(mStyleManager.getWidth());
        int height = getSize(mStyleManager.getHeight());
        // The border width is added only to positive sizes, so the negative WRAP_CONTENT and
        // MATCH_PARENT constants are not changed. For example, a converted width of 50 with border
        // 2 becomes 52, while -1 stays -1.
        if(width > 0){
            width += mStyleManager.getBorderWidth();
        }
        if(height > 0){
            height += mStyleManager.getBorderWidth();
        }

        if (parentView instanceof LinearLayout) {

            //对于线性的layout，如果viewPager已经作为第二个元素添加到了设置中 ，那么不重新在刷新下setLaout了
            if(((LinearLayout) parentView).getChildCount() > 1 && ((LinearLayout) parentView).getChildAt(1) instanceof ViewPager){
                return;
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(getSize(mStyleManager.getMarginLeft()), getSize(mStyleManager.getMarginTop()),
                    getSize(mStyleManager.getMarginRight()), getSize(mStyleManager.getMarginBottom()));

            // Weight is copied only when positive; otherwise the LayoutParams default applies.
            if (mStyleManager.getWeight() > 0) {
                lp.weight = mStyleManager.getWeight();
            }
            view.setLayoutParams(lp);
        }

        if (parentView instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // The alignment values are passed to addRule as RelativeLayout rule verbs, and 0 means
            // no rule for that axis.
            int halign = mStyleManager.getHorizontalAlign();
            int valign = mStyleManager.getVercialAlign();
            if (halign != 0) {
                lp.addRule(halign);
            }
            if (valign != 0) {
                lp.addRule(valign);
            }
            lp.setMargins(getSize(mStyleManager.getMarginLeft()), getSize(mStyleManager.getMarginTop()),
                    getSize(mStyleManager.getMarginRight()), getSize(mStyleManager.getMarginBottom()));
            view.setLayoutParams(lp);
        }

        if (parentView instanceof FrameLayout) {

            //对于FrameLayout 如果里面有viewPager 那么不要再对该视图进行填充了
            if(((FrameLayout) parentView).getChildCount() > 0 && ((FrameLayout) parentView).getChildAt(0) instanceof ViewPager){
                return;
            }


            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.gravity = 48;
            lp.setMargins(getSize(mStyleManager.getMarginLeft()), getSize(mStyleManager.getMarginTop()),
                    getSize(mStyleManager.getMarginRight()), getSize(mStyleManager.getMarginBottom()));
            view.setLayoutParams(lp);
        }


        if (parentView instanceof ListView) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            lp.setMargins(getSize(mStyleManager.getPaddingLeft()), getSize(mStyleManager.getPaddingTop()),
                    getSize(mStyleManager.getPaddingRight()), getSize(mStyleManager.getPaddingBottom()));
            if (mStyleManager.getWeight() > 0) {
                lp.weight = mStyleManager.getWeight();
            }
            view.setLayoutParams(lp);
        }
    }


    protected void setBackground() {
        if (view == null || configurableViewDO == null || mStyleManager == null) {
            return;
        }

        if(!TextUtils.isEmpty(mStyleManager.getBackgroundImage())){
            String bg = mDataManager.getStringFromDataPool(mStyleManager.getBackgroundImage());
            if(!TextUtils.isEmpty(bg)){
                if(bg.length() > 7 && (StringUtils.substring(bg,0,7).compareToIgnoreCase("http://") ==0
                        || (bg.length() > 8 && StringUtils.substring(bg,0,8).compareToIgnoreCase("https://") ==0))){
                    setBackground(view,bg);
                }
            }

        }else if (!TextUtils.isEmpty(mStyleManager.getBackgroundColor())) {
            // The color string is resolved through the data pool and must start with '#'. A result
            // of Integer.MIN_VALUE from getColor is skipped, and the current background is left in
            // place.
            String colorConstant = mDataManager.getStringFromDataPool(mStyleManager.getBackgroundColor());
            if (!TextUtils.isEmpty(colorConstant) && colorConstant.startsWith("#")) {
                int color = ResourceUtils.getColor(colorConstant);
                if (color != Integer.MIN_VALUE) {
                    view.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * Converts the configured font size through getTextSize(float), then px2sp; it returns -1 when
     * there is no configuration or style manager.
     */
    public float getTextSize() {
        if (configurableViewDO != null && mStyleManager != null) {
            return ViewUtils.px2sp(getTextSize(mStyleManager.getFontSize()));
        }
        return -1;
    }

    /**
     * Maps a configured size: -2 gives WRAP_CONTENT, any other negative value gives MATCH_PARENT,
     * and 0 or more is scaled. With a density set, the size is divided by it before dip2px, so
     * size 100 at density 2 becomes dip2px(50). Otherwise it is scaled by screen width.
     * Non-negative sizes need configurableViewDO to be non-null.
     */
    public int getSize(float size) {
        if (size == -2) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (size < 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            /**
             * 配置了density时按density换算后转为px，否则按屏幕宽度进行适配
             */
            if(configurableViewDO.density > 0) {
                return ViewUtils.dip2px(size / configurableViewDO.density);
            }

            return ViewUtils.px2dipByWidth(size);
        }
    }

    /**
     * Positive sizes are halved before dip2px, so 28 becomes dip2px(14). Negative sizes return the
     * LayoutParams constants, which getTextSize() then passes to px2sp.
     */
    protected int getTextSize(float size) {
        if (size == -2) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (size < 0) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            return ViewUtils.dip2px(size / 2);
        }
    }

    /**
     * Returns null when engine is null, for example after destroy; setImage and setBackground then
     * do nothing.
     */
    public WeAppImageDownloadAdapter getImageAdapter() {
        return engine == null ? null : engine.getImageDownloadAdapter();
    }

    /**
     * 用于异步下载并设置图片
     * @param image
     * @param url
     * @param width 目标宽度
     * @param height 目标高度
     */
    public void setImage(ImageView image, String url,int width,int height) {
        if (image == null || getImageAdapter() == null) {
            return;
        }


        // The default image is set as a placeholder only when the ImageView has no drawable yet.
        // When a placeholder is applied, an empty url does not end the method here. When it is not
        // applied, an empty url hides the image and returns.
        int imageId = WeAppResourceManager.getInstance().getDefaultImage();

        // An exception while setting the placeholder is printed, and the sharpening, clipping and
        // download steps still run.
        try {
            if (imageId != 0 && image.getDrawable() == null) {
                engine.setImageResource(image, imageId);
            } else if(TextUtils.isEmpty(url)) {
                image.setVisibility(View.INVISIBLE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean sharpening = false;
        if(mDataManager.isSharpening()){
            sharpening = true;
        }
        // The sharpening and clipping flags are stored as keyed tags on the ImageView, separate
        // from the plain tag that holds the last url.
        image.setTag("isSharpening".hashCode(),sharpening);

        boolean clipping = false;
        if(mDataManager.isClipping()){
            clipping = true;
        }
        image.setTag("isClipping".hashCode(),clipping);

        //如果和与该view相关联的url相等 那么不再去下载
        Object real_src_url = image.getTag();
        // The plain tag remembers the last url requested for this ImageView, so a recycled view
        // that shows the same url starts no second download.
        if(real_src_url == null || !real_src_url.toString().equals(url)) {
            getImageAdapter().setImageDrawable(url,image, parentView,mDataManager.getImageQualityFromDataBinding(),width,height);
            image.setTag(url);
        }else{
            if(ConfigUtils.isApkDebugable()) {
                WeAppLogUtils.print("WeAppOpt image src url equals dest,donot download");
            }
        }

        // Reapplies style visibility to the component's own view, not to the ImageView passed in.
        setVisible();
    }

    /**
     * 用于设置view的背景图，可以是任何view
     * @param view
     * @param url
     */
    public void setBackground(View view,String url) {
        // Requires a non-null url, but unlike setBackground() it does no http or https check
        // before handing the url to the adapter.
        if(view == null || getImageAdapter() == null || url == null) {
            return;
        }

        getImageAdapter().setBackgroundDrawable(url,view,parentView,mDataManager.getImageQualityFromDataBinding());
    }

    /**
     * 显示页面元素的加载错误提示信息
     */
    public void showErrorView() {
        // The error UI belongs to the engine; it is shown only when isSupportErrorView holds.
        if(isSupportErrorView()){
            engine.showErrorView();
        }
    }

    /**
     * 移除错误UI
     */
    public void hideErrorView() {

        if(isSupportErrorView()) {
            engine.hideErrorView();
        }
    }

    /**
     * All four conditions must hold: a configuration, a data manager, an error view requested by
     * the data binding, and an engine.
     */
    protected boolean isSupportErrorView(){
        return getConfigurableViewDO()!=null && mDataManager!=null && mDataManager.isShowErrorView() && engine!=null;
    }

    public WeAppComponentDO getConfigurableViewDO() {
        return configurableViewDO;
    }

    public void setConfigurableViewDO(WeAppComponentDO configurableViewDO) {
        this.configurableViewDO = configurableViewDO;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public WeAppEngine getEngine() {
        return engine;
    }

    public Activity getContext() {
        return context;
    }
    /**
     * 当组件绘制完成时调用
     *
     * @param state
     */
    public void onFinishRender(WeAppHardwareRenderManager.RenderState state) {

    }

    /**
     * 返回该组件底部的view
     *
     * @return
     */
    public WeAppComponent getFooterView() {
        return footerView;
    }

    /**
     * 返回该组件最上面的组件view
     *
     * @return
     */
    public WeAppComponent getHeaderView() {
        return headerView;
    }

    /**
     * 返回实际承载子view的容器，默认为null
     *
     * @return
     */
    public ViewGroup getRealView() {
        return null;
    }

    /**
     * 通知组件数据已变化，默认不做处理
     */
    public void notifyDataSetChanged() {

    }

    /**
     * 懒加载的推荐高度，默认无效
     * @return
     */
    public int getLazyLoadRecommendHeight(){
            return INVALID_LAZY_LOAD_RECOMMEND_HEIGHT;
    }



    /**
     * 懒加载的推荐高度是否有效
     * @return
     */
    public boolean isLazyLoadRecommendHeightValid(){
        return getLazyLoadRecommendHeight()!=INVALID_LAZY_LOAD_RECOMMEND_HEIGHT;
    }

    /**
     * Runs the data binding's success actions, rebinds the view and hides the error UI. A
     * SendRequestActionContext is then handled separately. The refreshView here runs before that
     * context's response is stored under its alias.
     */
    @Override
    public void onSuccess(int requestType, Object context, WeAppResponse response) {

        if(mDataManager != null) {
            List<WeAppActionDO> onSuccessActions = mDataManager.getOnSuccessFromDataBinding();
            WeAppActionManager.executeAll(this,onSuccessActions);

            WeAppLogUtils.printViewStateLog(this,"executeOnSuccessAction",true,"");
            refreshView();
            hideErrorView();
        }

        // For a send-request action, the response data goes into the engine data pool under the
        // action's alias, then that action's own success actions run; exceptions from them are
        // only logged, and only in debug builds.
        if(context != null && context instanceof SendRequestActionExecutor.SendRequestActionContext){
            String apiAlias = ((SendRequestActionExecutor.SendRequestActionContext) context).apiAlias;
            if(!TextUtils.isEmpty(apiAlias)) {
                engine.putToDataPool(apiAlias,response.getData());
            }

            try {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.printViewStateLog(this, "onRequestCallback", true, "request type is " + requestType + ",response is " + response.getData());
                }
                WeAppActionManager.executeAll(this,((SendRequestActionExecutor.SendRequestActionContext) context).onSuccessActions);
            } catch (Exception e) {
                if (ConfigUtils.isApkDebugable()) {
                    WeAppLogUtils.printViewStateLog(this, "onRequestCallback", false, "request type is " + requestType + ",response is " + response.getData());
                    WeAppLogUtils.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Runs the data binding's error actions, shows the error view on the context component when
     * one is passed and the binding asks for it, then reports ERROR to the engine's render finish
     * observers.
     */
    @Override
    public void onError(int requestType, Object context, WeAppResponse response) {
        if(configurableViewDO == null || mDataManager == null) {
            return;
        }

        if(ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this,"onRequestError",true,"apiAlias is ",mDataManager.getApiAliasFromDataBinding());
        }

        List<WeAppActionDO> onErrorActions = mDataManager.getOnErrorFromDataBinding();
        WeAppActionManager.executeAll(this,onErrorActions);

        if(ConfigUtils.isApkDebugable()) {
            WeAppLogUtils.printViewStateLog(this,"executeOnErrorAction",true,"");
        }

        // The error view is shown through the component passed as context, which may be a
        // different component from this one.
        if(mDataManager.isShowErrorView() && context instanceof WeAppComponent ) {
            ((WeAppComponent) context).showErrorView();
        }
        engine.getHardwardRenderManager().notifyRenderFinishObserver(WeAppHardwareRenderManager.RenderState.ERROR);
    }

    public WeAppDataBindingManager getDataManager() {
        return mDataManager;
    }

    /**
     * 表示该配置与forEach 循环的view的关系
     * @return
     */
    public boolean isForeachSubView() {
        // False when there is no configuration; otherwise the configuration's isForeachSubview
        // flag.
        return configurableViewDO != null && configurableViewDO.isForeachSubview;
    }

    /**
     * Returns false only when style has been set and is not marked changed. Before the first style
     * pass it returns true, and it returns true again once styleChanged is set.
     */
    public boolean isStyleChanged(){
        boolean supportReRender = !styleChanged && styleSeted ;
        if(supportReRender){

            if(ConfigUtils.isApkDebugable()){
                WeAppLogUtils.print("WeAppOpt sytle not changed,donot set");
            }
            return false;
        }
        return true;
    }



    /**
     * The paging manager's finish callback clears hasNextPage.
     */
    @Override
    public void onPagingViewRequestFinish() {
        hasNextPage = false;
    }

    /**
     * The paging manager's start callback sets hasNextPage.
     */
    @Override
    public void onPagingViewRequestStart() {
      hasNextPage = true;
    }

    /**
     * Sends the next paging request with the same arguments as sendPagingApiRequest.
     */
    @Override
    public void onPagingViewRequestExecute() {
      if(mPagingApiManager != null) {
          mPagingApiManager.sendRequest(true, null);
      }
    }

}
