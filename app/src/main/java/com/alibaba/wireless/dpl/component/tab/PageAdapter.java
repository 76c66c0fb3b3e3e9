/*
 * Base class for ViewPager2 fragment adapters that also supply a title for each page; each
 * constructor passes its arguments to the matching FragmentStateAdapter constructor.
 */
package com.alibaba.wireless.dpl.component.tab;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class PageAdapter extends FragmentStateAdapter
{
    public PageAdapter(@NonNull FragmentActivity fa)
    {
        super(fa);
    }

    public PageAdapter(@NonNull Fragment fragment)
    {
        super(fragment);
    }

    public PageAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle)
    {
        super(fragmentManager, lifecycle);
    }

    /**
     * Subclasses return the label for the page at this position, using the same positions as the
     * fragments the adapter creates.
     */
    public abstract String getPageTitle(int position);
}
