// Stand-in for the identity-verification SDK interface com.alipay.mobile.verifyidentity.patcher.ViPatchCallBack (not served):
// the callback that the tree's ViBasePatcher and ViPatcher take for a patch download; they never call it.
package com.alipay.mobile.verifyidentity.patcher;

public interface ViPatchCallBack {
}
