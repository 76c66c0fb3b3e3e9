// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.Dependency (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

public class Dependency {
    public AdapterConnector getAdapterConnector() { return null; }
    public Object getComponent() { return null; }
    public Connector getConnector() { return null; }
    public String getName() { return null; }
}
