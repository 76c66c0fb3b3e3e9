/*
 * Holds one stat record's identifiers, versions and integer status as public fields, and renders
 * them all in a labelled single-line string for logging.
 */
package com.taobao.slide.model;

public class StatData {
    public String bizId;
    public String etag;
    public String podver;
    public String appSnapshotVersion;
    public int stat;

    @Override
    public String toString() {
        return "StatData{" +
                "bizId='" + bizId + '\'' +
                ", etag='" + etag + '\'' +
                ", podver='" + podver + '\'' +
                ", appSnapshotVersion='" + appSnapshotVersion + '\'' +
                ", stat=" + stat +
                '}';
    }
}
