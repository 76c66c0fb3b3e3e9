/*
 * Lets a page supply its own tracking name; getPageName may return null.
 */
package com.alibaba.wireless.ut.extra.api;

import androidx.annotation.Nullable;

public interface IPageNameCustom {

    @Nullable
    String getPageName();

}
