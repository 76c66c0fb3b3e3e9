// Stand-in for the account-login SDK (com.ali.user.mobile) class OneKeyLoginFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class OneKeyLoginFragment extends androidx.fragment.app.Fragment {

    public int getLayoutContent() {
        return 0;
    }

    public void initViews(android.view.View view) {
        
    }

    public void onClick(android.view.View view) {
        
    }

    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        
    }

    public void onCreate(android.os.Bundle savedInstanceState) {
        
    }

    public void onDestroyView() {
        
    }

    public void onError(com.ali.user.mobile.rpc.RpcResponse response) {
        
    }

    public void onPause() {
        
    }

    public void onResume() {
        
    }
}
