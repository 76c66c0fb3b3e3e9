/*
 * Describes the "mtop.ali.ww.getquickphrasesdata" request, version 1.0, with the ECODE and SESSION
 * flags set and a single parameter, etag. The constructor fills the fixed values and clears etag,
 * which callers may set before use. Each getter and setter first asks InstrumentAPI whether the
 * static $surgeonFlag hook supports its key. If it does, the call is forwarded to surgeon$dispatch
 * with this object and any argument; otherwise the field is read or written directly.
 */
package com.alibaba.wireless.wangwang.ui2.talking.mtop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @description: 获取快捷短语数据
 */
public class GetquickphrasesdataRequest implements IMTOPDataObject {
	/**
	 * This hook is shared by all instances. Keys "1" to "10" cover the getters (odd keys) and
	 * setters (even keys) of this class only.
	 */
	private static transient ISurgeon $surgeonFlag;

	public GetquickphrasesdataRequest() {
		super();
		this.API_NAME = "mtop.ali.ww.getquickphrasesdata";
		this.VERSION = "1.0";
		this.NEED_ECODE = true;
		this.NEED_SESSION = true;
        // etag starts as null, so a freshly built request carries no etag until setEtag is called.
        this.etag = null;
	}

    private String API_NAME;

    public String getAPI_NAME(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        return API_NAME;
	}

    public void setAPI_NAME(String apiName){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // When the hook accepts key "2", API_NAME keeps its constructor value unless the hook
            // itself stores the new name.
            surgeon.surgeon$dispatch("2", new Object[]{this, apiName});
        } else {
            this.API_NAME = apiName;
        }
    }

    /*mtop api的版本信息*/
    private String VERSION;

    public String getVERSION(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        return VERSION;
	}

    public void setVERSION(String version){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, version});
        } else {
            this.VERSION = version;
        }
    }

    private boolean NEED_ECODE;

    public boolean isNEED_ECODE(){
        ISurgeon surgeon = $surgeonFlag;
        // For key "5" the hook must return a non-null Boolean, because the cast value is unboxed
        // to the primitive boolean return type.
        if (InstrumentAPI.support(surgeon, "5")) return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        return NEED_ECODE;
	}

    public void setNEED_ECODE(boolean needEcode){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, needEcode});
        } else {
            this.NEED_ECODE = needEcode;
        }
    }

    private boolean NEED_SESSION;

    public boolean isNEED_SESSION(){
        ISurgeon surgeon = $surgeonFlag;
        // The same unboxing rule applies to key "7": a null result from the hook cannot become a
        // primitive boolean.
        if (InstrumentAPI.support(surgeon, "7")) return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        return NEED_SESSION;
	}

    public void setNEED_SESSION(boolean needSession){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, needSession});
        } else {
            this.NEED_SESSION = needSession;
        }
    }

    private String etag;

    public String getEtag(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        return etag;
	}

    public void setEtag(String etag){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, etag});
        } else {
            this.etag = etag;
        }
    }

}
