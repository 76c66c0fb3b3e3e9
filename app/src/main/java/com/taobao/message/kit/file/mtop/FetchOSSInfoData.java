/*
 * Data body of FetchOSSInfoResponse for the gateway calls in RequestService: a list of strings and
 * a success value held as text, filled in through the setters.
 */
package com.taobao.message.kit.file.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FetchOSSInfoData implements IMTOPDataObject {
    List<String> data;
    String success;

    public List<String> getData() {
        return data;
    }

    public String getSuccess() {
        return success;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}
