/*
 * Handles workbench page tracking and role changes. trackPageEnter logs every page name and
 * reports a UT page enter only for three known names. updateWorkbenchRole stores the raw role
 * through WorkbenchSettings and maps it to SELLER or BUYER for SellerChecker.
 */
package com.alibaba.wireless.workbench;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.ut.UTLog;

import logging.AppLog;

import role.SellerChecker;

public final class WorkbenchUtils {
    private static transient ISurgeon $surgeonFlag;

    public static void trackPageEnter(FragmentActivity fragmentActivity, String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{fragmentActivity, pageName});
            return;
        }
        AppLog.logDebug("IWorkbench", "pageenter - " + pageName);
        // Example: "seller_guide" is reported as "workbench_seller_guide". Any other name is only
        // logged, with no UT event.
        if ("seller".equals(pageName)) {
            UTLog.pageEnter(fragmentActivity, "workbench_seller");
        } else if ("buyer".equals(pageName)) {
            UTLog.pageEnter(fragmentActivity, "workbench_buyer");
        } else if ("seller_guide".equals(pageName)) {
            UTLog.pageEnter(fragmentActivity, "workbench_seller_guide");
        }
    }

    public static void updateWorkbenchRole(String role) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{role});
            return;
        }
        // The stored value is the raw role, so "seller_guide" is saved as is while SellerChecker
        // gets BUYER.
        String calculateRoleForOutter = calculateRoleForOutter(role);
        // saveRole skips writing when there is no member id, but SellerChecker below is still
        // updated.
        WorkbenchSettings.saveRole(role);
        // Locally calculateRoleForOutter returns only "seller" or "buyer", so one branch always
        // runs. A value from the surgeon could match neither, and then SellerChecker is left
        // unchanged.
        if ("seller".equals(calculateRoleForOutter)) {
            SellerChecker.setRole("SELLER");
        } else if ("buyer".equals(calculateRoleForOutter)) {
            SellerChecker.setRole("BUYER");
        }
    }

    // Only "seller" maps to the seller role; every other value counts as buyer.
    private static String calculateRoleForOutter(String role) {
        ISurgeon surgeon = $surgeonFlag;
        return InstrumentAPI.support(surgeon, "1") ? (String) surgeon.surgeon$dispatch("1", new Object[]{role}) : "buyer".equals(role) ? "buyer" : "seller_guide".equals(role) ? "buyer" : "seller".equals(role) ? "seller" : "buyer";
    }
}
