/*
 * Payload holding a list of point-view strings, which is stored and returned as one list reference
 * without copying.
 */
package com.alibaba.wireless.cht.req;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ChtImpressionResponseData implements IMTOPDataObject {
    private List<String> pointViews;

    public List<String> getPointViews() {
        return pointViews;
    }

    public void setPointViews(List<String> pointViews) {
        this.pointViews = pointViews;
    }
}
