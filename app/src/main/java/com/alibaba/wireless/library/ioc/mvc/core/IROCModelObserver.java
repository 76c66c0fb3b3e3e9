/*
 * Receives the changed path; AbsROCModel sends ROCXPath.ROOT when its whole data object is
 * replaced.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

public interface IROCModelObserver {

    public void onChange(ROCXPath path);

}
