// Stand-in for the IM SDK class ReceiveAtMessageAdapter (com.alibaba.mobileim.ui.atmessage.adapter.ReceiveAtMessageAdapter): only the members that the app calls.
package com.alibaba.mobileim.ui.atmessage.adapter;

public class ReceiveAtMessageAdapter {
}
