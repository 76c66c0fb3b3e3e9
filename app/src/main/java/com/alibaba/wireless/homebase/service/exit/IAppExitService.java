/*
 * Home service contract for handling back presses, returning true when consumed.
 */
package com.alibaba.wireless.homebase.service.exit;

import com.alibaba.wireless.homebase.service.IHomeService;

public interface IAppExitService extends IHomeService {

    boolean onBackPressed();

    String SERVICE_NAME = "AppExitService";
}
