package com.alibaba.wireless.ut.core;

import com.alibaba.wireless.R;

import java.util.Map;

/**
 * 埋点接口，包括页面事件、控件曝光、点击和自定义事件。
 */
public interface IDataTrack {

	/**
	 * View tag id under which a page name is stored.
	 */
	int ID_UT_PAGE_NAME = R.id.ut_page_name;
	// 页面相关
	/**
	 * 标注一个页面的进入。
	 * 
	 * @param activity
	 *            当前页面
	 * @param controlName
	 *            页面的名字
	 */
	void pageEnter(Object activity, String controlName);

	/**
	 * 标注一个页面的离开。
	 * 
	 * @param activity
	 *            当前页面
	 */
	void pageLeave(Object activity);

	/**
	 * 标注一个页面被跳过。
	 * 
	 * @param activity
	 *            当前页面
	 */
	void pageSkip(Object activity);

	/**
	 * Scroll start and end are expected to be reported in pairs for the same controlName.
	 */
	void pageScrollStart(String controlName, Map<String, String> args);

	void pageScrollEnd(String controlName, Map<String, String> args);

	/**
	 * page属性修改接口
	 */
	void updatePageProperty(Object object, String propertyName, String propertyValue);

	/**
	 * Map form sets several page properties at once; same effect as repeated single-property
	 * calls.
	 */
	void updatePageProperty(Object object, Map<String, String> args);
	/**
	 * Applies properties to the page entered next rather than the current one.
	 */
	void updateNextPageProperty(Object object, String propertyName, String propertyValue);
	void updateNextPageProperty(Object object, Map<String, String> args);

	void updatePageName(Object object, String pageName);

	void updatePageUrl(Object object, String url);

	// view事件相关
	/**
	 * 标注一个控件的曝光事件。
	 * 
	 * @param controlName
	 *            控件的唯一标示
	 */
	void viewExpose(String controlName);

	/**
	 * 标注一个控件的曝光事件，用于带有索引index的列表。
	 * 
	 * @param controlName
	 *            控件的唯一标示
	 * @param index
	 *            该控件在列表中的位置
	 */
	void viewExpose(String controlName, int index);

	/**
	 * 标注一个控件在指定页面的曝光事件。
	 * @param controlName 控件名字
	 * @param pageName 页面名字
	 */
	void viewExpose(String controlName, String pageName);

	/**
	 * 标注一个控件在指定页面的曝光事件，并指定索引。
	 * @param controlName 控件名字
	 * @param pageName 页面名字
	 * @param index 索引
	 */
	void viewExpose(String controlName, String pageName, int index);

	/**
	 * 标注一个控件的曝光事件，带时间间隔。
	 * @param controlName 控件名字
	 * @param pageName 页面名字
	 * @param timeInterval 时间间隔
	 */
	void viewExpose(String controlName, String pageName, long timeInterval);

	/**
	 * 针对于列表类的曝光事件可以是用这个方法。
	 * @param controlName 控件名字
	 * @param pageName 页面名字
	 * @param timeInterval 时间间隔
	 * @param index 索引
	 */
	void viewExpose(String controlName, String pageName, long timeInterval, int index);

	/**
	 * 标注一个控件的曝光事件，带时间间隔和参数列表。
	 * @param controlName 控件名字
	 * @param pageName 页面名字
	 * @param timeInterval 时间间隔
	 * @param params 参数列表
	 */
	void viewExpose(String controlName, String pageName, long timeInterval, Map<String, String> params);
	/**
	 * 标注一个控件的曝光事件，带时间间隔、参数列表和索引。
	 * @param controlName 控件名字
	 * @param pageName 页面名字
	 * @param timeInterval 时间间隔
	 * @param params 参数列表
	 * @param index 索引
	 */
	void viewExpose(String controlName, String pageName, long timeInterval, Map<String, String> params, int index);

	/**
	 * 点击事件，line 是索引值。
	 *
	 * @param controlName  控件名字
	 * @param line         索引
	 */
	void viewClick(String controlName, int line);

	/**
	 * 点击事件
	 *
	 * @param controlName       控件名字
	 */
	void viewClick(String controlName);

	/**
	 * Click with an explicit page name and no index or args.
	 */
	void viewClick(String controlName, String pageName);

	/**
	 * 点击事件，line是索引值
	 *
	 * @param controlName  控件名字
	 * @param pageName     当前页面名字
	 * @param line         索引
	 */
	void viewClick(String controlName, String pageName, int line);


	/**
	 * 点击事件
	 *
	 * @param controlName  控件名字
	 * @param pageName     当前页面的名字
	 * @param args         参数列表
	 */
	void viewClick(String controlName, String pageName, Map<String, String> args);

	/**
	 * 点击事件，line是索引值
	 * @param controlName  控件名字
	 * @param pageName     页面名字
	 * @param args         参数列表
	 * @param line         索引
	 */
	void viewClick(String controlName, String pageName, Map<String, String> args, int line);

	/**
	 * 自定义事件，eventName是自定义事件名字
	 * @param eventName 事件名称
	 */
	void customEvent(String eventName);

	/**
	 * 自定义事件，需要手动指定事件ID和参数
	 * @param pageName 页面名
	 * @param eventId 事件ID
	 * @param arg1 参数1
	 * @param arg2 参数2
	 * @param arg3 参数3
	 * @param args 参数列表
	 */
	void customEvent(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);

	/**
	 * 自定义事件，需要手动指定当前的页面名字
	 * @param eventName 事件名字
	 * @param pageName 页面名
	 */
	void customEvent(String eventName, String pageName);

	/**
	 * 自定义事件，需要手动指定当前的页面名字和参数
	 * @param eventName 事件名字
	 * @param pageName 页面名
	 * @param arg1 参数1
	 * @param arg2 参数2
	 * @param args 参数列表
	 */
	void customEvent(String eventName, String pageName, String arg1, String arg2, Map<String, String> args);

	/**
	 * 自定义事件，需要手动指定当前的页面名字
	 * @param eventName 事件名字
	 * @param pageName 页面名字
	 * @param args 参数列表
	 */
	void customEvent(String eventName, String pageName, Map<String, String> args);

	/**
	 * 自定义事件，需要手动指定当前的页面名字
	 * @param eventName 事件名字
	 * @param pageName 页面名字
	 * @param args 参数列表
	 * @param sample 是否采样
	 */
	void customEvent(String eventName, String pageName, Map<String, String> args, boolean sample);

	/**
	 * Reports a status string for an H5 page hosted in the given activity.
	 */
	void updateH5PageStatus(Object activity, String pageStatus);

}
