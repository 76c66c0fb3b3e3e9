/*
 * Formats SDK render and view-tree logs and sends them to LogUtils under fixed tags. Each print
 * method does nothing unless ConfigUtils.isApkDebugable() is true. info and error are not gated;
 * they only replace a null tag with DEFAULT_TAG. Component logs build a key with genComKey, whose
 * level prefix shows tree depth. They also copy the line to the engine's debug manager through
 * addDebugLog when that manager reports itself debuggable.
 */
package com.taobao.weapp.utils;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.weapp.component.WeAppComponent;
import com.taobao.weapp.data.dataobject.WeAppComponentDO;

/**
 * 日志工具类，提供打印SDK中的日志的方法
 * 
 */
public class WeAppLogUtils extends LogUtils {

	/**
	 * The tags are public and non-final, so any caller can reassign them and change where later
	 * logs go.
	 */
	public static String DEFAULT_TAG = "WeApp";

	public static String DEFAULT_TAG_TREE = "WeAppTree";

	public static String DEFAULT_TAG_RENDER = "WeAppRender";

	public static String RUN_TIME_TAG = "runTime";

	public static void info(String tag, String log) {
		LogUtils.info(tag == null ? DEFAULT_TAG : tag, log);
	}

	public static void error(String tag, String log) {
		LogUtils.error(tag == null ? DEFAULT_TAG : tag, log);
	}

	/**
	 * 打印控件加载状态的日志
	 * 
	 * @param view
	 * @param state
	 * @param success
	 * @param otherMsg
	 *            可以不传
	 */
	public static void printViewStateLog(WeAppComponent view, String state,
			boolean success, String... otherMsg) {

		if (ConfigUtils.isApkDebugable()) {

			if (view == null) {
				print("View Load Failed! weAppViewDO is NULL");
			} else {
				WeAppComponentDO wad = view.getConfigurableViewDO();
				if (wad == null) {
					print("View Load Failed! weAppViewDO is NULL");
				} else {
					String otherMsgText = connectStr(otherMsg);
					// genComKey is called only after wad is known to be non-null, because it
					// returns null for a null wad and new StringBuilder(null) throws.
					StringBuilder logBuilder = new StringBuilder(genComKey(wad));
					// For level 2, id "btn" and view id "v1", this produces "/--btn(v1) <type>
					// <state> success! " followed by the joined extra messages. A null viewId
					// gives "()".
					logBuilder.append("("
							+ (wad.viewId == null ? "" : wad.viewId) + ")")
							.append(" " + wad.getType()).append(" " + state)
							.append(" " + (success ? "success! " : "failed! "))
							.append(otherMsgText);

					String log = logBuilder.toString();
					addDebugLog(view, log);
					debug(DEFAULT_TAG_RENDER, log);
				}
			}
		}
	}

	public static String genComKey(WeAppComponentDO wad) {
		return wad == null ? null : levelPrifix(wad.level) + wad.id;
	}

	/**
	 * 打印构造控件时的日志
	 * 
	 * @param wad
	 * @param view
	 * @param success
	 * @param errorMessage
	 *            可以不传
	 */
	public static void printViewLoadLog(WeAppComponentDO wad,
			WeAppComponent view, boolean success, String... errorMessage) {

		if (ConfigUtils.isApkDebugable()) {

			if (wad == null) {
				print("View Load Failed! weAppViewDO is NULL");
			} else {
				String errorText = connectStr(errorMessage);
				StringBuilder logBuilder = new StringBuilder(genComKey(wad));
				logBuilder.append(" " + wad.getType());
				// The layout size is appended only when the view, its View and its LayoutParams
				// are all non-null. A failure or a null view logs the joined error text instead.
				if (success && view != null) {
					// success
					View v = view.getView();
					if (v!=null) {
						ViewGroup.LayoutParams lp = v.getLayoutParams();
						if (lp != null) {
							logBuilder.append("(" + lp.width + "," + lp.height
									+ ")");
						}
					}
					logBuilder.append(" Load Success");
				} else {
					// failed
					logBuilder.append(" Load Failed,").append(
							"ErrorMessage is " + errorText);
				}
				String log = logBuilder.toString();
				// view may be null here; addDebugLog checks it before use.
				addDebugLog(view, log);
				debug(DEFAULT_TAG_TREE, log);
			}
		}
	}

	protected static void addDebugLog(WeAppComponent view, String info) {
		// Each link of the engine chain is checked in order, so a component without an engine or a
		// debug manager is skipped silently.
		if (view != null && view.getEngine() != null
				&& view.getEngine().getDebugManager() != null
				&& view.getEngine().getDebugManager().isDebugable()) {
			view.getEngine().getDebugManager().addDebugLog(info);
		}
	}

	/**
	 * 打印构造布局控件时查找子控件的日志
	 * 
	 * @param wad
	 * @param success
	 */
	public static void printViewFindLog(WeAppComponentDO wad, boolean success) {

		if (ConfigUtils.isApkDebugable()) {
			if (wad == null) {
				print("View Find Exception! weAppViewDO is NULL");
			} else {
				StringBuilder logBuilder = new StringBuilder(
						levelPrifix(wad.level));
				if (success) {
					logBuilder.append("Can't Fetch ");
				} else {
					logBuilder.append("Fetch ");
				}
				logBuilder.append(wad.id).append(" " + wad.type);

				debug(DEFAULT_TAG_TREE, logBuilder.toString());
			}
		}
	}

	/**
	 * 打印视图树加载完成的日志
	 */
	public static void printLoadFinish(int viewCount, int level, boolean success) {
		if (ConfigUtils.isApkDebugable()) {
			StringBuilder logBuilder = new StringBuilder(0);
			if (success) {
				logBuilder.append("View Load Success");
			} else {
				logBuilder.append("View Load Failed");
			}
			// For 12 views, level 3 and success, this gives "View Load Success, View Count 12,
			// MaxLevel 3".
			logBuilder.append(", View Count").append(" " + viewCount);
			logBuilder.append(", MaxLevel").append(" " + level);
			debug(DEFAULT_TAG_TREE, logBuilder.toString());
		}
	}

	public static void print(String... log) {
		if (ConfigUtils.isApkDebugable()) {
			String message = connectStr(log);
			debug(DEFAULT_TAG, message);
		}
	}

	/**
	 * Builds "/" plus one dash per level, so 3 gives "/---". Zero or negative levels give "/".
	 */
	public static String levelPrifix(int level) {
		StringBuilder lb = new StringBuilder("/");
		for (int i = 0; i < level; i++) {
			lb.append("-");
		}
		return lb.toString();

	}

}
