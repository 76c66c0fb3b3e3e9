// Stand-in for the account-login SDK (com.ali.user.mobile) class WebUrlHelper, which WebProtocolDialog keeps a field of; the app calls no
// member of it.
package com.ali.user.mobile.login.ui;

public class WebUrlHelper {
}
