/*
 * Notified at the start and end of a protocol request, with its optional ats map.
 */
package com.alibaba.wireless.homebase.service.data;

import androidx.annotation.Nullable;

import java.util.Map;

public interface IProtocolRequestListener {

    void requestBegin(@Nullable Map<String, String> requestAts);

    void requestEnd(@Nullable Map<String, String> requestAts);

}
