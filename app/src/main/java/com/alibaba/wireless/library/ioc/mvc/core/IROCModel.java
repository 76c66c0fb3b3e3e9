/*
 * Read side of a data model: values looked up by ROCXPath, either directly or for a row, plus
 * observer registration, a list view derived for a path (shadowList) and a size.
 */
package com.alibaba.wireless.library.ioc.mvc.core;

public interface IROCModel {

    public Object getValue(ROCXPath path);

    public Object getValueOfRow(int row, ROCXPath path);

    public void registerObserver(IROCModelObserver observer);

    public void unregisterObserver(IROCModelObserver observer);

    public IROCModel shadowList(ROCXPath setPath);

    public int size();
}
