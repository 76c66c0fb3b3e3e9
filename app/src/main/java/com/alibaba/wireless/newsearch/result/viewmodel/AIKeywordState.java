/*
 * Bundles a keyword string, a list of extra keys and a search action into a value object whose
 * equality and hash depend on all three fields. Each method first lets the static hook take over
 * its id, then falls back to the field. equals, hashCode and toString read the same three fields,
 * so a change to any one of them shows up in all three.
 */
package com.alibaba.wireless.newsearch.result.viewmodel;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction;

import java.util.List;
import java.util.Objects;

@Keep
public class AIKeywordState {
    // Hot-patch hook; when it supports a method id, the call is routed through it.
    private static transient ISurgeon $surgeonFlag;
    private List<String> extraKeys;
    private String keywords;
    private SearchAction searchAction;

    /**
     * Arguments are stored as given, with no null checks and no copy of the list; equals, hashCode
     * and toString all cope with null fields.
     */
    public AIKeywordState(String keywords, List<String> extraKeys, SearchAction searchAction) {
        this.keywords = keywords;
        this.extraKeys = extraKeys;
        this.searchAction = searchAction;
    }

    @Override
    public boolean equals(Object obj) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, obj});
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AIKeywordState)) {
            return false;
        }
        AIKeywordState state = (AIKeywordState) obj;
        // Keywords and extra keys go through Objects.equals, so two nulls match and the lists
        // match by their own equals (element by element, in order, for standard lists); the search
        // action must be the very same reference.
        return Objects.equals(this.keywords, state.keywords) && Objects.equals(this.extraKeys, state.extraKeys) && this.searchAction == state.searchAction;
    }

    public List<String> getExtraKeys() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (List) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.extraKeys;
    }

    public String getKeywords() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.keywords;
    }

    public SearchAction getSearchAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (SearchAction) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.searchAction;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Hashes the same three fields that equals compares, so equal states give equal hashes;
        // because setters can change those fields, a state mutated after being put into a
        // hash-based set or map may no longer be found there.
        return Objects.hash(this.keywords, this.extraKeys, this.searchAction);
    }

    public void setExtraKeys(List<String> extraKeys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, extraKeys});
            return;
        }
        this.extraKeys = extraKeys;
    }

    public void setKeywords(String keywords) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, keywords});
            return;
        }
        this.keywords = keywords;
    }

    public void setSearchAction(SearchAction searchAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, searchAction});
            return;
        }
        this.searchAction = searchAction;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // Keywords are wrapped in single quotes: keywords "shoes", a standard list [a, b] and a
        // null action print as AIKeywordState{keywords='shoes', extraKeys=[a, b],
        // searchAction=null}.
        return "AIKeywordState{keywords='" + this.keywords + "', extraKeys=" + this.extraKeys + ", searchAction=" + this.searchAction + '}';
    }
}
