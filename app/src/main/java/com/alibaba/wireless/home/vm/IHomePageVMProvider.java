/*
 * Contract for an object that supplies the shared HomePageVM.
 */
package com.alibaba.wireless.home.vm;

public interface IHomePageVMProvider {

    public HomePageVM providerHomePageVM();
}
