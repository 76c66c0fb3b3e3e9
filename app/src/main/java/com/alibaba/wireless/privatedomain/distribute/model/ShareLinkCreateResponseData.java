/*
 * Payload of link creation: a single string field named result.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ShareLinkCreateResponseData implements IMTOPDataObject {
    public String result;
}
