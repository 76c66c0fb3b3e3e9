/*
 * Shape the banner component's data is converted into, wrapping its DataSource.
 */
package com.alibaba.wireless.guess.cyberv2.view.banner;

import com.alibaba.wireless.mvvm.util.POJOField;
import com.alibaba.wireless.roc.data.ComponentData;

public class ListHomeBannerPOJO implements ComponentData {

    @POJOField
    public DataSource dataSource;
}
