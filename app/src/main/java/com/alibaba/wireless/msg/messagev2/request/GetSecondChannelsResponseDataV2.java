package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the second channels query; nothing reads its fields.
 */
public class GetSecondChannelsResponseDataV2 implements IMTOPDataObject {
}
