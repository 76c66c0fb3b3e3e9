// Stand-in for the IM SDK class WXFileTools (com.alibaba.mobileim.channel.util.WXFileTools), with the members that the app calls.
package com.alibaba.mobileim.channel.util;

public class WXFileTools {
}
