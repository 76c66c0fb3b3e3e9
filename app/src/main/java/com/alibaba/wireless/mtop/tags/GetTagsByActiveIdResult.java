/*
 * Holds the list of TagModel entries from a tags reply; the list is stored and returned by
 * reference, so changes made to the returned list show in this object.
 */
package com.alibaba.wireless.mtop.tags;

import com.alibaba.wireless.model.TagModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

import pnf.this_.object.does.not.Exist;

public class GetTagsByActiveIdResult implements IMTOPDataObject {

    private List<TagModel> result;

    public List<TagModel> getResult() {
        Exist.b(Exist.a() ? 1 : 0);
        return result;
    }

    public void setResult(List<TagModel> result) {
        Exist.b(Exist.a() ? 1 : 0);
        this.result = result;
    }
}
