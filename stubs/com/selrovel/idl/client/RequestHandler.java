// Stand-in for the LWP (long-link IM protocol) SDK interface RequestHandler: told the result of a remote call, or its error.
package com.selrovel.idl.client;

import com.selrovel.idl.service.ResultError;

public interface RequestHandler<T> {
    void onSuccess(T result);
    void caught(ResultError error, Throwable cause);
}
