/*
 * Serializable material payload: a token and a list of function entries, each giving a material
 * id, URL and action.
 */
package com.taobao.taopai.business.cloudrender.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CloudMaterialBean implements Serializable {
    public String token;
    public List<ContentBean> funcList;

    /**
     * Starts with an empty list, so entries can be added without a null check.
     */
    public CloudMaterialBean() {
        this.funcList = new ArrayList<>();
    }

    public static class ContentBean implements Serializable {
        public String materialId;
        public String materialUrl;
        public String funcType;
        public String action;

        public ContentBean(String materialId, String materialUrl, String action) {
            // Every entry built by this constructor gets the function type "GAME_LIVE"; only the
            // other three values come from the caller.
            this.funcType = "GAME_LIVE";
            this.materialId = materialId;
            this.materialUrl = materialUrl;
            this.action = action;
        }
    }
}
