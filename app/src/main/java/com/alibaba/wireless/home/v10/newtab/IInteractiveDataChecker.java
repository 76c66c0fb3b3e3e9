/*
 * Declares a single method, checkData, whose implementations return a String.
 */
package com.alibaba.wireless.home.v10.newtab;

/**
 * 校验交互数据的接口
 */
public interface IInteractiveDataChecker {
    String checkData();
}
