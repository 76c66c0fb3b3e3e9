// Stand-in for the IM SDK class FullLinkUtils (com.alibaba.mobileim.fulllink.utils.FullLinkUtils), with the members that the app calls.
package com.alibaba.mobileim.fulllink.utils;

public class FullLinkUtils {
}
