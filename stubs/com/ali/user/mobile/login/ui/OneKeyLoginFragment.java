// Stand-in for the account-login SDK (com.ali.user.mobile) class OneKeyLoginFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class OneKeyLoginFragment extends androidx.fragment.app.Fragment {

    // the SDK base fragment's host, set when it is attached to the SDK's activity
    protected com.ali.user.mobile.base.BaseFragmentActivity mAttachedActivity;

    protected String mSource;

    protected String mProtocolTitle;

    protected String mProtocolUrl;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof com.ali.user.mobile.base.BaseFragmentActivity) {
            mAttachedActivity = (com.ali.user.mobile.base.BaseFragmentActivity) context;
        }
    }

    protected int getLayoutContent() {
        return 0;
    }

    protected void initViews(android.view.View view) {
        
    }

    public void onClick(android.view.View view) {
        
    }

    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    public void onError(com.ali.user.mobile.rpc.RpcResponse response) {
        
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    public String getPageName() {
        return null;
    }

    protected void addCheckAction(String action) {
        
    }

    protected void addControl(String controlName) {
        
    }

    protected int getLoginSite() {
        return 0;
    }

    protected com.ali.user.mobile.register.ProtocolModel getProtocolModel() {
        return null;
    }
}
