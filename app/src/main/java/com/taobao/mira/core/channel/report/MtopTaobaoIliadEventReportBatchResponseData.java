/*
 * Empty payload type for the batch event report response; it has no fields.
 */
package com.taobao.mira.core.channel.report;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopTaobaoIliadEventReportBatchResponseData implements INetDataObject {

}
