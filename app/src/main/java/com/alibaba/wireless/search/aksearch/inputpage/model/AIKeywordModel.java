/*
 * Carries one keyword result as an MTOP data object: a display string, a search string, a score
 * and a list of AICpvInfosModel entries. Each accessor works on its field unless
 * InstrumentAPI.support accepts $surgeonFlag for its id. When it does, the call goes to
 * surgeon$dispatch with the object and any argument.
 */
package com.alibaba.wireless.search.aksearch.inputpage.model;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class AIKeywordModel implements IMTOPDataObject {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Starts empty, and setCpvInfos swaps null for a new empty list, so on the local path
     * getCpvInfos never returns null.
     */
    private List<AICpvInfosModel> cpvInfos = new ArrayList<>();
    private String displayQuery;
    private Double score;
    private String searchQuery;

    public List<AICpvInfosModel> getCpvInfos() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "5") ? this.cpvInfos : (List) surgeon.surgeon$dispatch("5", new Object[]{this});
    }

    public String getDisplayQuery() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "1") ? this.displayQuery : (String) surgeon.surgeon$dispatch("1", new Object[]{this});
    }

    public String getSearchQuery() {
        ISurgeon surgeon = $surgeonFlag;
        return !InstrumentAPI.support(surgeon, "3") ? this.searchQuery : (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }

    public void setCpvInfos(List<AICpvInfosModel> list) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "6")) {
            // A null list becomes a fresh empty ArrayList. Any other list is stored as passed, so
            // later changes the caller makes to it show up here.
            this.cpvInfos = list == null ? new ArrayList<>() : list;
        } else {
            surgeon.surgeon$dispatch("6", new Object[]{this, list});
        }
    }

    public void setDisplayQuery(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "2")) {
            this.displayQuery = str;
        } else {
            surgeon.surgeon$dispatch("2", new Object[]{this, str});
        }
    }

    public void setSearchQuery(String str) {
        ISurgeon surgeon = $surgeonFlag;
        if (!InstrumentAPI.support(surgeon, "4")) {
            this.searchQuery = str;
        } else {
            surgeon.surgeon$dispatch("4", new Object[]{this, str});
        }
    }
}
