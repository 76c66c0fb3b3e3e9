// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.DataServiceException: the error a
// data-service request ends with; it carries the failed MtopResponse.
package com.taobao.taopai.business.request;

public class DataServiceException extends Exception {
    public final mtopsdk.mtop.domain.MtopResponse error;

    public DataServiceException(mtopsdk.mtop.domain.MtopResponse response) {
        super(response == null ? null : response.getRetCode() + ": " + response.getRetMsg());
        this.error = response;
    }
}
