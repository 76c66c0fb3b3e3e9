/*
 * Decides whether data changed for a path and computes a value for a model row.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

public interface IROCModelLogic {

    public boolean isDataChangeForPath(ROCXPath pathObj);

    public Object getValue(IROCModel model, int row);
}
