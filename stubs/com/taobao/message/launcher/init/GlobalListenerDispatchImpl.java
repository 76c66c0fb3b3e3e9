// Stand-in for the message SDK class com.taobao.message.launcher.init.GlobalListenerDispatchImpl (outside code, not in the tree):
// the one dispatcher that the app registers in GlobalContainer as the login, init and event listener (AliSdkInitManager), so
// it is each of those; it keeps the listeners added to it. No message SDK is behind it here, so it has nothing to pass on.
package com.taobao.message.launcher.init;

import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.launcher.IEventListener;
import com.taobao.message.launcher.IInitListener;
import com.taobao.message.launcher.login.ILoginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlobalListenerDispatchImpl implements ILoginListener, IInitListener, IEventListener {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) { if (listener != null && !listeners.contains(listener)) listeners.add(listener); }
    public void removeEventListener(EventListener listener) { listeners.remove(listener); }
    public void removeEventListener(Object listener) { listeners.remove(listener); }
    public void onLoginSuccess(String p0, String p1) { }
    public void duplicateInitSuccess(String p0) { }
    public void onInitSuccess(String p0) { }
    public void onUnitSuccess(String p0) { }
    public void setInitStatus(String p0, String p1) { }
}
