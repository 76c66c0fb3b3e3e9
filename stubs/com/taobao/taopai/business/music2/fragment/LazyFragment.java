// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.music2.fragment.LazyFragment: a fragment whose
// page is inflated from getLayoutId() and set up late: the first time it resumes (is shown), lazyInitView gets the
// page and then initData loads its data.
package com.taobao.taopai.business.music2.fragment;

public abstract class LazyFragment extends androidx.fragment.app.Fragment {
    private android.view.View mRootView;
    private android.os.Bundle mSavedInstanceState;
    private boolean mInitialized;

    protected abstract int getLayoutId();

    public abstract void lazyInitView(android.view.View rootView, android.os.Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
            mSavedInstanceState = savedInstanceState;
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mInitialized && mRootView != null) {
            mInitialized = true;
            lazyInitView(mRootView, mSavedInstanceState);
            initData();
        }
    }
}
