/*
 * Payload of the rebuild response: one string field named result.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareContentRebuildResponseData implements IMTOPDataObject {
    public String result;
}
