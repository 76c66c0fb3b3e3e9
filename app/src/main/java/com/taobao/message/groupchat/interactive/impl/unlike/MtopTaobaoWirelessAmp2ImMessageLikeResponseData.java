package com.taobao.message.groupchat.interactive.impl.unlike;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Empty data object, so the like response has no parsed fields.
 */
public class MtopTaobaoWirelessAmp2ImMessageLikeResponseData implements IMTOPDataObject {
}
