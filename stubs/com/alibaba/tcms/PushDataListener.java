// Stand-in for the IM SDK interface PushDataListener (com.alibaba.tcms.PushDataListener): only the members that the app calls.
package com.alibaba.tcms;

public interface PushDataListener {
}
