package pager;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.wireless.cybertron.component.tab.ViewPagerAdapter;

/**
 * Tab pager of the workbench feed that remembers the fragment it made for each position, so the
 * tab can find the page that was switched to.
 */
public class FeedPagerAdapter extends ViewPagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FeedPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = super.getItem(position);
        fragments.put(position, fragment);
        return fragment;
    }

    /** The fragment made for the position, or null when none was made yet. */
    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
