// Stand-in for the IM SDK class PhoneInfo (com.alibaba.wxlib.util.PhoneInfo): only the members that the app calls.
package com.alibaba.wxlib.util;

public class PhoneInfo {
}
