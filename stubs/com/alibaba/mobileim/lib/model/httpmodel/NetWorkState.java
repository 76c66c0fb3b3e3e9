// Stand-in for the IM SDK class NetWorkState (com.alibaba.mobileim.lib.model.httpmodel.NetWorkState), with the members that the app calls.
package com.alibaba.mobileim.lib.model.httpmodel;

public class NetWorkState {
}
