// Stand-in for the IM SDK class YWCloudManager (com.alibaba.mobileim.cloud.YWCloudManager): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.cloud;

public class YWCloudManager {
}
