/*
 * Holds one scan output as four strings: source, result, hint and code. Each getter and setter
 * first lets the surgeon dispatcher take the call if InstrumentAPI reports support for its id,
 * with ids paired per field: source 1 and 2, result 3 and 4, hint 5 and 6, code 7 and 8. Otherwise
 * the getters return the field and the setters overwrite it with no checks, so null is accepted.
 */
package scan.result;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

/**
 * 输出结果实体类
 */
public final class ScanInfo {
    private static transient ISurgeon $surgeonFlag;

	public String source;
	public String result;
	public String hint;
	public String code;

    /**
     * All four fields start null.
     */
    public ScanInfo() {
    }

	public final String getResult() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return result;
    }

    public final String getHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return hint;
    }

    public final String getCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return code;
    }

    public final String getSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return source;
    }

    public final void setResult(String result) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, result});
            return;
        }
        this.result = result;
    }

    public final void setHint(String hint) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, hint});
            return;
        }
        this.hint = hint;
    }

    public final void setCode(String code) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, code});
            return;
        }
        this.code = code;
    }

    public final void setSource(String source) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, source});
            return;
        }
        this.source = source;
    }

    /**
     * Only source comes from the argument; result starts as an empty string, so getResult returns
     * "" rather than null, while hint and code stay null.
     */
    public ScanInfo(String str) {
        this.source = str;
        this.result = "";
    }
}
