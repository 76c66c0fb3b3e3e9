/*
 * Holds one shared TribeMemberComparator instance for ordering IWxContact members, created once
 * when the class is first loaded.
 */
package com.alibaba.mobileim.tribeinfo.ui.util;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.alibaba.mobileim.tribe.contact.TribeMemberComparator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Comparator;

public class ComparatorUtils {
    public static final Comparator<IWxContact> tribeMemberComparator;

    static {
        ReportUtil.addClassCallTime(-1217370354);
        tribeMemberComparator = new TribeMemberComparator();
    }
}
