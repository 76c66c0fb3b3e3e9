// Stand-in for the IM SDK interface IHttpWantuTokenGetter (com.alibaba.mobileim.channel.http.IHttpWantuTokenGetter): gets the image store's token for an account, over the network or from the token kept on file; the members are those that HttpWanTuWebTokenGetter and HttpWanTuTranscodeTokenGetter implement. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.http;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.event.IWxCallback;

public interface IHttpWantuTokenGetter {
    void setAccount(EgoAccount account);

    void netIOGetWanTuToken(IWxCallback callback);

    String fileIOGetWanTuToken(EgoAccount account);
}
