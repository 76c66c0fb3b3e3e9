// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.RelationCursor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation;

import java.util.List;

public class RelationCursor {
    public void setBizTypeList(Object p0) { }
    public void setCurrentPage(int p0) { }
    public void setPageSize(int p0) { }
    public void setBizTypeList(List<String> p0) { }
}
