/*
 * Callback contract with a single no-argument hook, after, that returns nothing.
 */
package com.alibaba.wireless.valrilor.nav;

public interface INavCallBack {

    void after();
}
