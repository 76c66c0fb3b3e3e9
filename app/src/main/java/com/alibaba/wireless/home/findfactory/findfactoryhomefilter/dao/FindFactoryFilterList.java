/*
 * Wraps a DataSource as component data; the field is marked with @POJOField.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao;

import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.roc.data.ComponentData;

public class FindFactoryFilterList implements ComponentData {
    @POJOField
    public DataSource data;

}
