/*
 * Carries one packed report request, together with its app key, target url and count.
 */
package com.alibaba.motu.tbrest.data;

public class RestData {

    private final byte[] packRequest;
    private final String appKey;
    private final int count;
    private final String url;

    public RestData(String appKey, String url, int count, byte[] packRequest) {

        this.appKey = appKey;
        this.url = url;
        this.count = count;
        // The array is kept as passed in, so later changes by the caller show through
        // getPackRequest.
        this.packRequest = packRequest;
    }

    public String getAppKey() {

        return appKey;
    }

    public int getCount() {

        return count;
    }

    public byte[] getPackRequest() {

        return packRequest;
    }

    public String getUrl() {

        return url;
    }

}
