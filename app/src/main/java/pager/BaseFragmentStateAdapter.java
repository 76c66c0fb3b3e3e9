package pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/** The base of the tab pagers: a ViewPager2 adapter whose pages are fragments kept by the given manager and lifecycle. */
public abstract class BaseFragmentStateAdapter extends FragmentStateAdapter {

    public BaseFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /** Pages kept by the fragment's child fragment manager, with its lifecycle. */
    public BaseFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }
}
