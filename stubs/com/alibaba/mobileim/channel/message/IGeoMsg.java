// Stand-in for the IM SDK interface IGeoMsg (com.alibaba.mobileim.channel.message.IGeoMsg): a location message.
package com.alibaba.mobileim.channel.message;

public interface IGeoMsg {
    double getLatitude();

    double getLongitude();

    String getContent();
}
