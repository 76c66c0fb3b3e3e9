// Stand-in for the IM SDK class HongbaoManager (com.alibaba.mobileim.lib.presenter.hongbao.HongbaoManager): an IM SDK helper; what needs the IM server or engine answers absent, the rest hands on to Android (only the members that the app calls).
package com.alibaba.mobileim.lib.presenter.hongbao;

@SuppressWarnings("unchecked")
public class HongbaoManager {
    private static Object instance;

    public static <T> T getInstance() {
        return (T) instance;
    }
}
