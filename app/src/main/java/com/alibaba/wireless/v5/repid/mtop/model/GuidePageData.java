/*
 * Payload carrying only a success flag for the guide page call.
 */
package com.alibaba.wireless.v5.repid.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GuidePageData implements IMTOPDataObject {
    public boolean success;
}
