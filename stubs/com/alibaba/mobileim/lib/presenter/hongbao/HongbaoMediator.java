// Stand-in for the IM SDK class HongbaoMediator (com.alibaba.mobileim.lib.presenter.hongbao.HongbaoMediator): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.hongbao;

public class HongbaoMediator {
    public <T> T onBackPressed() {
        return null;
    }
}
