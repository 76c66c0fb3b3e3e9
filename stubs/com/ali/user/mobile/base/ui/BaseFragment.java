// Stand-in for the account-login SDK (com.ali.user.mobile) class BaseFragment: the SDK's page fragment. Its view is the
// layout the subclass's getLayoutContent names, handed to its initViews; mAttachedActivity is the screen it is in.
package com.ali.user.mobile.base.ui;

public class BaseFragment extends androidx.fragment.app.Fragment {
    protected androidx.fragment.app.FragmentActivity mAttachedActivity;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        mAttachedActivity = (androidx.fragment.app.FragmentActivity) context;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          android.os.Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        return view;
    }

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews(android.view.View rootView) {
    }

    protected androidx.appcompat.app.ActionBar getSupportActionBar() {
        return mAttachedActivity instanceof androidx.appcompat.app.AppCompatActivity
                ? ((androidx.appcompat.app.AppCompatActivity) mAttachedActivity).getSupportActionBar() : null;
    }
}
