// Stand-in for the IM SDK class IMUITools (com.alibaba.mobileim.utility.IMUITools), with the members that the app calls.
package com.alibaba.mobileim.utility;

public class IMUITools {
}
