/*
 * Page SDK instance for the find-factory container. Both constructors delegate to PageSDKInstance
 * and then call init, which sets the inherited mContainerType to "FindFactoryPage".
 */
package com.alibaba.wireless.home.findfactory;

import android.content.Context;

import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.belrevia.Dog;

public class FindFactoryCTInstance extends PageSDKInstance {

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public FindFactoryCTInstance(Context context) {
        super(context);
        init();
    }

    public FindFactoryCTInstance(Context context, IRepertory iRepertory) {
        super(context, iRepertory);
        init();
    }

    /**
     * Runs after super() returns, so it overwrites any container type the base constructor
     * assigned.
     */
    private void init() {
        mContainerType = "FindFactoryPage";
    }

}
