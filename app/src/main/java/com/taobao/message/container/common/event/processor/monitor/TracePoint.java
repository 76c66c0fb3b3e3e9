/*
 * Holds one trace record, built mainly by event2Point in MonitorExtHelper. Each JSONField
 * annotation sets a serialized name equal to the field's own short name, so the JSON keys stay
 * "n", "t", "d" and so on. The ext field has no annotation, so fastjson names it from its getter.
 * event2Point fills n, d, t, tag, e, ss and env; id, pvId, ln and ext are not set by it and must
 * be set through their setters.
 */
package com.taobao.message.container.common.event.processor.monitor;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

public class TracePoint {
    @JSONField(name = "n")
    private String n;
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "tag")
    private String tag;

    @JSONField(name = "pvId")
    private String pvId;

    @JSONField(name = "ln")
    private String ln;

    @JSONField(name = "e")
    private String e;

    /**
     * Milliseconds from System.currentTimeMillis, taken in event2Point when the point is built.
     */
    @JSONField(name = "t")
    private long t;

    /**
     * Holds the same map object as the event's data field, not a copy.
     */
    @JSONField(name = "d")
    private Map<String, Object> d;

    @JSONField(name = "env")
    private Map<String, Object> env;

    /**
     * Maps each requested snapshot key to the getSnapshot result of the component it found.
     */
    @JSONField(name = "ss")
    private Map<String, Object> ss;

    private Map<String, String> ext;

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPvId() {
        return pvId;
    }

    public void setPvId(String pvId) {
        this.pvId = pvId;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public Map<String, Object> getD() {
        return d;
    }

    public void setD(Map<String, Object> d) {
        this.d = d;
    }

    public Map<String, Object> getEnv() {
        return env;
    }

    public void setEnv(Map<String, Object> env) {
        this.env = env;
    }

    public Map<String, Object> getSs() {
        return ss;
    }

    public void setSs(Map<String, Object> s) {
        this.ss = s;
    }

    @Override
    public String toString() {
        // Null maps print as the text "null", and the d map is labelled "data" here while its JSON
        // key stays "d".
        return "TracePoint{" +
                "n='" + n + '\'' +
                ", id='" + id + '\'' +
                ", tag='" + tag + '\'' +
                ", pvId='" + pvId + '\'' +
                ", ln='" + ln + '\'' +
                ", e='" + e + '\'' +
                ", t=" + t +
                ", data=" + (d == null ? "null" : d.toString()) +
                ", env=" + (env == null ? "null" : env.toString()) +
                ", ss=" + (ss == null ? "null" : ss.toString()) +
                ", ext=" + (ext == null ? "null" : ext.toString()) +
                '}';
    }
}
