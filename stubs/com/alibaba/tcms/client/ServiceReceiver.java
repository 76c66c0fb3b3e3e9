// Stand-in for the IM SDK class ServiceReceiver (com.alibaba.tcms.client.ServiceReceiver): only the members that the app calls.
package com.alibaba.tcms.client;

public class ServiceReceiver {
}
