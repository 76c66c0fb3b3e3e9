/*
 * Holds one named index as two name strings and four doubles (value, mapped value, average value
 * and difference rate), with plain getters and setters that store and return each field unchanged.
 */
package com.alibaba.wireless.search.v6search.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SingleUserBsrIndexModel {
    private String indexName;
    private String indexNameCN;
    /**
     * The doubles default to 0.0, so a field that was never set reads the same as one set to zero.
     */
    private double indexValue;
    private double indexMappedValue;
    private double indexAvgValue;
    /**
     * Nothing here derives the difference rate or the mapped value from the other fields; each
     * holds only what the caller last stored.
     */
    private double indexDiffRate;

    static {
        ReportUtil.addClassCallTime(1476096111);
    }

    public String getIndexName() {
        return indexName;
    }

    public void setIndexName(String indexName) {
        this.indexName = indexName;
    }

    public String getIndexNameCN() {
        return indexNameCN;
    }

    public void setIndexNameCN(String indexNameCN) {
        this.indexNameCN = indexNameCN;
    }

    public double getIndexValue() {
        return indexValue;
    }

    public void setIndexValue(double indexValue) {
        this.indexValue = indexValue;
    }

    public double getIndexMappedValue() {
        return indexMappedValue;
    }

    public void setIndexMappedValue(double indexMappedValue) {
        this.indexMappedValue = indexMappedValue;
    }

    public double getIndexAvgValue() {
        return indexAvgValue;
    }

    public void setIndexAvgValue(double indexAvgValue) {
        this.indexAvgValue = indexAvgValue;
    }

    public double getIndexDiffRate() {
        return indexDiffRate;
    }

    public void setIndexDiffRate(double indexDiffRate) {
        this.indexDiffRate = indexDiffRate;
    }

}
