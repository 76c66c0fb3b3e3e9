/*
 * Holds process-wide static settings for the engine: feature switches, version numbers, API names
 * with their versions, and the application reference. init turns lazy load and the component
 * library on and page cache off, so a setPageCacheOpen call made before init is overwritten;
 * configure after init. The register methods hand each class or resource id to the matching
 * manager or to the WeAppResourceManager singleton, and clearAllCustom asks each of the four
 * managers to clear its custom entries. Nothing here is synchronized: the fields are plain statics
 * read and written by whichever thread calls.
 */
package com.taobao.weapp;

import android.app.Application;
import android.graphics.Typeface;

import com.alibaba.wireless.util.AppUtil;
import com.taobao.weapp.action.WeAppActionExecutor;
import com.taobao.weapp.action.WeAppActionManager;
import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.component.WeAppComponentManager;
import com.taobao.weapp.event.WeAppEvent;
import com.taobao.weapp.event.WeAppEventManager;
import com.taobao.weapp.expression.WeAppExpression;
import com.taobao.weapp.expression.WeAppExpressionManager;

public class WeAppConfig {
	
	/**
	 * Fixed public API name for paging views; unlike the names further down, no setter changes it.
	 */
	public static final String GET_PAGING_VIEW_API = "mtop.geb.paging.getPagingView";
	private static final String GET_PAGING_VIEW_API_VERSION = "1.0";
	
	/**
	 * 引擎版本号
	 */
	public static int CLIENT_VERSION = 10;
	/**
	 * Copied into each new WeAppPerformance together with CLIENT_VERSION as a string, so changing
	 * either later does not alter records already created.
	 */
	public static String SDK_VERSION = "3.7";
	
	/**
	 * 系统基准宽度
	 */
	public static float BASE_WIDTH = 640;
	
	/**
	 * Public and mutable with no setter here; callers assign these two fields directly, and they
	 * stay null until they do.
	 */
	public static String componentQueryAPI;
	public static String componentQueryAPIVersion;
	
	/**
	 * Set only by init and never cleared, so isInit stays true after the first init call.
	 */
	private static boolean sInit;
	
	/**
	 * 记录当前的app,防止重复获取
	 */
	private static Application sCurrentApplication;
	
	/**
	 * 是否开启延迟加载
	 */
	private static boolean sLazyLoadOpen;
	
	/**
	 * 是否开启页面缓存
	 */
	private static boolean sPageCacheOpen;
	/**
	 * No method in this class assigns it, so isNotRequestLazyLoadOpen returns the default false.
	 */
	private static boolean sNotRequestLazyLoadOpen;
	
	/**
	 * 是否开启组件库
	 */
	private static boolean sComponentLibOpen;
	
	private static String sComponentLibUpdateAPI;
	private static String sComponentLibUpdateAPIVersion;
	
	/**
	 * Each name/version pair here is written together by one setter and read back by two separate
	 * getters; both stay null until that setter runs.
	 */
	private static String sPageCacehConfigUpdateAPI;
	private static String sPageCacheConfigUpdateAPIVersion;
	
	private static String sPageViewAPI;
	private static String sPageViewAPIVersion;
	
	/**
	 * 是否打开时间戳跟踪
	 */
	public static boolean timeTraceOpen;
	
	/**
	 * 是否开启对象大小统计
	 */
	public static boolean objSizeCountingOpen;
	
	/**
	 * 是否是优化刷新
	 */
	public static final boolean isOptimalRefresh = true;
	
	public static void init(Application app){
		// Storing the app here lets getCurrentApplication skip the AppUtil fallback.
		sCurrentApplication = app;
		
		sLazyLoadOpen = true;
		// Page cache is forced off on every init call, discarding any earlier
		// setPageCacheOpen(true).
		sPageCacheOpen = false;
		sComponentLibOpen = true;
		
		sInit = true;
	}
	
	public static boolean isInit(){
		return sInit;
	}
	
	public static Application getCurrentApplication(){
		// Lazy fallback for callers that never ran init; the result is cached, and if AppUtil
		// returns null the field stays null and the next call tries again.
		if(sCurrentApplication == null){
			sCurrentApplication = getSystemApp();
		}
		
		return sCurrentApplication;
	}
	
	public static boolean isLazyLoadOpen(){
		return sLazyLoadOpen;
	}
	
	public static boolean isPageCacheOpen(){
		return sPageCacheOpen;
	}
	
	public static boolean isComponentLibOpen(){
		return sComponentLibOpen;
	}
	
	public static boolean isNotRequestLazyLoadOpen(){
		return sNotRequestLazyLoadOpen;
	}
	
	/**
	 * 注册组件
	 * @param comType 组件的名称
	 * @param componentClass 组件的class类
	 * @return 若注册成功返回true，否则返回false
	 */
	public static boolean registerComponent(String comType, Class<? extends WeAppComponent> componentClass) {
		// Returns whatever the component manager reports, so a rejected registration surfaces here
		// as false.
		return WeAppComponentManager.register(comType, componentClass);
	}
	
	/**
	 * 注册Action
	 * @param actionType Action的名称
	 * @param actionExecutorClass Action执行器的class类
	 * @return 若注册成功返回true，否则返回false
	 */
	public static boolean registerAction(String actionType, Class<? extends WeAppActionExecutor> actionExecutorClass) {
		return WeAppActionManager.register(actionType, actionExecutorClass);
	}
	
	/**
	 * 注册Event
	 * @param eventType Event的名称
	 * @param eventClass Event的class类
	 * @return 若注册成功返回true，否则返回false
	 */
	public static boolean registerEvent(String eventType, Class<? extends WeAppEvent> eventClass) {
		return WeAppEventManager.register(eventType, eventClass);
	}
	
	/**
	 * 注册表达式执行器
	 * @param exType 表达式执行器的名称
	 * @param exClass 表达式执行器的class类
	 * @return 若注册成功返回true，否则返回false
	 */
	public static boolean registerExpression(String exType, Class<? extends WeAppExpression> exClass) {
		return WeAppExpressionManager.register(exType, exClass);
	}
	
	private static Application getSystemApp(){
		return AppUtil.getApplication();
	}
	
	/**
	 * 设置组件库更新API 
	 * @param apiName
	 * @param version
	 */
	public static void setComponentLibUpdateAPI(String apiName , String version){
		sComponentLibUpdateAPI = apiName;
		sComponentLibUpdateAPIVersion = version;
	}
	
	public static void setPageCacheConfigUpdateAPI(String apiName , String version){
		sPageCacehConfigUpdateAPI = apiName;
		sPageCacheConfigUpdateAPIVersion = version;
	}
	
	/**
	 * 设置页面渲染接口
	 * @param apiName
	 * @param version
	 */
	public static void setPageViewAPI(String apiName , String version){
		sPageViewAPI = apiName;
		sPageViewAPIVersion = version;
	}
	
	/**
	 * 是否开启页面缓存
	 * @param isOpen
	 */
	public static void setPageCacheOpen(boolean isOpen){
		sPageCacheOpen = isOpen;
	}
	
	public static String getPageCacehConfigUpdateAPI(){
		return sPageCacehConfigUpdateAPI;
	}
	
	public static String getPageCacheConfigUpdateAPIVersion(){
		return sPageCacheConfigUpdateAPIVersion;
	}
	
	public static String getPageViewAPI(){
		return sPageViewAPI;
	}
	
	public static String getPageViewAPIVersion(){
		return sPageViewAPIVersion;
	}
	
	public static String getComponentLibUpdateAPI(){
		return sComponentLibUpdateAPI;
	}
	
	public static String getComponentLibUpdateAPIVersion(){
		return sComponentLibUpdateAPIVersion;
	}
	
	/**
	 * 配置Listview 头部加载的资源id
	 * @param arrowDrawableId 箭头
	 * @param progressViewId 加载进程条 
	 * @param appInfoRes 信息更新框
	 * @return
	 */
	public static boolean registerHeaderView(int arrowDrawableId, int progressViewId, int appInfoRes) {
		// The three ids are stored on the shared resource manager without any checks here, which
		// is why this method always returns true.
		WeAppResourceManager resMananger = WeAppResourceManager.getInstance();
		resMananger.setHeaderArrowDrawableId(arrowDrawableId);
		resMananger.setHeaderProgressViewId(progressViewId);
		resMananger.setHeaderAppInfoId(appInfoRes);
		return true;
	}
	
	/**
	 * 配置Listview 底部加载的资源id
	 * @param arrowDrawableId
	 * @param progressViewId
	 * @return
	 */
	public static boolean registerFooterView(int arrowDrawableId, int progressViewId) {
		// Same pattern as registerHeaderView, but with only two ids for the footer.
		WeAppResourceManager resMananger = WeAppResourceManager.getInstance();
		resMananger.setFooterArrowDrawableId(arrowDrawableId);
		resMananger.setFooterProgressViewId(progressViewId);
		return true;
	}
	
	/**
	 * 配置无数据状态<br>
	 * @param viewId
	 * @return
	 */
	public static boolean registerEmptyView(int viewId) {
		WeAppResourceManager.getInstance().setEmptyView(viewId);
		return true;
	}
	
	/**
	 * 配置Component默认背景图资源
	 * @param resId
	 * @return
	 */
	public static boolean registerDefaultImage(int resId) {
		WeAppResourceManager.getInstance().setDefaultImage(resId);
		return true;
	}
	/**
	 * 配置开关的开/关图片资源
	 *  
	 * @param onResId
	 * @param offResId
	 * @return
	 */
	public static boolean registerSwitchImage(int onResId,int offResId) {
		// The on and off resources are passed together in one call to the resource manager.
		WeAppResourceManager.getInstance().setSwitchResId(onResId,offResId);
		return true;
	}
	/**
	 * 配置默认字体<br>
	 * @param typeface
	 * @return
	 */
	public static boolean registerTypeface(Typeface typeface) {
		WeAppResourceManager.getInstance().setTypeface(typeface);
		return true;
	}
	
	/**
	 * 脚本开关
	 */
	private static boolean sScriptSwitch = false;
	/**
	 * One-way switch: no method in this class turns it back off.
	 */
	public static void openScriptSwitch() {
		sScriptSwitch = true;
	}
	
	public static boolean isScriptSwitchOpen(){
		return sScriptSwitch;
	}
	
	/**
	 * 清理掉所有自定义类
	 */
	public static void clearAllCustom(){
		// Clears custom entries from all four registries in turn (expressions, components,
		// actions, events), matching the four register methods above.
		WeAppExpressionManager.clearAllCustom();
		WeAppComponentManager.clearAllCustom();
		WeAppActionManager.clearAllCustom();
		WeAppEventManager.clearAllCustom();
	}
}
