// Stand-in for the account-login SDK (com.ali.user.mobile) class OneKeyLoginFragment: the one-key (carrier number) login page that app pages extend; only the members they use, with no login service behind it here, so its actions do nothing.
package com.ali.user.mobile.login.ui;

public class OneKeyLoginFragment extends androidx.fragment.app.Fragment implements android.view.View.OnClickListener {

    /** The hosting activity when it is the SDK's activity base, else null. */
    protected com.ali.user.mobile.base.BaseFragmentActivity mAttachedActivity;

    protected java.lang.String mSource;

    /** Title and link of the carrier's protocol, when getProtocolModel() has one. */
    protected java.lang.String mProtocolTitle;

    protected java.lang.String mProtocolUrl;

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

    public java.lang.String getPageName() {
        return null;
    }

    public void initViews(android.view.View view) {
        
    }

    @Override
    public void onClick(android.view.View view) {
        
    }

    public void onError(com.ali.user.mobile.rpc.RpcResponse response) {
        
    }

    protected com.ali.user.mobile.register.ProtocolModel getProtocolModel() {
        return null;
    }

    protected void addCheckAction(java.lang.String action) {
        
    }

    protected void addControl(java.lang.String controlName) {
        
    }

    protected int getLoginSite() {
        return 0;
    }
}
