package app.nav3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.wireless.shop.entity.NavItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One page per navigation item, in the map's insertion order; only the visible page reaches
 * RESUMED. A destroyed page's fragment is also removed from the manager.
 */
public class NavItemPagerAdapter extends FragmentPagerAdapter {
    private LinkedHashMap<String, NavItem> navItems;
    private final FragmentManager fm;

    public NavItemPagerAdapter(LinkedHashMap<String, NavItem> navItems, FragmentManager fm) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.navItems = navItems;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return navItems.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return new ArrayList<>(navItems.values()).get(position).getFragment();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = new ArrayList<>(navItems.values()).get(position).getFragment();
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /** The live map; changes to it show in getCount and getItem. */
    public LinkedHashMap<String, NavItem> getNavItems() {
        return navItems;
    }

    public void setNavItems(LinkedHashMap<String, NavItem> navItems) {
        this.navItems = navItems;
    }

    /** Removes every page's fragment, then empties the map. */
    public void clearAllItems(ViewPager viewPager) {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            destroyItem(viewPager, i, getItem(i));
        }
        navItems.clear();
    }
}
