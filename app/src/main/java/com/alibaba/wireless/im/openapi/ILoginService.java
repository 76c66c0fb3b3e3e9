/*
 * Plain interface, not a component service, with a single method that returns nothing.
 */
package com.alibaba.wireless.im.openapi;

public interface ILoginService {
    void isLogin();
}
