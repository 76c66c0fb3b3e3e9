// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginApprearanceExtensions: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    public boolean getDialogHelper() {
        return false;
    }

    public boolean needRegister() {
        return false;
    }

    public boolean getRegisterStyle() {
        return false;
    }

    public java.lang.String getPasswordInputHint() {
        return null;
    }

    public java.lang.String getLoginButtonText() {
        return null;
    }

    public boolean needLoginTitle() {
        return false;
    }

    public boolean needHelp() {
        return false;
    }

    public boolean getUserNameInputHint() {
        return false;
    }

    public void setFullyCustomizeLoginFragment(java.lang.Class p0) {
        
    }

    public void setFullyCustomizeMobileRegisterFragment(java.lang.Class p0) {
        
    }

    public void setFullyCustomizedOneKeyLoginFragment(java.lang.Class p0) {
        
    }

    public void setFullyCustomizeMobileLoginFragment(java.lang.Class p0) {
        
    }

    public void setFullyCustomizedTwoStepMobileRegisterFragment(java.lang.Class p0) {
        
    }

    public boolean getButtonStyle() {
        return false;
    }

    public java.lang.Object getFullyCustomizeAccountFragment() {
        return null;
    }

    public boolean isNeedToolbar() {
        return false;
    }
}
