/*
 * Keeps the spm-b value from the latest home shared data so the page can read it back through
 * getSpmB after each update.
 */
package com.alibaba.wireless.home.newb.vm;

import com.alibaba.wireless.home.newb.vm.base.HomeBaseVM;
import com.alibaba.wireless.home.v10.data.net.HomeSharedData;

public class HomePageVM extends HomeBaseVM {
    private String mSpmB;

    public String getSpmB() {
        return mSpmB;
    }

    public void updateHomeSharedData(HomeSharedData homeSharedData) {
        mSpmB = homeSharedData.getSpmb();
    }

}
