package com.alibaba.wireless.im.ui.home.msgTab;

import androidx.fragment.app.Fragment;

/**
 * Makes the fragment of a message sub-tab from its tab key; the tab pager asks it for each page.
 */
public interface IMsgFragProduce {

    Fragment createSubFragment(String tabKey);
}
