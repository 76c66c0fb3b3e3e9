package com.alibaba.wireless.msg.messagev2.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Data of the all unread count query; nothing reads its fields.
 */
public class GetAllUnreadCountResponseDataV2 implements IMTOPDataObject {
}
