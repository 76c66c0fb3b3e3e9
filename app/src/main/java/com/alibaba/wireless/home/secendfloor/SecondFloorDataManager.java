/*
 * Lazily created, process-wide holder for the latest parsed second-floor data. The component
 * writes it and the fragments read it, and each set replaces the earlier value.
 */
package com.alibaba.wireless.home.secendfloor;

import com.alibaba.wireless.belrevia.Dog;

public class SecondFloorDataManager {
    private static SecondFloorDataManager instance;

    private SecondFloorPOJO pojo;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public SecondFloorPOJO getPojo() {
        return pojo;
    }

    public void setPojo(SecondFloorPOJO pojo) {
        this.pojo = pojo;
    }

    public static SecondFloorDataManager getInstance() {
        if(instance == null){
            instance = new SecondFloorDataManager();
        }
        return instance;
    }
}
