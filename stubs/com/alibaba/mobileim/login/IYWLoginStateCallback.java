// Stand-in for the IM SDK interface IYWLoginStateCallback (com.alibaba.mobileim.login.IYWLoginStateCallback): told by the IM SDK of what happened; the app implements it; the app calls no member of it (a type it names).
package com.alibaba.mobileim.login;

public interface IYWLoginStateCallback {
}
