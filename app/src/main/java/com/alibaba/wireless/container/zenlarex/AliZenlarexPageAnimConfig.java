/*
 * Source-only annotation whose two string constants are the values animConfig compares against to
 * choose page transitions.
 */
package com.alibaba.wireless.container.zenlarex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AliZenlarexPageAnimConfig {

    String BASE_BOTTOM = "baseBottom";          //基准底边向下滑出
    String NONE = "none";                       //无动效
}
