// Stand-in for the account-login SDK (com.ali.user.mobile) class LoginApprearanceExtensions: only the members the app calls.
package com.ali.user.mobile.common.api;

/**
 * How the login screens look, as the app sets it: texts, button style, dialog helper and the
 * app's own fragments that replace the SDK's screens. Unset values are null or false.
 */
public class LoginApprearanceExtensions {
    private Class dialogHelper;
    private boolean needRegister;
    private com.ali.user.mobile.ui.TextStyle registerStyle;
    private String passwordInputHint;
    private String loginButtonText;
    private boolean needLoginTitle;
    private boolean needHelp;
    private String userNameInputHint;
    private ButtonStyle buttonStyle;
    private Class fullyCustomizeAccountFragment;
    private Class fullyCustomizeLoginFragment;
    private Class fullyCustomizeMobileRegisterFragment;
    private Class fullyCustomizedOneKeyLoginFragment;
    private Class fullyCustomizeMobileLoginFragment;
    private Class fullyCustomizedTwoStepMobileRegisterFragment;

    /** The class of the dialog helper the screens make their dialogs with, or null. */
    public Class getDialogHelper() {
        return dialogHelper;
    }

    public boolean needRegister() {
        return needRegister;
    }

    public com.ali.user.mobile.ui.TextStyle getRegisterStyle() {
        return registerStyle;
    }

    public java.lang.String getPasswordInputHint() {
        return passwordInputHint;
    }

    public java.lang.String getLoginButtonText() {
        return loginButtonText;
    }

    public boolean needLoginTitle() {
        return needLoginTitle;
    }

    public boolean needHelp() {
        return needHelp;
    }

    public java.lang.String getUserNameInputHint() {
        return userNameInputHint;
    }

    public void setFullyCustomizeLoginFragment(java.lang.Class p0) {
        fullyCustomizeLoginFragment = p0;
    }

    public void setFullyCustomizeMobileRegisterFragment(java.lang.Class p0) {
        fullyCustomizeMobileRegisterFragment = p0;
    }

    public void setFullyCustomizedOneKeyLoginFragment(java.lang.Class p0) {
        fullyCustomizedOneKeyLoginFragment = p0;
    }

    public void setFullyCustomizeMobileLoginFragment(java.lang.Class p0) {
        fullyCustomizeMobileLoginFragment = p0;
    }

    public void setFullyCustomizedTwoStepMobileRegisterFragment(java.lang.Class p0) {
        fullyCustomizedTwoStepMobileRegisterFragment = p0;
    }

    public ButtonStyle getButtonStyle() {
        return buttonStyle;
    }

    /** The app's fragment class for the account screen, or null for the SDK's own. */
    public Class getFullyCustomizeAccountFragment() {
        return fullyCustomizeAccountFragment;
    }

    public boolean isNeedToolbar() {
        return false;
    }
}
