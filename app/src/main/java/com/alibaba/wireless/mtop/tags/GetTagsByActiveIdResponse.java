/*
 * Wraps the tags reply: getData, overridden from BaseOutDo, returns through getTagsResult the
 * GetTagsByActiveIdResult stored by setData, so both getters give the same object, or null before
 * setData.
 */
package com.alibaba.wireless.mtop.tags;

import mtopsdk.mtop.domain.BaseOutDo;

import pnf.this_.object.does.not.Exist;

public class GetTagsByActiveIdResponse extends BaseOutDo {

    private GetTagsByActiveIdResult data;

    @Override
    public Object getData() {
        Exist.b(Exist.a() ? 1 : 0);
        return getTagsResult();
    }

    public GetTagsByActiveIdResult getTagsResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return data;
    }

    public void setData(GetTagsByActiveIdResult data) {
        Exist.b(Exist.a() ? 1 : 0);
        this.data = data;
    }

}
