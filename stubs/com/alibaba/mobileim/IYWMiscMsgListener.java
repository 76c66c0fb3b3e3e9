// Stand-in for the IM SDK interface IYWMiscMsgListener (com.alibaba.mobileim.IYWMiscMsgListener): only the members that the app calls.
package com.alibaba.mobileim;

public interface IYWMiscMsgListener {
}
