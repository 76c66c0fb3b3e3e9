/*
 * Supplies tab fragments by render type, plus the page lifecycle id and the host's parent
 * fragment.
 */
package com.alibaba.wireless.cybertron.component.tab;

import androidx.fragment.app.Fragment;

public interface IFragmentGenerator {

    String getPageLifeId();
    Fragment getCybertronFragment(String url);
    Fragment getCybertronFragment();
    Fragment getH5Fragment(String url);
    Fragment getParentFragment();
    Fragment getWeexFragment(String url);
}
