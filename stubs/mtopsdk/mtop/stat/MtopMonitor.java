// Stand-in for the mtop SDK class mtopsdk.mtop.stat.MtopMonitor: the registered statistics receivers.
package mtopsdk.mtop.stat;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MtopMonitor {
    private static final CopyOnWriteArrayList<IMtopMonitor> MONITORS = new CopyOnWriteArrayList<IMtopMonitor>();

    public static void addMtopMonitor(IMtopMonitor monitor) {
        if (monitor != null) {
            MONITORS.addIfAbsent(monitor);
        }
    }

    public static void removeMtopMonitor(IMtopMonitor monitor) {
        MONITORS.remove(monitor);
    }

    public static void commit(String type, HashMap<String, String> data) {
        for (IMtopMonitor m : MONITORS) {
            m.onCommit(type, data);
        }
    }
}
