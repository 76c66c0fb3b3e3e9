/*
 * Receives the ResultData of an OpSin run; Type names four input kinds: audio, video, text and
 * image.
 */
package com.taobao.opsin.core;

import opsindata.ResultData;

public interface IOpSinCallback {
    void onResult(ResultData resultData);

    enum Type {
        OPSIN_AUDIO,
        OPSIN_VIDEO,
        OPSIN_TEXT,
        OPSIN_IMAGE
    }
}
