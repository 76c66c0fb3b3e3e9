// Stand-in for the IM SDK interface IXVideoChatPluginKitFactory (com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory): the video chat plugin's factory of its kit (the screens of video and voice calls). No such plugin is in this app (PluginNameEnum names none), so the kit is never made.
package com.alibaba.mobileim.xplugin.videochat.interfacex;

public interface IXVideoChatPluginKitFactory {
    IXVideoChatKit createVideoChatKit();
}
