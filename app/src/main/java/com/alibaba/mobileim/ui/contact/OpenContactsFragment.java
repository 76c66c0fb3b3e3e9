/*
 * Supplies the open account type to the shared contacts screen; everything else is inherited
 * unchanged from ContactsFragment.
 */
package com.alibaba.mobileim.ui.contact;

import com.alibaba.mobileim.YWAccountType;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 大部分代码重用 {@link ContactsFragment}进行开发<br>
 * 该类仅设置当前类的帐户类型为 {@link YWAccountType#open}
 */
public class OpenContactsFragment extends ContactsFragment {
    static {
        ReportUtil.addClassCallTime(1648502223);
    }

    @Override
    public YWAccountType getAccountType() {
        return YWAccountType.open;
    }

}
