/*
 * Fastjson type token keeping GetAdvResponseData's type for parsing JSON responses.
 */
package com.alibaba.wireless.container.zenlarex.jsbridge.forwing;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.v5.ad.mtop.GetAdvResponseData;

public final class HandlerResponseType extends TypeReference<GetAdvResponseData> {}
