/*
 * Serializable holder for one prefetched result: an error code, api, v and type strings, plus its
 * JSON data.
 */
package com.alibaba.wireless.container.zenlarex.preload;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DataPrefetches implements Serializable {

    public int ecode;

    public String api;

    public String v;

    public String type;

    public JSONObject data;

}
