/*
 * Intercepts tool clicks whose URL contains a fixed account-index address by recording an
 * "account&security" SPM event on the component and opening the account manager page, then
 * returning true; empty or other URLs return false so the caller navigates normally.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.seller.tools;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.taobao.login4android.membercenter.account.AccountListComponent;

public class ToolsInterrupter {

    public static boolean interrupter(Context context, String url, ABaseDaerwenComponent component) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (url.indexOf("https://account.m.shop.example/index") != -1) {
            component.onSPMEvent("account&security");
            AccountListComponent.openAccountManagerPage((Activity) context);
            return true;
        }

        return false;
    }
}
