// Stand-in for the IM SDK interface of the cross-work (amp) tribe kit that IXAmpXTribePluginKitFactory.createAmpTribeKit makes: the screens of an amp tribe; no plugin is loaded here (only the members that the app calls).
package com.alibaba.mobileim.ampsdk;

public interface IXAmpTribeKit {
    /**
     * The intent of the screen that picks members of the tribe tribeId (for an @ mention).
     * userContext is the account's com.alibaba.mobileim.utility.UserContext (a class of the tree, not of the build).
     */
    android.content.Intent getTbSelectTribeMemberIntent(Object userContext, String tribeId);
}
