// Stand-in for the message SDK class com.taobao.message.lab.comfrm.inner2.EventManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;
import com.taobao.message.lab.comfrm.inner2.resource.IResourceManager;
import com.taobao.message.message_open_api.OpenApiService;

public class EventManager {
    public EventManager() {
    }
    private ActionDispatcher actionDispatcher;
    public EventManager(ActionDispatcher p0, CommandHandler p1, IResourceManager p2, Object p3, String p4) {
        this.actionDispatcher = p0;
    }
    // Hands an action to the dispatcher given at construction.
    public void dispatch(Action action) {
        if (actionDispatcher != null) {
            actionDispatcher.dispatch(action);
        }
    }
    public void dispose() { }
    public void registerService(Class<ExecuteService> p0, OpenApiService p1) { }
    public void registerService(Class<PageService> p0, PageService p1) { }
}
