/*
 * Abstract fragment base that routes contact-list advice to up to three
 * ContactsFragmentPointcutManager instances: one for IMContactsUI advice, one for
 * IMContactsOperation advice and a default one for anything else. Getters ask the UI or operation
 * manager when one exists and otherwise fall back to the default. Behaviour therefore comes from
 * the default manager until typed advice is registered.
 */
package com.alibaba.mobileimexternal.ui.aop.aspectfragment;

import android.view.View;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMContactsOperation;
import com.alibaba.mobileim.aop.custom.IMContactsUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.kit.common.IMBaseFragment;
import com.alibaba.mobileimexternal.ui.aop.internal.ContactsFragmentPointcutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AspectContactsFragment extends IMBaseFragment implements Pointcut {

    private final ContactsFragmentPointcutManager pointcutManager;

    private ContactsFragmentPointcutManager uiPointcutManager = null;
    private ContactsFragmentPointcutManager opPointcutManager = null;

    static {
        ReportUtil.addClassCallTime(-1951180713);
        ReportUtil.addClassCallTime(1126836199);
    }

    public AspectContactsFragment() {
        pointcutManager = new ContactsFragmentPointcutManager(this);
    }

    @Override
    public void registerAdvice(Advice advice) {

        // Each UI or operation advice gets a freshly built manager that replaces the previous one,
        // so an earlier advice of that kind stops being consulted. Because of the else-if, an
        // advice implementing both interfaces goes only to the UI manager.
        if (advice instanceof IMContactsUI) {
            uiPointcutManager = new ContactsFragmentPointcutManager(this);
            uiPointcutManager.registerAdvice(advice);
        } else if (advice instanceof IMContactsOperation) {
            opPointcutManager = new ContactsFragmentPointcutManager(this);
            opPointcutManager.registerAdvice(advice);
        } else {
            pointcutManager.registerAdvice(advice);
        }
    }

    private ContactsFragmentPointcutManager getUiPointcutManager() {
        // Example: with only an IMContactsOperation advice registered, uiPointcutManager is still
        // null, so title requests fall back to pointcutManager.
        return uiPointcutManager != null ? uiPointcutManager : pointcutManager;
    }

    private ContactsFragmentPointcutManager getOpPointcutManager() {
        return opPointcutManager != null ? opPointcutManager : pointcutManager;
    }

    public View getCustomContactsFragmentTitle() {
        return getUiPointcutManager().getCustomContactsFragmentTitle();
    }

    public boolean enableSyncContactOnlineStatus() {
        return getOpPointcutManager().enableSyncContactOnlineStatus();
    }

    public boolean onListItemClick(IYWContact contact) {
        return getOpPointcutManager().onListItemClick(contact);
    }

    public boolean onListItemLongClick(IYWContact contact) {
        return getOpPointcutManager().onListItemLongClick(contact);
    }
}
