// Stand-in for the IM SDK interface IXAmpXTribePluginKitFactory (com.alibaba.mobileim.ampsdk.IXAmpXTribePluginKitFactory): makes the parts of an IM plugin; no plugin is loaded here (only the members that the app calls).
package com.alibaba.mobileim.ampsdk;

public interface IXAmpXTribePluginKitFactory {
    IXAmpTribeKit createAmpTribeKit();
}
