// Stand-in for the IM SDK class FullLinkUtils (com.alibaba.mobileim.fulllink.utils.FullLinkUtils): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.fulllink.utils;

public class FullLinkUtils {
}
