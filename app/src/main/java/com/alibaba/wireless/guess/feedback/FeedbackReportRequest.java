/*
 * Describes one MTOP request. The public fields name the API and its version, turn off ecode,
 * session and mock data, and carry the feedback parameters in params.
 */
package com.alibaba.wireless.guess.feedback;

import com.alibaba.wireless.widget.feedback.model.FeedbackReportParam;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackReportRequest implements IMTOPDataObject {
    public final String appId = "YOUR_APP_ID";
    public FeedbackReportParam params;
    public String API_NAME = "mtop.relationrecommend.WirelessRecommend.recommend";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public boolean MOCK_DATA = false;
    public String RESPONSE_DATA_KEY = "";
}
