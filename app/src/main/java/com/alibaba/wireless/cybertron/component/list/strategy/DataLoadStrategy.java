package com.alibaba.wireless.cybertron.component.list.strategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Source retention only, so the annotation is dropped at compile time; only the string constants
 * matter.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DataLoadStrategy {

    /**
     * load data via net
     */
    String LOAD_DATA_WITH_NET = "loadDataWithNet";

    /**
     * load data via cache
     */
    String LOAD_DATA_WITH_CACHE = "loadDataWithCache";
}
