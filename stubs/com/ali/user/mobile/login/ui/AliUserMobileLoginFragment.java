// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserMobileLoginFragment: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.login.ui;

public class AliUserMobileLoginFragment extends androidx.fragment.app.Fragment implements android.view.View.OnClickListener {

    // the SDK base fragment's host, set when it is attached to the SDK's activity
    protected com.ali.user.mobile.base.BaseFragmentActivity mAttachedActivity;

    protected String mSource;

    protected String mCurrentAccount;

    protected android.widget.EditText mMobileET;

    protected android.widget.EditText mSMSCodeET;

    protected android.widget.Button mLoginBtn;

    protected com.ali.user.mobile.ui.widget.CountDownButton mSendSMSCodeBtn;

    protected com.ali.user.mobile.model.RegionInfo mRegionInfo;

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

    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onSendSMSAction() {
        
    }

    public String getPageName() {
        return null;
    }

    protected void initViews(android.view.View view) {
        
    }

    protected void checkSignInable(android.widget.EditText editText) {
        
    }

    public void onClick(android.view.View view) {
        
    }

    protected void addCheckAction(String action) {
        
    }

    protected void addControl(String controlName) {
        
    }

    protected int getLoginSite() {
        return 0;
    }

    protected boolean isMobileValid(String mobile) {
        return false;
    }
}
