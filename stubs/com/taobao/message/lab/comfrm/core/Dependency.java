// Stand-in for the message SDK class com.taobao.message.lab.comfrm.core.Dependency (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.lab.comfrm.core;

public class Dependency {
    private Component mComponent;
    private String mName;
    private Connector mConnector;
    private AdapterConnector mAdapterConnector;
    public AdapterConnector getAdapterConnector() { return mAdapterConnector; }
    public Component getComponent() { return mComponent; }
    public Connector getConnector() { return mConnector; }
    public String getName() { return mName; }
}
