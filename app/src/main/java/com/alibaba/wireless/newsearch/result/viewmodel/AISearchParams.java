/*
 * Groups a search action, a replacement keyword and a list of extra keys into a value object,
 * following the same fall-through pattern as the other classes: each method first offers its id to
 * the static hook and only uses the fields when the hook declines. equals and hashCode both use
 * all three fields, so two instances built from the same action reference, equal strings and equal
 * lists work as the same map key. toString writes the fields in constructor order.
 */
package com.alibaba.wireless.newsearch.result.viewmodel;

import androidx.annotation.Keep;

import com.ali.user.mobile.login.presenter.BoundItemClickListener;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.newsearch.result.view.filter.SearchAction;

import java.util.List;
import java.util.Objects;

@Keep
public class AISearchParams {
    // Hot-patch hook; when it supports a method id, the call is routed through it.
    private static transient ISurgeon $surgeonFlag;
    private List<String> extraKeys;
    private String replaceKeyword;
    private SearchAction searchAction;

    /**
     * Takes the action first, unlike AIKeywordState, whose constructor takes the keyword first;
     * nothing is copied or checked for null.
     */
    public AISearchParams(SearchAction searchAction, String replaceKeyword, List<String> extraKeys) {
        this.searchAction = searchAction;
        this.replaceKeyword = replaceKeyword;
        this.extraKeys = extraKeys;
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
        if (!(obj instanceof AISearchParams)) {
            return false;
        }
        AISearchParams params = (AISearchParams) obj;
        // The action is compared by reference first, which short-circuits before the string and
        // list comparisons; a null keyword or null list on both sides counts as a match.
        return this.searchAction == params.searchAction && Objects.equals(this.replaceKeyword, params.replaceKeyword) && Objects.equals(this.extraKeys, params.extraKeys);
    }

    public List<String> getExtraKeys() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (List) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return this.extraKeys;
    }

    public String getReplaceKeyword() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return this.replaceKeyword;
    }

    public SearchAction getSearchAction() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (SearchAction) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return this.searchAction;
    }

    @Override
    public int hashCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        // Objects.hash takes the fields in the same order as equals, giving equal hashes for equal
        // params; changing a field through a setter after using the object as a hash key changes
        // its hash.
        return Objects.hash(this.searchAction, this.replaceKeyword, this.extraKeys);
    }

    public void setExtraKeys(List<String> extraKeys) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, extraKeys});
            return;
        }
        this.extraKeys = extraKeys;
    }

    public void setReplaceKeyword(String replaceKeyword) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, replaceKeyword});
            return;
        }
        this.replaceKeyword = replaceKeyword;
    }

    public void setSearchAction(SearchAction searchAction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, searchAction});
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
        // One builder collects the prefix and the first two fields, then the last call hands it
        // the extra keys and the closing brace to finish the text.
        StringBuilder sb = new StringBuilder();
        sb.append("AISearchParams{searchAction=");
        sb.append(this.searchAction);
        sb.append(", replaceKeyword='");
        sb.append(this.replaceKeyword);
        sb.append("', extraKeys=");
        // The helper's return value is this method's result, so whatever it appends for a null or
        // empty list decides how those cases print.
        return BoundItemClickListener.appendList(sb, this.extraKeys, '}');
    }
}
