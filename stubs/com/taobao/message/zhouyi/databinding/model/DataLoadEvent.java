// Stand-in for the message SDK class com.taobao.message.zhouyi.databinding.model.DataLoadEvent (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.zhouyi.databinding.model;

public class DataLoadEvent {
    public static final String NO_DATA = "NO_DATA";
    public static final String NO_NET = "NO_NET";
    public static DataLoadEvent SUCCESS;
}
