// Stand-in for the account-member SDK (com.ali.user.open) class AuthorizeCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.ali.user.open.authorize;

public class AuthorizeCallback {
}
