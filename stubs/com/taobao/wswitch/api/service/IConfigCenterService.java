// Stand-in for the config-center SDK binder interface IConfigCenterService (com.taobao.wswitch.api.service, not in the tree): the calls the config service answers; Stub serves them in this process.
package com.taobao.wswitch.api.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IConfigCenterService extends IInterface {

    void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames) throws RemoteException;

    void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay) throws RemoteException;

    String getConfigRecommend(String appKey, String groupName, String key, String defaultValue) throws RemoteException;

    String getConfig(String groupName, String key, String defaultValue) throws RemoteException;

    void addIntentActionGroupNames(String[] groupNames) throws RemoteException;

    String getIntentActionNameByGroupName(String groupName) throws RemoteException;

    String getConfigContentRecommand(String appKey, String groupName) throws RemoteException;

    void initialize(String[] groupNames) throws RemoteException;

    String getConfigContent(String groupName) throws RemoteException;

    abstract class Stub extends Binder implements IConfigCenterService {

        private static final String DESCRIPTOR = "com.taobao.wswitch.api.service.IConfigCenterService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The service behind a binder of this process; null for a null binder or one that serves
         * something else.
         */
        public static IConfigCenterService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IConfigCenterService ? (IConfigCenterService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
