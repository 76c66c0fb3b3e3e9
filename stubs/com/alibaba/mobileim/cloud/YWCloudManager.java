// Stand-in for the IM SDK class YWCloudManager (com.alibaba.mobileim.cloud.YWCloudManager), with the members that the app calls.
package com.alibaba.mobileim.cloud;

public class YWCloudManager {
}
