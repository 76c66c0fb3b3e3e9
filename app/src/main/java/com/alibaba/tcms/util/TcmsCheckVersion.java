/*
 * Debug-only startup check that the push library version is the one the app expects and that the
 * manifest declares TCMSService and MonitorActivity correctly. Release builds return at once
 * without checking anything. In debug builds a version mismatch throws an Error, and each manifest
 * problem throws a RuntimeException whose message names the attribute to set, so a misconfigured
 * app fails at launch.
 */
package com.alibaba.tcms.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.alibaba.tcms.PushVersionWrapper;
import com.alibaba.tcms.service.MonitorActivity;
import com.alibaba.tcms.service.TCMSService;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TcmsCheckVersion {
	static {
		ReportUtil.addClassCallTime(-1004609063);
	}

	public static final void doCheck(final String expectVersion) {
		if (!SysUtil.isDebug()) {
			return;
		}

		String version = PushVersionWrapper.getVersion();
		if (version.equals(expectVersion)) {
			checkManifast(SysUtil.sApp);
		} else {
			// Thrown as an Error, so catch (Exception) blocks around the call do not absorb it.
			throw new Error("错误提示: IMCore.jar 版本不匹配,当前版本为:"
					+ PushVersionWrapper.getVersion() + ", 请获取目标版本:" + expectVersion);
		}

	}

	/**
	 * Checks run in order: a nonzero application icon; then TCMSService present, exported and in a
	 * process named with ":TcmsService"; then MonitorActivity with the same checks plus
	 * singleInstance launch mode. The first failure throws, and later checks are not reached.
	 */
	private static void checkManifast(Context context) {
	    if(!SysUtil.isDebug()) {
	        return;
	    }
		if(context.getApplicationInfo().icon == 0) {
			throw new RuntimeException("plesase set application icon!!!");
		}
		ComponentName componentName = new ComponentName(context, TCMSService.class);
		try {
			ServiceInfo serviceInfo = context.getPackageManager().getServiceInfo(componentName,
					PackageManager.GET_META_DATA);
			if (serviceInfo == null) {
				throw new RuntimeException("serviceInfo is null, 请在AndroidManifest.xml中增加TcmsService配置");
			}

			if (!serviceInfo.exported) {
				throw new RuntimeException("请在AndroidManifest.xml中正确配置TcmsService : android:exported=\"true\"");
			}
			// contains rather than equals, because Android stores a ":name" process with the
			// package name prefixed, as in com.example:TcmsService.
			if (!serviceInfo.processName.contains(":TcmsService")) {
				throw new RuntimeException(
						"请在AndroidManifest.xml中正确配置TcmsService : android:process=\":TcmsService\"");
			}

		} catch (PackageManager.NameNotFoundException e) {
			// The checked NameNotFoundException is rethrown unchecked, so callers need no try
			// block.
			throw new RuntimeException("请在AndroidManifest.xml中增加TcmsService配置");
		}

		componentName = new ComponentName(context, MonitorActivity.class);
		try {
			ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName,
					PackageManager.GET_META_DATA);
			if (activityInfo == null) {
			    throw new RuntimeException("请在AndroidManifest.xml中增加MonitorActibity配置");
			}

			if (!activityInfo.exported) {
				throw new RuntimeException(
						"请在AndroidManifest.xml中正确配置MonitorActivity : android:exported=\"true\"");
			}

			if (!activityInfo.processName.contains(":TcmsService")) {
				throw new RuntimeException(
						"请在AndroidManifest.xml中正确配置MonitorActivity : android:process=\":TcmsService\"");
			}

			if (activityInfo.launchMode != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
				throw new RuntimeException("请在AndroidManifest.xml中正确配置MonitorActivity : android:launchMode=\"singleInstance\"");
			}

		} catch (PackageManager.NameNotFoundException e) {

			// The package and class names are added so the developer can locate the missing
			// manifest entry.
			String packageName = "packageName=" + context.getPackageName();
			String serviceClzName = "class=" + MonitorActivity.class.getName();
			throw new RuntimeException("请在AndroidManifest.xml中增加MonitorActivity配置, " + packageName + ", " + serviceClzName);
		}

	}

}
