/*
 * Registry that maps Class keys to IBundleBase services; the caller's generic T sets getService's
 * return type.
 */
package com.alibaba.wireless.sharelibrary;

/**
 * 提供两种存放service的Helper
 * LocalServiceHelper：提供直接的本地访问
 * BundleServiceHelper：采用动态代理转发请求
 */
public interface IServiceHelper {
    <T> T getService(Class clazz);
    void removeService(Class clazz);
    boolean checkService(Class clazz);
    void putService(Class clazz, IBundleBase service);

}
