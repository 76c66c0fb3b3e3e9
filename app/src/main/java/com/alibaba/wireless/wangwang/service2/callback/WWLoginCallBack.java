package com.alibaba.wireless.wangwang.service2.callback;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Every handler is empty, so a subclass overrides only the events it needs.
 */
public class WWLoginCallBack {

    static {
        ReportUtil.addClassCallTime(1025608413);
    }

    public void onLoginSuccess(String userid ,String appKey){

    }
    public void onFail(int errCode){

    }

    public void onServerAddressNotify(String address){

    }


    public void onVersionNotify(String version,String info){

    }


    public void onLogining(){

    }

    /**
     * kicked tells a forced logout apart from a normal one.
     */
    public void onLogout(boolean kicked){

    }

    public void onEServiceStatusUpdate(byte status){
    }

    public void onOtherPlatformLoginStateChange(int platform, int oldState, int newState) {

    }

    public void onForceDisconnect(String userId, String appId){

    }


    public void onReLoginSuccess() {

    }

}
