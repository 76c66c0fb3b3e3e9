/*
 * Carries a list of filter items and a style string as component data.
 */
package com.alibaba.wireless.home.findfactory.findfactoryhomefilter.dao;

import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class DataSource implements ComponentData {
    public List<FindFactoryHomeFiltrItemPOJO> data;
    public String style;
}
