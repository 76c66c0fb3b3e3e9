// Stand-in for the member-center SDK class VerificationCallback: only the members the app calls; no service behind it here, so calls answer empty defaults (null, false, 0) and do nothing.
package com.taobao.android.membercenter;

public class VerificationCallback {
}
