// Stand-in for the message SDK interface com.taobao.message.kit.provider.IMtopCustomerProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.kit.provider;

public interface IMtopCustomerProvider {
    void onCustomerRequest(String identifier, String api, com.taobao.tao.remotebusiness.RemoteBusiness remoteBusiness);
}
