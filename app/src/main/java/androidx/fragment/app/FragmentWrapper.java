/*
 * Holds a Fragment with copies of its view and container taken at construction. setmView updates
 * both the copy and the fragment's own field, while setmContainer changes only the copy.
 */
package androidx.fragment.app;

import android.view.View;
import android.view.ViewGroup;

public class FragmentWrapper {
    private Fragment fragment;

    private View mView;

    private ViewGroup mContainer;

    public FragmentWrapper(Fragment fragment) {
        this.fragment = fragment;
        this.mView = fragment.mView;
        this.mContainer = fragment.mContainer;
    }

    public View getView() {
        return mView;
    }

    public void setmView(View view) {
        mView = view;
        fragment.mView = view;
    }

    public ViewGroup getContainer() {
        return mContainer;
    }

    public void setmContainer(ViewGroup mContainer) {
        this.mContainer = mContainer;
    }
}
