// Stand-in for the IM SDK interface IXTribeMember (com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeMember), with the members that the app calls.
package com.alibaba.mobileim.xplugin.tribe.interfacex;

public interface IXTribeMember {
}
