/*
 * Declares the home service that handles back presses, keyed by SERVICE_NAME.
 */
package com.alibaba.wireless.home.service.exit;

import com.alibaba.wireless.home.service.IHomeService;

public interface IAppExitService extends IHomeService {
    public static final String SERVICE_NAME = "AppExitService";

    boolean onBackPressed();
}
