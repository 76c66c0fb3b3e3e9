// Stand-in for the account-login SDK (com.ali.user.mobile) class AliUserMobileLoginFragment: the SMS login page (mobile number, SMS code, send-code and login buttons) that app pages extend; only the members they use, with no login service behind it here, so its actions do nothing.
package com.ali.user.mobile.login.ui;

public class AliUserMobileLoginFragment extends androidx.fragment.app.Fragment implements android.view.View.OnClickListener {

    /** The hosting activity when it is the SDK's activity base, else null. */
    protected com.ali.user.mobile.base.BaseFragmentActivity mAttachedActivity;

    protected java.lang.String mSource;

    protected java.lang.String mCurrentAccount;

    protected android.widget.EditText mMobileET;

    protected android.widget.EditText mSMSCodeET;

    protected com.ali.user.mobile.ui.widget.CountDownButton mSendSMSCodeBtn;

    protected android.widget.Button mLoginBtn;

    protected com.ali.user.mobile.model.RegionInfo mRegionInfo;

    /** The region (country code) view, null when the layout has none. */
    protected android.widget.TextView mRegionTV;

    /** Whether the SNS-bound SMS login takes overseas mobiles (no login service here, so not). */
    protected boolean snsSupportOverSeaMobile;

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

    protected void checkSignInable(android.widget.EditText editText) {
        
    }

    protected boolean isMobileValid(java.lang.String mobile) {
        return false;
    }

    protected void onSendSMSAction() {
        
    }

    protected void addCheckAction(java.lang.String action) {
        
    }

    protected void addControl(java.lang.String controlName) {
        
    }

    protected int getLoginSite() {
        return 0;
    }

    @Override
    public void onClick(android.view.View v) {
        
    }

    /** The mobile field's left padding before a region code label is laid over it; 0 until measured. */
    protected int originalAccountETPadding;

    /** Makes room in the mobile field for the region code label: no layout work here. */
    protected void resizeMobileETPadding() {
    }

    /** Limits the mobile field to the chosen region's number length: no region rules here. */
    protected void adjustMobileETMaxLength() {
    }

    /** Opens the region choice in page: the region service is not here. */
    protected void applyRegion() {
    }

    /** The regions list the region service answers with: none comes here. */
    public void onGetRegion(java.util.List<com.ali.user.mobile.model.RegionInfo> regionList) {
    }

    /** Whether the page is still attached to a live activity. */
    protected boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    /** The page's tracking spm: none here. */
    protected java.lang.String getPageSpm() {
        return null;
    }
}
