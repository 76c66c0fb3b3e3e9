/*
 * Serializable wrapper exposing one public, directly mutable JSONObject field, pvArgs.
 */
package com.alibaba.wireless.detail_dx.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TrackInfo implements Serializable {
    public JSONObject pvArgs;
}
