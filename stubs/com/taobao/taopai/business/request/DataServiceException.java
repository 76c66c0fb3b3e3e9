// Stand-in for the Taopai short-video SDK class com.taobao.taopai.business.request.DataServiceException: written from the app's call sites; a device/engine part answers "absent".
package com.taobao.taopai.business.request;

public class DataServiceException {
    public java.lang.Object error;
    public DataServiceException() { }
    public DataServiceException(mtopsdk.mtop.domain.MtopResponse p0) { }
}
