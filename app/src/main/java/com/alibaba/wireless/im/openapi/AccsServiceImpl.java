/*
 * Routed component service that passes ACCS service registration on to the
 * AccsChannelServiceManager singleton. The manager, not this class, decides when a callback fires.
 */
package com.alibaba.wireless.im.openapi;

import android.content.Context;

import com.alibaba.wireless.componentservice.annotation.Router;
import com.alibaba.wireless.im.service.accs.AccsChannelServiceManager;

import java.util.Map;

@Router(path = "/MessageModule/accs_service/")
public class AccsServiceImpl implements IAccsService {
    private Map<String, DataCallback> registerMap;

    @Override
    public void registerACCSService(String serviceId, DataCallback<String> callback) {
        // The service id and callback go through as given, and the callback later receives the
        // data as a String.
        AccsChannelServiceManager.getInstance().registerChannelService(serviceId, callback);
    }

    /**
     * Does nothing, so registration works whether or not init has run.
     */
    @Override
    public void init(Context context) {

    }
}
