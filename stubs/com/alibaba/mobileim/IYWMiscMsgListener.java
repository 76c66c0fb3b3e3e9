// Stand-in for the IM SDK interface IYWMiscMsgListener (com.alibaba.mobileim.IYWMiscMsgListener): told by the IM SDK of what happened; the app implements it; the app calls no member of it (a type it names).
package com.alibaba.mobileim;

public interface IYWMiscMsgListener {
}
