// Stand-in for the IM SDK class InetIOInterface (com.alibaba.mobileim.channel.service.InetIOInterface): only the members that the app calls.
package com.alibaba.mobileim.channel.service;

public class InetIOInterface {
}
