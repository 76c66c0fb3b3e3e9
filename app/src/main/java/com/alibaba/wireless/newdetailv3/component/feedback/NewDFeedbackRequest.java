/*
 * MTOP data object for the negative-feedback call; its public fields carry the API name, version,
 * request flags and the offerId and asyncQueryParam parameters.
 */
package com.alibaba.wireless.newdetailv3.component.feedback;

import mtopsdk.mtop.domain.IMTOPDataObject;

/*
 负反馈接口：mtop.alibaba.cbu.newd.negativefeedback
*/
public class NewDFeedbackRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.cbu.newd.negativefeedback";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public boolean MOCK_DATA = false;
    public String RESPONSE_DATA_KEY = "";
    /**
     * Both parameters start as empty strings, so an unset value is sent as "" rather than null.
     */
    public String offerId = "";
    public String asyncQueryParam = "";
}
