/*
 * Serializable bean that carries one dacu package: a header key, a list of scene data, a token,
 * time, expire time and draft strings, and a list of SpaceXModel entries. Every field is reached
 * only through its getter and setter. These store and return the reference as given, with no
 * checks or copies.
 */
package com.alibaba.wireless.v5.developer.dacu;

import com.alibaba.wireless.launch.developer.dacu.SceneDataModel;

import java.io.Serializable;
import java.util.List;

/**
 * dacu 打包数据Model
 */
public class DacuModel implements Serializable {
    private String headerKey;

    private List<SceneDataModel> sceneData;

    private String token;

    /**
     * time and expireTime stay plain strings, and nothing in this class parses or compares them.
     */
    private String time;

    private String expireTime;

    private String draft;
    // 在线spacex key和req_group
    private List<SpaceXModel> spacexArray;

    public String getHeaderKey() {
        return headerKey;
    }

    public void setHeaderKey(String headerKey) {
        this.headerKey = headerKey;
    }

    public List<SceneDataModel> getSceneData() {
        return sceneData;
    }

    public void setSceneData(List<SceneDataModel> sceneData) {
        this.sceneData = sceneData;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getDraft() {
        return draft;
    }

    public List<SpaceXModel> getSpacexArray() {
        return spacexArray;
    }

    public void setSpacexArray(List<SpaceXModel> spacexArray) {
        this.spacexArray = spacexArray;
    }
}
