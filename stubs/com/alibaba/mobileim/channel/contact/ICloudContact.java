// Stand-in for the IM SDK interface ICloudContact (com.alibaba.mobileim.channel.contact.ICloudContact): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.contact;

public interface ICloudContact {
    long getLatestTime();

    String getLid();
}
