/*
 * Empty payload type for the send-pics response; it declares no fields.
 */
package com.taobao.mira.core.business.pics;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopMediaplatformLiveTimemovingSendPicsResponseData implements INetDataObject {

}
