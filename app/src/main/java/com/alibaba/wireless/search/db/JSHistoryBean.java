/*
 * Keep-annotated MTOP data object for one history record. It holds keywords, image URL, Base64
 * image text, offer id, time, history id, history type and scene name, all as Strings. Each
 * accessor first asks the static hook by its own index and returns or applies the hook's value in
 * place of the field. generateHistoryId builds an id from a caller prefix and a random number. The
 * time string is what JSHistoryTimeComparator parses to sort records newest first.
 */
package com.alibaba.wireless.search.db;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * JS的历史数据
 */
@Keep
public class JSHistoryBean implements IMTOPDataObject {
    // Instrumentation hook: when set and supporting a method index, the call is dispatched to it
    private static transient ISurgeon $surgeonFlag;

    /**
     * All fields start null and setters store values unchecked, so readers must expect null
     * anywhere.
     */
    private String keywords;
    //图像URL
    private String imageUrl;
    private String offerId;
    /**
     * Compared as a long by the time comparators; a null or non-numeric value counts as 0 and so
     * sorts after any positive time.
     */
    private String time;
    private String historyId;
    private String historyType;
    private String imageBase64;
    private String sceneName;

    /**
     * Getters take odd indices and setters the next even one, such as "15"/"16" here;
     * generateHistoryId takes "17".
     */
    public String getHistoryId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (String) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return historyId;
    }

    public String getHistoryType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (String) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return historyType;
    }

    public String getImageBase64() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (String) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return imageBase64;
    }

    public String getImageUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return imageUrl;
    }

    public String getKeywords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return keywords;
    }

    public String getOfferId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (String) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return offerId;
    }

    public String getSceneName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return sceneName;
    }

    public String getTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return time;
    }

    /**
     * Replaces any existing historyId, whether set earlier by setHistoryId or by a previous call.
     */
    public void generateHistoryId(String prefix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, prefix});
            return;
        }
        // Math.random() is in [0,1), so the suffix is 0 to 999; for example prefix "js" and 0.4567
        // give "js_456". A null prefix gives "null_" followed by the number.
        historyId = prefix + "_" + (int)(Math.random() * 1000);
    }

    /**
     * The last call wins between this setter and generateHistoryId; neither checks the other.
     */
    public void setHistoryId(String historyId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, historyId});
            return;
        }
        this.historyId = historyId;
    }

    public void setHistoryType(String historyType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, historyType});
            return;
        }
        this.historyType = historyType;
    }

    public void setImageBase64(String imageBase64) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, imageBase64});
            return;
        }
        // Stored exactly as given; no encoding or decoding of the Base64 text happens in this
        // class.
        this.imageBase64 = imageBase64;
    }

    public void setImageUrl(String imageUrl) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public void setKeywords(String keywords) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, keywords});
            return;
        }
        this.keywords = keywords;
    }

    public void setOfferId(String offerId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, offerId});
            return;
        }
        this.offerId = offerId;
    }

    public void setSceneName(String sceneName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, sceneName});
            return;
        }
        this.sceneName = sceneName;
    }

    /**
     * Any string is accepted, but only text that toLongOrNull can parse keeps its place when
     * records are sorted by time.
     */
    public void setTime(String time) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, time});
            return;
        }
        this.time = time;
    }
}
