// Stand-in for the account-login SDK (com.ali.user.mobile) class ButtonStyle: only the members the app calls.
package com.ali.user.mobile.common.api;

/** The look of the login buttons: text colour (an ARGB value) and background (a drawable resource id). */
public class ButtonStyle {
    public int textColor;
    public int background;
}
