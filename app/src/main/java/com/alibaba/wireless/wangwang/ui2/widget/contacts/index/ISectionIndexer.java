/*
 * Android's SectionIndexer plus a hook to rebuild section data when the contact list changes.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.widget.SectionIndexer;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.BaseContactsModel;

import java.util.List;

public interface ISectionIndexer<T extends BaseContactsModel> extends SectionIndexer{
    void notifyDataChanged(List<T> items);
}
