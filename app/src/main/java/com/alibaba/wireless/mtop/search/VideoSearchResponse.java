/*
 * Wraps a video search reply: getData, overridden from BaseOutDo, returns through getSearchResult
 * the same VideoSearchResult that setData stored, so both getters give one object, or null before
 * setData.
 */
package com.alibaba.wireless.mtop.search;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class VideoSearchResponse extends BaseOutDo {

    private VideoSearchResult data;

    @Override
    public Object getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return getSearchResult();
    }

    public VideoSearchResult getSearchResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(VideoSearchResult data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }
}
