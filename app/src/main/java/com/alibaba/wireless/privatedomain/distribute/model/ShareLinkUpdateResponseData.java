/*
 * Payload of link update: a single boolean result, defaulting to false.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareLinkUpdateResponseData implements IMTOPDataObject {
    public boolean result;
}
