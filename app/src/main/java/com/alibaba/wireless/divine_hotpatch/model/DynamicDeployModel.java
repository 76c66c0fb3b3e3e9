package com.alibaba.wireless.divine_hotpatch.model;

/**
 * The "dynamicdeploy" part of a scanned patch configuration: the address that the patch
 * description is fetched from. Filled by JSON parsing of {@link PatchMaModel}.
 */
public class DynamicDeployModel {

    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
