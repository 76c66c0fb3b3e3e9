/*
 * Bundles the settings needed to start a player: the Android context, app credentials, the LAPI
 * address and version, user id, log level and extra options. Fields are package-private, so only
 * classes in this package read them.
 */
package com.garbeto.rtc.player;

import android.content.Context;

public class LFRtpPlayerParam {
    /**
     * appId 申请到的appId
     * token 拉流鉴权用
     * alias  别名
     * lapiUrl LAPI接口地址
     * uid 用户id
     * logLevel 日志级别
     * extraParam 额外参数
     * enable_getPlaylist 是否启用getplaylist
     * lapiVersion 调用LAPI的api版本
     */

    Context context;
    String appId;
    String token;
    String alias;
    String lapiUrl;
    String uid;
    int logLevel;
    String extraParam;
    /**
     * Unlike the other settings, this one is a plain switch.
     */
    boolean enable_getPlaylist;
    int lapiVersion;

    /**
     * Copies every argument straight into its field with no validation. A null context or
     * out-of-range log level is stored unchanged.
     */
    public LFRtpPlayerParam(Context context, String appId, String token, String alias, String lapiUrl, String uid, int logLevel, String extraParam, boolean enable_getPlaylist, int lapiVersion) {
        this.context = context;
        this.appId = appId;
        this.token = token;
        this.alias = alias;
        this.lapiUrl = lapiUrl;
        this.uid = uid;
        this.logLevel = logLevel;
        this.extraParam = extraParam;
        this.enable_getPlaylist = enable_getPlaylist;
        this.lapiVersion = lapiVersion;
    }
}
