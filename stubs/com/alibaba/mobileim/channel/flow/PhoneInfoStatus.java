// Stand-in for the IM SDK interface PhoneInfoStatus (com.alibaba.mobileim.channel.flow.PhoneInfoStatus): what the diagnosis steps of a task flow ask about the phone.
package com.alibaba.mobileim.channel.flow;

public interface PhoneInfoStatus {
    boolean isNetworkAvailable();

    String getNetworkType();

    String getAppVersion();

    int getOSVersion();
}
