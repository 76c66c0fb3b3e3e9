// Stand-in for the IM SDK class ShortVideoCoreProcesser (com.alibaba.mobileim.utility.ShortVideoCoreProcesser): only the members that the app calls.
package com.alibaba.mobileim.utility;

public class ShortVideoCoreProcesser {
}
