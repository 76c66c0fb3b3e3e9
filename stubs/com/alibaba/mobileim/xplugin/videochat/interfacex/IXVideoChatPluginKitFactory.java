// Stand-in for the IM SDK interface IXVideoChatPluginKitFactory (com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory): ixvideo chat plugin kit factory: the members the app calls.
package com.alibaba.mobileim.xplugin.videochat.interfacex;

public interface IXVideoChatPluginKitFactory {
    default <T> T createVideoChatKit() {
        return null;
    }
}
