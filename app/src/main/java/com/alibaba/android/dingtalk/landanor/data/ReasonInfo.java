/*
 * Describes why something was reported: a ReasonType, a signature that prefixes the type's own
 * signature to an optional detail, an extra map, and whether the app was silent. The full
 * constructor reads the process cgroup once, derives the silent flag from it, and records it in
 * extra under "cgroup".
 */
package com.alibaba.android.dingtalk.landanor.data;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.landanor.base.utils.ACAppUtil;
import com.alibaba.android.dingtalk.landanor.base.utils.ACUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ReasonInfo {
    /**
     * These shared constants run the full constructor when the class is initialised, so their
     * silent flag and cgroup entry reflect that moment, not later use.
     */
    public static final ReasonInfo UNKNOWN = new ReasonInfo(ReasonType.UNKNOWN);
    public static final ReasonInfo DISABLE = new ReasonInfo(ReasonType.DISABLE);
    /**
     * 应用是否处于静默状态
     */
    boolean silent;
    /**
     * 一级原因
     */
    ReasonType type;
    /**
     * 二级原因
     */
    String signature;
    /**
     * 额外信息
     */
    Map<String, Object> extra;

    public ReasonInfo() {
    }

    public ReasonInfo(ReasonType type) {
        this(type, "", Collections.emptyMap());
    }

    public ReasonInfo(ReasonType type, Map<String, Object> extra) {
        this(type, "", extra);
    }

    public ReasonInfo(ReasonType type, String signature, Map<String, Object> extra) {
        String cgroup = ACAppUtil.readCgroup();
        this.silent = ACAppUtil.isSilentApp(cgroup);
        this.type = type;
        String typeSignature = type.getSignature();
        // With a type signature "T" and detail "d" the result is "T:d"; an empty or null detail
        // leaves just "T".
        this.signature = TextUtils.isEmpty(signature) ? typeSignature : (typeSignature + ":" + signature);
        this.extra = extra;
        // A non-empty caller map is written into directly, so the caller sees the added cgroup
        // entry.
        if (ACUtils.isEmpty(extra)) {
            this.extra = new HashMap<>();
        }
        this.extra.put("cgroup", cgroup);
    }

    public boolean isSilent() {
        return silent;
    }

    public ReasonInfo setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /**
     * Getters fall back to UNKNOWN, an empty string or an empty map when the no-argument
     * constructor or a setter left a field null.
     */
    public ReasonType getType() {
        return type == null ? ReasonType.UNKNOWN : type;
    }

    public ReasonInfo setType(ReasonType type) {
        this.type = type;
        return this;
    }

    public String getSignature() {
        return signature == null ? "" : signature;
    }

    public ReasonInfo setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public Map<String, Object> getExtra() {
        return extra == null ? Collections.<String, Object>emptyMap() : extra;
    }

    public ReasonInfo setExtra(Map<String, Object> extra) {
        this.extra = extra;
        return this;
    }
}
