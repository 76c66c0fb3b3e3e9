// Stand-in for the IM SDK class HongbaoMediator (com.alibaba.mobileim.lib.presenter.hongbao.HongbaoMediator): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.hongbao;

public class HongbaoMediator {
    public <T> T onBackPressed() {
        return null;
    }
}
