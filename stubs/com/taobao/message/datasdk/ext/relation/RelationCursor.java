// Stand-in for the message SDK class com.taobao.message.datasdk.ext.relation.RelationCursor (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.datasdk.ext.relation;

import java.util.List;

public class RelationCursor {
    private int mCurrentPage;
    private int mPageSize;
    private List<String> mBizTypeList;
    public void setBizTypeList(Object p0) { Object v = p0; if (v instanceof List) { this.mBizTypeList = (List<String>) v; } }
    public void setCurrentPage(int p0) { this.mCurrentPage = p0; }
    public void setPageSize(int p0) { this.mPageSize = p0; }
    public void setBizTypeList(List<String> p0) { this.mBizTypeList = p0; }
}
