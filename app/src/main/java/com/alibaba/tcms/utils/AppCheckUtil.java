/*
 * Answers two package-manager questions about a package name: whether it is installed, and whether
 * the system can resolve a TCMSService component declared inside it. Both report false instead of
 * throwing when the lookup fails.
 */
package com.alibaba.tcms.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alibaba.tcms.service.TCMSService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class AppCheckUtil {
	static {
		ReportUtil.addClassCallTime(1697226368);
	}

	public static boolean isinstalled(Context context, String appPackage) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info;
		try {
			// A missing package throws NameNotFoundException rather than returning null, so the
			// catch below is the usual not-installed path.
			info = pm.getPackageInfo(appPackage, 0);
			if (info != null) {
				return true;
			} else {
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isTCMServiceExists(Context conext,String packageName) {
		boolean exist = false;
		try {
			final PackageManager pm = conext.getPackageManager();
			Intent intent = new Intent();
			// An explicit component matches only that class inside that package.
			ComponentName componentName = new ComponentName(packageName,
					TCMSService.class.getName());
			intent.setComponent(componentName);
			List<ResolveInfo> infos = pm.queryIntentServices(intent, 0);
			if (infos != null && !infos.isEmpty() && infos.get(0) != null) {
				exist = true;
			}
		} catch (Exception e) {
		}
		return exist;
	}

}
