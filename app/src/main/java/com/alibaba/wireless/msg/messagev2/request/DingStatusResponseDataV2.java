package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the ding status call; nothing reads its fields.
 */
public class DingStatusResponseDataV2 implements IMTOPDataObject {
}
