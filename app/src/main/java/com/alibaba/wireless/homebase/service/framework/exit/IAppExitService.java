package com.alibaba.wireless.homebase.service.framework.exit;

import com.alibaba.wireless.homebase.service.IHomeService;

/**
 * Home service that may consume back-button presses on the home page.
 */
public interface IAppExitService extends IHomeService {

    String SERVICE_NAME = "AppExitService";

    /* Called when back button is pressed.
     *
     * @return true if event was handled, false to continue normal flow
     */
    boolean onBackPressed();
}
