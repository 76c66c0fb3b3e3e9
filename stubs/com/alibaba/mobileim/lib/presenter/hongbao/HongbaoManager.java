// Stand-in for the IM SDK class HongbaoManager (com.alibaba.mobileim.lib.presenter.hongbao.HongbaoManager): only the members that the app calls.
package com.alibaba.mobileim.lib.presenter.hongbao;

public class HongbaoManager {
    public static void getInstance() {
    }
}
