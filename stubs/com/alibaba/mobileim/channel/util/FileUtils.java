// Stand-in for the IM SDK class FileUtils (com.alibaba.mobileim.channel.util.FileUtils), with the members that the app calls.
package com.alibaba.mobileim.channel.util;

public class FileUtils {
}
