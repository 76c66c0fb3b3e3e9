// Stand-in for the IM SDK interface ITribePluginWxSdkFactory (com.alibaba.mobileim.xplugin.tribe.ITribePluginWxSdkFactory): itribe plugin wx sdk factory: the members the app calls. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.xplugin.tribe;

import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeHttpChannel;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeSocketChannel;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeWXMsgSendHandler;

public interface ITribePluginWxSdkFactory {
    IXTribeWXMsgSendHandler createIXWXMsgSendHandler();

    IXTribeHttpChannel createIXTribeHttpChannel();

    IXTribeSocketChannel createIXTribeSocketChannel();

    IXTribeInetPush createIXTribeInetPush();
}
