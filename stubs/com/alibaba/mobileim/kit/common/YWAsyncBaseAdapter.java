// Stand-in for the IM SDK class YWAsyncBaseAdapter (com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter): only the members that the app calls.
package com.alibaba.mobileim.kit.common;

public class YWAsyncBaseAdapter {
}
