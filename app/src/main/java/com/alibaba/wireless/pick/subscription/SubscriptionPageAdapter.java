/*
 * Supplies the two pages of the subscription pager from fixed arrays. Index 0 holds the in-process
 * fragment and title, and index 1 holds the to-start ones. Both fragments are built once in the
 * constructor from a page URL whose query parameters become the fragment's arguments, so getItem
 * returns the same instances on every call.
 */
package com.alibaba.wireless.pick.subscription;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.nav.util.NTool;

public class SubscriptionPageAdapter extends FragmentPagerAdapter {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Titles and fragments are parallel arrays; getCount and both bounds checks use
     * mTitles.length, so the two arrays must stay the same length.
     */
    private String[] mTitles = new String[]{"正在进行中", "即将开始"};
    private Fragment[] mFragments = new Fragment[2];

    public SubscriptionPageAdapter(FragmentManager fm) {
        super(fm);

        // The two URLs differ only in their sceneName query value, and each fragment receives its
        // own URL through its arguments.
        mFragments[0] = createInProcessFragment("https://pages.market.example/page/tiaohuo.html?sceneName=chimera_5993");
        mFragments[1] = createToStartFragment("https://pages.market.example/page/tiaohuo.html?sceneName=chimera_5994");
    }

    @Override
    public Fragment getItem(int position) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, position});
        }
        // Positions outside 0..1 return null instead of throwing an index exception.
        if (position >= 0 && position < mTitles.length) {
            return mFragments[position];
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (int) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("3", new Object[]{this, position});
        }
        // An out-of-range position gets an empty title rather than an exception.
        if (position >= 0 && position < mTitles.length) {
            return mTitles[position];
        } else {
            return "";
        }
    }

    private Fragment createInProcessFragment(String url) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, url});
        }
        Intent mIntent = new Intent();
        Uri uri = android.net.Uri.parse(url);
        // The query string is passed to NTool.parseUrlParam together with the intent. The full URL
        // is then stored under "URL", and the intent's extras bundle becomes the fragment's
        // arguments.
        NTool.parseUrlParam(uri.getQuery(), mIntent);
        mIntent.putExtra("URL", url);

        Fragment mFragment = new InProcessFragment();
        mFragment.setArguments(mIntent.getExtras());
        return mFragment;
    }

    /**
     * Follows the same steps as createInProcessFragment, except that it builds a ToStartFragment.
     */
    private Fragment createToStartFragment(String url) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, url});
        }
        Intent mIntent = new Intent();
        Uri uri = android.net.Uri.parse(url);
        NTool.parseUrlParam(uri.getQuery(), mIntent);
        mIntent.putExtra("URL", url);

        Fragment mFragment = new ToStartFragment();
        mFragment.setArguments(mIntent.getExtras());
        return mFragment;
    }

}
