// Stand-in for the split-install (dynamic feature) SDK class com.alibaba.android.split.core.splitinstall.SplitInstallService: the client
// of the remote split-install service. No such service is here: its connection hands out a service that refuses every call with a
// RemoteException, so the tasks report failure.
package com.alibaba.android.split.core.splitinstall;

import com.alibaba.android.split.api.ISplitInstallService;
import com.alibaba.android.split.logger.ILogger;

public class SplitInstallService {
    private static final ILogger LOGGER = new ILogger() {
        @Override
        public int d(String a0, Object[] a1) {
            return 0;
        }

        @Override
        public int i(String a0, Object[] a1) {
            return 0;
        }

        @Override
        public int w(String a0, Object[] a1) {
            return 0;
        }
    };

    private final String packageName;
    public final ServiceConnection serviceManager = new ServiceConnection();

    public SplitInstallService(String packageName) {
        this.packageName = packageName;
    }

    public static String getPackageName(SplitInstallService service) {
        return service.packageName;
    }

    public static ILogger getLogger() {
        return LOGGER;
    }

    public static class ServiceConnection {
        private final ISplitInstallService service = new ISplitInstallService();

        public Object getIInterface() {
            return service;
        }
    }
}
