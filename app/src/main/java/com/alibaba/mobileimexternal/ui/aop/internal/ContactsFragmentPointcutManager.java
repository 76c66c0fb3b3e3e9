/*
 * Routes the contacts fragment's hooks to the registered advice. The hooks cover a title bar,
 * whether contacts' online status is synced, and click and long-click handling for list items.
 * Each method tests the advice from getAdvices against one interface and forwards the fragment, or
 * its activity where one is needed. Otherwise it returns a fixed default.
 */
package com.alibaba.mobileimexternal.ui.aop.internal;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.internal.PointcutManager;
import com.alibaba.mobileim.aop.pointcuts.common.CustomTitleBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.contacts.CustomContactsConfigAdvice;
import com.alibaba.mobileim.aop.pointcuts.contacts.CustomListItemAdvice;
import com.alibaba.mobileim.contact.IYWContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ContactsFragmentPointcutManager extends PointcutManager<Fragment> {
    static {
        ReportUtil.addClassCallTime(1905000977);
    }

    public ContactsFragmentPointcutManager(Fragment joinPoint) {
        super(joinPoint);
    }


    /**
     * Call this only while the fragment is attached, because both the inflater and the context
     * argument come from getActivity().
     */
    public View getCustomContactsFragmentTitle() {
        Advice advices = getAdvices();
        if (advices instanceof CustomTitleBarAdvice) {
            CustomTitleBarAdvice advice = (CustomTitleBarAdvice) advices;
            LayoutInflater inflater = (LayoutInflater)pointcut.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            return advice.getCustomTitle(pointcut, pointcut.getActivity(), inflater);
        }
        return null;
    }

    public boolean enableSyncContactOnlineStatus() {
        Advice advices = getAdvices();
        if (advices instanceof CustomContactsConfigAdvice) {
            return ((CustomContactsConfigAdvice) advices).enableSyncContactOnlineStatus(pointcut, pointcut.getActivity());
        }
        // Online-status sync stays on unless an advice returns false; this is the only hook in
        // this class whose default is true.
        return true;
    }

    /**
     * 用户点击联系人列表项时触发的逻辑
     * @param contact 被点击的联系人
     * @return 自定义处理的结果，未自定义时返回false
     */
    public boolean onListItemClick(IYWContact contact) {
        Advice advices = getAdvices();
        if (advices instanceof CustomListItemAdvice) {
            // The fragment itself, not its activity, is handed to the advice along with the
            // clicked contact.
            return ((CustomListItemAdvice) advices).onListItemClick(pointcut, contact);
        }
        return false;
    }

    /**
     * 用户长按联系人列表项时触发的逻辑
     * @param contact 被长按的联系人
     * @return 自定义处理的结果，未自定义时返回false
     */
    public boolean onListItemLongClick(IYWContact contact) {
        Advice advices = getAdvices();
        if (advices instanceof CustomListItemAdvice) {
            // The long-click hook uses the same advice interface as the click hook, so one
            // implementation has to supply both.
            return ((CustomListItemAdvice) advices).onListItemLongClick(pointcut, contact);
        }
        return false;
    }

}
