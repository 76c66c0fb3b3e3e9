/*
 * Request parameter object for an MTOP call, carrying item and offer identifiers with a fixed
 * service name.
 */
package com.alibaba.wireless.guess.feedback.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackReportParam implements IMTOPDataObject {

    public final String serviceName = "FeedbackService";

    public String itemType;
    public String offerId;
    public String oldItemType;
}
