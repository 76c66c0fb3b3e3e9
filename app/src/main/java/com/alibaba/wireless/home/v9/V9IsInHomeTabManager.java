/*
 * Holds one shared, lazily created flag saying whether the home tab is current. It starts as true.
 */
package com.alibaba.wireless.home.v9;

public class V9IsInHomeTabManager {
    private static V9IsInHomeTabManager instance;

    private boolean isInHome = true;

    public static V9IsInHomeTabManager getInstance(){
        if (instance == null){
            instance = new V9IsInHomeTabManager();
        }
        return instance;
    }


    public boolean isInHome() {
        return isInHome;
    }

    public void setInHome(boolean inHome) {
        isInHome = inHome;
    }
}
