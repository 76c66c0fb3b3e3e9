/*
 * Hands image input to be run through the given session's Task, with the outcome sent to the
 * IOpSinCallback.
 */
package com.taobao.opsin.core.callback;

import com.taobao.opsin.core.model.ImageData;

import com.taobao.opsin.core.IOpSinCallback;
import com.taobao.opsin.core.OpSinEngine;

public interface IImageDataAvailable {
    void onImageDataAvailable(OpSinEngine.Session2 session2, ImageData imageData, IOpSinCallback iOpSinCallback);
}
