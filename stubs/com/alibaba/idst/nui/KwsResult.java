// Stand-in for the speech recognition (NUI) SDK's class com.alibaba.idst.nui.KwsResult (not served): one keyword-spotting result.
package com.alibaba.idst.nui;

public class KwsResult {
    public String kws;
}
