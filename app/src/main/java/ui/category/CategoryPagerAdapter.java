/*
 * Pager adapter for a category screen built from CategoryFragment pages: page 0 is made in mode 0
 * with the arguments of the hosting CateoryMainFragment, and any other index in mode 1.
 * instantiateItem keeps each fragment it returns in fragments so getFragment can find it by index,
 * and setPrimaryItem records the shown page for getCurrentFragment. The page count is read from
 * the static pageCount, shared by all instances. Each method can be taken over through
 * $surgeonFlag dispatch.
 */
package ui.category;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.category.CategoryFragment;
import com.alibaba.wireless.category.tab.CateoryMainFragment;
import com.alibaba.wireless.widget.pager.LazyFragmentPagerAdapter;

public final class CategoryPagerAdapter extends LazyFragmentPagerAdapter {
    private static transient ISurgeon $surgeonFlag = null;
    public static boolean initialized = false;
    /**
     * Starts at 1 and is public and non-final, so whoever writes it decides how many pages
     * getCount reports, for every adapter instance at once.
     */
    public static int pageCount = 1;
    public final Fragment[] fragments;
    public final Fragment mainFragment;
    public Fragment primaryFragment;

    public CategoryPagerAdapter(FragmentManager fragmentManager, CateoryMainFragment cateoryMainFragment) {
        super(fragmentManager);
        // One slot each for indexes 0 and 1; getFragment returns null for a slot not yet
        // instantiated, and an index of 2 or more throws ArrayIndexOutOfBoundsException.
        this.fragments = new Fragment[2];
        this.mainFragment = cateoryMainFragment;
    }

    @Override
    public final Fragment createItem(int i, ViewGroup viewGroup) {
        String str = "7";
        Fragment categoryFragment;
        // Two keys are tried in order: "7" receives the container and position, "1" the position
        // alone.
        if (InstrumentAPI.support($surgeonFlag, str)) {
            return (Fragment) $surgeonFlag.surgeon$dispatch(str, new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        String str2 = "1";
        if (InstrumentAPI.support($surgeonFlag, str2)) {
            return (Fragment) $surgeonFlag.surgeon$dispatch(str2, new Object[]{this, Integer.valueOf(i)});
        }
        if (i == 0) {
            categoryFragment = CategoryFragment.newInstance(0);
            // Only the first page gets the host's arguments; the second starts without any.
            categoryFragment.setArguments(this.mainFragment.getArguments());
        } else {
            categoryFragment = CategoryFragment.newInstance(1);
        }
        return categoryFragment;
    }

    public final Fragment getFragment(int i) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(i)});
        }
        return this.fragments[i];
    }

    @Override
    public final int getCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        return pageCount;
    }

    public final Fragment getCurrentFragment() {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
        return this.primaryFragment;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (CharSequence) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, Integer.valueOf(i)});
        }
        if (i == 0) {
            return "找商品";
        }
        return "找工厂";
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int i) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return $surgeonFlag.surgeon$dispatch("5", new Object[]{this, viewGroup, Integer.valueOf(i)});
        }
        Object instantiateItem = super.instantiateItem(viewGroup, i);
        this.fragments[i] = (Fragment) instantiateItem;
        return this.fragments[i];
    }

    @Override
    public final void setPrimaryItem(ViewGroup viewGroup, int i, Object obj) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, viewGroup, Integer.valueOf(i), obj});
            return;
        }
        finishUpdate(null);
        // Updated on every call, so getCurrentFragment returns the last object passed here, or
        // null before the first call.
        this.primaryFragment = (Fragment) obj;
        super.setPrimaryItem(viewGroup, i, obj);
    }
}
