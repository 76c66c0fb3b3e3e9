// Stand-in for the speech recognition (NUI) SDK's class com.alibaba.idst.nui.AsrResult (not served): one recognition result.
package com.alibaba.idst.nui;

public class AsrResult {
    public boolean finish;
    public int resultCode;
    public String asrResult;
}
