// Stand-in for the IM SDK class TCMSIntentService (com.alibaba.tcms.service.TCMSIntentService): the base of the push channel's service: each intent started at it is handed to onHandleIntent on the service's own worker thread, as the framework's IntentService does.
package com.alibaba.tcms.service;

import android.app.IntentService;

public abstract class TCMSIntentService extends IntentService {

    public TCMSIntentService(String name) {
        super(name);
    }
}
