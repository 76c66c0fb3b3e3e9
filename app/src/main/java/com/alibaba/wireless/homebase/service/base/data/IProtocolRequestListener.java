/*
 * Observer told when a protocol request begins and when it ends, given the request parameters,
 * which may be null.
 */
package com.alibaba.wireless.homebase.service.base.data;

import androidx.annotation.Nullable;

import java.util.Map;

public interface IProtocolRequestListener {
    void requestBegin(@Nullable Map<String, String> params);
    void requestEnd(@Nullable Map<String, String> params);
}
