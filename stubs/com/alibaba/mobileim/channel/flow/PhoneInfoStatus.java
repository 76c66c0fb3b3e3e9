// Stand-in for the IM SDK class PhoneInfoStatus (com.alibaba.mobileim.channel.flow.PhoneInfoStatus), with the members that the app calls.
package com.alibaba.mobileim.channel.flow;

public class PhoneInfoStatus {
}
