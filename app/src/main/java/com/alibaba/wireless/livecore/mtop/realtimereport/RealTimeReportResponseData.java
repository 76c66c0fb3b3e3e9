/*
 * Holds the single boolean result returned by a real-time report MTOP request.
 */
package com.alibaba.wireless.livecore.mtop.realtimereport;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RealTimeReportResponseData implements IMTOPDataObject {
    public boolean result;
}
