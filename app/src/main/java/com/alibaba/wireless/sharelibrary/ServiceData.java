/*
 * Plain mutable holder that pairs a real service with its DynamicProxy and an untyped reference.
 */
package com.alibaba.wireless.sharelibrary;

/**
 * service的包装类对应代理设置
 *
 */
public class ServiceData {
    public IBundleBase mRealService;
    public DynamicProxy mDynamicProxy;
    public Object mServiceReference;
}
