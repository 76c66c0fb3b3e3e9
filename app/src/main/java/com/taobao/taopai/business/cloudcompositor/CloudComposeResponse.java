/*
 * Pairs a finished media item with the local path of its composed result file, as delivered to the
 * listener on success or partial failure.
 */
package com.taobao.taopai.business.cloudcompositor;

public class CloudComposeResponse {

    private String resultPath;
    private CloudComposeMediaItem requestPrams;

    public CloudComposeResponse(CloudComposeMediaItem requestPrams, String resultPath) {
        this.requestPrams = requestPrams;
        this.resultPath = resultPath;
    }

    public CloudComposeMediaItem getRequestPrams() {
        return requestPrams;
    }

    public String getResultPath() {
        return resultPath;
    }
}
