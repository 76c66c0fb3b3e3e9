/*
 * Contract for a service that warms up the B and C home pages, and separately warms their cards
 * using the Application.
 */
package com.alibaba.wireless.homebase.service.base.data;

import android.app.Application;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface IPreWarmService extends IHomeService {
    String SERVICE_NAME = "PreWarmService";

    void warmUpBPage();
    void warmUpCPage();
    void warmUpBPageCards(Application application);
    void warmUpCPageCards(Application application);
}
