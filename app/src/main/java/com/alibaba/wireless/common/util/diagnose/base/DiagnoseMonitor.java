/*
 * Wraps the DiagnoseService from ServiceManager so callers can create diagnostic paths and record
 * key/value details, phases and outcomes on them, echoing those details to the log only in debug
 * builds. A caller first gets a DPath from getDPath, which asks the service for a module, then a
 * page, then a path, and returns null as soon as any step yields nothing. startPhase, diagnose,
 * pathSuccess, pathFail and cancelPath all accept that null path and skip the path calls.
 * getErrorPro turns a throwable into a property set for pathFail, and collectDiagnoseInfo gathers
 * three text snapshots from LogCenter.
 */
package com.alibaba.wireless.common.util.diagnose.base;

import android.text.TextUtils;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.DiagnoseService;
import com.alibaba.wireless.divine.action.CollectDiagnoseInfoAction;
import com.alibaba.wireless.divine.action.RecoverAction;
import com.alibaba.wireless.divine.model.DModule;
import com.alibaba.wireless.divine.model.DPage;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.logcenter.LogCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 诊断日志监控
 */
public class DiagnoseMonitor {

	/**
	 * 单例
	 */
	private static DiagnoseMonitor monitorInstance = new DiagnoseMonitor();

	/**
	 * The instance is created eagerly when the class loads, and it holds no fields of its own, so
	 * every caller shares it without any shared mutable state.
	 */
	public static DiagnoseMonitor instance() {
		return monitorInstance;
	}

	/**
	 * 注册故障检测之后的补救Action
	 */
	public void registerRecoverAction(RecoverAction recoverAction) {
		((DiagnoseService) ServiceManager.get(DiagnoseService.class))
				.registerRecoverAction(recoverAction);
	}

	/**
	 * 注册调试信息收集Action
	 */
	public void registerCollectDiagnoseInfoAction(
			CollectDiagnoseInfoAction collectDiagnoseInfoAction) {
		((DiagnoseService) ServiceManager.get(DiagnoseService.class))
				.registerCollectDiagnoseInfoAction(collectDiagnoseInfoAction);
	}

	/**
	 * 获取Page
	 */
	private DPage getMonitorPage(String pageName, String moduleName) {
		// ServiceManager may hand back null, and createModule may also return null; either case
		// ends the chain here with null.
		DiagnoseService diagnoseService = (DiagnoseService) ServiceManager
				.get(DiagnoseService.class);
		if (diagnoseService == null) {
			return null;
		}
		DModule monitorModule = diagnoseService.createModule(moduleName);
		if (monitorModule == null) {
			return null;
		}
		return monitorModule.createPage(pageName);
	}

	/**
	 * 取消Path
	 */
	public static void cancelPath(DPath path) {
		// A null path is accepted so that a caller can cancel whatever getDPath returned, even
		// when no path was created.
		if (path != null) {
			path.cancel();
		}
	}

	/**
	 * 获取Path, 自动生成PathName
	 * 
	 * @param pageName
	 *            页面名称
	 * @param moduleName
	 *            模块名称
	 * @return Path对应的操作队列
	 */
	public DPath getDPath(String pageName, String moduleName) {
		// Passing a null pathName makes the three-argument overload call createPath() with no
		// name.
		return getDPath(null, pageName, moduleName);
	}

	/**
	 * 获取Path, 用于操作同以级别的Path
	 * 
	 * @param pathName
	 *            给新的Path制定唯一名字, 非必填. 页面和模块与本Path相同
	 * @param path
	 *            操作的Path
	 */
	public DPath getDPath(String pathName, DPath path) {
		// Unlike the other methods, this overload needs a non-null path, because it reads the
		// path's page and module names directly.
		return getDPath(pathName, path.getPageName(), path.getModuleName());
	}

	/**
	 * 获取Path
	 * 
	 * @param pathName
	 *            Path名称, 非必填
	 * @param pageName
	 *            页面名称
	 * @param moduleName
	 *            模块名称
	 * @return Path对应的操作队列
	 */
	public DPath getDPath(String pathName, String pageName, String moduleName) {
		DPage monitorPage = getMonitorPage(pageName, moduleName);
		if (monitorPage == null) {
			return null;
		}
		DPath monitorPath = null;
		// TextUtils.isEmpty treats both null and "" as absent, so either one gives a path with a
		// generated name.
		if (TextUtils.isEmpty(pathName)) {
			monitorPath = monitorPage.createPath();
		} else {
			monitorPath = monitorPage.createPath(pathName);
		}
		return monitorPath;
	}

	/**
	 * 启动一个新的阶段
	 */
	public void startPhase(DPath dPath, String phaseName) {
		startPhase(dPath, phaseName, null);
	}

	/**
	 * 启动一个新的阶段
	 */
	public void startPhase(DPath dPath, String phaseName, Properties pro) {
		// Every property is attached to the path before the phase is started on it, and each one
		// is also logged under a tag that carries the phase name, even when dPath is null.
		if (pro != null) {
			for (Map.Entry<Object, Object> entry : pro.entrySet()) {
				if (dPath != null) {
					dPath.d(entry.getKey().toString(), entry.getValue()
							.toString());
				}
				d(
						"DIAGNOSE startPhase " + phaseName,
						entry.getKey().toString() + "->"
								+ entry.getValue().toString());
			}
		}
		if (dPath != null) {
			dPath.startPhase(phaseName);
		}
	}

	/**
	 * 进行诊断
	 */
	public void diagnose(DPath dPath, String phaseName, Properties pro) {
		// This only records details, with no phase start and no finish, so the path stays in
		// whatever state it already had.
		if (pro != null) {
			for (Map.Entry<Object, Object> entry : pro.entrySet()) {
				if (dPath != null) {
					dPath.d(entry.getKey().toString(), entry.getValue()
							.toString());
				}
				d(
						"DIAGNOSE diagnose " + phaseName,
						entry.getKey().toString() + "->"
								+ entry.getValue().toString());
			}
		}
	}

	/**
	 * DPath流程成功
	 */
	public void pathSuccess(DPath dPath) {
		if (dPath != null) {
			dPath.finish(true);
		}
	}

	/**
	 * DPath流程失败
	 */
	public void pathFail(DPath dPath, String phaseName, Properties pro) {
		if (pro != null) {// 为空不需要添加
			for (Map.Entry<Object, Object> entry : pro.entrySet()) {
				if (dPath != null) {
					dPath.d(entry.getKey().toString(), entry
							.getValue().toString());
				}
				e(
						"DIAGNOSE pathFail " + phaseName,
						entry.getKey().toString()
								+ entry.getValue().toString());
			}
		}
		// The failure is marked only after the details above have been attached to the path.
		if (dPath != null) {
			dPath.finish(false);
		}
	}

	public static Properties getErrorPro(String phaseName, Throwable e) {
		// With a null throwable, errorMessage is null and DiagnoseProperties.put drops it, so the
		// result is an empty property set.
		String errorMessage = getExceptionMsg(phaseName, e);
		Properties pro = new DiagnoseProperties();
		pro.put("error", errorMessage);
		return pro;
	}

	public static void d(String tag, String msg) {
		// Global.isDebug gates the call, so release builds write nothing here.
		if (Global.isDebug()) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Global.isDebug()) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Returns null when e is null. The text is the phase name and class name, tab-separated, then
	 * one "\tat  " line per stack frame, each ended with "\r\n".
	 */
	private static String getExceptionMsg(String procesName, Throwable e) {
		if (e == null) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		String exceptionMsg = e.getMessage();
		String exceptionName = e.getClass().getName();
		// For phase "load" and an IllegalStateException with message "bad", the header becomes
		// "\tload\tjava.lang.IllegalStateException  bad\r\n"; a null message is appended as the
		// text "null".
		stringBuilder.append("\t").append(procesName).append("\t")
				.append(exceptionName).append("  ").append(exceptionMsg)
				.append("\r\n");
		StackTraceElement[] stackArray = e.getStackTrace();
		for (int i = 0; i < stackArray.length; i++) {
			stackBuilder(stackArray[i], stringBuilder);
		}
		return stringBuilder.toString();
	}

	private static void stackBuilder(StackTraceElement stack,
			StringBuilder stringBuilder) {
		stringBuilder.append("\tat  ").append(stack).append("\r\n");
	}

	/**
	 * 收集调试信息
	 */
	public static Map collectDiagnoseInfo() {
		Map diagnoseInfo = new HashMap();
		// The three LogCenter strings go in under fixed keys; HashMap also accepts null values, so
		// an absent snapshot is stored as null.
		String sysInfo = LogCenter.getInstance().getSysInfoData();
		String rtinfo = LogCenter.getInstance().getRtInfoData();
		String logcatMsg = LogCenter.getInstance().getLogcatMsg();
		diagnoseInfo.put("sysinfo", sysInfo);
		diagnoseInfo.put("rtinfo", rtinfo);
		diagnoseInfo.put("logcat", logcatMsg);
		return diagnoseInfo;
	}
}
