// Stand-in for the update-center (hot patch) SDK class HotPatchManager.
package com.taobao.updatecenter.hotpatch;

public class HotPatchManager {
}
