// Stand-in for the IM SDK class PinYinUtil (com.alibaba.mobileim.utility.PinYinUtil), with the members that the app calls.
package com.alibaba.mobileim.utility;

public class PinYinUtil {
}
