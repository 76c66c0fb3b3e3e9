// Stand-in for the IM SDK interface IYWDebugToolService (com.alibaba.mobileim.utility.IYWDebugToolService): only the members that the app calls.
package com.alibaba.mobileim.utility;

public interface IYWDebugToolService {
    void uploadIMLog(String phoneNumToTcmsPlatform, com.alibaba.mobileim.channel.event.IWxCallback callback);
}
