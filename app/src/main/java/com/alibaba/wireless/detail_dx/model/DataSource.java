/*
 * Declares string constants naming where detail data came from; with source retention, the
 * annotation itself is dropped after compilation.
 */
package com.alibaba.wireless.detail_dx.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据源接口
 */
@Retention(RetentionPolicy.SOURCE)
public @interface DataSource {

    /**
     * 网络加载的数据
     */
    String TYPE_NETWORK = "network";

    String TYPE_LOCAL = "local";

    /**
     * 预加载的数据
     */
    String TYPE_PRELOAD = "preload";

    String TYPE_PREFETCH = "prefetch";

}
