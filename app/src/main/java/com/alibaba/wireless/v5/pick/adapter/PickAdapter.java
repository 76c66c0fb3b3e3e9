/*
 * Pages one PickGoodsFragment per PickColumnModel in a view pager. setTitles must supply the
 * column list before paging starts, because getItem, getPageTitle and getItemId read it by
 * position. instantiateItem and destroyItem record which fragment sits at each position in
 * mPageList. getCurrentFragment finds a page's fragment again through the fragment manager, using
 * a tag built from getItemId.
 */
package com.alibaba.wireless.v5.pick.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.view.ViewGroup;

import com.alibaba.wireless.v5.personal.view.adapter.PersonalBaseFragmentPagerAdapter;
import com.alibaba.wireless.v5.pick.fragment.PickGoodsFragment;
import com.alibaba.wireless.v5.pick.model.PickColumnModel;
import com.pnf.dex2jar4;

import java.util.ArrayList;
import java.util.List;

public class PickAdapter extends PersonalBaseFragmentPagerAdapter {
    private List<PickColumnModel> titles;
    /**
     * Overwritten by every getItem call, so it refers to the page created most recently, which
     * need not be the one on screen.
     */
    public Fragment pickGoodsFragment;
    private List<Fragment> mPageList = new ArrayList<Fragment>();

    public PickAdapter(FragmentManager manager) {
        super(manager);
    }

    public void setTitles(List<PickColumnModel> titles) {
        this.titles = titles;
        super.setList(titles);
    }

    @Override
    public Fragment getItem(int position) {
        pickGoodsFragment = PickGoodsFragment.newInstance(titles.get(position));
        return pickGoodsFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        // Pads with nulls so the set below stays in range; for position 3 on an empty list, four
        // nulls are added and then index 3 is replaced.
        while (mPageList.size() <= position) {
            mPageList.add(null);
        }
        mPageList.set(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        super.destroyItem(container, position, object);
        // The slot is nulled rather than removed so later positions keep their indices.
        mPageList.set(position, null);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        PickColumnModel value = null;
        // An out-of-range position yields -1; otherwise the id is the column model's hashCode, so
        // equal models share an id.
        if(position >= 0 && position < titles.size()){
            value = titles.get(position);
        }
        return value == null ? -1 : value.hashCode();
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    public Fragment getCurrentFragment(int containerId, int position) {
        dex2jar4.b(dex2jar4.a() ? 1 : 0);
        long itemId = getItemId(position);
        // Rebuilds the tag in the android:switcher form from the container id and the item id;
        // findFragmentByTag returns null when no fragment carries it.
        String tag = "android:switcher:" + containerId + ":" + itemId;
        return fragmentManager.findFragmentByTag(tag);
    }
}
