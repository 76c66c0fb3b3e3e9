package com.alibaba.wireless.im.service.message.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the smart intention response; the callers pass the listener on without reading it.
 */
public class SmartIntentionResponseData implements IMTOPDataObject {
}
