/*
 * An eagerly created singleton that counts logout and yellow-view login events under the WWLogin
 * AppMonitor module. It passes the logout error code as a string.
 */
package com.alibaba.wireless.wangwang;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class WWMonitor {

    private static WWMonitor INSTANCE = new WWMonitor();

    private WWMonitor(){

    }

    public static WWMonitor getInstance(){
        return INSTANCE;
    }

    public void commitLogout(int errorCode){
        AppMonitor.Counter.commit("WWLogin","WWLogout", String.valueOf(errorCode), 1);
    }

    public void commitYellowViewLogin(){
        AppMonitor.Counter.commit("WWLogin","WWYellowViewLogin", 1);
    }

}
