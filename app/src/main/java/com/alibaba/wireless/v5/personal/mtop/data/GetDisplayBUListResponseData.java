/*
 * Payload of the displayed department list reply, holding the departments as DisplayBUModel items
 * in a single result list.
 */
package com.alibaba.wireless.v5.personal.mtop.data;

import com.alibaba.wireless.v5.personal.mtop.model.DisplayBUModel;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetDisplayBUListResponseData implements IMTOPDataObject {

    /**
     * Stays null, not empty, if the reply carries no result.
     */
    private List<DisplayBUModel> result;

    public List<DisplayBUModel> getResult() {
        return result;
    }

    public void setResult(List<DisplayBUModel> result) {
        this.result = result;
    }

}
