// Stand-in for the IM SDK class UIUtils (com.alibaba.mobileim.utility.UIUtils), with the members that the app calls.
package com.alibaba.mobileim.utility;

public class UIUtils {
}
