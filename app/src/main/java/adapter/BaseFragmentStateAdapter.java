package adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import com.alibaba.wireless.dpl.component.tab.PageAdapter;

/**
 * The pages of a tabbed ViewPager2 (home tabs, recommendation tabs, moments tabs): a fragment
 * per position, kept by the pager, and the title its tab bar shows.
 */
public abstract class BaseFragmentStateAdapter extends PageAdapter {

    public BaseFragmentStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public BaseFragmentStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public BaseFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    /** The title of the tab at position. */
    public abstract String getPageTitle(int position);
}
