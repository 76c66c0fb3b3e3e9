package com.alibaba.wireless.wangwang.ui2;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.share.IBaseData;

/**
 * Told when an item of a contact list is clicked (or long-clicked): its position, its view and
 * the item.
 */
public interface ItemClick {

    void onItemClick(int position, View view, IBaseData data);
}
