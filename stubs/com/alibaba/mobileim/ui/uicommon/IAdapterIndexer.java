// Stand-in for the IM SDK interface IAdapterIndexer (com.alibaba.mobileim.ui.uicommon.IAdapterIndexer): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.ui.uicommon;

public interface IAdapterIndexer<T> {
    default int getSectionForPosition(int p0) {
        return 0;
    }

    default boolean getPositionForSection(int p0) {
        return false;
    }

    default String getSections() {
        return null;
    }
}
