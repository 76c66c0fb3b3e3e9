// Stand-in for the APM SDK class RealtimeTmqUploadSender: only the members that the app calls; there is no server here, so it keeps what it is given and answers from that, or with defaults.
package com.taobao.monitor.adapter.network;

import com.taobao.monitor.network.INetworkSender;

public class RealtimeTmqUploadSender implements INetworkSender {
}
