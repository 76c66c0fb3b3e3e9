// Stand-in for the message SDK class com.taobao.message.datasdk.facade.openpoint.DataOpenPointManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import java.util.List;

public class DataOpenPointManager {
    private List<IInitProgressOpenPoint> mInitProgressOpenPointInstance;
    public List<IInitProgressOpenPoint> getInitProgressOpenPointInstance() { return mInitProgressOpenPointInstance; }
    private static final DataOpenPointManager INSTANCE = new DataOpenPointManager();
    public static DataOpenPointManager getInstance() { return INSTANCE; }
    public void registerInitProgressOpenPoint(Object p0) { }
    public void registerOpenPoint(String p0, Class p1) { }
    public List<IBaseSdkPoint> getOpenPointInstance(String p0, String p1, Class<IConversationViewMapOpenPoint> p2) { return null; }
}
