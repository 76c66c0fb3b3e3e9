/*
 * Builds runtime components from component descriptions. generateFromParent stamps tree data from
 * the parent description onto the child, then newInstance resolves the description through the
 * engine's component library, maps its type to a class and creates the instance, preferring a
 * factory registered in WeAppComponentFactoryManager over reflection. Each failure path returns
 * null instead of throwing, so callers must check the result.
 */
package com.taobao.weapp.component;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.taobao.weapp.WeAppConfig;
import com.taobao.weapp.WeAppEngine;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.utils.ConfigUtils;
import com.taobao.weapp.utils.LogUtils;
import com.taobao.weapp.utils.WeAppLogUtils;

import java.util.Map;

public class WeAppComponentFactory {

	/**
	 * 从父控件生成子控件
	 * 所有从父控件加载重要数据都应该在这个方法中
	 * @param context 上下文环境
	 * @param cv 当前控件信息
	 * @param parent 父控件信息
	 * @param parentView 父控件
	 * @param engine WeAppEngine
	 * @param initData 初始化数据，用于遍历生成控件等场景使用
	 * @param index 子控件下标
	 */
	public static WeAppComponent generateFromParent(Activity context, WeAppComponentDO cv, WeAppComponentDO parent, View parentView, WeAppEngine engine, Map<String, Object> initData, int index, boolean isHeader) {
		
		if(parent != null && cv != null) {
			
			//1. 设置level
			cv.level = parent.level + 1;
			
			// Ids follow the path from the root: parent id p with index 2 gives p_2, so repeated
			// descriptions still get distinct ids.
			cv.id = parent.id+"_"+index;
			
			//2. 设置是否isLoad
			cv.isLoad = true;
			
			// Only children not produced by foreach inherit the parent's foreach index and array
			// size, so descendants of a loop item carry that item's position.
			if(!cv.isFromForEach()){
				cv.setForeachIndex(parent.getForeachIndex());
				cv.foreachArraySize = parent.foreachArraySize;
			}
			//如果在列表中
			cv.setListIndex(parent.getListIndex());
			//如果在粘底列表中有循环视图
			cv.isListContainForeach = parent.isListContainForeach;
			//父控件为ListView时区分头部视图和尾部视图
			if(parentView!=null && parentView  instanceof ListView){
				// Replaces the plain id for ListView children: parent p with index 0 gives
				// p_headrView_0 or p_footerView_0.
				if(isHeader)cv.id = parent.id+"_headrView_"+index;
				else cv.id = parent.id+"_footerView_"+index;
			}
		}
		return newInstance(context, cv, parentView, engine, initData);
	}
	
	public static WeAppComponent newInstance(Activity context, WeAppComponentDO cv, View parentView, WeAppEngine engine, Map<String, Object> initData){
		WeAppComponent c = null;
		
		if(engine != null && context != null && cv != null && cv.getType() != null) {
			
			long start = 0;
			if(WeAppConfig.timeTraceOpen) {
				start = System.currentTimeMillis();
			}
			
			//1. 检查component类型
			String originTypeName = cv.getType();
			// The library may return a different description than cv; everything below uses the
			// returned one, while originTypeName keeps cv's type for logs.
			WeAppComponentDO realconfigurableViewDO = engine.getComponentFromLibrary(cv);
			if(realconfigurableViewDO == null) {
				if(ConfigUtils.isApkDebugable()) {
					WeAppLogUtils.printViewLoadLog(realconfigurableViewDO, null, false, "can't find component ", originTypeName, " from component library");
				}
				return null;
			}
			
			//2. 得到class
			Class<? extends WeAppComponent> clazz = WeAppComponentManager.getComponentClass(realconfigurableViewDO.getType());
			
			if(clazz == null) {
				if(ConfigUtils.isApkDebugable()) {
					WeAppLogUtils.printViewLoadLog(realconfigurableViewDO, null, false, "can't find component ", originTypeName);
				}
				return null;
			}
			
			//3. 生成class实例
			try {
				if(WeAppComponent.class.isAssignableFrom(clazz)) {
					
					c = WeAppComponentFactoryManager.getWeAppComponent(clazz, context, realconfigurableViewDO, parentView, engine, initData);
					if(c == null){
						// Fallback when no registered factory produced a component; it needs a
						// public constructor taking exactly (Activity, WeAppComponentDO, View,
						// WeAppEngine, Map).
						c = clazz.getConstructor(new Class[] { 
								Activity.class ,
								WeAppComponentDO.class ,
								View.class ,
								WeAppEngine.class ,
								Map.class  
						}).newInstance(context, realconfigurableViewDO, parentView, engine, initData);
						
						if(WeAppConfig.timeTraceOpen && ConfigUtils.isApkDebugable()) {
							long end = System.currentTimeMillis();
							WeAppLogUtils.printViewStateLog(c, "WeAppLoadInstance", true, "use time = ", String.valueOf(end-start));
						}
					}
				}
			} catch (Exception e) {
				// Missing constructors and exceptions thrown inside the component's constructor
				// both end here as a logged null result.
				c = null;
				WeAppLogUtils.printViewLoadLog(realconfigurableViewDO, null, false, e.getMessage());
				LogUtils.print("init configurableComponent("+clazz+") failed:"+e.getMessage());
				LogUtils.printStackTrace(e);
			}
		}
		return c;
	}
}
