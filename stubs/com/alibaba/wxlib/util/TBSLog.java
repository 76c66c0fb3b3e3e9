// Stand-in for the IM SDK class TBSLog (com.alibaba.wxlib.util.TBSLog): only the members that the app calls.
package com.alibaba.wxlib.util;

public class TBSLog {
}
