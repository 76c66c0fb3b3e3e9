// Stand-in for the IM SDK class IMImageCache (com.alibaba.mobileim.utility.IMImageCache), with the members that the app calls.
package com.alibaba.mobileim.utility;

public class IMImageCache {
}
