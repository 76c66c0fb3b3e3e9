package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the first channels query; nothing reads its fields.
 */
public class GetFirstChannelsResponseDataV2 implements IMTOPDataObject {
}
