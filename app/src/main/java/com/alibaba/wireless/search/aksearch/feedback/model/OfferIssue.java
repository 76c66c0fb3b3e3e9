/*
 * Holds one feedback entry for an offer as plain fields: five strings and four ints. Every getter
 * and setter first asks InstrumentAPI.support whether the shared $surgeonFlag handler takes its
 * string key. If so, the call goes to surgeon$dispatch with this object and any argument, and the
 * field is neither read nor written. Otherwise the field is accessed directly. Only pageSize has a
 * default, and no setter checks its input.
 */
package com.alibaba.wireless.search.aksearch.feedback.model;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

@Keep
public class OfferIssue {
    /**
     * Static, so one handler serves every instance; for each accessor it decides, by that
     * accessor's string key, whether to intercept the call.
     */
    private static transient ISurgeon $surgeonFlag;
    private int beginPage;
    private String content;
    private String imageAddress;
    private String lastQueryRequestId;
    private String offerId;
    private int offset;
    /**
     * Defaults to 20 for a new instance; beginPage, offset and startIndex start at 0 and the
     * strings at null until set.
     */
    private int pageSize = 20;
    private String selectedCause;
    private int startIndex;

    public int getBeginPage() {
        // Keys pair up per field, odd for the getter and the next even number for the setter, so
        // beginPage uses 11 and 12. A dispatched result is cast to Integer and unboxed, so a null
        // return throws NullPointerException and a non-Integer throws ClassCastException.
        return InstrumentAPI.support($surgeonFlag, "11") ? ((Integer) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).intValue() : this.beginPage;
    }

    public String getContent() {
        return InstrumentAPI.support($surgeonFlag, "5") ? (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this}) : this.content;
    }

    public String getImageAddress() {
        return InstrumentAPI.support($surgeonFlag, "7") ? (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this}) : this.imageAddress;
    }

    public String getLastQueryRequestId() {
        return InstrumentAPI.support($surgeonFlag, "9") ? (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this}) : this.lastQueryRequestId;
    }

    public String getOfferId() {
        return InstrumentAPI.support($surgeonFlag, "1") ? (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this}) : this.offerId;
    }

    public int getOffset() {
        return InstrumentAPI.support($surgeonFlag, "17") ? ((Integer) $surgeonFlag.surgeon$dispatch("17", new Object[]{this})).intValue() : this.offset;
    }

    public int getPageSize() {
        return InstrumentAPI.support($surgeonFlag, "13") ? ((Integer) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).intValue() : this.pageSize;
    }

    public String getSelectedCause() {
        return InstrumentAPI.support($surgeonFlag, "3") ? (String) $surgeonFlag.surgeon$dispatch("3", new Object[]{this}) : this.selectedCause;
    }

    public int getStartIndex() {
        return InstrumentAPI.support($surgeonFlag, "15") ? ((Integer) $surgeonFlag.surgeon$dispatch("15", new Object[]{this})).intValue() : this.startIndex;
    }

    public void setBeginPage(int beginPage) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            // When intercepted, the value is boxed into the argument array and this.beginPage
            // keeps its old value unless the handler sets it.
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Integer.valueOf(beginPage)});
        } else {
            this.beginPage = beginPage;
        }
    }

    public void setContent(String content) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, content});
        } else {
            this.content = content;
        }
    }

    public void setImageAddress(String imageAddress) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, imageAddress});
        } else {
            this.imageAddress = imageAddress;
        }
    }

    public void setLastQueryRequestId(String lastQueryRequestId) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, lastQueryRequestId});
        } else {
            this.lastQueryRequestId = lastQueryRequestId;
        }
    }

    public void setOfferId(String offerId) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, offerId});
        } else {
            this.offerId = offerId;
        }
    }

    public void setOffset(int offset) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, Integer.valueOf(offset)});
        } else {
            this.offset = offset;
        }
    }

    public void setPageSize(int pageSize) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, Integer.valueOf(pageSize)});
        } else {
            // No range check: zero or negative page sizes are stored as given, replacing the
            // default 20.
            this.pageSize = pageSize;
        }
    }

    public void setSelectedCause(String selectedCause) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, selectedCause});
        } else {
            this.selectedCause = selectedCause;
        }
    }

    public void setStartIndex(int startIndex) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, Integer.valueOf(startIndex)});
        } else {
            this.startIndex = startIndex;
        }
    }
}
