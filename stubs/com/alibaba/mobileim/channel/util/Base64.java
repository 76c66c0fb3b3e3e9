// Stand-in for the IM SDK class Base64 (com.alibaba.mobileim.channel.util.Base64), with the members that the app calls.
package com.alibaba.mobileim.channel.util;

public class Base64 {
}
