/*
 * Payload holding one int offer id, visible only inside this package.
 */
package com.alibaba.wireless.livecore.alinn.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

class IntelligentResultData implements IMTOPDataObject {
    public int offerId;
}
