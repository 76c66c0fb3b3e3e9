/*
 * Hands text input to be run through the given session's Task, with the outcome sent to the
 * IOpSinCallback.
 */
package com.taobao.opsin.core.callback;

import com.taobao.opsin.core.model.TextData;

import com.taobao.opsin.core.IOpSinCallback;
import com.taobao.opsin.core.OpSinEngine;

public interface ITextDataAvailable {
    void onTextAvailable(OpSinEngine.Session2 session2, TextData textData, IOpSinCallback iOpSinCallback);
}
