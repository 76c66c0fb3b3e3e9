/*
 * Contract for a search tab component: it is bound to a ViewPager, a header layout and a root
 * fragment, and switches the tab colour style or the current tab on request.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.tab;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.dpl.component.multilayer.HeaderLayout;
import com.alibaba.wireless.search.aksearch.event.ChangeTabEvent;

public interface ISearchTabComponent {

    public void bindWithViewPager(ViewPager viewPager);

    public void bindWithSearchAppBarLayout(HeaderLayout headerLayout);

    public void bindRootFragment(Fragment fragment);

    public void changeTabColor(boolean isWhiteStyle);

    public void changeTab(ChangeTabEvent changeTabEvent);
}
