// Stand-in for the IM SDK class ProcessUtil (com.alibaba.tcms.utils.ProcessUtil), with the members that the app calls.
package com.alibaba.tcms.utils;

public class ProcessUtil {
}
