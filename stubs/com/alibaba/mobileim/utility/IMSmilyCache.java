// Stand-in for the IM SDK class IMSmilyCache (com.alibaba.mobileim.utility.IMSmilyCache), with the members that the app calls.
package com.alibaba.mobileim.utility;

public class IMSmilyCache {
}
