/*
 * Adapter that implements the IM login callback interface with empty handlers, so a subclass
 * overrides only the login events it needs.
 */
package com.alibaba.wireless.wangwang.service2.callback;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WWLoginCallBack implements ILoginCallback {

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

    /** The IM login events' forms, as the login listener helper hands them on: a plain logout. */
    public void onLogout() {
        // Forwards to the one-argument form with kicked set to false, so a subclass that overrides
        // only onLogout(boolean) also sees plain logouts.
        onLogout(false);
    }

    /**
     * Three-argument force-disconnect form, kept apart from onForceDisconnect(String, String);
     * both are empty here.
     */
    public void onForceDisconnect(byte type, String ip, String remark) {
    }
}
