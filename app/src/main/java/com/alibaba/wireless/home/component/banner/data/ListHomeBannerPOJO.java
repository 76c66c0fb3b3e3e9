/*
 * Component data that wraps the banner DataSource, marked as a nested POJO field for binding.
 */
package com.alibaba.wireless.home.component.banner.data;

import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ListHomeBannerPOJO implements ComponentData {

    @POJOField
    public DataSource dataSource;
}
