package com.taobao.message.feature.helper.assist.im;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Deliberately empty. The caller only logs the response.
 */
public class MtopTaobaoWirelessAmp2ImConversationUpdateExtAttrResponseData implements IMTOPDataObject {
}
