/*
 * Lets a component expose its HomePageVM, which may be null.
 */
package com.alibaba.wireless.homebase.vm;

import javax.annotation.Nullable;

public interface IHomePageVMProvider {

    @Nullable
    HomePageVM providerHomePageVM();
}
