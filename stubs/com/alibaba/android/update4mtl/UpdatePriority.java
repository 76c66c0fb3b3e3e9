// Stand-in for the app-update SDK class UpdatePriority.
package com.alibaba.android.update4mtl;

public class UpdatePriority {
}
