/*
 * Contract for a home service that itself receives tab-selection callbacks, being an
 * OnTabSelectedListener, and lets other listeners subscribe to or unsubscribe from them.
 */
package com.alibaba.wireless.homebase.service.biz.tab.category;

import androidx.annotation.NonNull;

import com.alibaba.wireless.homebase.service.IHomeService;
import com.alibaba.wireless.homebase.service.biz.tab.OnTabSelectedListener;

public interface ICategoryTabService extends IHomeService, OnTabSelectedListener {
    public static final String SERVICE_NAME = "CategoryTabService";

    void addTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener);

    void removeTabSelectedListener(@NonNull OnTabSelectedListener onTabSelectedListener);
}
