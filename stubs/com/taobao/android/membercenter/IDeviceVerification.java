// Stand-in for the member-center SDK interface IDeviceVerification: the calls the app makes on it or implements; nothing behind it here.
package com.taobao.android.membercenter;

public interface IDeviceVerification {

    java.lang.Object verify(java.lang.String p0, com.taobao.android.membercenter.VerificationCallback p1);

    boolean isVerificationSet();
}
