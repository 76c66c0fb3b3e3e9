// Stand-in for the hot-patch SDK class PatchParam (com.taobao.hotpatch.patch, not served): what a patch run is
// handed: the patch callbacks to call (NoHookPatchCallback.callAll walks them). No hot patch is ever installed here.
package com.taobao.hotpatch.patch;

public class PatchParam {
    public Object[] callbacks = new Object[0];
}
