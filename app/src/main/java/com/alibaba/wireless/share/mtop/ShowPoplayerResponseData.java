/*
 * Holds the result of a request asking whether to show a floating card: a show flag with the card
 * URL, plus a success flag and an error code and message. The flags are primitives, so they read
 * false until set, and the strings read null. Each accessor checks its own key on the static
 * $surgeonFlag. When InstrumentAPI.support accepts it, the accessor uses the result of
 * surgeon$dispatch instead of the field.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShowPoplayerResponseData implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    // 是否显示浮层卡片
    private boolean show;
    // 浮层卡片url
    private String url;
    // 错误码
    private String errCode;
    // 错误信息
    private String errMsg;
    // 是否调通服务
    private boolean success;

    public boolean isShow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is cast to Boolean and unboxed, so a handler for key "1" must
            // return a Boolean.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return show;
    }

    public void setShow(boolean show) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // The boolean is autoboxed into the dispatch arguments; on this path the field keeps
            // its old value.
            surgeon.surgeon$dispatch("2", new Object[]{this, show});
            return;
        }
        this.show = show;
    }

    public String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return url;
    }

    public void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        this.url = url;
    }

    /**
     * The error accessors use keys "7" to "10" while success uses "5" and "6", so keys do not
     * follow field order.
     */
    public String getErrCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return errCode;
    }

    public void setErrCode(String errCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, errCode});
            return;
        }
        this.errCode = errCode;
    }

    public String getErrMsg() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, errMsg});
            return;
        }
        this.errMsg = errMsg;
    }

    /**
     * Per its field comment, success tells whether the service call went through, separately from
     * show, which decides whether the card appears.
     */
    public boolean isSuccess() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return success;
    }

    public void setSuccess(boolean success) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, success});
            return;
        }
        this.success = success;
    }
}
