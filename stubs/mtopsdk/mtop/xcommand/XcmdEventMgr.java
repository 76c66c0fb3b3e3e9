// Stand-in for the mtop SDK class mtopsdk.mtop.xcommand.XcmdEventMgr: the listeners of gateway commands.
// No gateway pushes commands here; onEvent hands one to every listener.
package mtopsdk.mtop.xcommand;

import java.util.concurrent.CopyOnWriteArrayList;

public class XcmdEventMgr {
    private static final XcmdEventMgr INSTANCE = new XcmdEventMgr();
    private final CopyOnWriteArrayList<NewXcmdListener> listeners = new CopyOnWriteArrayList<NewXcmdListener>();

    public static XcmdEventMgr getInstance() {
        return INSTANCE;
    }

    public void addNewXcmdListener(NewXcmdListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeNewXcmdListener(NewXcmdListener listener) {
        listeners.remove(listener);
    }

    public void onEvent(String value) {
        NewXcmdEvent event = new NewXcmdEvent(value);
        for (NewXcmdListener l : listeners) {
            l.onEvent(event);
        }
    }
}
