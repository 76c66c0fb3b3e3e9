/*
 * Maps a workbench role to one of two identities, stores the role and a matching mKey_actor value
 * in user configuration, and logs page entry under a page name chosen by role. Only "seller" maps
 * to the seller identity; buyer, seller_guide and every other string, including null, map to
 * buyer.
 */
package com.alibaba.wireless.workbench;

import android.app.Activity;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.v5.myali.MyAliTools;

public class IdentityCenter {
	public static class Identity {
		public static final String SELLER = "seller";
		public static final String BUYER = "buyer";
	}

	public static class Role extends Identity {

		public static final String SELLER_GUIDE = "seller_guide";
	}

	public static String role2identity(String role) {
		if ("buyer".equals(role)) {
			return Identity.BUYER;
		} else if (Role.SELLER_GUIDE.equals(role)) {
			return Identity.BUYER;
		} else if ("seller".equals(role)) {
			return Identity.SELLER;
		} else {
			return Identity.BUYER;
		}
	}

	private static final String WORKBENCH_SELLER = "workbench_seller";
	private static final String WORKBENCH_BUYER = "workbench_buyer";
	private static final String WORKBENCH_SELLER_GUIDE = "workbench_seller_guide";

	public static void setIdentity(String role) {
		String identity = role2identity(role);
		// The raw role is saved rather than the identity, so seller_guide is kept as its own role
		// while mKey_actor is still written as BUYER.
		WorkbenchSettings.saveRole(role);
		if (Identity.SELLER.equals(identity)) {
			
			MyAliTools.writeUserConfigration(
					"mKey_actor",
					"SELLER");
		} else if (Identity.BUYER.equals(identity)) {
			MyAliTools.writeUserConfigration(
					"mKey_actor",
					"BUYER");
		}
	}

	/**
	 * The argument is compared against both identity names and the seller_guide role; any other
	 * value writes the debug log line but records no page entry.
	 */
	public static void pageEnter(Activity activity, String role) {
		Log.d("IWorkbench", "pageenter - " + role);
		if (Identity.SELLER.equals(role)) {
			UTLog.pageEnter(activity, WORKBENCH_SELLER);
		} else if (Identity.BUYER.equals(role)) {
			UTLog.pageEnter(activity, WORKBENCH_BUYER);
		} else if (Role.SELLER_GUIDE.equals(role)) {
			UTLog.pageEnter(activity,
					WORKBENCH_SELLER_GUIDE);
		}
	}
}
