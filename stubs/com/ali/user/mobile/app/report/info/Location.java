// Stand-in for the account-login SDK (com.ali.user.mobile) class Location: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.mobile.app.report.info;

public class Location {
}
