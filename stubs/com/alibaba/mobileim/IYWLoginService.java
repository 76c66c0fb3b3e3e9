// Stand-in for the IM SDK interface IYWLoginService (com.alibaba.mobileim.IYWLoginService), with the members that the app calls.
package com.alibaba.mobileim;

public interface IYWLoginService {
}
