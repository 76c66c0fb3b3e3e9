/*
 * MTOP request data for a feedback report: the offer id, the item type and the older item type.
 */
package com.alibaba.wireless.widget.feedback.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackReportParam implements IMTOPDataObject {

    public final String serviceName = "FeedbackService";

    public String offerId;

    public String itemType;

    public String oldItemType;
}
