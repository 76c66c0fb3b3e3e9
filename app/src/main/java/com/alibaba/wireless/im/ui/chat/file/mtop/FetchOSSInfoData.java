/*
 * Carries an MTOP data object holding a success value and a list of strings, read and written only
 * through plain accessors.
 */
package com.alibaba.wireless.im.ui.chat.file.mtop;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FetchOSSInfoData implements IMTOPDataObject {
    /**
     * Held as text rather than a boolean, so callers must compare strings.
     */
    String success;
    List<String> data;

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
