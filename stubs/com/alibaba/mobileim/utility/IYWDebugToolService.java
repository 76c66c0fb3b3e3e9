// Stand-in for the IM SDK interface IYWDebugToolService (com.alibaba.mobileim.utility.IYWDebugToolService): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.utility;

public interface IYWDebugToolService {
    void uploadIMLog(String phoneNumToTcmsPlatform, com.alibaba.mobileim.channel.event.IWxCallback callback);
}
