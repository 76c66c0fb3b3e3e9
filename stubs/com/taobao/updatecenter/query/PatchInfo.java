// Stand-in for the update-center (hot patch) SDK class PatchInfo.
package com.taobao.updatecenter.query;

public class PatchInfo {
}
