// Stand-in for the IM SDK interface IYWLoginStateCallback (com.alibaba.mobileim.login.IYWLoginStateCallback): only the members that the app calls.
package com.alibaba.mobileim.login;

public interface IYWLoginStateCallback {
}
