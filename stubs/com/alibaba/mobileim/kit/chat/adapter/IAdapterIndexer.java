// Stand-in for the IM SDK interface IAdapterIndexer (com.alibaba.mobileim.kit.chat.adapter.IAdapterIndexer): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.kit.chat.adapter;

public interface IAdapterIndexer<T> {
    void updateIndexer();

    void clearIndexr();

    void updateIndexer(T obj_list);

    int getPositionForSection(int section);

    int getSectionForPosition(int position);

    Object[] getSections();
}
