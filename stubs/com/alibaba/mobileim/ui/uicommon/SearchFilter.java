// Stand-in for the IM SDK class SearchFilter (com.alibaba.mobileim.ui.uicommon.SearchFilter): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.ui.uicommon;

public class SearchFilter {
    public void clear() {
    }

    public <T> T addSearchList(java.util.List p0, java.util.Comparator p1) {
        return null;
    }

    public <T> T filter(String p0, Object p1) {
        return null;
    }
}
