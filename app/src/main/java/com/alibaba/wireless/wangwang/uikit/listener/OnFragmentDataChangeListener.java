package com.alibaba.wireless.wangwang.uikit.listener;

/**
 * A fragment that reloads what it shows when its data changed elsewhere (for example the quick
 * replies edited on another page); its host calls onDataChange.
 */
public interface OnFragmentDataChangeListener {
    void onDataChange();
}
