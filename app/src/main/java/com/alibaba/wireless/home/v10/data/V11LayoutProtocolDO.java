/*
 * Carries home-page layout data on top of LayoutProtocolDO: text flags for the three-tab test, the
 * new gateway and the C page, plus a nullable cyber version, scene name, spma, right-top button
 * type and a raw global experience JSON object. The raw JSON and a typed copy parsed from it are
 * kept side by side, and the setter resets the copy so the lazy parser rebuilds it from the
 * current JSON. clone returns this subtype, so callers need no cast.
 */
package com.alibaba.wireless.home.v10.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;

/**
 * Layout protocol with home-specific flags. Each accessor first defers to the surgeon dispatch
 * when the flag supports its id.
 */
public class V11LayoutProtocolDO extends LayoutProtocolDO {
    /**
     * Static and transient, so one value serves all instances and it is never part of the
     * serialized form. Each method copies it to a local first, so the support check and the
     * dispatch see the same reference even if the field changes between them.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Fixed explicitly so serialized data stays loadable across compatible field changes. Changing
     * this number makes earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5865371350750889774L;


    /**
     * String defaults apply when the payload omits these fields: "old", "true" and "false".
     */
    private String threeTabABTest = "old";
    private String newGateway = "true";

    private String isCpage = "false";

    /**
     * Starts null, unlike the text flags, which have defaults. Null means no cyber version was
     * supplied, and the getter returns it unchanged, so callers must handle null.
     */
    @Nullable
    private String cyberVersion = null;

    @Nullable
    public String getCyberVersion() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"16")) {
            return (String) iSurgeon.surgeon$dispatch("16",new Object[]{this});
        }
        return cyberVersion;
    }

    private String rightTopButtonType;

    private java.lang.String sceneName;

    private java.lang.String spma;

    /**
     * Raw JSON as received. It is the only source the typed experienceResult copy is parsed from.
     */
    private JSONObject globalExperienceResult;

    /**
     * Parsed copy of globalExperienceResult. It is transient, so it is not serialized and is
     * rebuilt lazily after deserialization.
     */
    private transient GlobalExperienceResult experienceResult;


    /**
     * Returns the raw JSONObject typed as Object. Callers wanting typed fields use
     * getGlobalExperienceResultFromOriginData instead.
     */
    public Object getGlobalExperienceResult() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"1")) {
            return iSurgeon.surgeon$dispatch("1",new Object[]{this});
        }
        return globalExperienceResult;
    }

    /**
     * Parses the raw JSON at most once while the parse succeeds. On an exception the error is
     * logged and null is returned, and the parse is tried again on the next call because the cache
     * stays null.
     */
    public GlobalExperienceResult getGlobalExperienceResultFromOriginData() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"3")) {
            return (GlobalExperienceResult) iSurgeon.surgeon$dispatch("3",new Object[]{this});
        }
        if (experienceResult == null) {
            try {
                experienceResult = JSON.toJavaObject(globalExperienceResult, GlobalExperienceResult.class);
            }
            catch (Exception e) {
                // The empty tag and toString keep only the exception message, not the stack trace.
                AppLogger.error("", e.toString());
            }
        }
        return experienceResult;
    }

    /**
     * The flag is text, not a boolean, so a payload value such as "FALSE" is returned as given and
     * is not normalized.
     */
    public String getIsCpage() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"13")) {
            return (String) iSurgeon.surgeon$dispatch("13",new Object[]{this});
        }
        return isCpage;
    }

    /**
     * Gives the text "true" until a setter runs. A setter call with null replaces the default, and
     * null is then returned.
     */
    public String getNewGateway() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"4")) {
            return (String) iSurgeon.surgeon$dispatch("4",new Object[]{this});
        }
        return newGateway;
    }

    public String getRightTopButtonType() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"14")) {
            return (String) iSurgeon.surgeon$dispatch("14",new Object[]{this});
        }
        return rightTopButtonType;
    }

    public java.lang.String getSceneName() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"8")) {
            return (java.lang.String) iSurgeon.surgeon$dispatch("8",new Object[]{this});
        }
        return sceneName;
    }

    public java.lang.String getSpma() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"10")) {
            return (java.lang.String) iSurgeon.surgeon$dispatch("10",new Object[]{this});
        }
        return spma;
    }

    public String getThreeTabABTest() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"6")) {
            return (String) iSurgeon.surgeon$dispatch("6",new Object[]{this});
        }
        return threeTabABTest;
    }

    /**
     * Passing null restores the unset state that getCyberVersion reports as null.
     */
    public void setCyberVersion(@Nullable String cyberVersion) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"17")) {
            iSurgeon.surgeon$dispatch("17",new Object[]{this, cyberVersion});
            return;
        }
        this.cyberVersion = cyberVersion;
    }

    /**
     * The parsed cache is cleared here, so the next read parses the value set by this setter.
     */
    public void setGlobalExperienceResult(JSONObject globalExperienceResult) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"2")) {
            iSurgeon.surgeon$dispatch("2",new Object[]{this, globalExperienceResult});
            return;
        }
        // The raw value is stored before the cache is cleared, so the next lazy parse reads this
        // new JSON rather than the old one.
        this.globalExperienceResult = globalExperienceResult;
        this.experienceResult = null;
    }

    public void setIsCpage(String isCpage) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"12")) {
            iSurgeon.surgeon$dispatch("12",new Object[]{this, isCpage});
            return;
        }
        this.isCpage = isCpage;
    }

    public void setNewGateway(String newGateway) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"5")) {
            iSurgeon.surgeon$dispatch("5",new Object[]{this, newGateway});
            return;
        }
        this.newGateway = newGateway;
    }

    public void setRightTopButtonType(String rightTopButtonType) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"15")) {
            iSurgeon.surgeon$dispatch("15",new Object[]{this, rightTopButtonType});
            return;
        }
        this.rightTopButtonType = rightTopButtonType;
    }

    public void setSceneName(java.lang.String sceneName) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"9")) {
            iSurgeon.surgeon$dispatch("9",new Object[]{this, sceneName});
            return;
        }
        this.sceneName = sceneName;
    }

    public void setSpma(java.lang.String spma) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"11")) {
            iSurgeon.surgeon$dispatch("11",new Object[]{this, spma});
            return;
        }
        this.spma = spma;
    }

    public void setThreeTabABTest(String threeTabABTest) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"7")) {
            iSurgeon.surgeon$dispatch("7",new Object[]{this, threeTabABTest});
            return;
        }
        this.threeTabABTest = threeTabABTest;
    }

    /**
     * The cast succeeds only when the superclass clone keeps the runtime class, as Object.clone
     * does.
     */
    @NonNull
    @Override
    public V11LayoutProtocolDO clone() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon,"18")) {
            return (V11LayoutProtocolDO) iSurgeon.surgeon$dispatch("18",new Object[]{this});
        }
        return (V11LayoutProtocolDO)super.clone();
    }
}
