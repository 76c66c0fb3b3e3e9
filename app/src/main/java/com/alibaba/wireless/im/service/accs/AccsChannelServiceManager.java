/*
 * Holds one process-wide registry that maps a bizType string to the callback AccsChannelService
 * invokes for pushed data of that type. The single instance is created lazily through a holder
 * class.
 */
package com.alibaba.wireless.im.service.accs;

import android.util.ArrayMap;

import com.alibaba.wireless.im.openapi.IAccsService;

import java.util.Map;

public class AccsChannelServiceManager {
    private AccsChannelServiceManager(){

    }

    public static final class InstanceHolder {
        final static AccsChannelServiceManager instance = new AccsChannelServiceManager();

        private InstanceHolder() {
        }
    }
    public static AccsChannelServiceManager getInstance(){
        return InstanceHolder.instance;
    }

    /**
     * Registering the same bizType again replaces the earlier callback. There is no removal, so a
     * callback stays until it is replaced.
     */
    private Map<String, IAccsService.DataCallback<String>> registerMap = new ArrayMap<>();

    public IAccsService.DataCallback<String> get(String bizType) {
        return registerMap.get(bizType);
    }

    public void registerChannelService(String bizType, IAccsService.DataCallback<String> dataCallBack) {
        registerMap.put(bizType, dataCallBack);
    }
}
