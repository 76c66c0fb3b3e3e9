// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.MUSDKManager: the SDK's registry of live
// instances (each instance registers when made and leaves on destroy) and of the adapters the app configures (none is
// configured here, so each getter answers null). The engine itself is not here.
package com.taobao.android.muise_sdk;

import com.taobao.android.muise_sdk.adapter.IMUSHttpAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSImageAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.muise_sdk.adapter.IMUSWXCellAdapter;
import com.taobao.android.muise_sdk.module.builtin.storage.IMUSStorageAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MUSDKManager {
    private static final MUSDKManager INSTANCE = new MUSDKManager();

    private final Map<Integer, MUSInstance> instances = new ConcurrentHashMap<>();
    private IMUSHttpAdapter httpAdapter;
    private IMUSImageAdapter imgLoadAdapter;
    private IMUSVideoCreator videoCreator;
    private IMUSActivityNav activityNav;
    private IMUSWXCellAdapter wxCellAdapter;
    private IMUSStorageAdapter storageAdapter;

    public static MUSDKManager getInstance() { return INSTANCE; }

    public void registerInstance(MUSInstance instance) {
        if (instance != null) instances.put(instance.getInstanceId(), instance);
    }

    public void unregisterInstance(int instanceId) { instances.remove(instanceId); }

    public MUSInstance queryInstance(int instanceId) { return instances.get(instanceId); }

    public List<MUSInstance> getAllInstance() { return new ArrayList<>(instances.values()); }

    public IMUSHttpAdapter getHttpAdapter() { return httpAdapter; }

    public IMUSImageAdapter getImgLoadAdapter() { return imgLoadAdapter; }

    public IMUSVideoCreator getVideoCreator() { return videoCreator; }

    public IMUSActivityNav getActivityNav() { return activityNav; }

    public IMUSWXCellAdapter getWxCelllAdapter() { return wxCellAdapter; }

    public IMUSStorageAdapter getStorageAdapter() { return storageAdapter; }

    /** Whether instances run their work on the shared thread pool: the engine's switch, off without it. */
    public boolean isUseThreadPool() { return false; }

    /** Whether instances use the newer core: the engine's switch, off without it. */
    public boolean useWMCore() { return false; }
}
