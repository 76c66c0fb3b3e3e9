/*
 * Tracks every registered app node and the latest client IPC service through weak references, so a
 * process can be torn down in one call. clean() exits each node still alive, then stops the
 * service. The references do not keep either from being collected.
 */
package com.alibaba.triver.ipc;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.triver.ipc.client.IpcMsgClientService;
import com.alibaba.wireless.belrevia.Dog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ProcessResourceManager {

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    private static final String TAG = "ProcessResourceManager";

    private static List<WeakReference<AppNode>> sAllAppNode = new ArrayList<>();

    private static WeakReference<IpcMsgClientService> sServiceWeakReference = null;

    public static void addAppNode(AppNode node) {
        if (node != null) {
            sAllAppNode.add(new WeakReference<>(node));
        }
    }

    public static void addService(IpcMsgClientService service) {
        if (service != null) {
            // Overwrites any earlier service, so clean() stops only the latest one.
            sServiceWeakReference = new WeakReference<>(service);
        }
    }

    public static void clean() {
        for (WeakReference<AppNode> node : sAllAppNode) {
            // Each exit gets its own try, so one failing node does not skip the rest or the
            // service stop below.
            try {
                if (node != null && node.get() != null) {
                    node.get().exit();
                }
            } catch (Exception e) {
                //ignore
            }
        }
        try {
            if (sServiceWeakReference != null && sServiceWeakReference.get() != null) {
                sServiceWeakReference.get().stopSelf();
            }
        } catch (Exception e) {
            //ignore
        }
    }

}
