// Stand-in for the IM SDK interface PushTypeMessageListener (com.alibaba.tcms.PushTypeMessageListener): only the members that the app calls.
package com.alibaba.tcms;

public interface PushTypeMessageListener {
}
