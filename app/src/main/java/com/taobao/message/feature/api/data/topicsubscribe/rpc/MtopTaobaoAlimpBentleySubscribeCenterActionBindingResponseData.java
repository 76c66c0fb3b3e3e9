package com.taobao.message.feature.api.data.topicsubscribe.rpc;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Deliberately empty. No caller reads the response fields.
 */
public class MtopTaobaoAlimpBentleySubscribeCenterActionBindingResponseData implements IMTOPDataObject {
}
