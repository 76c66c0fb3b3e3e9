// Stand-in for the IM SDK interface IXAmpXTribePluginKitFactory (com.alibaba.mobileim.ampsdk.IXAmpXTribePluginKitFactory): only the members that the app calls.
package com.alibaba.mobileim.ampsdk;

public interface IXAmpXTribePluginKitFactory {
    default <T> T createAmpTribeKit() {
        return null;
    }
}
