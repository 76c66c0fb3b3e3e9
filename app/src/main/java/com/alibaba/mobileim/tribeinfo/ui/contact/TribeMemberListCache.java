/*
 * One process-wide holder, created in the static initializer, keeps a contacts list one screen can
 * store and another read. The setter keeps the caller's list object itself, and after the clear
 * call the getter returns null until a list is stored again.
 */
package com.alibaba.mobileim.tribeinfo.ui.contact;

import com.alibaba.mobileim.gingko.presenter.contact.IWxContact;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class TribeMemberListCache {
    private static TribeMemberListCache instance;
    private List<IWxContact> mTribeMemberList = new ArrayList<IWxContact>();

    static {
        ReportUtil.addClassCallTime(11624299);
        instance = new TribeMemberListCache();
    }

    private TribeMemberListCache() {

    }

    public static TribeMemberListCache getInstance() {
        return instance;
    }

    public void setTribeMemberList(List<IWxContact> tribeMemberList) {
        this.mTribeMemberList = tribeMemberList;
    }

    public void clearmTribeMemberList() {
        this.mTribeMemberList = null;
    }

    public List<IWxContact> getTribeMemberList() {
        return mTribeMemberList;
    }
}
