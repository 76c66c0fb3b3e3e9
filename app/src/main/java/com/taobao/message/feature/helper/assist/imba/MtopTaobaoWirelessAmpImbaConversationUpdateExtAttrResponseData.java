package com.taobao.message.feature.helper.assist.imba;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Deliberately empty. The caller only logs the response.
 */
public class MtopTaobaoWirelessAmpImbaConversationUpdateExtAttrResponseData implements IMTOPDataObject {
}
