/*
 * Declares one lookup for the fragment that the home tab container is currently showing.
 */
package com.alibaba.wireless.home.v10.tab;

import androidx.fragment.app.Fragment;

public interface IHomeTabAdapter {
    /**
     * 获取首页接口当前显示的fragment
     * @return 当前fragment
     */
    Fragment getCurrentFragment();
}
