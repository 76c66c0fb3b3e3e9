/*
 * Payload for a forward response, holding a single integer chance count.
 */
package com.alibaba.wireless.privatedomain.distribute.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ForwardResponseData implements IMTOPDataObject {
    public int chanceCount;
}
