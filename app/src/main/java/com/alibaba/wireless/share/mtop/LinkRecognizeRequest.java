/*
 * Request object for an MTOP call that carries copied text along with titles, button texts, links
 * and other display fields. Only the API name, version and two flags have accessors, each
 * deferring to surgeon$dispatch when InstrumentAPI.support accepts its id. copiedText is public
 * and is set directly.
 */
package com.alibaba.wireless.share.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Apart from copiedText, the payload fields are private and have no getter or setter in this
 * class. Their explicit null and 0 initializers match the defaults Java gives anyway.
 */
public class LinkRecognizeRequest implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default API name and version. The setters can replace them for a single instance.
     */
    private String API_NAME = "mtop.alibaba.dynamicshare.popWindow";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    //内容
    public String copiedText;
    //跳转的链接
    private String rightBtnLink = null;
    //icon图片
    private String iconLink = null;
    //业务类型
    private String bizType = null;
    //右按钮文案
    private String rightBtnText = null;
    //左按钮文案
    private String leftBtnText = null;
    //开始时间
    private long startTime = 0;
    //来源
    private String source = null;
    //标题
    private String title = null;
    //提示信息
    private String content = null;
    //跳转链接
    private String leftBtnLink = null;

    public String getAPI_NAME() {
        return (String) (InstrumentAPI.support($surgeonFlag, "1") ? $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : API_NAME);
    }

    public String getVERSION() {
        return (String) (InstrumentAPI.support($surgeonFlag, "3") ? $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : VERSION);
    }

    /**
     * The boolean branch is boxed to fit the ternary, then cast to Boolean and unboxed. A null
     * dispatch result would throw NullPointerException.
     */
    public boolean isNEED_ECODE() {
        return (Boolean) (InstrumentAPI.support($surgeonFlag, "5") ? $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : NEED_ECODE);
    }

    public boolean isNEED_SESSION() {
        return (Boolean) (InstrumentAPI.support($surgeonFlag, "7") ? $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : NEED_SESSION);
    }

    /**
     * Setters write the field only when no dispatch happens. On dispatch, the argument goes to the
     * handler instead, with booleans boxed first.
     */
    public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, API_NAME});
        } else {
            this.API_NAME = API_NAME;
        }

    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, new Boolean(NEED_ECODE)});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }

    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, new Boolean(NEED_SESSION)});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }

    }

    public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }

    }
}
