// Stand-in for the stability-probe SDK class ImageState (com.taobao.stable.probe.monitor.image, not in the tree): the
// outcome of one image load as PhenixLifeCycleImpl records it (state 1 loaded, 2 failed, with the error text).
package com.taobao.stable.probe.monitor.image;

public class ImageState {
    private int state;

    private String errorMsg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
