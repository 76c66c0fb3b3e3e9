// Stand-in for the app-update SDK class ResponseData.
package com.alibaba.android.update4mtl.data;

public class ResponseData {
}
