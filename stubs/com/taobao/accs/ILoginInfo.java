// Stand-in for the ACCS push-channel SDK interface ILoginInfo: the logged-in user's details
// that the channel would send along.
package com.taobao.accs;

public interface ILoginInfo {

    String getSid();

    String getUserId();

    String getEcode();

    String getNick();

    String getSsoToken();

    String getHeadPicLink();

    boolean getCommentUsed();
}
