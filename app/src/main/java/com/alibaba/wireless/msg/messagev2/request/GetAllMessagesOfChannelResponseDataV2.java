package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the channel messages query; nothing reads its fields.
 */
public class GetAllMessagesOfChannelResponseDataV2 implements IMTOPDataObject {
}
