/*
 * Carries the input tag for a tag recommendation request, with top defaulting to the string "10".
 */
package com.taobao.taopai.business.request.inputRecommendTag;

public class InputRecommendTagRequestParams {
    public String top = "10"; //	最多返回的条数(可选)
    public String tag;

    public InputRecommendTagRequestParams(String tag) {
        this.tag = tag;
    }
}
