/*
 * Turns a list of TabBean entries into pager fragments and titles. A "shop" tab becomes a
 * SupplierH5Fragment loading a fixed URL argument, and a "moments" tab becomes the v2 or the
 * legacy moments fragment depending on a config flag. setPrimaryItem records the fragment
 * currently shown so callers can fetch it.
 */
package com.alibaba.wireless.privatedomain.moments.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.wireless.cyber.v2.config.CyberConfigCenter;
import com.alibaba.wireless.privatedomain.moments.MomentsFragment;
import com.alibaba.wireless.privatedomain.moments.cyberv2.MomentsMainTabFragment;
import com.alibaba.wireless.privatedomain.supplier.SupplierH5Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MomentsViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Replaced wholesale by setData; getItem and getPageTitle index it by pager position.
     */
    private List<TabBean> data = new ArrayList<>();
    private Fragment mCurrentFragment;
    private Map<String, String> mParams;
    private Context context;

    public MomentsViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        TabBean tabBean = data.get(position);
        Fragment fragment = null;
        // Types other than "shop" and "moments" leave fragment null, and null is returned.
        if ("shop".equals(tabBean.type)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", "https://app.example/kapp/cbu-kraken/private-supplier/home?__existtitle__=1&noHeader=true&spm=a262eq.24636826.0.0");
            fragment = new SupplierH5Fragment();
            fragment.setArguments(bundle);
        } else if ("moments".equals(tabBean.type)) {
            // The flag is read each time a page is created, so a change in config affects only
            // fragments built afterwards.
            if (CyberConfigCenter.INSTANCE.isV1ToV2("divine_private_domain")) {
                fragment = MomentsMainTabFragment.Companion.newInstance(context);
            } else {
                fragment = MomentsFragment.newInstance();
            }
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        finishUpdate(null);
        // Recorded before the superclass call so getCurrentFragment reflects the page the pager
        // just made primary.
        mCurrentFragment = ((Fragment) object);
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getCount() {
        // setData can store null, so the count falls back to 0 instead of throwing.
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).title;
    }

    public void setData(List<TabBean> data) {
        this.data = data;
    }
}
