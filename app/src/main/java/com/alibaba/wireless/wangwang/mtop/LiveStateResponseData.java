/*
 * Wraps a LiveStateResult in a package-private field; unlike the MsgSetting data classes, it does
 * not implement IMTOPDataObject.
 */
package com.alibaba.wireless.wangwang.mtop;

public class LiveStateResponseData {
    LiveStateResult result;
    public LiveStateResult getResult() {
        return result;
    }
    public void setResult(LiveStateResult result) {
        this.result = result;
    }
}
